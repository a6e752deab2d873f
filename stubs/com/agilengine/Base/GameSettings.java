package com.agilengine.Base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the agilengine settings, kept in SharedPreferences so they last across starts.
 */
public class GameSettings {
	private final SharedPreferences preferences;

	public GameSettings(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
