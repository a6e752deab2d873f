/*
 * Holds compile-time switches, preference keys with their allowed values and defaults, sound
 * resource ids and UI colour and opacity values for the game screens. GameLayout reads the keys
 * through its settings object and uses the values to name players, read difficulty and decide
 * whether to show a fullscreen ad after a game.
 */
package com.galtalix.checkers;

public class Constants {

	public static final boolean ADS_ENABLED = true;
	
	protected final static String APP_NAME = "Checkers";
    
	public final static boolean TEST_ENDSHPIL = false;
	public final static int CELL_ANIME_DURATION = 250; //мс
	public final static int MOVE_DENSITY = 10;
	public final static int ANIMATION_DURATION = 400; //мс
	public final static long MIN_MANAGE_TIME = 600; //мс
	
	/**
	 * Preference keys; the settings object stores each option under one of these names and reads
	 * it back with a default from the DEF_ constants or the value constants below.
	 */
	public final static String PLAYER_COUNT = "player_count";
	public final static String DIFFICULTY = "difficulty";
	public final static String FIRST_MOVE = "first_move";
	public final static String PLAYER_ONE = "player_one";
	public final static String PLAYER_TWO = "player_two";
	public final static String SOUND_ON = "sound_on";
	public final static String FORCE_JUMP = "force_jump";
	
	/**
	 * Values for PLAYER_COUNT: with PLAYER_COUNT_ONE, GameLayout names the second player from the
	 * difficulty instead of from PLAYER_TWO.
	 */
	public final static int PLAYER_COUNT_ONE = 1;
	public final static int PLAYER_COUNT_TWO = 2;
	
	public final static int DIFFICULTY_EASY = 1;
	public final static int DIFFICULTY_MEDIUM = 2;
	public final static int DIFFICULTY_HARD = 3;
	
	public final static int FIRST_MOVE_WHITE = 1;
	public final static int FIRST_MOVE_BLACK = 2;
	public final static int FIRST_MOVE_RANDOM = 3;
	
	public final static String DEF_NAME = "Device";
	/**
	 * Built by concatenation, so NAME_HARD is "Device Hard"; renaming DEF_NAME changes all three
	 * labels.
	 */
	public final static String NAME_EASY = DEF_NAME + " Easy";
	public final static String NAME_MEDIUM = DEF_NAME + " Medium";
	public final static String NAME_HARD = DEF_NAME + " Hard";
	
	public final static int DEF_DIFFICULTY = DIFFICULTY_MEDIUM;
	public final static int DEF_FIRST_MOVE = FIRST_MOVE_WHITE;
	public final static String DEF_PLAYER_ONE = "Player 1";
	public final static String DEF_PLAYER_TWO = "Player 2";
	public final static boolean DEF_FORCE_JUMP = false;
	
	/**
	 * Array order fixes each sound's index, so inserting or reordering entries shifts the index of
	 * every later sound.
	 */
	public static final int[] SFX = new int[]{
		R.raw.applause,
		R.raw.click,
		R.raw.settings_switch,
		R.raw.start_theme,
		R.raw.game_over,
		R.raw.swoosh
	};
	public final static float SOUND_VOLUME = 10;
	
	/**
	 * Packed ARGB colour with a fully opaque alpha byte, used for both player name labels.
	 */
	public static final int TEXT_COLOR = 0xFFDBC363;
	
	/**
	 * Opacity applied by GameLayout.highlightTurn to the side that is not on move.
	 */
	public static float INACTIVE_ALFA = 0.5f;
	
}
