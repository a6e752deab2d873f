package com.galtalix.aflogo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Stand-in for the maker's splash library: it shows the app's logo for a short while, lets the app
 * load in OnAfterLoad, then calls onDone.
 */
public abstract class LogoSplashActivity extends Activity {
	private static final int LOGO_MS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView logo = new ImageView(this);
		logo.setImageResource(getResources().getIdentifier("af_logo", "drawable", getPackageName()));
		setContentView(logo);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnAfterLoad();
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onDone();
			}
		}, LOGO_MS);
	}

	public abstract void OnAfterLoad();

	protected abstract void onDone();

	protected void startMainActivity(Class<?> activity) {
		startActivity(new Intent(this, activity));
		finish();
	}
}
