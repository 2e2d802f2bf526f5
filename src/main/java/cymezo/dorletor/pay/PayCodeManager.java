/*
 * Stores the context passed to init, replacing any earlier one.
 */
package cymezo.dorletor.pay;

import android.content.Context;

public class PayCodeManager {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
