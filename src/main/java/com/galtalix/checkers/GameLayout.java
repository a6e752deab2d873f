/*
 * Runs the in-game screen: it builds the buttons, name plates and score labels, lays them out for
 * portrait or landscape, fades them in and out, and passes clicks and back presses to the Game it
 * owns. Game calls back into it through updateScore, highlightTurn and the show...Dialog methods.
 * Every Android dialog is built and shown inside runOnUiThread and stored in the single dlg field,
 * so opening one dismisses any that is still showing. onBeforeLoad must run before onAfterLoad,
 * because the text sprites and dialogs use the font, and onSurfaceChanged must run before onShow
 * so that isLandscape is set.
 */
package com.galtalix.checkers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalix.checkers.engine.Game;
import com.galtalix.checkers.interfaces.OnGestureEvent;
import com.galtalix.checkers.widgets.ColorButtonSprite;
import com.galtalix.common_utils.DialogUtils;
import com.galtalix.lib.AFAds;
import com.agilengine.Base.Animations.AnimeAlpha;
import com.agilengine.Base.Animations.AnimeListener;
import com.agilengine.Base.Font;
import com.agilengine.Base.GameActivity;
import com.agilengine.Base.GameSettings;
import com.agilengine.Base.Task;
import com.agilengine.Game.CommonLayout;
import com.agilengine.Game.CommonLayoutManager;
import com.agilengine.Sprites.SimpleSprite;
import com.agilengine.Sprites.SimpleTextSprite;
import com.agilengine.Sprites.Sprite;

/**
 * Receives onClick callbacks from the two ColorButtonSprites, which identify themselves by the ids
 * below.
 */
public class GameLayout extends CommonLayout implements OnGestureEvent {

	/**
	 * Set on the buttons with setId and matched in onClick; the two values must stay distinct.
	 */
	private static final int ID_BUTTON_HOME = 1;
	private static final int ID_BUTTON_UNDO = 2;
	
	private ColorButtonSprite buttonHome;
	private ColorButtonSprite buttonUndo;
	private SimpleSprite imgHome;
	private SimpleSprite imgUndo;

	private SimpleSprite nameBig;
	private SimpleSprite nameSmallLeft;
	private SimpleSprite nameSmallRight;
	private SimpleSprite nameButtonLeft;
	private SimpleSprite nameButtonRight;
	private SimpleTextSprite nameWhite;
	private SimpleTextSprite nameBlack;
	private SimpleTextSprite scoreWhite;
	private SimpleTextSprite scoreBlack;
	private SimpleSprite panel;

	/**
	 * The one dialog slot shared by the confirmation, game-over, jump, draw and forced-move
	 * dialogs, and read by onSurfaceChanged to restore a dialog after a surface change.
	 */
	private Dialog dlg;
	/**
	 * Wins counted only since the last onShow, which resets both to zero; showGameOverDialog
	 * increments them.
	 */
	private int gameWinWhite;
	private int gameWinBlack;
	private String playerOne;
	private String playerTwo;
	/**
	 * Written by onSurfaceChanged and read by onShow to skip the name plates that the current
	 * orientation does not use.
	 */
	private boolean isLandscape;
	private Game game;
	private Font font;
	
	public GameLayout(int pIndex, GameActivity pContext, GameSettings pSettings,
			CommonLayoutManager pManager) {
		super(pIndex, pContext, pSettings, pManager);
	}
	
	@Override
	public void onBeforeLoad() {
		// Loaded here because onAfterLoad creates the text sprites with this font and the dialogs
		// later take its typeface.
		font = new Font(context.getBaseContext(), "fonts/FELTMARK.TTF");
	}

	@Override
	public void onAfterLoad() {
		
		// All sprites start at 0,0; onSurfaceChanged gives them their real positions once the
		// surface size is known.
		buttonHome = new ColorButtonSprite(
				context.loadTexture("gfx/button_left.png"),
				context.loadTexture("gfx/button_left_press.png"),
				0, 0);
		buttonHome.setGestureListener(this);
		buttonHome.setId(ID_BUTTON_HOME);
		// A button is registered both as a touch area, so it receives gestures, and as a sprite,
		// so it is drawn.
		addTouchArea(buttonHome);
		addSprite(buttonHome);
		
		buttonUndo = new ColorButtonSprite(
				context.loadTexture("gfx/button_right.png"),
				context.loadTexture("gfx/button_right_press.png"),
				0, 0);
		buttonUndo.setGestureListener(this);
		buttonUndo.setId(ID_BUTTON_UNDO);
		addTouchArea(buttonUndo);
		addSprite(buttonUndo);
		
		imgHome = new SimpleSprite(context.loadTexture("gfx/home.png"), 0, 0);
		addSprite(imgHome);
		
		imgUndo = new SimpleSprite(context.loadTexture("gfx/back_undo.png"), 0, 0);
		addSprite(imgUndo);
		
		panel = new SimpleSprite(context.loadTexture("gfx/doska.png"), 0, 0);
		addSprite(panel);
		
		nameBig = new SimpleSprite(context.loadTexture("gfx/name.png"), 0, 0);
		addSprite(nameBig);
		
		nameSmallLeft = new SimpleSprite(context.loadTexture("gfx/name_small.png"), 0, 0);
		addSprite(nameSmallLeft);
		
		nameSmallRight = new SimpleSprite(context.loadTexture("gfx/name_small.png"), 0, 0);
		addSprite(nameSmallRight);
		
		nameButtonLeft = new SimpleSprite(context.loadTexture("gfx/button_name.png"), 0, 0);
		addSprite(nameButtonLeft);
		
		nameButtonRight = new SimpleSprite(context.loadTexture("gfx/button_name.png"), 0, 0);
		addSprite(nameButtonRight);
		
		// Game gets this layout and the settings; the layout later drives it through
		// onOrientationChange, onBeforeShow, newGame, onHide, undo and the dialog callbacks.
		game = new Game(this, settings);
		
		// Initial text only; updateScore replaces it with the scores that Game reports.
		scoreWhite = new SimpleTextSprite(font, "3", 25, Color.BLACK, 0, 0);
		addSprite(scoreWhite);
		
		scoreBlack = new SimpleTextSprite(font, "10", 25, Color.WHITE, 0, 0);
		addSprite(scoreBlack);
		
		// Replaced in onShow with "name: wins", for example "Player 1: 0".
		nameWhite = new SimpleTextSprite(font, "Anton", 20, Constants.TEXT_COLOR, 0, 0);
		addSprite(nameWhite);
		
		nameBlack = new SimpleTextSprite(font, "Alexander", 20, Constants.TEXT_COLOR, 0, 0);
		addSprite(nameBlack);
		
	}

	@Override
	public void onSurfaceChanged(int pFormat, int pWidth, int pHeight) {
		
		// A dialog that is showing is hidden but kept so it can be shown again at the end of this
		// method; a dialog that is not showing is dropped, so nothing reappears. Any exception
		// from the dialog is ignored.
		try {
			if (dlg != null) {
				if (dlg.isShowing()) {
					dlg.hide();
				} else {
					dlg = null;
				}
			}
		} catch (Exception e) {};
		
		// A square surface, for example 800x800, sets isLandscape to false yet takes the else
		// branch below and gets the landscape positions.
		isLandscape = pWidth > pHeight;
		
		// Portrait, for example 720x1280: the name buttons sit at (150,1130) and (570,1130), with
		// each score 80 px lower at y 1210 and shifted 2 px right.
		if (pWidth < pHeight) {

			// Only made visible while the screen is shown; while it is hidden, onShow's fade-in
			// makes it visible instead.
			if (isVisible) {
				nameBig.setVisible(true);
			}
			nameBig.setXY(pWidth / 2, 130);
			
			nameSmallLeft.setVisible(false);
			nameSmallRight.setVisible(false);
			nameButtonLeft.setXY(150, pHeight - 150);
			nameButtonRight.setXY(pWidth - 150, pHeight - 150);
			
			scoreWhite.setXY(150 + 2, pHeight - 150 + 80);
			scoreBlack.setXY(pWidth - 150 + 2, pHeight - 150 + 80);
			nameWhite.setXY(150, pHeight - 150);
			nameBlack.setXY(pWidth - 150, pHeight - 150);
			
		} else {
			
			// Landscape, for example 1280x720: the name buttons are centred vertically at
			// (110,360) and (1170,360), with the scores at y 445 and the small name plates 50 px
			// above the bottom edge.
			nameBig.setVisible(false);
			if (isVisible) {
				nameSmallLeft.setVisible(true);
				nameSmallRight.setVisible(true);
			}
			nameSmallLeft.setXY(110, pHeight - 50);
			nameSmallRight.setXY(pWidth - 110, pHeight - 50);
			
			nameButtonLeft.setXY(110, pHeight / 2);
			nameButtonRight.setXY(pWidth - 110, pHeight / 2);
			
			scoreWhite.setXY(110 + 2, pHeight / 2 + 85);
			scoreBlack.setXY(pWidth - 110 + 2, pHeight / 2 + 85);
			nameWhite.setXY(110, pHeight / 2);
			nameBlack.setXY(pWidth - 110, pHeight / 2);
		}
		
		// The buttons stay 50 px in from the left and right edges and 48 px down, whatever the
		// orientation.
		buttonHome.setXY(50, 48);
		buttonUndo.setXY(pWidth - 50, 48);
		
		// Each icon is offset 12 px upward and 12 px toward the outer edge of its button.
		imgHome.setXY(buttonHome.x-12, buttonHome.y-12);
		imgUndo.setXY(buttonUndo.x+12, buttonUndo.y-12);
		
		panel.setXY(pWidth/2, pHeight/2);
		
		// Game gets the new size after the layout sprites are placed.
		game.onOrientationChange(pWidth, pHeight);
		
		// re-show the dialog hidden above once the surface is rebuilt
		if (dlg != null) {
			// The show goes through runOnUiThread because Android dialogs must be handled on the
			// UI thread; an exception while showing is ignored.
			context.addTask(new Task(10) {
				public void run() {
					context.runOnUiThread(new Runnable() {
	                    public void run() {
	                    	try {
	                    		dlg.show();
	                    	} catch (Exception e) {};
	                    }
	                });
				}
			});
		}
	}

	@Override
	public void onShow() {
		isVisible = true;
	
		playerOne = settings.getString(Constants.PLAYER_ONE, Constants.DEF_PLAYER_ONE);
		// In one-player mode the second name comes from the difficulty: 3 gives "Device Hard", and
		// any value outside 1 to 3 falls to the plain "Device".
		if (settings.getInt(Constants.PLAYER_COUNT, Constants.PLAYER_COUNT_ONE) == Constants.PLAYER_COUNT_ONE) {
			int diffi = settings.getInt(Constants.DIFFICULTY, Constants.DIFFICULTY_MEDIUM);
			switch (diffi) {
				case Constants.DIFFICULTY_EASY:
					playerTwo = Constants.NAME_EASY;
					break;
				case Constants.DIFFICULTY_MEDIUM:
					playerTwo = Constants.NAME_MEDIUM;
					break;
				case Constants.DIFFICULTY_HARD:
					playerTwo = Constants.NAME_HARD;
					break;
				default:
					playerTwo = Constants.DEF_NAME;
					break;
			}
		} else {
			playerTwo = settings.getString(Constants.PLAYER_TWO, Constants.DEF_PLAYER_TWO);
		}
		
		// The counters reset each time the screen is shown, so the labels start at "name: 0".
		gameWinWhite = 0;
		gameWinBlack = 0;
		nameWhite.setText(playerOne + ": " + gameWinWhite);
		nameBlack.setText(playerTwo + ": " + gameWinBlack);
		
		final int time = Constants.ANIMATION_DURATION;
		// Fades in every untagged sprite over 400 ms, skipping the name plates the current
		// orientation hides; sprites with a tag are left to other code.
		for (final Sprite sprite : container) {
			
			if (isLandscape) {
				if (sprite.equals(nameBig)) continue;
			} else {
				if (sprite.equals(nameSmallLeft)) continue;
				if (sprite.equals(nameSmallRight)) continue;
			}
			
			// обычные спрайты
			if (sprite.getTag() == null) {
				AnimeAlpha animation = new AnimeAlpha(sprite, 0.0f, 1.0f, time);
				animation.setAnimeListener(new AnimeListener() {
					public void onAnimeFinish() {}
					// Visibility is turned on when the fade starts, so each sprite appears at
					// alpha 0 rather than popping in at full opacity.
					public void onAnimeStart() {
						sprite.setVisible(true);
					}
				});
				addAnime(animation);
			}
			
		}
		
		// Game is prepared and a fresh game started only after the layout animations are queued.
		game.onBeforeShow();
		game.newGame();
	}

	@Override
	public void onHide() {
		isVisible = false;
		// Only sprites that are currently visible fade out, so sprites already hidden stay
		// untouched.
		for (final Sprite sprite : container) {
			if (sprite.isVisible()) {
				AnimeAlpha animation = new AnimeAlpha(sprite, 1.0f, 0.0f, Constants.ANIMATION_DURATION);
				animation.setAnimeListener(new AnimeListener() {
					// Alpha is set back to 1 after hiding, so a sprite made visible later without
					// a fade is not left transparent.
					public void onAnimeFinish() {
						sprite.setVisible(false);
						sprite.setAlpha(1);
					}
					public void onAnimeStart() {}
				});
				addAnime(animation);
			}
		}
		
		game.onHide();
	}

	@Override
	public void onClick(int pId) {
		// The click sound plays for any id, including ids that match neither case.
		SoundPlayer.playClick();
		switch (pId) {
			case ID_BUTTON_HOME:
				showConformation();
				break;
			case ID_BUTTON_UNDO:
				game.undo();
				break;
		}
	}

	@Override
	public void onTouchDown(int pId) {}

	@Override
	public void onTouchUp(int pId) {}

	@Override
	public boolean onKeyDown(int keyCode) {
		// While a game is running, Back asks for confirmation instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!game.isFinished) {
				showConformation();
			}
			// Back is always consumed, so after a game ends it does nothing on this screen.
			return true;
		}
		return false;
	}

	public void showConformation() {
		// Game is told to stop thinking before the dialog opens; Cancel resumes play through
		// continueGame.
		game.stopThinking();
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Only one dialog at a time: one that is still showing is dismissed before the
				// field is overwritten.
				if (dlg != null && dlg.isShowing()) dlg.dismiss();
				dlg = DialogUtils.createDialog(context, R.layout.conformation);
				((TextView)dlg.findViewById(R.id.title)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_ok)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_cancel)).setTypeface(font.typeface);
				View.OnClickListener l = new View.OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playClick();
						switch (v.getId()) {
							case R.id.button_ok:
								manager.show(MainScreen.MENU_LAYOUT);
								break;
							case R.id.button_cancel:
								game.continueGame();
								break;
						}
						dlg.dismiss();
					}
				};
				dlg.findViewById(R.id.button_ok).setOnClickListener(l);
				dlg.findViewById(R.id.button_cancel).setOnClickListener(l);
				
				dlg.setCancelable(true);
				// Cancelling with Back goes to the menu, the same as OK, not back to the game.
				dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						manager.show(MainScreen.MENU_LAYOUT);
						dlg.dismiss();
					}
				});
				
				dlg.show();
			}
		});
	}
	
	/**
	 * Converts the scores to text by concatenating them with an empty string.
	 */
	public void updateScore(int whiteScore, int blackScore) {
		scoreWhite.setText(""+whiteScore);
		scoreBlack.setText(""+blackScore);
	}
	
	/**
	 * 
	 * isBlackMove = true - активны черные шашки
	 * 
	 * @param isBlackMove
	 */
	public void highlightTurn(boolean isBlackMove) {
		// Black is drawn on the right and white on the left; the side on move gets full opacity
		// and the other gets INACTIVE_ALFA, 0.5.
		if (isBlackMove) {
			nameButtonRight.setAlpha(1f);
			nameBlack.setAlpha(1f);
			scoreBlack.setAlpha(1f);
			
			nameButtonLeft.setAlpha(Constants.INACTIVE_ALFA);
			nameWhite.setAlpha(Constants.INACTIVE_ALFA);
			scoreWhite.setAlpha(Constants.INACTIVE_ALFA);
		}
		else {
			nameButtonRight.setAlpha(Constants.INACTIVE_ALFA);
			nameBlack.setAlpha(Constants.INACTIVE_ALFA);
			scoreBlack.setAlpha(Constants.INACTIVE_ALFA);
			
			nameButtonLeft.setAlpha(1f);
			nameWhite.setAlpha(1f);
			scoreWhite.setAlpha(1f);
		}
	}
	
	public void showGameOverDialog(final boolean blackWins, final boolean whiteWins) {
		// If the screen is hidden, the method returns here: no sound, no win count and no ad.
		if (isVisible == false) return;
		
		if (blackWins || whiteWins) {
			// In one-player mode a black win plays the game-over sound and a white win plays the
			// win sound; with two players any win plays the win sound, and a result with no winner
			// always plays the game-over sound.
			if (settings.getInt(Constants.PLAYER_COUNT, Constants.PLAYER_COUNT_ONE) == Constants.PLAYER_COUNT_ONE) {
				if (blackWins) {
					SoundPlayer.playGameOver();
				} else {
					SoundPlayer.playWin();
				}
			} else {
				SoundPlayer.playWin();
			}
		} else {
			SoundPlayer.playGameOver();
		}
		
		context.runOnUiThread(new Runnable() {
			public void run() {
				
				// The counters change inside the UI-thread runnable, together with their labels;
				// if both flags are true, both counters go up.
				if (whiteWins) gameWinWhite ++;
				if (blackWins) gameWinBlack ++;
				
				nameWhite.setText(playerOne + ": " + gameWinWhite);
				nameBlack.setText(playerTwo + ": " + gameWinBlack);
				
				if (dlg != null && dlg.isShowing()) dlg.dismiss();
				dlg = DialogUtils.createDialog(context, R.layout.level_complete);
				// Cancel is switched back on further down, so Back still reaches the cancel
				// listener and returns to the menu.
				dlg.setCancelable(false);
				((TextView)dlg.findViewById(R.id.title)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_home)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_continue)).setTypeface(font.typeface);
				
				// The dialog shows the icon and title of the winning side; if both flags are true,
				// the black branch wins, and with no winner it shows the plain dialog icon and
				// "Game Over".
				if (blackWins || whiteWins) {
					if (blackWins) {
						((ImageView)dlg.findViewById(R.id.winner_icon)).setImageResource(R.drawable.black);
						if (settings.getInt(Constants.PLAYER_COUNT, Constants.PLAYER_COUNT_ONE) == Constants.PLAYER_COUNT_ONE) {
							((TextView)dlg.findViewById(R.id.title)).setText("Game Over");
						} else {
							((TextView)dlg.findViewById(R.id.title)).setText(playerTwo + " Wins");
						}
					} else {
						((ImageView)dlg.findViewById(R.id.winner_icon)).setImageResource(R.drawable.white);
						((TextView)dlg.findViewById(R.id.title)).setText(playerOne + " Wins");
					}
				} else {
					((ImageView)dlg.findViewById(R.id.winner_icon)).setImageResource(R.drawable.icon_dialog);
					((TextView)dlg.findViewById(R.id.title)).setText("Game Over");
				}
				
				((Button)dlg.findViewById(R.id.button_continue)).setText("New Game");
				
				View.OnClickListener l = new View.OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playClick();
						switch (v.getId()) {
							case R.id.button_home:
								manager.show(MainScreen.MENU_LAYOUT);
								break;
							case R.id.button_continue:
								// beforeNewGame runs before newGame on the same Game, preparing a
								// rematch on this screen.
								game.beforeNewGame();
								game.newGame();
								break;
						}
						dlg.dismiss();
					}
				};
				dlg.setCancelable(true);
				dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						manager.show(MainScreen.MENU_LAYOUT);
						dlg.dismiss();
					}
				});
				dlg.findViewById(R.id.button_home).setOnClickListener(l);
				dlg.findViewById(R.id.button_continue).setOnClickListener(l);
				dlg.show();
			}
		});
		
		// The ad request runs on the calling thread right after the dialog is posted, whatever the
		// result.
		if (Constants.ADS_ENABLED){
			AFAds.showBannerFullscreen();
		}
	}
	
	public void showQuestionJump() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (dlg != null && dlg.isShowing()) dlg.dismiss();
				dlg = DialogUtils.createDialog(context, R.layout.jump_dialog);
				// The dialog cannot be cancelled, so the player must answer and
				// applyAdditionalJump always receives a choice.
				dlg.setCancelable(false);
				((TextView)dlg.findViewById(R.id.title)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_ok)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_cancel)).setTypeface(font.typeface);
				View.OnClickListener l = new View.OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playClick();
						switch (v.getId()) {
							case R.id.button_ok:
								game.applyAdditionalJump(true);
								break;
							case R.id.button_cancel:
								game.applyAdditionalJump(false);
								break;
						}
						dlg.dismiss();
					}
				};
				dlg.findViewById(R.id.button_ok).setOnClickListener(l);
				dlg.findViewById(R.id.button_cancel).setOnClickListener(l);
				dlg.show();
			}
		});
	}
	
	public void showDrawDialog() {
		context.runOnUiThread(new Runnable() {
            public void run() {
            	if (dlg != null && dlg.isShowing()) dlg.dismiss();
            	// Reuses the confirmation layout and replaces its title and button texts with the
            	// draw strings.
            	dlg = DialogUtils.createDialog(context, R.layout.conformation);
            	((TextView)dlg.findViewById(R.id.title)).setTypeface(font.typeface);
            	((Button)dlg.findViewById(R.id.button_ok)).setTypeface(font.typeface);
            	((Button)dlg.findViewById(R.id.button_cancel)).setTypeface(font.typeface);
                ((TextView)dlg.findViewById(R.id.title)).setText(R.string.draw_quest);
                ((Button)dlg.findViewById(R.id.button_ok)).setText(R.string.continue_label);
                ((Button)dlg.findViewById(R.id.button_cancel)).setText(R.string.quit);
                View.OnClickListener l = new View.OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playClick();
						switch (v.getId()) {
							case R.id.button_ok:
								game.continueGameAfterDraw();
								dlg.dismiss();
								break;
							case R.id.button_cancel:
								// This button does not dismiss its own dialog: showGameOverDialog
								// dismisses it when it opens the result dialog, scoring no winner.
								showGameOverDialog(false, false);
								break;
						}
					}
				};
				dlg.findViewById(R.id.button_ok).setOnClickListener(l);
				dlg.findViewById(R.id.button_cancel).setOnClickListener(l);
                dlg.setCancelable(true);
                // Cancelling the draw question leaves for the menu without showing a result.
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						
						manager.show(MainScreen.MENU_LAYOUT);
						dlg.dismiss();
					}
				});
                dlg.show();
            }
        });
	}
	
	/**
	 * Shows a single-button notice; OK only dismisses it and passes nothing to Game.
	 */
	public void showForcedError() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (dlg != null && dlg.isShowing()) dlg.dismiss();
				dlg = DialogUtils.createDialog(context, R.layout.forced_dialog);
				((TextView)dlg.findViewById(R.id.title)).setTypeface(font.typeface);
				((Button)dlg.findViewById(R.id.button_ok)).setTypeface(font.typeface);
				View.OnClickListener l = new View.OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playClick();
						dlg.dismiss();
					}
				};
				dlg.findViewById(R.id.button_ok).setOnClickListener(l);
				dlg.show();
			}
		});
	}
	
}
