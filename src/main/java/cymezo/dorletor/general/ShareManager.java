package cymezo.dorletor.general;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's key/value store, on SharedPreferences.
 */
public class ShareManager {

	private static SharedPreferences mShare;

	public static void init(Context context) {
		mShare = context.getSharedPreferences("cymezo", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored value, or null when the key is absent.
	 */
	public static String getString(String key) {
		return mShare.getString(key, null);
	}

	/**
	 * Stores each value of the JSON object, as a string, under its key.
	 */
	public static void putAll(JSONObject json) {
		SharedPreferences.Editor editor = mShare.edit();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			editor.putString(key, json.optString(key));
		}
		editor.apply();
	}
}
