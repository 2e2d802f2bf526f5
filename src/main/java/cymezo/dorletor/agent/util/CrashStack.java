package cymezo.dorletor.agent.util;

import android.content.Context;
import android.util.Log;

/**
 * Default uncaught-exception handler: logs the crash stack, then hands on to the handler that was
 * there before.
 */
public class CrashStack implements Thread.UncaughtExceptionHandler {

	private static CrashStack mInstance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashStack getInstance() {
		if (mInstance == null) {
			mInstance = new CrashStack();
		}
		return mInstance;
	}

	public void init(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CymeZo", "崩溃：" + Log.getStackTraceString(ex));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
