/*
 * Robolectric tests of CymeZo.init, its lifecycle forwarding and destroy, run on SdkHarness's
 * fresh app start. Manifest settings name RecordingSdk as an extension and as a pay SDK, so its
 * calls list shows what was forwarded and in which order. Opened pages are read back from the
 * WebViews in the content view.
 */
package cymezo.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorletor.life15.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cymezo.dorletor.agent.activity.ExtensionActivity;
import cymezo.dorletor.agent.util.PushTools;
import cymezo.dorletor.general.RUtils;

@RunWith(RobolectricTestRunner.class)
public class CymeZoTest extends SdkHarness {

	@Test
	public void initStartsTheSdkOnceAndOpensTheStoredPages() {
		setting("KENG_EXTENSIONS", RecordingSdk.class.getName());
		// Stores KENG_URL and announcement in the preferences; the pushed link opens at once on
		// init, and the announcement opens only after a delay.
		PushTools.paringJPushData("{\"KENG_URL\": \"https://example.com/pushed\","
				+ " \"announcement\": \"https://example.com/notice\"}");
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();

		CymeZo sdk = CymeZo.init(game);

		assertSame(sdk, CymeZo.init(game));
		assertSame(game, RUtils.getContext());
		// MainActivity does not extend ExtensionActivity, so init logs a warning naming it.
		assertTrue(logged("ExtensionActivity"));
		assertEquals(Arrays.asList("https://example.com/pushed"), pages(game));
		// Extension init is posted to the main looper, so nothing is recorded until the looper
		// idles.
		assertTrue(RecordingSdk.calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("init"), RecordingSdk.calls);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(Arrays.asList("https://example.com/pushed", "https://example.com/notice"), pages(game));
	}

	@Test
	public void anExtensionActivityGetsNoWarningAndNoStoredPageOpens() {
		Activity game = Robolectric.buildActivity(ExtensionActivity.class).setup().get();

		CymeZo.init(game);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertFalse(logged("ExtensionActivity"));
		// With nothing pushed and the preferences cleared by the harness, no page opens even after
		// the delay.
		assertTrue(pages(game).isEmpty());
	}

	@Test
	public void lifecycleIsHandedOnAndDestroyEndsTheProcessOnce() {
		setting("KENG_PAY_PLATFORMS", "recording");
		setting("recording", RecordingSdk.class.getName());
		setting("KENG_EXTENSIONS", RecordingSdk.class.getName());
		CymeZo sdk = CymeZo.init(Robolectric.buildActivity(MainActivity.class).setup().get());
		shadowOf(Looper.getMainLooper()).idle();
		RecordingSdk.calls.clear();

		sdk.resume();
		sdk.pause();
		sdk.activityResult(1, 2, null);
		// Each call reaches the pay class first and then the extension, which is the same class;
		// the pay side gets activityResult and the extension gets onActivityResult.
		assertEquals(Arrays.asList("resume", "resume", "pause", "pause", "activityResult 1 2",
				"onActivityResult 1 2"), RecordingSdk.calls);
		assertTrue(logged("BaiDuPropaganda onResume"));
		assertTrue(logged("BaiDuPropaganda onPause"));

		RecordingSdk.calls.clear();
		List<Integer> exits = new ArrayList<>();
		// Turns System.exit into a recorded SecurityException so the test survives destroy;
		// checkPermission allows everything else, including removing the manager again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit");
			}
		});
		try {
			sdk.destroy();
			fail("destroy did not end the process");
		} catch (SecurityException e) {
			// A second destroy must neither exit nor forward again: exits stays [0] and the
			// destroy entries stop at two.
			sdk.destroy();
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Arrays.asList(0), exits);
		assertEquals(Arrays.asList("destroy", "destroy"), RecordingSdk.calls);
		assertNull(CymeZo.getInstance());
		assertNull(RUtils.getContext());
	}

	/**
	 * Returns the URLs of the WebViews that sit directly in the content view, in the order they
	 * were added.
	 */
	private static List<String> pages(Activity activity) {
		List<String> urls = new ArrayList<>();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof WebView) {
				urls.add(shadowOf((WebView) content.getChildAt(i)).getLastLoadedUrl());
			}
		}
		return urls;
	}
}
