package cymezo.dorletor.agent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import cymezo.dorletor.agent.activity.GameApplication;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.general.RUtils;
import server.SdkServer;

/**
 * Base of the Robolectric tests. Robolectric keeps static fields and the stored preferences from
 * test to test, so each test first clears them and runs the app's start again on its own
 * Application, as a new process would.
 */
public abstract class SdkHarness {

	protected static final Path STUB_SERVER = Paths.get("stubs/server");
	private static HttpServer server;
	protected Application app;

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		OnlineTaskHandler.destroy();
		RUtils.init(null);
		setStatic(CymeZo.class, "mCymeZo", null);
		app.getSharedPreferences("cymezo", Context.MODE_PRIVATE).edit().clear().commit();
		restartApp();
		ShadowLog.clear();
		RecordingSdk.calls.clear();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	protected void restartApp() throws Exception {
		setStatic(GameApplication.class, "isInit", false);
		app.onCreate();
	}

	protected static void serve(Path folder) throws Exception {
		server = SdkServer.start(folder);
	}

	protected void setting(String name, String value) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString(name, value);
	}

	/** Runs the main looper, with background threads going on, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	protected static boolean logged(String text) {
		return ShadowLog.getLogsForTag("CymeZo").stream().anyMatch(item -> item.msg.contains(text));
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
