/*
 * Checks SettingsActivity. Each section button must be visible and the banner request must report
 * true. Clicking a button opens SettingsFragmentActivity only after the interstitial closes, with
 * the extras that pick the section, and a failed load of the next ad must not open a page again.
 */
package com.fenvero.autumnleaveslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvero.autumnleaveslivewallpaper.SettingsFragmentActivity.FragmentType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void showsEverySectionButtonAndRequestsTheBanner() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		for (int id : new int[] { R.id.grounds_button, R.id.clock_button, R.id.objects_button, R.id.layers_button,
				R.id.decorations_button, R.id.animations_button, R.id.sounds_button, R.id.doubletap_button }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// loadBannerAd must report true for the configured ids.
		assertTrue(activity.loadBannerAd());
	}

	/** Clicks a section button; the page opens once the interstitial closes. */
	private Intent open(SettingsActivity activity, int id) {
		// The click shows the ad instead of starting the page; its close is posted to the main
		// looper, so the page starts only after idling.
		activity.findViewById(id).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsFragmentActivity.class.getName(), page.getComponent().getClassName());
		return page;
	}

	@Test
	public void sectionButtonsOpenTheirPagesThroughTheInterstitial() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		assertEquals(FragmentType.BACKGROUNDS, open(activity, R.id.grounds_button).getSerializableExtra("FRAGMENT"));
		// The next ad, requested when this one closed, fails to load: the page must not open again.
		InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
		ReflectionHelpers.<AdListener>getField(ad, "adListener").onAdFailedToLoad(3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent objects = open(activity, R.id.objects_button);
		assertEquals(FragmentType.LAYERS, objects.getSerializableExtra("FRAGMENT"));
		// The objects and layers buttons both open LAYERS pages, told apart by the "asset" extra,
		// which becomes the key LiveWallpaperService reads.
		assertEquals("object", objects.getStringExtra("asset"));
		Intent layers = open(activity, R.id.layers_button);
		assertEquals(FragmentType.LAYERS, layers.getSerializableExtra("FRAGMENT"));
		assertEquals("layer", layers.getStringExtra("asset"));
	}
}
