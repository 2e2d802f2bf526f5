/*
 * Runs CymeZoInit.call with a fake AIR context backed by a MainActivity and records each status
 * event as "code level". The tests check that the SDK instance exists and that the first event
 * carries the recommend list, or "{}" when no server answers.
 */
package flash.dorletor.agent.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.life15.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cymezo.dorletor.agent.CymeZo;
import cymezo.dorletor.agent.SdkHarness;

@RunWith(RobolectricTestRunner.class)
public class CymeZoInitTest extends SdkHarness {

	/**
	 * Written by the fake context and polled by the tests, since events are dispatched
	 * asynchronously.
	 */
	private final List<String> events = new ArrayList<>();

	@Test
	public void callStartsTheSdkAndSendsTheRecommendList() throws Exception {
		serve(STUB_SERVER);

		assertNull(new CymeZoInit().call(air(), new FREObject[0]));

		assertNotNull(CymeZo.getInstance());
		waitFor(() -> !events.isEmpty());
		String list = new String(Files.readAllBytes(STUB_SERVER.resolve("recommend.json")), "UTF-8");
		// Both sides go through JSONObject, so the file's formatting does not affect the
		// comparison.
		assertEquals("recommends " + new JSONObject(list), events.get(0));
	}

	@Test
	public void recommendsIsAnEmptyObjectWhenTheServerFails() throws Exception {
		// No serve call here, so the recommend request fails.
		new CymeZoInit().call(air(), new FREObject[0]);

		waitFor(() -> !events.isEmpty());
		assertEquals("recommends {}", events.get(0));
	}

	private FREContext air() {
		// The call needs a real activity, so a MainActivity is fully set up for it.
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		return new FREContext() {
			@Override
			public Activity getActivity() {
				return game;
			}

			@Override
			public void dispatchStatusEventAsync(String code, String level) {
				events.add(code + " " + level);
			}
		};
	}
}
