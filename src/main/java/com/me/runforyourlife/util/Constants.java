package com.me.runforyourlife.util;

/**
 * World sizes are in meters and GUI sizes in GUI units.
 */
public class Constants
{
	// visible game world is 5 meters wide
	public static final float VIEWPORT_WIDTH = 5.0f;

	// visible game world is 5 meters tall
	public static final float VIEWPORT_HEIGHT = 5.0f;

	// GUI width
	public static final float VIEWPORT_GUI_WIDTH = 800.0f;

	// GUI height
	public static final float VIEWPORT_GUI_HEIGHT = 480.0f;

	// location of description file for texture atlas
	public static final String TEXTURE_ATLAS_OBJECTS = "images/rfyl.pack";
	
	// textureAtlas for ui
	public static final String TEXTURE_ATLAS_UI = "images/rfyl-ui.pack";

	// location pattern of the level image files
	public static final String LEVEL = "levels/level-0#.png";

	// Different shaders
	public static final String shaderMonochromeVertex = "shaders/monochrome.vs";
	public static final String shaderMonochromeFragment = "shaders/monochrome.fs";

	/**
	 * Volume caps on the 0 to 1 scale.
	 */
	public static final float SOUND_MAX_VOLUME = 0.25f;
	
	public static final float MUSIC_MAX_VOLUME = 0.5f;

	// amount of extra lives at level start
	public static final int LIVES_START = 0;

	// duration of power-up item in seconds
	public static final float ITEM_POWERUP_DURATION = 9.0f;

	// delay time after game over
	public static final float TIME_DELAY_GAME_OVER = 3.0f;

	public static final float TIME_DELAY_SPLASH_SCREEN = 5.0f;

	// delay time after game finished
	public static final float TIME_DELAY_GAME_FINISHED = 6.0f;

	// maximum angle of movement by accelerometer..
	public static final float ACCEL_MAX_ANGLE_MAX_MOVEMENT = 20.0f;

	// min. movement by accelerometer..
	public static final float ACCEL_ANGLE_DEAD_ZONE = 5.0f;

	/**
	 * Name of the preferences store Settings reads and writes; renaming it makes saved progress
	 * and settings unreachable.
	 */
	public static final String PREFERENCES = "zurirun.prefs";

	/**
	 * Total number of levels in the game.
	 */
	public static final int LEVEL_COUNT = 10;
	
	public static final String SKIN_RFYL_UI = "images/rfyl-ui.json";
}
