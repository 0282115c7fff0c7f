/*
 * Builds the wallpaper settings menu from the files at the root of the assets folder: each
 * category button is shown only when some name, after AssetNameUtil.simplify, matches that
 * category's pattern, and a click opens SettingsFragmentActivity with a FragmentType extra, plus
 * an "asset" extra for the object and layer pages. All buttons share one interstitial ad, which
 * onCreate creates and starts loading when the interstitialAd string resource is not "0". When the
 * ad is loaded, a click shows it, the page opens once it closes, and the next ad is requested.
 * When it is not loaded, the page opens at once. The banner is requested last, through
 * loadBannerAd.
 */
package com.fenvero.autumnleaveslivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * Every category listener below follows the same three-way choice, so a change to the ad flow has
 * to be repeated in each of the eight click handlers.
 */
public class SettingsActivity extends Activity {
	
	/**
	 * Substrings that mark a decoration asset; the decorations scan shows its button as soon as
	 * any simplified file name contains any one of them, for example a name containing "fog" or
	 * "rain".
	 */
	public static String[] assetKeywords = new String[] { "drops_on_glass", "misted_glass", "frozen_glass", "crash_glass", "bullet_holes", "overlay",
		"rain", "snowfall", "spark", "firework", "stamp", "fog", "web", "random" };
	/**
	 * When true, clicks skip the interstitial and open their page directly; each click that shows
	 * an ad sets it back to false.
	 */
	public boolean adBlocked;
	/**
	 * Stays null when the interstitial id is "0"; every click tests that id before calling
	 * isLoaded, and the || short-circuits, so the null field is not reached.
	 */
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		
		// Final so the anonymous listeners can capture it; the literal "0" switches interstitials
		// off for every button in this class.
		final String interstitialAdId = getResources().getString(R.string.interstitialAd);
		// Loading starts here so that an ad may be ready by the first click; until the request
		// completes, isLoaded is false and clicks fall through to opening the page directly.
		if (!interstitialAdId.equals("0")) {
			// Create the interstitial.
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId(interstitialAdId);

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);
		}
		
		// Each category button is made visible below only when a matching asset exists; the
		// double-tap button is set up and shown unconditionally at the end.
		final Button doubleTapButton = findViewById(R.id.doubletap_button);
		final Button soundsButton = findViewById(R.id.sounds_button);
		final Button groundsButton = findViewById(R.id.grounds_button);
		final Button animationsButton = findViewById(R.id.animations_button);
		final Button decorationsButton = findViewById(R.id.decorations_button);
		final Button objectsButton = findViewById(R.id.objects_button);
		final Button layersButton = findViewById(R.id.layers_button);
		final Button clockButton = findViewById(R.id.clock_button);
		// The asset listing is read once, and the same array is scanned by every category loop
		// below.
		String[] files = null;
		AssetManager assetManager = getAssets();
		try {
			// An empty path lists the top level of the assets folder, not its subfolders.
			files = assetManager.list("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The first matching name wins, and the break ends the scan, so the listener is attached
		// once however many background files exist.
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Only this test anchors its pattern at the start of the name; the other categories
			// use contains, so their marker may appear anywhere in the name.
			if (fn.startsWith("ground_" )) {
				groundsButton.setVisibility(View.VISIBLE);
				groundsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ads are skipped when blocked or disabled; otherwise a loaded ad is shown
						// first and the page waits for it to close, and an unloaded ad means the
						// page opens right away.
						if(adBlocked || interstitialAdId.equals("0")) {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.BACKGROUNDS);
							SettingsActivity.this.startActivity(intent);
						} else if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(new AdListener() {

								// Requesting a new ad on close keeps one ready for the next click,
								// since a shown interstitial cannot be shown again.
								@Override
								public void onAdClosed() {
									// Drop this listener first, so a failed reload opens no page.
									interstitialAd.setAdListener(new AdListener());
									// Load the next ad and open the settings page.
									AdRequest adRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(adRequest);
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.BACKGROUNDS);
									SettingsActivity.this.startActivity(intent);
									super.onAdClosed();
								}

								// Because onAdClosed swaps in an empty listener before reloading,
								// this handler does not run for that reload's failure, so one
								// click opens the page at most once.
								@Override
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.BACKGROUNDS);
									SettingsActivity.this.startActivity(intent);
									super.onAdFailedToLoad(errorCode);
								}
							});
							// Showing an ad clears any earlier block, so later clicks go through
							// the ad path again.
							adBlocked = false;
						} else {
							// Reached when ads are enabled but none is ready yet; the user is not
							// made to wait for a load.
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.BACKGROUNDS);
							SettingsActivity.this.startActivity(intent);
						}
					}
				});
				// Leaves the scan once the button is wired, so later matching names cannot attach
				// another listener.
				break;
			}
		}
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Matches "_clock" anywhere in the simplified name, so both "digital_clock" and
			// "my_clock_face" would show the clock button.
			if (fn.contains("_clock" )) {
				clockButton.setVisibility(View.VISIBLE);
				clockButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adBlocked || interstitialAdId.equals("0")) {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.CLOCK);
							SettingsActivity.this.startActivity(intent);
						} else if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdClosed() {
									// As in the background handler, the empty listener goes in
									// before loadAd so the reload cannot trigger onAdFailedToLoad
									// here and open the clock page a second time.
									interstitialAd.setAdListener(new AdListener());
									// Load the next ad and open the settings page.
									AdRequest adRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(adRequest);
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.CLOCK);
									SettingsActivity.this.startActivity(intent);
									super.onAdClosed();
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.CLOCK);
									SettingsActivity.this.startActivity(intent);
									super.onAdFailedToLoad(errorCode);
								}
							});
							adBlocked = false;
						} else {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.CLOCK);
							SettingsActivity.this.startActivity(intent);
						}
					}
				});
				break;
			}
		}
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Objects have no fragment of their own: they reuse the LAYERS page, and the "asset"
			// extra value "object" tells it which kind of item to list.
			if (fn.contains("_object" )) {
				objectsButton.setVisibility(View.VISIBLE);
				objectsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adBlocked || interstitialAdId.equals("0")) {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
							intent.putExtra("asset", "object");
							SettingsActivity.this.startActivity(intent);
						} else if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdClosed() {
									// Replaced before loading again, for the same reason as in the
									// other handlers.
									interstitialAd.setAdListener(new AdListener());
									// Load the next ad and open the settings page.
									AdRequest adRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(adRequest);
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
									intent.putExtra("asset", "object");
									SettingsActivity.this.startActivity(intent);
									super.onAdClosed();
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
									intent.putExtra("asset", "object");
									SettingsActivity.this.startActivity(intent);
									super.onAdFailedToLoad(errorCode);
								}
							});
							adBlocked = false;
						} else {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
							intent.putExtra("asset", "object");								
							SettingsActivity.this.startActivity(intent);
						}
					}										
				});
				break;
			}
		}
		// Set on the first name that holds any keyword, so the decorations listener is attached
		// once even though the inner break only leaves the keyword loop.
		boolean found = false;
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Once found, each remaining name is skipped without calling simplify or testing
			// keywords; for example, after "rain_drops" matches "rain", every later file is passed
			// over.
			if (found) {
				continue;
			}
			// Keywords are tried in array order, but the order has no effect on the result, since
			// every keyword leads to the same DECORATIONS page.
			for (String k : assetKeywords) {
				if (fn.contains(k )) {
					found = true;
					decorationsButton.setVisibility(View.VISIBLE);
					decorationsButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(adBlocked || interstitialAdId.equals("0")) {
								Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
								intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DECORATIONS);
								SettingsActivity.this.startActivity(intent);
							} else if (interstitialAd.isLoaded()) {
								interstitialAd.show();
								interstitialAd.setAdListener(new AdListener() {

									@Override
									public void onAdClosed() {
										interstitialAd.setAdListener(new AdListener());
										// Load the next ad and open the settings page.
										AdRequest adRequest = new AdRequest.Builder().build();
										interstitialAd.loadAd(adRequest);
										Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
										intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DECORATIONS);
										SettingsActivity.this.startActivity(intent);
										super.onAdClosed();
									}

									@Override
									public void onAdFailedToLoad(int errorCode) {
										// Code to be executed when an ad request fails.
										Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
										intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DECORATIONS);
										SettingsActivity.this.startActivity(intent);
										super.onAdFailedToLoad(errorCode);
									}
								});
								adBlocked = false;
							} else {
								Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
								intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DECORATIONS);
								SettingsActivity.this.startActivity(intent);
							}
						}
					});
					// Leaves only the keyword loop; the found flag above is what stops the outer
					// scan over files.
					break;
				}
			}
		}
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Layers share the LAYERS page with objects and are told apart only by the "asset"
			// extra value "layer".
			if (fn.contains("_layer" )) {
				layersButton.setVisibility(View.VISIBLE);
				layersButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adBlocked || interstitialAdId.equals("0")) {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
							intent.putExtra("asset", "layer");
							SettingsActivity.this.startActivity(intent);
						} else if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdClosed() {
									// The same empty-listener swap as elsewhere, keeping the
									// reload from reopening the layers page.
									interstitialAd.setAdListener(new AdListener());
									// Load the next ad and open the settings page.
									AdRequest adRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(adRequest);
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
									intent.putExtra("asset", "layer");
									SettingsActivity.this.startActivity(intent);
									super.onAdClosed();
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
									intent.putExtra("asset", "layer");
									SettingsActivity.this.startActivity(intent);
									super.onAdFailedToLoad(errorCode);
								}
							});
							adBlocked = false;
						} else {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.LAYERS);
							intent.putExtra("asset", "layer");								
							SettingsActivity.this.startActivity(intent);
						}
					}										
				});
				break;
			}
		}
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Both markers are required: "sprite_leaf_tr_01" shows the animations button, while
			// "sprite_leaf" or "leaf_tr_01" alone does not.
			if (fn.contains("sprite_") && fn.contains("_tr_" )) {
				animationsButton.setVisibility(View.VISIBLE);
				animationsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adBlocked || interstitialAdId.equals("0")) {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.ANIMATIONS);
							SettingsActivity.this.startActivity(intent);
						} else if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdClosed() {
									// Cleared before the reload so a failure cannot reopen the
									// animations page.
									interstitialAd.setAdListener(new AdListener());
									// Load the next ad and open the settings page.
									AdRequest adRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(adRequest);
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.ANIMATIONS);
									SettingsActivity.this.startActivity(intent);
									super.onAdClosed();
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.ANIMATIONS);
									SettingsActivity.this.startActivity(intent);
									super.onAdFailedToLoad(errorCode);
								}
							});
							adBlocked = false;
						} else {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.ANIMATIONS);
							SettingsActivity.this.startActivity(intent);
						}
					}										
				});
				break;
			}
		}
		for (String filename : files) {
			String fn = AssetNameUtil.simplify(filename);
			// Either spelling counts, so "rain_sound" and "sound_rain" both show the sounds
			// button.
			if (fn.contains("_sound" ) || fn.contains("sound_")) {
				soundsButton.setVisibility(View.VISIBLE);
				soundsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adBlocked || interstitialAdId.equals("0")) {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.SOUND);
							SettingsActivity.this.startActivity(intent);
						} else if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdClosed() {
									// Same swap before loadAd as in the other handlers, so only
									// the close callback opens the sounds page.
									interstitialAd.setAdListener(new AdListener());
									// Load the next ad and open the settings page.
									AdRequest adRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(adRequest);
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.SOUND);
									SettingsActivity.this.startActivity(intent);
									super.onAdClosed();
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
									intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.SOUND);
									SettingsActivity.this.startActivity(intent);
									super.onAdFailedToLoad(errorCode);
								}
							});
							adBlocked = false;
						} else {
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.SOUND);
							SettingsActivity.this.startActivity(intent);
						}
					}										
				});
				break;
			}
		}
		// Double tap needs no asset, so its listener is set without scanning the file list, yet it
		// goes through the same ad logic as the category buttons.
		doubleTapButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adBlocked || interstitialAdId.equals("0")) {
					Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
					intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DOUBLETAP);
					SettingsActivity.this.startActivity(intent);
				} else if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					interstitialAd.setAdListener(new AdListener() {

						@Override
						public void onAdClosed() {
							// Cleared first so that reloading cannot trigger the failure handler
							// below for the same click.
							interstitialAd.setAdListener(new AdListener());
							// Load the next ad and open the settings page.
							AdRequest adRequest = new AdRequest.Builder().build();
							interstitialAd.loadAd(adRequest);
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DOUBLETAP);
							SettingsActivity.this.startActivity(intent);
							super.onAdClosed();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							// Code to be executed when an ad request fails.
							Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
							intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DOUBLETAP);
							SettingsActivity.this.startActivity(intent);
							super.onAdFailedToLoad(errorCode);
						}
					});
					adBlocked = false;
				} else {
					Intent intent = new Intent(SettingsActivity.this, SettingsFragmentActivity.class);
					intent.putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.DOUBLETAP);
					SettingsActivity.this.startActivity(intent);
				}
			}										
		});
		// Shown after the listener is attached, so the button is never visible without a click
		// handler.
		doubleTapButton.setVisibility(View.VISIBLE);
		
		// The banner is requested after all buttons are set up; its boolean result is not used
		// here.
		this.loadBannerAd();
	}
	
	/**
	 * Returns true when a banner request was started, and false when the banner id is "0", in
	 * which case the adViewBanner view is not looked up or touched.
	 */
	protected boolean loadBannerAd() {
		String bannerAdId = getResources().getString(R.string.bannerAd);
		if (!bannerAdId.equals("0")) {
	        // The view comes from settings_layout, so this must run after setContentView in
	        // onCreate.
	        AdView adView = findViewById(R.id.adViewBanner);
	        AdRequest.Builder builder = new AdRequest.Builder();
	        adView.loadAd(builder.build());
			return true;
		}
		return false;
	}
}
