package cymezo.dorletor.event;

import org.json.JSONObject;

/**
 * Result of loading the recommend list.
 */
public interface RecommendListener {

	void onFinish(int code, JSONObject info);

	void onFailure(String str);
}
