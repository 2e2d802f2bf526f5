package cymezo.dorletor.ad;

/**
 * Result of a reward video ad.
 */
public interface AdRewarListener {

	void onRewar();

	void onError();
}
