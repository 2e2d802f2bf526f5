package cymezo.dorletor.general;

import android.content.Context;

/**
 * SDK-wide values: the SDK version, and the context the SDK was started with.
 */
public class API {

	public static String sdkVersion;
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
