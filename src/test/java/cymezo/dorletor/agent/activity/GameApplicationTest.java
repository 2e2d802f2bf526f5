/*
 * Tests for the application start, run under Robolectric on the shared SDK harness. Each test sets
 * settings or the process list, restarts the app, and then checks the results through statics and
 * shadows: API.sdkVersion, stored settings, GPS listeners, logged lines and the recorded SDK
 * calls.
 */
package cymezo.dorletor.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cymezo.dorletor.agent.RecordingSdk;
import cymezo.dorletor.agent.SdkHarness;
import cymezo.dorletor.agent.util.GPSLocation;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest extends SdkHarness {

	@Test
	public void startsTheSdkOnceInTheMainProcess() throws Exception {
		// A one-element array lets the lambda store the throwable that the app's handler passes
		// on.
		Throwable[] handedOn = new Throwable[1];
		// Installed before the restart, so that this handler is the one the app's crash handler
		// should forward to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		setting("KENG_PAY_PLATFORMS", "recording,missing");
		setting("recording", RecordingSdk.class.getName());
		setting("missing", "no.such.PaySdk");
		setting("KENG_EXTENSIONS", RecordingSdk.class.getName());
		// Cleared so that the version check below can only pass if this start set it.
		API.sdkVersion = null;
		// Baseline count, because listeners from earlier starts may already be registered.
		int listeners = gpsListeners().size();

		restartApp();
		// A second onCreate after the restart; the checks below expect a single extra GPS listener
		// and no second start.
		app.onCreate();

		assertEquals("3.5.9", API.sdkVersion);
		assertNull(ShareManager.getString("KENG_URL"));
		assertEquals(listeners + 1, gpsListeners().size());
		assertTrue(gpsListeners().get(listeners) instanceof GPSLocation);
		assertTrue(logged("无法加载megjb"));
		// Two initSDK entries are expected, with the recording class named both as a pay platform
		// and as an extension.
		assertEquals(Arrays.asList("initSDK", "initSDK"), RecordingSdk.calls);
		RuntimeException crash = new RuntimeException("crash");
		// Calling the app's installed handler directly checks that it logs the crash and forwards
		// the same object.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertTrue(logged("crash"));
		assertSame(crash, handedOn[0]);
	}

	@Test
	public void otherProcessesSkipTheStart() throws Exception {
		// Gives the test's own pid a ":push" process name, so the app sees itself running outside
		// the main process.
		ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName() + ":push", android.os.Process.myPid(), null);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(push));
		API.sdkVersion = null;

		restartApp();

		assertNull(API.sdkVersion);
	}

	@Test
	public void anUnknownProcessStillStarts() throws Exception {
		// With no process records, the process name cannot be found, and the start is still
		// expected to run.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.emptyList());
		API.sdkVersion = null;

		restartApp();

		assertEquals("3.5.9", API.sdkVersion);
	}

	@Test
	public void gpsRuleKeepsGpsOff() throws Exception {
		// Stored before the restart, so the start reads the rule and registers no GPS listener.
		ShareManager.putAll(new JSONObject("{\"is_DisableGPS\": true}"));
		int listeners = gpsListeners().size();

		restartApp();

		assertEquals(listeners, gpsListeners().size());
	}

	private List<?> gpsListeners() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
	}
}
