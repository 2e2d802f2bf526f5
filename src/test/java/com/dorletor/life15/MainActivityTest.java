/*
 * Runs MainActivity through Robolectric's full setup after SdkHarness restarts the app, and checks
 * that the activity does not finish itself.
 */
package com.dorletor.life15;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.agent.SdkHarness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkHarness {

	@Test
	public void opens() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(game.isFinishing());
	}
}
