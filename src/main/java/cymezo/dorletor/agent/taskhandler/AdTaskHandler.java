/*
 * A lazily created singleton that holds the game's ad listener and its reward listener. initAD and
 * setAdRewardListener each replace the stored listener, so the last call wins.
 */
package cymezo.dorletor.agent.taskhandler;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.AdRewarListener;

/**
 * Keeps the game's ad and reward listeners.
 */
public class AdTaskHandler {

	private static AdTaskHandler mInstance;
	private AdListener mAdListener;
	private AdRewarListener mAdRewarListener;

	/**
	 * The first call creates the instance, and every later call returns that same one.
	 */
	public static AdTaskHandler getInstance() {
		if (mInstance == null) {
			mInstance = new AdTaskHandler();
		}
		return mInstance;
	}

	public void initAD(AdListener listener) {
		mAdListener = listener;
	}

	public void setAdRewardListener(AdRewarListener listener) {
		mAdRewarListener = listener;
	}
}
