/*
 * Main activity that holds the menu and game layouts in one layout manager, picks a portrait or
 * landscape background from the surface size, and handles the back key. OnBeforeLoad creates the
 * background, settings, font and both layouts, and OnAfterLoad then shows the menu, so the load
 * callbacks must run in that order. A back press that the current layout does not consume opens an
 * exit confirmation dialog, and that dialog is closed on any configuration change.
 */
package com.galtalix.checkers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtalix.common_utils.DialogUtils;
import com.galtalix.lib.AFAds;
import com.agilengine.Base.Backgrounds.PictureBackground;
import com.agilengine.Base.BaseMenuActivity;
import com.agilengine.Base.Font;
import com.agilengine.Base.GameSettings;
import com.agilengine.Game.CommonLayoutManager;

public class MainScreen extends BaseMenuActivity
{
	public static final int MENU_LAYOUT = 1;
	public static final int GAME_LAYOUT = 2;

	private Dialog dlg;
	private Font font;
	private GameSettings settings;
	private CommonLayoutManager manager;
	private PictureBackground background;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		AFAds.Init(this, "44594c425644374c4543484d57495650", false);
	}

	@Override
	public void OnBeforeLoad()
	{
		super.OnBeforeLoad();
		background = new PictureBackground(null);
		setBackground(background);
		settings = new GameSettings(this);

		manager = new CommonLayoutManager(600);
		manager.setMenu(this, MENU_LAYOUT);

		font = new Font(context, "fonts/FELTMARK.TTF");

		// Sound effects stay off until this reads the stored preference, which defaults to on.
		SoundPlayer.enabled = settings.getBoolean(Constants.SOUND_ON, true);

		manager.add(new GameLayout(GAME_LAYOUT, this, settings, manager));
		manager.add(new MenuLayout(MENU_LAYOUT, this, settings, manager));

		manager.onBeforeLoad();
	}

	@Override
	public void OnAfterLoad()
	{
		super.OnAfterLoad();
		setFeedBackButtonGravity(Gravity.TOP | Gravity.LEFT);
		manager.onAfterLoad();
		manager.show(MENU_LAYOUT);
	}

	@Override
	public void onSurfaceChanged(int id, int w, int h)
	{
		super.onSurfaceChanged(id, w, h);
		// Portrait only when width is below height, so a square surface gets the landscape image.
		if (w < h)
			background.setTexture(loadTexture("gfx/background_portrait.jpg"));
		else
			background.setTexture(loadTexture("gfx/background_landscape.jpg"));
		manager.onSurfaceChanged(id, w, h);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// The active layout sees the key first, and when it consumes the key the activity reports
		// it as handled.
		if (manager.onKeyDown(keyCode))
			return result;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				showConformation();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void showConformation()
	{
		try
		{
			dlg = DialogUtils.createDialog(context, R.layout.conformation);
			// The font is created in OnBeforeLoad, so a dialog opened before that keeps its
			// default typeface.
			if (font != null)
			{
				((TextView) dlg.findViewById(R.id.title)).setTypeface(font.typeface);
				((Button) dlg.findViewById(R.id.button_ok)).setTypeface(font.typeface);
				((Button) dlg.findViewById(R.id.button_cancel)).setTypeface(font.typeface);
			}

			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SoundPlayer.playClick();
					// Only OK exits the game, but both buttons play a click and close the dialog.
					switch (v.getId())
					{
						case R.id.button_ok:
							exitGame();
							break;
					}
					dlg.dismiss();
				}
			};
			dlg.findViewById(R.id.button_ok).setOnClickListener(listener);
			dlg.findViewById(R.id.button_cancel).setOnClickListener(listener);
			dlg.setCancelable(true);
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					exitGame();
					dlg.dismiss();
				}
			});
			dlg.show();

		}
		catch (Exception ext)
		{
			ext.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The dialog is closed and dropped on rotation instead of being kept across the
		// configuration change.
		if (dlg != null)
		{
			dlg.dismiss();
			dlg = null;
		}
	}
}
