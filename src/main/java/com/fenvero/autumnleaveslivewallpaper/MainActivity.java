/*
 * Loads the interstitial into the static fields unless the configured id is "0", then opens
 * PreviewActivity and finishes, so the launcher page is not left behind.
 */
package com.fenvero.autumnleaveslivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: prepares the interstitial that PreviewActivity shows, then leads on to it.
 */
public class MainActivity extends Activity {

	public static String interstitialAdId = "0";
	public static InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		interstitialAdId = getResources().getString(R.string.interstitialAd);
		// With id "0" no ad is built and interstitialAd keeps whatever value it had.
		if (!interstitialAdId.equals("0")) {
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}

		startActivity(new Intent(this, PreviewActivity.class));
		finish();
	}
}
