/*
 * Stores the context passed to init, replacing any earlier one.
 */
package cymezo.dorletor.apk;

import android.content.Context;

public class ApkHandler {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
