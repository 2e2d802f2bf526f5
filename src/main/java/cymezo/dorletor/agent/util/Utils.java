package cymezo.dorletor.agent.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URLConnection;

public class Utils {

	/**
	 * Returns the value of the application's manifest meta-data with that name, or null when
	 * there is none.
	 */
	public static String getMetaDataKey(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Shows the page in a WebView over the given activity.
	 */
	public static void openWebView(Context context, String url) {
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		((Activity) context).addContentView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Calls the static method of that name on each SDK class, as GameApplication reaches an SDK
	 * class: a null name, or a class or method that is not there, is skipped.
	 */
	public static void callSDKs(String[] classNames, String func, Class<?>[] types, Object... args) {
		for (String className : classNames) {
			if (className == null) {
				continue;
			}
			try {
				Class.forName(className).getMethod(func, types).invoke(null, args);
			} catch (ClassNotFoundException | NoSuchMethodException e) {
			} catch (IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the whole body of the connection as a JSON object.
	 */
	public static JSONObject readJson(URLConnection connection) throws IOException, JSONException {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}
}
