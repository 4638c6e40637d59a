package com.me.runforyourlife.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * A screen of the game, shown by a DirectedGame; its input processor gets the input once the
 * screen is shown.
 */
public abstract class AbstractGameScreen implements Screen {
	protected DirectedGame game;

	public AbstractGameScreen(DirectedGame game) {
		this.game = game;
	}

	/**
	 * May return null when the screen polls input itself. DirectedGame sets it once a change ends.
	 */
	public abstract InputProcessor getInputProcessor();

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
