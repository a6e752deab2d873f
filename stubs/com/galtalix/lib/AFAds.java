package com.galtalix.lib;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the maker's ad library, an ad service that is not rebuilt: it shows no ad and only
 * logs each call. The key it is given is kept as the caller wrote it.
 */
public class AFAds {
	private static final String TAG = "AFAds";

	public static void Init(Activity activity, String key, boolean debug) {
		Log.i(TAG, "Init");
	}

	public static void showBannerFullscreen() {
		Log.i(TAG, "showBannerFullscreen");
	}
}
