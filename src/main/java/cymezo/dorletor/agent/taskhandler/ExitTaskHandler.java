/*
 * Stores the context passed to init, replacing any earlier one.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;

public class ExitTaskHandler {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
