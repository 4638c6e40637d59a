package com.me.runforyourlife;

import com.me.runforyourlife.game.Assets;
import com.me.runforyourlife.screens.DirectedGame;
import com.me.runforyourlife.screens.MenuScreen;
import com.me.runforyourlife.util.AudioManager;
import com.me.runforyourlife.util.Settings;

/**
 * The game: loads the settings and assets, starts the game music and shows the menu.
 */
public class RunForYourLife extends DirectedGame {

	@Override
	public void create() {
		// Settings load first, since the audio manager and the game screen read them.
		Settings.instance.load();
		// Assets must exist before the first screen, which draws atlas regions from them.
		Assets.instance.init();
		// AudioManager only starts the track when music is on.
		AudioManager.instance.play(Assets.instance.music.gameMusic);
		setScreen(new MenuScreen(this), null);
	}

	@Override
	public void dispose() {
		// Screens are hidden first, so none of them still uses the assets when these are disposed.
		super.dispose();
		Assets.instance.dispose();
	}
}
