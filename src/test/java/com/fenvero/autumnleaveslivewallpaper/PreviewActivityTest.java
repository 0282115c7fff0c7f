/*
 * Runs PreviewActivity after MainActivity has loaded the shared interstitial, idling the main
 * looper so the ad's posted close is delivered, then checks what the preview starts. One test
 * follows the request to preview this wallpaper and the path where no ad is loaded. The other
 * feeds the preview's result back and follows the rate prompt and its single showing.
 */
package com.fenvero.autumnleaveslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

	/** The app's own start: MainActivity prepares the ad, then the preview opens. */
	private PreviewActivity preview() {
		// Fills MainActivity.interstitialAd so the preview has a loaded ad to show.
		Robolectric.buildActivity(MainActivity.class).setup();
		PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		// show() posts onAdClosed to the main looper, and idling runs it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The preview returns to the activity, which shows the rate prompt or finishes. */
	private void previewReturns(PreviewActivity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// RESULT_OK is fed back for the request the preview started.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensThisWallpapersPreviewOnceTheAdCloses() {
		PreviewActivity activity = preview();

		// show() clears the loaded flag.
		assertFalse(MainActivity.interstitialAd.isLoaded());
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.intent.getAction());
		// The request names this app's LiveWallpaperService as the wallpaper to preview.
		ComponentName component = started.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
		assertEquals(new ComponentName(activity, LiveWallpaperService.class), component);

		// With the ad not loaded the preview opens at once; a later failed load must not open it again.
		shadowOf(activity).clearNextStartedActivities();
		PreviewActivity direct = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		assertEquals(started.intent.getAction(), shadowOf(direct).getNextStartedActivityForResult().intent.getAction());
		// Reaches the private listener to report a failed load with code 3 after the preview has
		// already opened.
		ReflectionHelpers.<AdListener>getField(MainActivity.interstitialAd, "adListener").onAdFailedToLoad(3);
		assertNull(shadowOf(direct).getNextStartedActivityForResult());
	}

	@Test
	public void ratePromptShowsOnceWithRateExitAndNoThanks() {
		PreviewActivity activity = preview();
		previewReturns(activity);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals("No thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The flag is already set while the prompt is showing, before any button is pressed.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("no_thanks", false));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rate opens the store page for this package and finishes the activity.
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
		assertTrue(activity.isFinishing());

		PreviewActivity again = preview();
		previewReturns(again);
		assertTrue(again.isFinishing());
		// No new dialog was shown: the latest one is still the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
