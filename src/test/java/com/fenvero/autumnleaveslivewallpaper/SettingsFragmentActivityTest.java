/*
 * Opens SettingsFragmentActivity with the same extras SettingsActivity sends. It checks the listed
 * items, the stored pick, and that pick's check mark on a new page.
 */
package com.fenvero.autumnleaveslivewallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.fenvero.autumnleaveslivewallpaper.SettingsFragmentActivity.FragmentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentActivityTest {

	private SettingsFragmentActivity page(FragmentType type, String asset) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class);
		intent.putExtra("FRAGMENT", type);
		intent.putExtra("asset", asset);
		// setup runs onCreate, so the list and the check mark are built before this returns.
		return Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private ArrayAdapter<String> adapter(SettingsFragmentActivity page) {
		return (ArrayAdapter<String>) page.getListAdapter();
	}

	private List<String> items(SettingsFragmentActivity page) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter(page).getCount(); i++) {
			items.add(adapter(page).getItem(i));
		}
		// Sorted because the page does not fix the order of the asset listing.
		Collections.sort(items);
		return items;
	}

	@Test
	public void pagesListTheirSectionAndStoreThePick() {
		SettingsFragmentActivity page = page(FragmentType.BACKGROUNDS, null);
		assertEquals(Arrays.asList("ground_dusk.png", "ground_meadow.png"), items(page));

		int meadow = adapter(page).getPosition("ground_meadow.png");
		// Runs onListItemClick, which stores the item under the "backgrounds" key.
		page.getListView().performItemClick(null, meadow, meadow);
		assertEquals("ground_meadow.png", PreferenceManager.getDefaultSharedPreferences(page).getString("backgrounds", null));
		SettingsFragmentActivity again = page(FragmentType.BACKGROUNDS, null);
		// A fresh page reads the stored pick and checks that row.
		assertEquals(adapter(again).getPosition("ground_meadow.png"), again.getListView().getCheckedItemPosition());

		// The "object" page keeps only files whose simplified names contain "_object".
		assertEquals(Arrays.asList("leaf_object.png"), items(page(FragmentType.LAYERS, "object")));
	}
}
