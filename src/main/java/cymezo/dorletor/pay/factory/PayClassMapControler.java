package cymezo.dorletor.pay.factory;

import android.content.Context;

import cymezo.dorletor.agent.util.Utils;

/**
 * Maps the pay platforms that the manifest settings list to their SDK classes.
 */
public class PayClassMapControler {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * The platform names of the KENG_PAY_PLATFORMS setting, comma-separated; empty when none.
	 */
	public static String[] getSDKPlatformNames() {
		String names = Utils.getMetaDataKey(mContext, "KENG_PAY_PLATFORMS");
		return names == null ? new String[0] : names.split(",");
	}

	/**
	 * The SDK class of a platform: the setting under the platform's name, null when absent.
	 */
	public static String getPayFullClassName(String name) {
		return Utils.getMetaDataKey(mContext, name);
	}
}
