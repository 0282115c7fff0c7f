package com.fenvero.autumnleaveslivewallpaper;

import android.content.Context;

public class AdHelper {

	/**
	 * Ads are enabled when at least one of the two ad unit ids is not "0".
	 */
	public static boolean isEnabled(Context context) {
		return !context.getString(R.string.interstitialAd).equals("0") || !context.getString(R.string.bannerAd).equals("0");
	}
}
