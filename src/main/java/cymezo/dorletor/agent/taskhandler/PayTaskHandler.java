/*
 * Holds the game's pay listener and hands resume, pause, activityResult and destroy to each pay
 * SDK class by reflection. Platform names come from KENG_PAY_PLATFORMS, and each is mapped through
 * its own manifest setting to a class; Utils.callSDKs then invokes that class's public static
 * method of the same name.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.content.Intent;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.factory.PayClassMapControler;

/**
 * Keeps the game's pay listener and hands the lifecycle on to the pay SDK classes that
 * PayClassMapControler names.
 */
public class PayTaskHandler {

	private static PayTaskHandler mInstance;
	private OnPayListener mPayListener;

	/**
	 * Each init builds a new instance, so a listener set through initPay before it is lost.
	 */
	public static void init(Context context) {
		mInstance = new PayTaskHandler();
	}

	public static PayTaskHandler getInstance() {
		return mInstance;
	}

	public void initPay(OnPayListener listener) {
		mPayListener = listener;
	}

	public void resume() {
		callPaySDKs("resume", new Class<?>[0]);
	}

	public void pause() {
		callPaySDKs("pause", new Class<?>[0]);
	}

	/**
	 * Pay SDKs get the name activityResult with (int, int, Intent), unlike extensions.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		callPaySDKs("activityResult", new Class<?>[] { int.class, int.class, Intent.class },
				requestCode, resultCode, data);
	}

	public void destroy() {
		callPaySDKs("destroy", new Class<?>[0]);
	}

	/**
	 * Overwrites the freshly split array in place. A platform "recording" whose setting names
	 * RecordingSdk becomes that class name; a platform without a setting becomes null, which
	 * callSDKs skips.
	 */
	private static void callPaySDKs(String func, Class<?>[] types, Object... args) {
		String[] classNames = PayClassMapControler.getSDKPlatformNames();
		for (int i = 0; i < classNames.length; i++) {
			classNames[i] = PayClassMapControler.getPayFullClassName(classNames[i]);
		}
		Utils.callSDKs(classNames, func, types, args);
	}
}
