/*
 * Drives LiveWallpaperEngine by hand under Robolectric. A hand-made SurfaceHolder lets draw()
 * paint into a 64 by 64 bitmap whose pixels are then checked, and the engine's callbacks are
 * called in the order the host would call them. Picks are written to the default SharedPreferences
 * with commit before the engine reads them. ShadowMediaPlayer and the service's shadow check sound
 * playback and started activities.
 */
package com.fenvero.autumnleaveslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	private final LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
	private final Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

	/** The host's part: a surface backed by the bitmap. */
	private final SurfaceHolder holder = new SurfaceHolder() {
		// Each lock gives a new canvas over the same bitmap, and unlock does nothing, so what
		// draw() painted stays readable.
		public Canvas lockCanvas() { return new Canvas(bitmap); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public Rect getSurfaceFrame() { return new Rect(0, 0, 64, 64); }
		public Surface getSurface() { return null; }
		public boolean isCreating() { return false; }
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
	};

	/**
	 * Each call makes a fresh engine and runs onCreate with the test holder, so its detector and
	 * player start anew.
	 */
	private LiveWallpaperService.LiveWallpaperEngine engine() {
		LiveWallpaperService.LiveWallpaperEngine engine = (LiveWallpaperService.LiveWallpaperEngine) service.onCreateEngine();
		engine.onCreate(holder);
		return engine;
	}

	@Test
	public void drawsTheChosenImagesOverTheBackground() {
		// No background is stored here, so draw() falls back to the first listed background asset.
		engine().onSurfaceChanged(holder, PixelFormat.RGBA_8888, 64, 64);
		assertEquals(Color.rgb(26, 35, 126), bitmap.getPixel(50, 50));

		// With both a background and a layer stored, the two checked pixels depend on both images
		// and on the layer being drawn after the background.
		preferences.edit().putString("backgrounds", "ground_meadow.png").putString("layer", "tree_layer.png").commit();
		engine().onSurfaceChanged(holder, PixelFormat.RGBA_8888, 64, 64);
		assertEquals(Color.rgb(121, 85, 72), bitmap.getPixel(14, 14));
		assertEquals(Color.rgb(46, 125, 50), bitmap.getPixel(50, 50));
	}

	@Test
	public void playsTheChosenSoundWhileVisible() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Gives every data source a 1000 ms duration and no preparation delay, so the
				// shadow player's prepare and start succeed.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		preferences.edit().putString("sound", "wind_sound.wav").commit();
		LiveWallpaperService.LiveWallpaperEngine engine = engine();

		engine.onVisibilityChanged(true);
		assertTrue(engine.player.isPlaying());
		engine.onVisibilityChanged(false);
		// The player is stopped, not released, so its state can still be read.
		assertFalse(engine.player.isPlaying());
	}

	private void doubleTap(LiveWallpaperService.LiveWallpaperEngine engine) {
		// Down and up at 0 and 50 ms, then again at 150 and 200 ms, all at (10, 10); the second
		// down comes soon enough for GestureDetector to report a double tap.
		long[][] events = { { 0, MotionEvent.ACTION_DOWN }, { 50, MotionEvent.ACTION_UP }, { 150, MotionEvent.ACTION_DOWN }, { 200, MotionEvent.ACTION_UP } };
		for (long[] event : events) {
			engine.onTouchEvent(MotionEvent.obtain(0, event[0], (int) event[1], 10, 10, 0));
		}
	}

	@Test
	public void doubleTapOpensTheSettingsOnlyWhenChosen() {
		String[] choices = service.getResources().getStringArray(R.array.doubletap);
		preferences.edit().putString("doubletap", choices[0]).commit();
		doubleTap(engine());
		// The first choice must start nothing.
		assertNull(shadowOf(service).getNextStartedActivity());

		preferences.edit().putString("doubletap", choices[1]).commit();
		doubleTap(engine());
		Intent settings = shadowOf(service).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
