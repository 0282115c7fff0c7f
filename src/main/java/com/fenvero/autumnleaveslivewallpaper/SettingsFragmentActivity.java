/*
 * Builds one page per section. The intent's "FRAGMENT" type and "asset" extra choose both the
 * SharedPreferences key and the list: the string array for DOUBLETAP, otherwise the asset-root
 * files that matches() accepts. Clicking an item writes it under that key, and on reopening the
 * stored pick is shown checked. LiveWallpaperService also calls the static list() to find its
 * default background.
 */
package com.fenvero.autumnleaveslivewallpaper;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A section page: lists that section's choices and stores the one picked in the default
 * SharedPreferences.
 */
public class SettingsFragmentActivity extends ListActivity {

	public enum FragmentType { BACKGROUNDS, CLOCK, LAYERS, DECORATIONS, ANIMATIONS, SOUND, DOUBLETAP }

	private List<String> items;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentType type = (FragmentType) getIntent().getSerializableExtra("FRAGMENT");
		String asset = getIntent().getStringExtra("asset");
		// One key a page: the "asset" extra ("object" or "layer") for LAYERS, else the type's name.
		key = type == FragmentType.LAYERS ? asset : type.name().toLowerCase(Locale.US);
		// matches() returns false for DOUBLETAP, so list() would give an empty page; its choices
		// come from the resource array instead.
		if (type == FragmentType.DOUBLETAP) {
			items = Arrays.asList(getResources().getStringArray(R.array.doubletap));
		} else {
			items = list(this, type, asset);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// indexOf gives -1 when nothing is stored or the stored name is no longer listed, and then
		// no row is checked.
		int checked = items.indexOf(PreferenceManager.getDefaultSharedPreferences(this).getString(key, null));
		if (checked >= 0) {
			getListView().setItemChecked(checked, true);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
		edit.putString(key, items.get(position));
		// commit writes synchronously, so the pick is stored before the wallpaper next reads it.
		edit.commit();
	}

	/**
	 * The asset-root files whose simplified name fits the section's rule, the same rule as that
	 * section's button in SettingsActivity.
	 */
	static List<String> list(Context context, FragmentType type, String asset) {
		List<String> files = new ArrayList<String>();
		try {
			for (String filename : context.getAssets().list("")) {
				if (matches(type, asset, AssetNameUtil.simplify(filename))) {
					files.add(filename);
				}
			}
		} catch (IOException e) {
			// On a listing failure, the files matched so far (possibly none) are returned.
			e.printStackTrace();
		}
		return files;
	}

	private static boolean matches(FragmentType type, String asset, String fn) {
		switch (type) {
		case BACKGROUNDS:
			return fn.startsWith("ground_");
		case CLOCK:
			return fn.contains("_clock");
		case LAYERS:
			// For asset "object", "leaf_object.png" simplifies to "leaf_object", which contains
			// "_object".
			return fn.contains("_" + asset);
		case DECORATIONS:
			for (String k : SettingsActivity.assetKeywords) {
				if (fn.contains(k)) {
					return true;
				}
			}
			return false;
		case ANIMATIONS:
			return fn.contains("sprite_") && fn.contains("_tr_");
		case SOUND:
			return fn.contains("_sound") || fn.contains("sound_");
		default:
			return false;
		}
	}
}
