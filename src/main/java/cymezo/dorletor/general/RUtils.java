package cymezo.dorletor.general;

import android.content.Context;

/**
 * Holds the context of the running game; null while the game is not running.
 */
public class RUtils {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}
}
