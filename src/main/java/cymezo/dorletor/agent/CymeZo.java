/*
 * Singleton facade that sets up the SDK's subsystems from an Activity context and forwards the
 * lifecycle calls resume, pause, activity results and destroy to the pay, ad and extension
 * handlers. The static instance, the stored context and the main-thread handler are shared by all
 * calls. init must run before getInstance returns anything but null. The context passed to the
 * first init must be an Activity, because the constructor and resume cast it. destroy clears the
 * instance, tears down the handlers and then ends the process.
 */
package cymezo.dorletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cymezo.dorletor.agent.activity.ExtensionActivity;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.pay.PayCodeManager;
import cymezo.dorletor.pay.factory.PayClassMapControler;
import cymezo.dorletor.vector.ActivityLifeCycle;

public class CymeZo implements ActivityLifeCycle {

	private static CymeZo mCymeZo;
	private static Context mContext;
	/**
	 * Bound to the main looper, so tasks posted here run on the UI thread whichever thread called
	 * init.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static CymeZo init(Context context) {
		// Only the first call stores the context and builds the instance; later calls return that
		// same instance even with another context, but they still run the ExtensionActivity check
		// below.
		if (mCymeZo == null) {
			mContext = context;
			mCymeZo = new CymeZo(context);
		}
		if (!(context instanceof ExtensionActivity)) {
			Log.e("CymeZo","活动没有继承扩展ExtensionActivity类，游戏基地的音效反馈功能将失效");
		}
		return mCymeZo;
	}

	public static CymeZo getInstance() {
		return mCymeZo;
	}

	private CymeZo(Context context) {
		Log.i("CymeZoEvent", "初始化_KengSDK初始化");
		API.init(context);
		RUtils.init(context);
		GameTaskHandler.init(context);
		PayTaskHandler.init(context);
		PayCodeManager.init(context);
		PayClassMapControler.init(context);
		BaiDuPropaganda ad = BaiDuPropaganda.getInstance();
		// This cast throws ClassCastException if the context given to init is not an Activity.
		ad.initSplashActivity((Activity) context);
		ExitTaskHandler.init(context);
		// Runs two seconds after construction and opens the announcement only when the stored
		// "announcement" string is neither null nor empty.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 如果公告字符串不为空，就打开公告直链
				if (ShareManager.getString("announcement") != null
						&& !ShareManager.getString("announcement")
								.equals("")) {
					GameTaskHandler.getInstance().openAnnouncement();
				}
			}
		}, 2000);

		Runnable pRun = new Runnable() {
			@Override
			public void run() {
				ExtensionHandler.init(mContext);
			}
		};
		// Posted rather than called, so the extension setup runs on a later main-thread message,
		// after the constructor has returned.
		mHandler.post(pRun);
		initActivity();
		Log.i("CymeZo", "CPU_ABI运行：" + Build.CPU_ABI);
		Log.i("CymeZo", "CPU_ABI2运行：" + Build.CPU_ABI2);
		Log.i("CymeZo", "Version:" + getVersion());
		String url = ShareManager.getString("KENG_URL");
		// Only a null value is skipped; an empty stored URL is still passed to openWebView.
		if (url != null) {
			Utils.openWebView(context, url);
		}
	}

	@Override
	public void resume() {
		PayTaskHandler.getInstance().resume();
		// Uses mContext, the first context given to init, whereas pause uses RUtils.getContext();
		// these can differ because StartActivity also calls RUtils.init with itself.
		BaiDuPropaganda.getInstance().onResume((Activity) mContext);
		ExtensionHandler.resume();
		Log.i("CymeZo", "onResume");
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		Log.i("CymeZo", "CymeZo activityResult");
		PayTaskHandler.getInstance().activityResult(requestCode, resultCode,
				data);
		ExtensionHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void tickling(Object... ret) {

	}

	@Override
	public void pause() {
		PayTaskHandler.getInstance().pause();
		BaiDuPropaganda ad = BaiDuPropaganda.getInstance();
		ad.onPause((Activity) RUtils.getContext());
		ExtensionHandler.pause();
		Log.i("CymeZo", "onPause");
	}

	public void destroy() {
		// The null check makes a second destroy do nothing; System.exit(0) at the end ends the
		// process, so nothing after this call runs.
		if (mCymeZo != null) {
			mCymeZo = null;
			GameTaskHandler.getInstance().destroy();
			PayTaskHandler.getInstance().destroy();
			OnlineTaskHandler.destroy();
			RUtils.init(null);
			ExtensionHandler.destroy();
			Log.i("CymeZo", "CymeZo onDestroy");
			System.exit(0);
		}
	}

	private void initActivity() {
		Log.i("CymeZo", "cymezo_init");
	}

	public static String getVersion() {
		return "3.5.9";
	}

}
