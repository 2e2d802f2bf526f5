package cymezo.dorletor.agent.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cymezo.dorletor.general.ShareManager;

public class PushTools {

	/**
	 * Stores the push extras (a JSON object) key by key in ShareManager. A null or broken value is
	 * logged and stores nothing.
	 */
	public static void paringJPushData(String data) {
		if (data == null) {
			Log.i("CymeZo", "JPush 数据为空");
			return;
		}
		try {
			ShareManager.putAll(new JSONObject(data));
		} catch (JSONException e) {
			Log.i("CymeZo", "JPush 数据解析失败：" + data);
		}
	}
}
