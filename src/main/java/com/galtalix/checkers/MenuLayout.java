/*
 * Shows the checkers main menu and the dialogs reached from it. Once sprites are built in
 * onAfterLoad, onSurfaceChanged places them in a portrait or landscape arrangement, and onShow and
 * onHide fade them in or out. A tap on a menu button reaches onClick with the button's id, which
 * opens the one-player, two-player or settings dialog on the UI thread. Those dialogs write
 * choices straight into settings as they are made, and the player dialogs then switch the manager
 * to the game layout. The dialog currently in use is kept in dlg, so a surface change can dismiss
 * it.
 */
package com.galtalix.checkers;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalix.checkers.interfaces.OnGestureEvent;
import com.galtalix.checkers.widgets.ColorButtonSprite;
import com.galtalix.common_utils.DialogUtils;
import com.agilengine.Base.Animations.AnimeAlpha;
import com.agilengine.Base.Animations.AnimeListener;
import com.agilengine.Base.Font;
import com.agilengine.Base.GameActivity;
import com.agilengine.Base.GameSettings;
import com.agilengine.Base.Texture;
import com.agilengine.Game.CommonLayout;
import com.agilengine.Game.CommonLayoutManager;
import com.agilengine.Sprites.AnimatedSprite;
import com.agilengine.Sprites.SimpleSprite;
import com.agilengine.Sprites.Sprite;

/**
 * Acts as its own gesture listener: every menu button reports to this object, and the id given to
 * each button selects the branch in onClick(int).
 */
public class MenuLayout extends CommonLayout implements OnGestureEvent {
	/**
	 * Ids attached to the three menu buttons through setId and matched again in onClick(int). They
	 * only need to differ from one another.
	 */
	private static final int ID_ONE_PLAYER = 1;
	private static final int ID_TWO_PLAYER = 2;
	private static final int ID_OPTIONS = 3;

	private ColorButtonSprite buttonOnePlayer, buttonTwoPlayer, buttonOptions;
	private SimpleSprite imgOnePlayer, imgTwoPlayer, imgOptions, imgPicture, imgName;
	/**
	 * Holds the most recently created dialog. Each show method overwrites it, the close handlers
	 * dismiss it, and onSurfaceChanged dismisses it and clears it to null.
	 */
	private Dialog dlg;
	/**
	 * Sprite in the bottom-right corner that opens the more-games screen when tapped. It is built
	 * in createAdsSprite.
	 */
	private AnimatedSprite ads;
	/**
	 * Created before loading and used only to set the typeface of dialog text views. Every dialog
	 * method expects it to be non-null.
	 */
	private Font font;

	public MenuLayout(int in_id, GameActivity in_context, GameSettings in_settings, CommonLayoutManager in_manager) {
		super(in_id, in_context, in_settings, in_manager);
	}

	@Override
	public void onBeforeLoad() {
		font = new Font(context, "fonts/FELTMARK.TTF");
	}

	@Override
	public void onAfterLoad() {
		// All sprites start at (0, 0). onSurfaceChanged gives them their real positions once the
		// surface size is known.
		imgName = new SimpleSprite(context.loadTexture("gfx/name.png"), 0, 0);
		addSprite(imgName);

		imgPicture = new SimpleSprite(context.loadTexture("gfx/picture.png"), 0, 0);
		addSprite(imgPicture);
		imgPicture.scale_type = 2;

		// The three buttons share the same up and pressed textures and differ only by id.
		// addTouchArea makes a button receive touches, and addSprite makes it drawn.
		buttonOnePlayer = new ColorButtonSprite(context.loadTexture("gfx/button_up.png"), context.loadTexture("gfx/button_press.png"), 0, 0);
		buttonOnePlayer.setGestureListener(this);
		buttonOnePlayer.setId(ID_ONE_PLAYER);
		addTouchArea(buttonOnePlayer);
		addSprite(buttonOnePlayer);

		buttonTwoPlayer = new ColorButtonSprite(context.loadTexture("gfx/button_up.png"), context.loadTexture("gfx/button_press.png"), 0, 0);
		buttonTwoPlayer.setGestureListener(this);
		buttonTwoPlayer.setId(ID_TWO_PLAYER);
		addTouchArea(buttonTwoPlayer);
		addSprite(buttonTwoPlayer);

		buttonOptions = new ColorButtonSprite(context.loadTexture("gfx/button_up.png"), context.loadTexture("gfx/button_press.png"), 0, 0);
		buttonOptions.setGestureListener(this);
		buttonOptions.setId(ID_OPTIONS);
		addTouchArea(buttonOptions);
		addSprite(buttonOptions);

		// Each label image is added after its button and later gets the same coordinates, so it
		// sits over the button it names.
		imgOnePlayer = new SimpleSprite(context.loadTexture("gfx/one_player.png"), 0, 0);
		addSprite(imgOnePlayer);

		imgTwoPlayer = new SimpleSprite(context.loadTexture("gfx/two_player.png"), 0, 0);
		addSprite(imgTwoPlayer);

		imgOptions = new SimpleSprite(context.loadTexture("gfx/options.png"), 0, 0);
		addSprite(imgOptions);

		createAdsSprite();
	}

	private void createAdsSprite() {
		// Both arrays hold six entries. The anonymous subclass adds press feedback and click
		// handling to the sprite.
		ads = new AnimatedSprite(new long[] { 5000, 100, 100, 100, 100, 100 }, new Texture[] { context.loadTexture("ads/1.png"),
				context.loadTexture("ads/2.png"), context.loadTexture("ads/7.png"), context.loadTexture("ads/12.png"),
				context.loadTexture("ads/17.png"), context.loadTexture("ads/22.png") }, 540, 979) {

			// Shifting the sprite by 2 on touch down gives a pressed look. onTouchUp undoes the
			// shift exactly, so repeated taps leave the position unchanged.
			@Override
			public void onTouchDown(float x, float y) {
				this.x += 2;
				this.y += 2;
			}

			@Override
			public void onTouchUp(float x, float y) {
				this.x -= 2;
				this.y -= 2;
			}

			// The click is passed to the manager's menu rather than handled here.
			@Override
			public void onClick() {
				manager.getMenu().openMoreGames();
			}
		};
		// The sprite is registered for touches as well as for drawing. Without addTouchArea its
		// touch and click callbacks would not run.
		addTouchArea(ads);
		addSprite(ads);
	}

	@Override
	public void onSurfaceChanged(int format, int w, int h) {
		// A dialog built for the old size is dismissed rather than kept. Clearing dlg records that
		// no dialog is open.
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}

		// A taller-than-wide surface stacks the buttons in a centred column. A square surface
		// falls to the landscape branch. Example: with w = 720, every sprite gets x = 360, and the
		// buttons sit at y 600, 720 and 840.
		if (w < h) {
			imgName.setXY(w / 2, 150);
			// The z field is given the same value as the sprite's x in every branch of this
			// method.
			imgName.z = w / 2;
			imgPicture.setXY(w / 2, 380);
			imgPicture.z = w / 2;

			buttonOnePlayer.setXY(w / 2, 600);
			buttonOnePlayer.z = w / 2;
			buttonTwoPlayer.setXY(w / 2, 720);
			buttonTwoPlayer.z = w / 2;
			buttonOptions.setXY(w / 2, 840);
			buttonOptions.z = w / 2;

			imgOnePlayer.setXY(w / 2, 600);
			imgOnePlayer.z = w / 2;
			imgTwoPlayer.setXY(w / 2, 720);
			imgTwoPlayer.z = w / 2;
			imgOptions.setXY(w / 2, 840);
			imgOptions.z = w / 2;
		} else {
			// Landscape puts the buttons in one row 320 apart at y 460. Example: with w = 1280,
			// they get x = 320, 640 and 960.
			imgName.setXY(w / 2, 100);
			imgName.z = w / 2;
			imgPicture.setXY(w / 2, 300);
			imgPicture.z = w / 2;

			buttonOnePlayer.setXY(w / 2 - 320, 460);
			buttonOnePlayer.z = w / 2 - 320;
			buttonTwoPlayer.setXY(w / 2, 460);
			buttonTwoPlayer.z = w / 2;
			buttonOptions.setXY(w / 2 + 320, 460);
			buttonOptions.z = w / 2 + 320;

			imgOnePlayer.setXY(w / 2 - 320, 460);
			imgOnePlayer.z = w / 2 - 320;
			imgTwoPlayer.setXY(w / 2, 460);
			imgTwoPlayer.z = w / 2;
			imgOptions.setXY(w / 2 + 320, 460);
			imgOptions.z = w / 2 + 320;
		}

		// The ad is anchored to the bottom-right corner. Example: a 1280 by 720 surface places it
		// at (1220, 675).
		ads.setXY(w - 60, h - 45);
	}

	@Override
	public void onShow() {
		// Visibility is flagged at once, while the fade runs over Constants.ANIMATION_DURATION.
		isVisible = true;
		// Every sprite in the layout container gets its own alpha animation, so sprites added
		// later in createAdsSprite fade along with the rest.
		for (final Sprite sprite : container) {
			AnimeAlpha anime = new AnimeAlpha(sprite, 0, 1, Constants.ANIMATION_DURATION);
			anime.setAnimeListener(new AnimeListener() {

				@Override
				public void onAnimeStart() {
					// The sprite is made visible when its fade starts, so it is drawn during the
					// rise from 0 to 1 rather than appearing only at the end.
					sprite.setVisible(true);
				}

				@Override
				public void onAnimeFinish() {
				}
			});
			addAnime(anime);
		}
	}

	@Override
	public void onHide() {
		// Mirrors onShow. Here the sprite stays visible through the fade to 0 and is hidden only
		// when the animation finishes.
		isVisible = false;
		for (final Sprite sprite : container) {
			AnimeAlpha anime = new AnimeAlpha(sprite, 1, 0, Constants.ANIMATION_DURATION);
			anime.setAnimeListener(new AnimeListener() {

				@Override
				public void onAnimeStart() {
				}

				@Override
				public void onAnimeFinish() {
					sprite.setVisible(false);
				}
			});
			addAnime(anime);
		}
	}

	private void showSettingsDialog() {
		// Runs on the UI thread through onClick(int). The dialog is stored in dlg so the close
		// handler and onSurfaceChanged can dismiss it.
		dlg = DialogUtils.createDialog(context, R.layout.settings);
		((TextView) dlg.findViewById(R.id.sound_title)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.sound_on)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.sound_off)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.force_title)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.force_on)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.force_off)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.button_close)).setTypeface(font.typeface);

		final ImageView soundIconOn = (ImageView) dlg.findViewById(R.id.sound_on_icon);
		final ImageView soundIconOff = (ImageView) dlg.findViewById(R.id.sound_off_icon);
		final ImageView forceIconOn = (ImageView) dlg.findViewById(R.id.force_on_icon);
		final ImageView forceIconOff = (ImageView) dlg.findViewById(R.id.force_off_icon);

		// The sound icon starts from SoundPlayer.enabled. The force icon below starts from the
		// stored setting instead.
		if (SoundPlayer.enabled) {
			soundIconOn.setVisibility(View.VISIBLE);
			soundIconOff.setVisibility(View.GONE);
		} else {
			soundIconOn.setVisibility(View.GONE);
			soundIconOff.setVisibility(View.VISIBLE);
		}

		if (settings.getBoolean(Constants.FORCE_JUMP, Constants.DEF_FORCE_JUMP)) {
			forceIconOn.setVisibility(View.VISIBLE);
			forceIconOff.setVisibility(View.GONE);
		} else {
			forceIconOn.setVisibility(View.GONE);
			forceIconOff.setVisibility(View.VISIBLE);
		}

		// One listener serves all three controls, switching on the clicked view's id. The two
		// toggles fall through to the settings sound after the switch, while close returns early
		// and plays only the click.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.settings_sound:
					// Each tap flips the stored flag. A missing SOUND_ON entry counts as true, so
					// the first tap turns sound off.
					settings.putBoolean(Constants.SOUND_ON, !settings.getBoolean(Constants.SOUND_ON, true));
					// Reloads the player flag from settings so the in-memory state matches what
					// was just stored.
					SoundPlayer.enabled = settings.getBoolean(Constants.SOUND_ON, true);

					if (SoundPlayer.enabled) {
						soundIconOn.setVisibility(View.VISIBLE);
						soundIconOff.setVisibility(View.GONE);
					} else {
						soundIconOn.setVisibility(View.GONE);
						soundIconOff.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.settings_force:
					// FORCE_JUMP is flipped in settings only. The icon below is then drawn from
					// the stored value read back after the write.
					settings.putBoolean(Constants.FORCE_JUMP, !settings.getBoolean(Constants.FORCE_JUMP, Constants.DEF_FORCE_JUMP));

					if (settings.getBoolean(Constants.FORCE_JUMP, Constants.DEF_FORCE_JUMP)) {
						forceIconOn.setVisibility(View.VISIBLE);
						forceIconOff.setVisibility(View.GONE);
					} else {
						forceIconOn.setVisibility(View.GONE);
						forceIconOff.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.button_close:
					SoundPlayer.playClick();
					dlg.dismiss();
					return;
				}

				SoundPlayer.playSettings();
			}
		};

		// The listener is attached to the whole toggle rows and the close button, so a tap
		// anywhere on a row switches it.
		dlg.findViewById(R.id.settings_sound).setOnClickListener(listener);
		dlg.findViewById(R.id.settings_force).setOnClickListener(listener);
		dlg.findViewById(R.id.button_close).setOnClickListener(listener);

		dlg.show();
	}

	private void showOnePlayerDialog() {
		// Builds the one-player dialog. The name is shown as a label that turns into an edit field
		// when tapped, and hideKeyboard turns it back.
		dlg = DialogUtils.createDialog(context, R.layout.one_player);
		((TextView) dlg.findViewById(R.id.title_first_move)).setTypeface(font.typeface);
		((TextView) dlg.findViewById(R.id.title_difficulty)).setTypeface(font.typeface);

		final TextView name1 = (TextView) dlg.findViewById(R.id.name1);
		final EditText edit1 = (EditText) dlg.findViewById(R.id.edit1);
		name1.setTypeface(font.typeface);
		edit1.setTypeface(font.typeface);

		// Requests a text keyboard suited to person names for the name field.
		edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		String name = settings.getString(Constants.PLAYER_ONE, Constants.DEF_PLAYER_ONE);
		name1.setText(name);
		edit1.setText(name);

		// Enter commits the typed name to settings, and the keyboard cancel key drops the edit and
		// keeps the old label. Returning false for any other key leaves it to the EditText's own
		// handling, so typing still works.
		android.view.View.OnKeyListener onSoftKeyListener = new android.view.View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					SoundPlayer.playSettings();
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					return true;
				} else if (keyCode == Keyboard.KEYCODE_CANCEL) {
					// soft keyboard cancel key: close without saving
					hideKeyboard(name1, edit1, false, Constants.PLAYER_ONE);
					return true;
				} else
					return false;
			}
		};
		edit1.setOnKeyListener(onSoftKeyListener);

		final ImageView first1 = (ImageView) dlg.findViewById(R.id.first_move1);
		final ImageView first2 = (ImageView) dlg.findViewById(R.id.first_move2);
		final ImageView first3 = (ImageView) dlg.findViewById(R.id.first_move3);

		final ImageView diff1 = (ImageView) dlg.findViewById(R.id.diff1);
		final ImageView diff2 = (ImageView) dlg.findViewById(R.id.diff2);
		final ImageView diff3 = (ImageView) dlg.findViewById(R.id.diff3);

		// Both reads fall back to defaults when the keys are absent.
		int firstMove = settings.getInt(Constants.FIRST_MOVE, Constants.DEF_FIRST_MOVE), difficulty = settings.getInt(Constants.DIFFICULTY, Constants.DEF_DIFFICULTY);

		switch (firstMove) {
		case Constants.FIRST_MOVE_WHITE:
			first1.setImageResource(R.drawable.first_move1_press);
			first2.setImageResource(R.drawable.first_move2);
			first3.setImageResource(R.drawable.first_move3);
			break;
		case Constants.FIRST_MOVE_BLACK:
			first1.setImageResource(R.drawable.first_move1);
			first2.setImageResource(R.drawable.first_move2_press);
			first3.setImageResource(R.drawable.first_move3);
			break;
		case Constants.FIRST_MOVE_RANDOM:
			first1.setImageResource(R.drawable.first_move1);
			first2.setImageResource(R.drawable.first_move2);
			first3.setImageResource(R.drawable.first_move3_press);
			break;
		// An unrecognised stored value highlights the first option without writing anything back,
		// so the setting itself stays unchanged until the user picks.
		default:
			first1.setImageResource(R.drawable.first_move1_press);
			first2.setImageResource(R.drawable.first_move2);
			first3.setImageResource(R.drawable.first_move3);
			break;
		}

		switch (difficulty) {
		case Constants.DIFFICULTY_EASY:
			diff1.setBackgroundResource(R.drawable.hard_easy_button_press);
			diff2.setBackgroundResource(R.drawable.medium_button1);
			diff3.setBackgroundResource(R.drawable.hard_easy_button);
			break;
		case Constants.DIFFICULTY_MEDIUM:
			diff1.setBackgroundResource(R.drawable.hard_easy_button);
			diff2.setBackgroundResource(R.drawable.medium_button1_press);
			diff3.setBackgroundResource(R.drawable.hard_easy_button);
			break;
		case Constants.DIFFICULTY_HARD:
			diff1.setBackgroundResource(R.drawable.hard_easy_button);
			diff2.setBackgroundResource(R.drawable.medium_button1);
			diff3.setBackgroundResource(R.drawable.hard_easy_button_press);
			break;
		// As with first move, an unknown difficulty value is shown as the first button but left as
		// it is in settings.
		default:
			diff1.setBackgroundResource(R.drawable.hard_easy_button_press);
			diff2.setBackgroundResource(R.drawable.medium_button1);
			diff3.setBackgroundResource(R.drawable.hard_easy_button);
			break;
		}

		// hideKeyboard acts only when the edit field is visible. Here it leaves the dialog with
		// the label showing and nothing saved.
		hideKeyboard(name1, edit1, false, Constants.PLAYER_ONE);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Tapping the label swaps it for the edit field, seeded with the label's current
				// text, and asks the input method to show the keyboard for that field.
				case R.id.name1:
					edit1.setText(name1.getText().toString());
					edit1.setVisibility(View.VISIBLE);
					name1.setVisibility(View.INVISIBLE);
					InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(edit1, 0);
					break;
				case R.id.first_move1:
					// Every option tap first commits any open name edit, so a name typed without
					// pressing Enter is still saved.
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					settings.putInt(Constants.FIRST_MOVE, Constants.FIRST_MOVE_WHITE);
					first1.setImageResource(R.drawable.first_move1_press);
					first2.setImageResource(R.drawable.first_move2);
					first3.setImageResource(R.drawable.first_move3);
					break;
				case R.id.first_move2:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					settings.putInt(Constants.FIRST_MOVE, Constants.FIRST_MOVE_BLACK);
					first1.setImageResource(R.drawable.first_move1);
					first2.setImageResource(R.drawable.first_move2_press);
					first3.setImageResource(R.drawable.first_move3);
					break;
				case R.id.first_move3:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					settings.putInt(Constants.FIRST_MOVE, Constants.FIRST_MOVE_RANDOM);
					first1.setImageResource(R.drawable.first_move1);
					first2.setImageResource(R.drawable.first_move2);
					first3.setImageResource(R.drawable.first_move3_press);
					break;

				case R.id.diff1:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					settings.putInt(Constants.DIFFICULTY, Constants.DIFFICULTY_EASY);
					diff1.setBackgroundResource(R.drawable.hard_easy_button_press);
					diff2.setBackgroundResource(R.drawable.medium_button1);
					diff3.setBackgroundResource(R.drawable.hard_easy_button);
					break;
				case R.id.diff2:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					settings.putInt(Constants.DIFFICULTY, Constants.DIFFICULTY_MEDIUM);
					diff1.setBackgroundResource(R.drawable.hard_easy_button);
					diff2.setBackgroundResource(R.drawable.medium_button1_press);
					diff3.setBackgroundResource(R.drawable.hard_easy_button);
					break;
				case R.id.diff3:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					settings.putInt(Constants.DIFFICULTY, Constants.DIFFICULTY_HARD);
					diff1.setBackgroundResource(R.drawable.hard_easy_button);
					diff2.setBackgroundResource(R.drawable.medium_button1);
					diff3.setBackgroundResource(R.drawable.hard_easy_button_press);
					break;

				// Close records one player, saves any open name edit, dismisses the dialog and
				// switches the manager to the game layout. It returns early, so only the click
				// sound plays.
				case R.id.button_close:
					settings.putInt(Constants.PLAYER_COUNT, Constants.PLAYER_COUNT_ONE);
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					SoundPlayer.playClick();
					dlg.dismiss();
					manager.show(MainScreen.GAME_LAYOUT);
					return;
				}

				SoundPlayer.playSettings();
			}
		};

		name1.setOnClickListener(listener);
		first1.setOnClickListener(listener);
		first2.setOnClickListener(listener);
		first3.setOnClickListener(listener);
		diff1.setOnClickListener(listener);
		diff2.setOnClickListener(listener);
		diff3.setOnClickListener(listener);

		dlg.findViewById(R.id.button_close).setOnClickListener(listener);

		dlg.show();
	}

	private void showTwoPlayerDialog() {
		// Like the one-player dialog, but with two editable names, no difficulty row, and a
		// two-player count written on close.
		dlg = DialogUtils.createDialog(context, R.layout.two_player);
		((TextView) dlg.findViewById(R.id.title_first_move)).setTypeface(font.typeface);

		final TextView name1 = (TextView) dlg.findViewById(R.id.name1);
		final EditText edit1 = (EditText) dlg.findViewById(R.id.edit1);
		name1.setTypeface(font.typeface);
		edit1.setTypeface(font.typeface);

		edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

		final TextView name2 = (TextView) dlg.findViewById(R.id.name2);
		final EditText edit2 = (EditText) dlg.findViewById(R.id.edit2);
		name2.setTypeface(font.typeface);
		edit2.setTypeface(font.typeface);

		edit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

		String name = settings.getString(Constants.PLAYER_ONE, Constants.DEF_PLAYER_ONE);
		name1.setText(name);
		edit1.setText(name);
		name = settings.getString(Constants.PLAYER_TWO, Constants.DEF_PLAYER_TWO);
		name2.setText(name);
		edit2.setText(name);

		android.view.View.OnKeyListener onSoftKeyListener = new android.view.View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// One key listener serves both fields. The view id picks which label, field and
				// settings key the key press applies to.
				switch (v.getId()) {
				case R.id.edit1:
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						SoundPlayer.playSettings();
						hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
						return true;
					} else if (keyCode == Keyboard.KEYCODE_CANCEL) {
						hideKeyboard(name1, edit1, false, Constants.PLAYER_ONE);
						return true;
					}
					break;
				case R.id.edit2:
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						SoundPlayer.playSettings();
						hideKeyboard(name2, edit2, true, Constants.PLAYER_TWO);
						return true;
					} else if (keyCode == Keyboard.KEYCODE_CANCEL) {
						hideKeyboard(name2, edit2, false, Constants.PLAYER_TWO);
						return true;
					}
					break;
				}
				// Keys other than Enter and cancel, on either field, go on to the field's default
				// handling.
				return false;
			}
		};
		edit1.setOnKeyListener(onSoftKeyListener);
		edit2.setOnKeyListener(onSoftKeyListener);

		final ImageView first1 = (ImageView) dlg.findViewById(R.id.first_move1);
		final ImageView first2 = (ImageView) dlg.findViewById(R.id.first_move2);
		final ImageView first3 = (ImageView) dlg.findViewById(R.id.first_move3);

		int firstMove = settings.getInt(Constants.FIRST_MOVE, Constants.DEF_FIRST_MOVE);

		switch (firstMove) {
		case Constants.FIRST_MOVE_WHITE:
			first1.setImageResource(R.drawable.first_move1_press);
			first2.setImageResource(R.drawable.first_move2);
			first3.setImageResource(R.drawable.first_move3);
			break;
		case Constants.FIRST_MOVE_BLACK:
			first1.setImageResource(R.drawable.first_move1);
			first2.setImageResource(R.drawable.first_move2_press);
			first3.setImageResource(R.drawable.first_move3);
			break;
		case Constants.FIRST_MOVE_RANDOM:
			first1.setImageResource(R.drawable.first_move1);
			first2.setImageResource(R.drawable.first_move2);
			first3.setImageResource(R.drawable.first_move3_press);
			break;
		default:
			first1.setImageResource(R.drawable.first_move1_press);
			first2.setImageResource(R.drawable.first_move2);
			first3.setImageResource(R.drawable.first_move3);
			break;
		}

		// Both fields start in label form, and neither name is saved at this point.
		hideKeyboard(name1, edit1, false, Constants.PLAYER_ONE);
		hideKeyboard(name2, edit2, false, Constants.PLAYER_TWO);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.name1:
					// Opening one name for editing first commits the other, so at most one edit
					// field is open at a time.
					hideKeyboard(name2, edit2, true, Constants.PLAYER_TWO);
					edit1.setText(name1.getText().toString());
					edit1.setVisibility(View.VISIBLE);
					name1.setVisibility(View.INVISIBLE);
					InputMethodManager mgr1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr1.showSoftInput(edit1, 0);
					break;
				case R.id.name2:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					edit2.setText(name2.getText().toString());
					edit2.setVisibility(View.VISIBLE);
					name2.setVisibility(View.INVISIBLE);
					InputMethodManager mgr2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr2.showSoftInput(edit2, 0);
					break;
				case R.id.first_move1:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					hideKeyboard(name2, edit2, true, Constants.PLAYER_TWO);
					settings.putInt(Constants.FIRST_MOVE, Constants.FIRST_MOVE_WHITE);
					first1.setImageResource(R.drawable.first_move1_press);
					first2.setImageResource(R.drawable.first_move2);
					first3.setImageResource(R.drawable.first_move3);
					break;
				case R.id.first_move2:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					hideKeyboard(name2, edit2, true, Constants.PLAYER_TWO);
					settings.putInt(Constants.FIRST_MOVE, Constants.FIRST_MOVE_BLACK);
					first1.setImageResource(R.drawable.first_move1);
					first2.setImageResource(R.drawable.first_move2_press);
					first3.setImageResource(R.drawable.first_move3);
					break;
				case R.id.first_move3:
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					hideKeyboard(name2, edit2, true, Constants.PLAYER_TWO);
					settings.putInt(Constants.FIRST_MOVE, Constants.FIRST_MOVE_RANDOM);
					first1.setImageResource(R.drawable.first_move1);
					first2.setImageResource(R.drawable.first_move2);
					first3.setImageResource(R.drawable.first_move3_press);
					break;
				// Close saves both names, if open, before recording the two-player count and
				// moving to the game layout.
				case R.id.button_close:
					settings.putInt(Constants.PLAYER_COUNT, Constants.PLAYER_COUNT_TWO);
					hideKeyboard(name1, edit1, true, Constants.PLAYER_ONE);
					hideKeyboard(name2, edit2, true, Constants.PLAYER_TWO);
					SoundPlayer.playClick();
					dlg.dismiss();
					manager.show(MainScreen.GAME_LAYOUT);
					return;
				}

				SoundPlayer.playSettings();
			}
		};

		name1.setOnClickListener(listener);
		name2.setOnClickListener(listener);
		first1.setOnClickListener(listener);
		first2.setOnClickListener(listener);
		first3.setOnClickListener(listener);

		dlg.findViewById(R.id.button_close).setOnClickListener(listener);

		dlg.show();
	}

	/**
	 * Ends an inline name edit. When save is true, the edited text goes to the label and is
	 * persisted under key. When it is false, the label keeps its previous text.
	 */
	private void hideKeyboard(TextView text, EditText edit, boolean save, String key) {
		// Does nothing when the field is already hidden, so calling it repeatedly, or for a field
		// never opened, is harmless.
		if (edit.getVisibility() == View.VISIBLE) {
			InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the edit field's window token to close the input method for the window that
			// holds the field.
			mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			if (save) {
				text.setText(edit.getText().toString());
				// The stored value is read from the label after copying, so settings and label
				// always match. An empty field is saved as an empty name.
				settings.putString(key, text.getText().toString());
			}
			// INVISIBLE keeps the edit field's space in the layout, so the label shows in the same
			// place without moving other views.
			edit.setVisibility(View.INVISIBLE);
			text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by the menu buttons with the id each was given in onAfterLoad. An unknown id plays
	 * the click and does nothing else.
	 */
	@Override
	public void onClick(int id) {
		SoundPlayer.playClick();

		switch (id) {
		case ID_ONE_PLAYER:
			// Dialogs are Android views and must be built on the UI thread. runOnUiThread runs the
			// Runnable there, at once if the call is already on that thread, or by posting it
			// otherwise.
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showOnePlayerDialog();
				}
			});
			break;
		case ID_TWO_PLAYER:
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showTwoPlayerDialog();
				}
			});
			break;
		case ID_OPTIONS:
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showSettingsDialog();
				}
			});
			break;
		}
	}

	/**
	 * Press feedback comes from the button sprites themselves, so both touch callbacks required by
	 * OnGestureEvent are left empty.
	 */
	@Override
	public void onTouchDown(int id) {
	}

	@Override
	public void onTouchUp(int id) {
	}
}
