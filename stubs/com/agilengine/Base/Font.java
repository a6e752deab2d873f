package com.agilengine.Base;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the agilengine font: a typeface loaded from the assets.
 */
public class Font {
	public Typeface typeface;

	public Font(Context context, String path) {
		typeface = Typeface.createFromAsset(context.getAssets(), path);
	}
}
