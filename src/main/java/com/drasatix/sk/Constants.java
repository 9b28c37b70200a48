/*
 * Shared compile-time values for the app: request codes for activities, intent action strings,
 * keys for intent extras, timing lengths, period lengths in seconds and menu item ids. Bout reads
 * the minute constants as the length of each period it hands out, so changing them changes every
 * bout's clock.
 */
package com.drasatix.sk;

public interface Constants {
	
	// Activity response codes
	public static final int ACTIVITY_NAMES = 421;
	/**
	 * Each activity code differs from the others, so a returned code names exactly one activity.
	 */
	public static final int ACTIVITY_SCORING = 423;
	public static final int ACTIVITY_RESULT = 425;
	public static final int ACTIVITY_CARD = 427;
	public static final int ACTIVITY_PRIORITY = 4211;
	public static final int ACTIVITY_INJURY = 4223;

	/**
	 * These action strings name the activities in com.drasatix.skfree.activity.
	 * An intent only resolves if its action matches the one declared for the target activity.
	 */
	public static final String INTENT_NAMES = "com.drasatix.skfree.activity.FencerNames";
	public static final String INTENT_SCORING = "com.drasatix.skfree.activity.Scoring";
	public static final String INTENT_RESULT = "com.drasatix.skfree.activity.BoutResult";
	public static final String INTENT_CARD = "com.drasatix.skfree.activity.Card";
	public static final String INTENT_PRIORITY = "com.drasatix.skfree.activity.Priority";
	public static final String INTENT_INJURY = "com.drasatix.skfree.activity.Injury";

	/**
	 * Each extra key's string equals its constant's name, so one key written and read under the
	 * same constant always matches.
	 */
	public static final String INFO_INJURED_PLAYER_NAME = "INFO_INJURED_PLAYER_NAME";
	public static final String INFO_INJURED_PLAYER_ID = "INFO_INJURED_PLAYER_ID";
	public static final String INFO_IS_PAID = "INFO_IS_PAID";
	
	public static final String INFO_INJURY_END = "INFO_INJURY_END";
	public static final String INFO_FINISHED_BOUT = "INFO_FINISHED_BOUT";
	public static final String INFO_START_NEW = "INFO_START_NEW";
	
	public static final String INFO_PLAYER_1_NAME = "INFO_PLAYER_1_NAME";
	public static final String INFO_PLAYER_1_SCORE = "INFO_PLAYER_1_SCORE";
	public static final String INFO_PLAYER_2_NAME = "INFO_PLAYER_2_NAME";
	public static final String INFO_PLAYER_2_SCORE = "INFO_PLAYER_2_SCORE";
	public static final String INFO_BOUT_LENGTH = "INFO_BOUT_LENGTH";

	public static final String INFO_CARD_COLOR = "INFO_CARD_COLOR";
	public static final String INFO_CARD_COLOR_STRING = "INFO_CARD_COLOR_STRING";
	public static final String INFO_CARD_SHOW_LENGTH = "INFO_CARD_SHOW_LENGTH";
	
	public static final String INFO_ATTACK_PRIORITY = "INFO_ATTACK_PRIORITY";
	
	public static final String INFO_SHOW_FREE_DIALOG = "INFO_SHOW_FREE_DIALOG";
	
	public static final long VIBRATE_LENGTH = 500;
	public static final long CARD_FLASH_LENGTH = 10000;
	
	public static final char CHARACTER_SPACE = ' ';
	
	
	/**
	 * Lengths in seconds: TimerView splits seconds into minute and second digits, so MINUTES_THREE
	 * (180) draws as 3:00 and MINUTES_TEN (600) needs the four-digit layout as 10:00.
	 */
	public static final int MINUTES_ONE = 60;
	public static final int MINUTES_THREE = 180;
	public static final int MINUTES_TEN = 600;
	
	/**
	 * No menu id equals another menu id or any activity code.
	 */
	public static final int MENU_ABOUT = 4229;
	public static final int MENU_PLAYER1_INJURY = 4213;
	public static final int MENU_PLAYER2_INJURY = 4217;
	public static final int MENU_QUIT = 4219;
	public static final int MENU_FREE = 4233;
}
