/*
 * Runs the wallpaper engine. On a surface change, or whenever the wallpaper becomes visible,
 * draw() reads the picks that SettingsFragmentActivity stores in the default SharedPreferences and
 * paints the matching assets in layers, and play() swaps in a looping MediaPlayer for the chosen
 * sound. The engine's single player is stopped while hidden and released on destroy. A
 * GestureDetector gets every touch and opens SettingsActivity on a double tap when that option is
 * picked.
 */
package com.fenvero.autumnleaveslivewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The live wallpaper: draws the images chosen on the section pages, plays the chosen sound while
 * shown, and opens the settings on a double tap when that is chosen.
 */
public class LiveWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	class LiveWallpaperEngine extends Engine {

		private SurfaceHolder holder;
		private GestureDetector gestureDetector;
		/**
		 * Null when no sound is picked and after onDestroy; while the wallpaper is hidden it stays
		 * set but stopped.
		 */
		MediaPlayer player;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			holder = surfaceHolder;
			setTouchEventsEnabled(true);
			gestureDetector = new GestureDetector(LiveWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					String[] choices = getResources().getStringArray(R.array.doubletap);
					// Only the second entry of the doubletap array opens the settings; with
					// nothing stored getString returns null and equals is false.
					if (choices[1].equals(preferences().getString("doubletap", null))) {
						Intent intent = new Intent(LiveWallpaperService.this, SettingsActivity.class);
						// Needed because the activity is started from the service, not from
						// another activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					return true;
				}
			});
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			draw();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				draw();
				play(preferences().getString("sound", null));
			} else if (player != null) {
				// Stopped, not released: becoming visible again makes play() release it and build
				// a new player.
				player.stop();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (player != null) {
				player.release();
				player = null;
			}
		}

		private SharedPreferences preferences() {
			return PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
		}

		/**
		 * Black, then the background (the first one while none is chosen), then the layer, object,
		 * decoration, animation and clock images.
		 */
		private void draw() {
			Canvas canvas = holder.lockCanvas();
			// lockCanvas returns null while no surface is ready, and then there is nothing to draw
			// or post.
			if (canvas == null) {
				return;
			}
			try {
				canvas.drawColor(Color.BLACK);
				SharedPreferences preferences = preferences();
				List<String> backgrounds = SettingsFragmentActivity.list(LiveWallpaperService.this, SettingsFragmentActivity.FragmentType.BACKGROUNDS, null);
				// With no background picked, the first file listed for BACKGROUNDS is drawn; if
				// none are listed the default is null and drawAsset skips it.
				drawAsset(canvas, preferences.getString("backgrounds", backgrounds.isEmpty() ? null : backgrounds.get(0)));
				// Later images cover earlier ones, so this order sets the stacking; keys with no
				// pick give null and are skipped.
				for (String key : new String[] { "layer", "object", "decorations", "animations", "clock" }) {
					drawAsset(canvas, preferences.getString(key, null));
				}
			} finally {
				// In finally so the canvas is posted and the surface unlocked even if drawing
				// throws.
				holder.unlockCanvasAndPost(canvas);
			}
		}

		/**
		 * Draws an asset image scaled to the surface; one that can't be opened or decoded is skipped.
		 */
		private void drawAsset(Canvas canvas, String name) {
			if (name == null) {
				return;
			}
			try {
				InputStream in = getAssets().open(name);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap != null) {
					// The null source rect takes the whole bitmap and the destination is the full
					// canvas, so the image is stretched to fill it.
					canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Plays the sound asset, looping, in a new player.
		 */
		private void play(String name) {
			// Releasing the old player first keeps at most one player at a time.
			if (player != null) {
				player.release();
				player = null;
			}
			if (name == null) {
				return;
			}
			try {
				AssetFileDescriptor afd = getAssets().openFd(name);
				player = new MediaPlayer();
				// The offset and length pick the asset's bytes out of the file the descriptor
				// opens.
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
