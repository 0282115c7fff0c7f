package com.fenvero.autumnleaveslivewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;

public class PreviewActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		final Intent intent = new Intent();
		// On API 16 and later the intent names this wallpaper's own service, so the system opens
		// its preview directly; older releases only offer the general live wallpaper chooser.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
			String pkg = LiveWallpaperService.class.getPackage().getName();
			String cls = LiveWallpaperService.class.getCanonicalName();
			intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(pkg, cls));
		} else {
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		}

		// The interstitial is used only when ads are enabled, the ad unit id is not "0" and
		// MainActivity has already created the shared ad; otherwise the chooser opens at once.
		if(AdHelper.isEnabled(this) && !MainActivity.interstitialAdId.equals("0") && MainActivity.interstitialAd != null) {
			// This listener replaces any listener already on the shared MainActivity ad and is set
			// before the ad is shown, so closing it leads the user on to the chooser.
			MainActivity.interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					// Continue to the wallpaper chooser.
					PreviewActivity.this.startActivityForResult(intent, 0);
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Code to be executed when an ad request fails.
					PreviewActivity.this.startActivityForResult(intent, 0);
					super.onAdFailedToLoad(errorCode);
				}
			});
			if(MainActivity.interstitialAd.isLoaded()) {
				MainActivity.interstitialAd.show();
			} else {
				// Not loaded: the chooser opens now, so a later failed load must not open it again.
				MainActivity.interstitialAd.setAdListener(new AdListener());
				this.startActivityForResult(intent, 0);
			}
		} else {
			this.startActivityForResult(intent, 0);
	    }
	}
	
	/**
	 * Runs when the chooser or preview returns, whatever the result code.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // The rate prompt appears only while ads are enabled and "no_thanks" has not yet been
	    // stored.
	    if (AdHelper.isEnabled(this) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("no_thanks", false)) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.rate) + " " + getTitle());
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(final DialogInterface dialog) {
			        //Back or a tap outside closes the activity too
			        finish();
			    }
			});

			builder.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,final int which) {
		            //Rate Button
		            Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
		            gotoMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
		            startActivity(gotoMarket);
		            finish();
		        }
		    });

			builder.setNeutralButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,final int which) {
			        //Exit button
			        finish();
			    }
			});		

			builder.setNegativeButton(getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,final int which) {
			        //No Thanks Button
			        finish();
			    }
			});

			builder.create().show();
			
			// The flag is written as soon as the dialog is shown, whichever button is pressed, so
			// the prompt appears only once.
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
		    edit.putBoolean("no_thanks", true);
		    edit.commit();
	    } else {
	    	// With no prompt to show, the activity closes as soon as the chooser returns.
	    	finish();
	    }
	}
}
