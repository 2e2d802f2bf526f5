package com.dorletor.life15;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import cymezo.dorletor.agent.activity.StartActivity;
import flash.dorletor.agent.function.CymeZoInit;
import server.SdkServer;

/**
 * The start: boots the app under Robolectric as a device does (the Application from the manifest,
 * the splash from the launcher intent, the main looper run until the game activity is up), then
 * does the AIR runtime's part: a FREContext on the game activity that prints each status event,
 * and CymeZoInit.call. The SDK server stand-in serves stubs/server meanwhile.
 * Run with: mvn -q test -Dtest=StartApp -Drobolectric.logging=stdout
 * (-DKENG_EXTRAS='{...}' launches the splash as a push notification would; -DnoServer=true runs
 * without the server stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = Boolean.getBoolean("noServer") ? null : SdkServer.start(Paths.get("stubs/server"));
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (System.getProperty("KENG_EXTRAS") != null) {
				launcher.putExtra("KENG_EXTRAS", System.getProperty("KENG_EXTRAS"));
			}
			ActivityController<StartActivity> controller = Robolectric
					.buildActivity(StartActivity.class, launcher).setup().windowFocusChanged(true);
			Activity splash = controller.get();
			String screen = "";
			Intent game = null;
			for (int ms = 0; game == null; ms += 20) {
				if (!screen.equals(describe(splash))) {
					screen = describe(splash);
					System.out.println("== splash screen: " + screen);
				}
				if (ms == 5000) {
					// The splash closed before its window had focus, so it waits for onResume.
					System.out.println("== the splash waits for onResume: back to the front, as a user would");
					controller.pause().resume();
				}
				if (ms > 30000) {
					throw new AssertionError("the game activity did not start");
				}
				run(20);
				game = shadowOf(app).getNextStartedActivity();
			}
			System.out.println("== started: " + game.getComponent().getClassName());
			Activity gameActivity = Robolectric.buildActivity(
					Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game)
					.setup().get();
			System.out.println("== game activity up: " + gameActivity.getClass().getName());

			FREContext air = new FREContext() {
				@Override
				public Activity getActivity() {
					return gameActivity;
				}

				@Override
				public void dispatchStatusEventAsync(String code, String level) {
					System.out.println("== AIR status event: " + code + " " + level);
				}
			};
			System.out.println("== AIR calls CymeZoInit, returns " + new CymeZoInit().call(air, new FREObject[0]));
			run(3000);
			System.out.println("== game screen: " + describe(gameActivity));

			Activity again = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
			System.out.println("== launcher again while the game runs: result "
					+ shadowOf(again).getResultCode() + (again.isFinishing() ? ", splash finished" : ""));
		} finally {
			if (server != null) {
				server.stop(0);
			}
		}
	}

	/** Runs the main looper for that long, with background threads going on. */
	private static void run(int ms) throws InterruptedException {
		for (int i = 0; i < ms; i += 20) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** What the activity shows: its views, with their texts and pages. */
	private static String describe(Activity activity) {
		StringBuilder out = new StringBuilder();
		describe(activity.findViewById(android.R.id.content), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		out.append(' ').append(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
		} else if (view instanceof WebView) {
			out.append(' ').append(shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			out.append(" [");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
			out.append(" ]");
		}
	}
}
