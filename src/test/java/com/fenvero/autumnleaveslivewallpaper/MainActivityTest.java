/*
 * Checks the launcher flow. The manifest's launch intent must name MainActivity, and after setup
 * the interstitial must be loaded, PreviewActivity started and MainActivity finishing.
 */
package com.fenvero.autumnleaveslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherPreparesTheInterstitialAndLeadsOnToThePreview() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		// Loaded because InterstitialAd.loadAd only sets its loaded flag.
		assertTrue(MainActivity.interstitialAd.isLoaded());
		assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// finish() in onCreate leaves the activity finishing.
		assertTrue(activity.isFinishing());
	}
}
