package cymezo.dorletor.agent.taskhandler;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.event.RecommendListener;

public class RecommendTaskHandler {

	/**
	 * Fetches the recommend list (a JSON object) from the SDK's server off the main thread; on the
	 * main thread the listener then gets the HTTP status and the list, or the reason of the
	 * failure when the request or the JSON fails.
	 */
	public static void init(final Activity activity, final RecommendListener listener) {
		final String url = Utils.getMetaDataKey(activity, "KENG_SERVER_URL") + "recommend.json";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					final JSONObject info = Utils.readJson(connection);
					final int code = connection.getResponseCode();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onFinish(code, info);
						}
					});
				} catch (IOException | JSONException e) {
					final String reason = e.toString();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(reason);
						}
					});
				}
			}
		}).start();
	}
}
