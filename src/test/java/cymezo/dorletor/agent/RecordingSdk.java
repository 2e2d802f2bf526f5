/*
 * Records in the static calls list each static method that the SDK reaches by reflection, so tests
 * can compare calls and their order. Activity results are recorded with their codes, as
 * "activityResult 1 2". The list is shared across tests and cleared before each one.
 */
package cymezo.dorletor.agent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** A pay or extension SDK class that the tests name in the settings: it records each call. */
public class RecordingSdk {

	public static final List<String> calls = new ArrayList<>();

	public static void initSDK(Context context) {
		calls.add("initSDK");
	}

	public static void init(Context context) {
		calls.add("init");
	}

	public static void resume() {
		calls.add("resume");
	}

	public static void pause() {
		calls.add("pause");
	}

	public static void activityResult(int requestCode, int resultCode, Intent data) {
		calls.add("activityResult " + requestCode + " " + resultCode);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode + " " + resultCode);
	}

	public static void destroy() {
		calls.add("destroy");
	}
}
