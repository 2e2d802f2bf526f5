package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.ShareManager;

/**
 * Loads the online data, a JSON object of string values, from the SDK's server.
 */
public class OnlineTaskHandler {

	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	// The context of the load whose result is still wanted; destroy() clears it.
	private static Context mLoading;

	/**
	 * Fetches the online data from the server that the KENG_SERVER_URL setting names, off the
	 * main thread. On the main thread each value is then stored in ShareManager and, when the
	 * context is the splash, the splash goes on, whether the load went well or not.
	 */
	public static void loadOnlineData(final Context context) {
		mLoading = context;
		final String url = Utils.getMetaDataKey(context, "KENG_SERVER_URL") + "online.json";
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject online = null;
				try {
					online = Utils.readJson(new URL(url).openConnection());
				} catch (IOException | JSONException e) {
					Log.i("CymeZo", "在线数据加载失败：" + e);
				}
				final JSONObject result = online;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onLoaded(context, result);
					}
				});
			}
		}).start();
	}

	private static void onLoaded(Context context, JSONObject online) {
		if (mLoading != context) {
			return;
		}
		mLoading = null;
		if (online != null) {
			ShareManager.putAll(online);
		}
		if (context instanceof StartActivity) {
			StartActivity splash = (StartActivity) context;
			if (!splash.showGameMessage()) {
				splash.closeStartAd();
			}
		}
	}

	public static boolean isCanDebug() {
		return RuleHandler.getRule("is_CanDebug");
	}

	/**
	 * Drops the result of a load that has not ended yet.
	 */
	public static void destroy() {
		mLoading = null;
	}
}
