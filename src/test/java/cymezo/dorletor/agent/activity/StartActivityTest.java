/*
 * Drives StartActivity through Robolectric against either the stub server or a socket whose
 * replies the test controls. The tests check that push extras are stored, online data is loaded
 * off the main thread, the game message is shown, and MainActivity starts 2500 ms later. They also
 * cover relaunch, the close-ad path without focus, the back key, broken extras and destroy during
 * a load. Main-looper time only advances when a test calls idle or idleFor, so each delay can be
 * checked to the millisecond.
 */
package cymezo.dorletor.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletor.life15.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cymezo.dorletor.agent.SdkHarness;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends SdkHarness {

	@Test
	public void coldStartLoadsOnlineDataShowsTheMessageThenStartsTheGame() throws Exception {
		serve(STUB_SERVER);
		// The push extras carry KENG_URL, which the splash is expected to store as a setting.
		StartActivity splash = launch("{\"KENG_URL\": \"https://example.com/pushed\"}").setup().get();

		ViewGroup content = splash.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof RelativeLayout);
		assertEquals("https://example.com/pushed", ShareManager.getString("KENG_URL"));
		// The online load completes on another thread, so the test polls until the message view
		// appears.
		waitFor(() -> splash.mContainer != null && splash.mContainer.getChildCount() > 0);
		// The value comes from the served online data, which shows the load was applied.
		assertEquals("true", ShareManager.getString("is_CanDebug"));
		assertTrue(((TextView) splash.mContainer.getChildAt(0)).getText().toString().contains("健康游戏忠告"));
		assertNull(nextStarted());
		// Advancing the clock by the full 2500 ms delay fires the posted game start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void relaunchWhileTheGameRunsFinishesWithResult100() {
		// Setting up a MainActivity first makes the game count as running, so the splash returns
		// 100 and builds no container.
		RUtils.init(Robolectric.buildActivity(MainActivity.class).setup().get());

		StartActivity splash = launch(null).setup().get();

		assertEquals(100, shadowOf(splash).getResultCode());
		assertTrue(splash.isFinishing());
		assertNull(splash.mContainer);
		assertNull(nextStarted());
	}

	@Test
	public void gameMessageIsScheduledOnceAndTheGameStarts2500msLater() throws Exception {
		// Nothing accepts on this socket, so the online load stays pending, and the game start can
		// only come from showGameMessage.
		try (ServerSocket online = onlineDataServer()) {
			StartActivity splash = launch(null).setup().get();

			// The first call schedules the start and returns true; the repeat returns false and
			// schedules nothing more.
			assertTrue(splash.showGameMessage());
			assertFalse(splash.showGameMessage());
			// At 2499 ms the start has not fired; one more millisecond reaches the 2500 ms delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
			assertEquals(1, splash.mContainer.getChildCount());
			assertNull(nextStarted());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void onlineRuleSkipsTheMessageAndTheGameStartsAtOnce() throws Exception {
		try (ServerSocket online = onlineDataServer()) {
			// The window has focus before the online data arrives, as on a device.
			StartActivity splash = launch(null).setup().windowFocusChanged(true).get();
			try (Socket socket = online.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Reads up to the blank line that ends the request headers before replying.
				while (!request.readLine().isEmpty()) {
				}
				// An HTTP/1.0 reply without a length; closing the socket ends the body.
				socket.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n{\"is_DisableGameMessage\": true}"
						.getBytes(StandardCharsets.UTF_8));
			}

			// The reply is handled off the main thread, so the test waits for the finish.
			waitFor(splash::isFinishing);

			assertNull(splash.mContainer);
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void closeStartAdWithoutFocusWaitsForResume() {
		ActivityController<StartActivity> controller = launch(null).create();
		StartActivity splash = controller.get();

		// Without window focus, closeStartAd starts nothing until the activity is resumed.
		splash.closeStartAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		controller.start().resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backDoesNothing() {
		StartActivity splash = launch(null).setup().get();

		splash.onBackPressed();

		assertFalse(splash.isFinishing());
	}

	@Test
	public void brokenPushExtrasAreLoggedAndTheSplashGoesOn() throws Exception {
		// The extras are not valid JSON, so parsing fails, yet the splash still builds its
		// container.
		StartActivity splash = launch("{broken").setup().get();

		waitFor(() -> splash.mContainer != null);

		assertTrue(logged("JPush 数据解析失败"));
	}

	@Test
	public void destroyDropsAPendingLoad() throws Exception {
		serve(STUB_SERVER);

		OnlineTaskHandler.loadOnlineData(app);
		OnlineTaskHandler.destroy();
		// Waits up to 500 × 10 ms = 5 s for the load to post work on the main looper, then runs
		// that work.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();

		// The setting stays unset, so the result that arrived after destroy was dropped.
		assertNull(ShareManager.getString("is_CanDebug"));
	}

	/** A server for the online data that answers only when the test says so. */
	private ServerSocket onlineDataServer() throws Exception {
		// Port 0 picks a free port, and a backlog of 1 is enough for the single request.
		ServerSocket online = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		setting("KENG_SERVER_URL", "http://" + InetAddress.getLoopbackAddress().getHostAddress()
				+ ":" + online.getLocalPort() + "/");
		return online;
	}

	private ActivityController<StartActivity> launch(String pushExtras) {
		// The same launcher intent the home screen would use, so StartActivity is resolved as the
		// entry point.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (pushExtras != null) {
			launcher.putExtra("KENG_EXTRAS", pushExtras);
		}
		return Robolectric.buildActivity(StartActivity.class, launcher);
	}

	private Intent nextStarted() {
		// Returns null when no activity has been started since the last call.
		return shadowOf(app).getNextStartedActivity();
	}
}
