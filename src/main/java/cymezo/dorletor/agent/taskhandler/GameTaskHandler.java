package cymezo.dorletor.agent.taskhandler;

import android.content.Context;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.ShareManager;

/**
 * Game-side tasks, on the context of the latest init: the splash, then the game activity.
 */
public class GameTaskHandler {

	private static GameTaskHandler mInstance;
	private final Context mContext;

	private GameTaskHandler(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		mInstance = new GameTaskHandler(context);
	}

	public static GameTaskHandler getInstance() {
		return mInstance;
	}

	/**
	 * 打开公告直链: opens the stored announcement link in a web view.
	 */
	public void openAnnouncement() {
		Utils.openWebView(mContext, ShareManager.getString("announcement"));
	}

	public void destroy() {
		mInstance = null;
	}
}
