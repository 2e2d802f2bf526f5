/*
 * Callbacks for ad events; only onError carries data, a message string.
 */
package cymezo.dorletor.ad;

/**
 * Events of an ad.
 */
public interface AdListener {

	void onDismissed();

	void onError(String meg);

	void onShow();

	void onActive();

	void onDownload();

	void onClick();

	void onDataResuest();
}
