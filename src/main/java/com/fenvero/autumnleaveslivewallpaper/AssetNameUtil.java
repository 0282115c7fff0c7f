package com.fenvero.autumnleaveslivewallpaper;

import java.util.Locale;

public class AssetNameUtil {

	/**
	 * The form of an asset file name that the section rules match: lower case, without its
	 * extension ("Ground_Forest.PNG" gives "ground_forest").
	 */
	public static String simplify(String filename) {
		String fn = filename.toLowerCase(Locale.US);
		int dot = fn.lastIndexOf('.');
		return dot < 0 ? fn : fn.substring(0, dot);
	}
}
