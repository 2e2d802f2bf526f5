package cymezo.dorletor.agent.other;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the project's side of the Baidu ad service, which is not in the project and is not
 * rebuilt. It keeps what it is handed and logs each call.
 */
public class BaiDuPropaganda {

	private static BaiDuPropaganda mInstance;
	private Application mApplication;
	private Activity mActivity;

	public static BaiDuPropaganda getInstance() {
		if (mInstance == null) {
			mInstance = new BaiDuPropaganda();
		}
		return mInstance;
	}

	public void initApplication(Application application) {
		mApplication = application;
		Log.i("CymeZo", "BaiDuPropaganda initApplication");
	}

	public void initSplashActivity(Activity activity) {
		mActivity = activity;
		Log.i("CymeZo", "BaiDuPropaganda initSplashActivity");
	}

	public void onResume(Activity activity) {
		mActivity = activity;
		Log.i("CymeZo", "BaiDuPropaganda onResume");
	}

	public void onPause(Activity activity) {
		mActivity = activity;
		Log.i("CymeZo", "BaiDuPropaganda onPause");
	}
}
