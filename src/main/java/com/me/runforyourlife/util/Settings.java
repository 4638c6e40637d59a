/*
 * Holds the game's sound, music, level-progress and coin settings in one shared instance backed by
 * a libGDX Preferences store. load copies stored values into the public fields, callers change
 * those fields directly, and save writes them back and flushes.
 */
package com.me.runforyourlife.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

	private static final String TAG = Settings.class.getName();

	/** Singleton: prevent instantiation from other classes */
	private Settings() {
		// The store is opened when the class is first used, so Gdx.app must already exist by then.
		prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
	}

	public boolean soundEnabled;

	/**
	 * The boolean to enable/disable the music
	 */
	public boolean musicEnabled;

	public int levelsComplete;

	public int coinsCollected;

	// if FPS is to be shown :)
	public boolean showFpsCounter;

	/** Singleton instance of Settings */
	public static final Settings instance = new Settings();

	private Preferences prefs;

	/** Load stored settings */
	public void load() {
		// Missing keys fall back to defaults: sound and music on, no levels completed and zero
		// coins.
		soundEnabled = prefs.getBoolean("sound", true);
		musicEnabled = prefs.getBoolean("music", true);
		levelsComplete = prefs.getInteger("levelsComplete", 0);
		coinsCollected = prefs.getInteger("coinsCollected", 0);

		Gdx.app.debug(TAG, "Settings-coins: " + coinsCollected);
		Gdx.app.debug(TAG, "Settings-music: " + musicEnabled);
		Gdx.app.debug(TAG, "Levels-completed: " + levelsComplete);
	}

	/** Save Settings */
	public void save() {
		Gdx.app.debug(TAG, "Saving...");
		prefs.putBoolean("sound", soundEnabled);
		prefs.putBoolean("music", musicEnabled);
		prefs.putInteger("levelsComplete", levelsComplete);
		prefs.putInteger("coinsCollected", coinsCollected);
		// flush commits the four puts to storage; without it they may not survive a restart.
		prefs.flush();

		Gdx.app.debug(TAG, "#coins collected: " + coinsCollected);
		Gdx.app.debug(TAG, "Is music on: " + musicEnabled);
		Gdx.app.debug(TAG, "Settings have been saved.");
	}
	
	
	
	public void addCoinsCollected(int score)
	{
		// Only the in-memory total changes, e.g. 40 coins plus a score of 15 gives 55; save must
		// be called to persist it.
		coinsCollected = coinsCollected + score;
	}
}
