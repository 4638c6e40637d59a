/*
 * Hosts one level: show() builds the controller and renderer, render() steps the controller unless
 * paused and then draws, and hide() frees the renderer. DirectedGame calls pause() when another
 * screen is requested, which freezes the world while it fades out.
 */
package com.me.runforyourlife.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.me.runforyourlife.game.WorldController;
import com.me.runforyourlife.game.WorldRenderer;
import com.me.runforyourlife.util.Constants;
import com.me.runforyourlife.util.Settings;

/**
 * Plays the level after the last one completed, up to the last level.
 */
public class GameScreen extends AbstractGameScreen {

	WorldController worldController;
	private WorldRenderer worldRenderer;
	private boolean paused;

	public GameScreen(DirectedGame game) {
		super(game);
	}

	@Override
	public void render(float deltaTime) {
		if (!paused) {
			worldController.update(deltaTime);
		}
		// Clears to the same dark blue as the menu before the world is drawn.
		Gdx.gl.glClearColor(15.f / 255, 15.f / 255, 40.f / 255, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		worldRenderer.render();
	}

	@Override
	public void resize(int width, int height) {
		worldRenderer.resize(width, height);
	}

	@Override
	public void show() {
		// E.g. two levels completed gives level 3; with every level completed the last one is
		// replayed.
		int level = Math.min(Settings.instance.levelsComplete + 1, Constants.LEVEL_COUNT);
		worldController = new WorldController(game, level);
		worldRenderer = new WorldRenderer(worldController);
	}

	@Override
	public void hide() {
		worldRenderer.dispose();
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Input is polled by WorldController and WorldRenderer.
		return null;
	}
}
