/*
 * Application subclass that runs one-time SDK setup only in the app's main process. It resolves
 * the current process name, then starts crash capture, APK handling and shared storage, optional
 * GPS, a native library, the ad helper and the rules. It finally calls a static initSDK(Context)
 * by reflection on each pay-platform class and extension class listed in the class maps.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package cymezo.dorletor.agent.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import cymezo.dorletor.agent.CymeZo;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.CrashStack;
import cymezo.dorletor.agent.util.GPSLocation;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.extension.ExtensionClassMapHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.pay.factory.PayClassMapControler;

public class GameApplication extends UnicomApplicationWrapper {
	private GPSLocation gps;
	/**
	 * Static flag, so init does its work at most once per process, even if it is called again.
	 */
	private static Boolean isInit = false;

	@Override
	public void onCreate() {
		super.onCreate();
		String processName = getProcessName(this, android.os.Process.myPid());
		Log.i("CymeZo", "GameAppliction onCreate from " + processName);
		// Other processes of the app also create this class but skip init. The process whose name
		// equals the package name runs it, and so does one whose name is unknown.
		if (processName == null || processName.equals(this.getPackageName()))
			init();
	}

	/**
	 * Finds the pid among the running app processes; returns null when that list is null or has no
	 * matching entry.
	 */
	public static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am
				.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	protected void init() {
		if (!isInit) {
			isInit = true;
			API.sdkVersion = CymeZo.getVersion();
			CrashStack.getInstance().init(this);
			ApkHandler.init(this);
			ShareManager.init(this);
			try {
				// GPS starts unless the rule is_DisableGPS is true; note that the rule is read
				// here, before RuleHandler.init runs further down. Any exception from the lookup
				// or from starting GPS is caught and logged as GPS disabled.
				if (!RuleHandler.getRule("is_DisableGPS")) {
					gps = new GPSLocation();
					gps.start(this);
				}
			} catch (Exception e) {
				Log.i("CymeZo", "GPS已禁用");
			}
			try {
				try {
					System.loadLibrary("megjb");
				} catch (Throwable e) {
					Log.i("CymeZo", "Throwable 无法加载megjb");
				}
			} catch (Exception e) {
				Log.i("CymeZo", "Exception 无法加载megjb");
			}
			BaiDuPropaganda.getInstance().initApplication(this);
			RuleHandler.init(this);
			initSDKFormApplication();
		}
	}

	private void initSDKFormApplication() {
		Log.i("CymeZo", "initSDKFormApplication");
		PayClassMapControler.init(this);
		// Pay platform names go through getPayFullClassName first; the extension list below
		// already holds full class names and is used as is.
		String[] initArray = PayClassMapControler.getSDKPlatformNames();
		for (String pData : initArray) {
			pData = PayClassMapControler.getPayFullClassName(pData);
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "Application class:" + pData);
			}
			initSDK(pData);
		}
		initArray = ExtensionClassMapHandler.getExtendsFullClassNames();
		for (String pData : initArray) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "Application class:" + pData);
			}
			initSDK(pData);
		}
	}

	/**
	 * Default path: calls the class's static initSDK(Context) with this application.
	 */
	private void initSDK(String className) {
		initSDK(className, "initSDK", null);
	}

	/**
	 * For "attachBaseContext" it looks up a method taking (Application, Context), and for any
	 * other name a method taking one Context. Because invoke gets a null receiver, the method must
	 * be static. A null name is ignored, an unknown class is skipped silently, and other
	 * reflection failures print a stack trace and move on to the next class.
	 */
	private void initSDK(String className, String func, Context attachBaseContext) {
		if (className != null) {
			try {
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "Application initSDK:" + className);
				}
				Class<?> pClass = Class.forName(className);
				if ("attachBaseContext".equals(func)) {
					Method method = pClass.getMethod(func,Application.class, Context.class);
					method.invoke(null, this, attachBaseContext);
				} else {
					Method method = pClass.getMethod(func, Context.class);
					method.invoke(null, this);
				}
				Log.i("CymeZo", "Application " + func + " ok:" + className);
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void attachBaseContext(Context ctx) {
		super.attachBaseContext(ctx);
		// Installs MultiDex here so that classes in secondary dex files can be loaded before
		// onCreate.
		MultiDex.install(ctx);
	}
}
