/*
 * Draws the main menu and polls for a tap each frame; a tap inside a button plays the click sound
 * and asks for the matching screen with a 0.75-second fade. The camera maps a fixed 800x480 space
 * whatever the window size, so the button rectangles live in that space with y pointing up.
 */
package com.me.runforyourlife.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.me.runforyourlife.game.Assets;
import com.me.runforyourlife.screens.transitions.ScreenTransitionFade;
import com.me.runforyourlife.util.AudioManager;

/**
 * Main menu with three buttons, Play, Story and Options, laid out in a fixed 800x480 virtual
 * space.
 */
public class MenuScreen extends AbstractGameScreen {

	private SpriteBatch batcher;
	private OrthographicCamera guiCam;
	private Rectangle playBounds;
	private Rectangle storyBounds;
	private Rectangle optionsBounds;
	private Vector3 touchPoint;

	public MenuScreen(DirectedGame game) {
		super(game);

		guiCam = new OrthographicCamera(800, 480);
		// Centring the camera on (400, 240) puts (0, 0) at the bottom-left corner of the virtual
		// space.
		guiCam.position.set(800 / 2, 480 / 2, 0);
		batcher = new SpriteBatch();

		// the buttons are 200x60, centred and stacked from the top
		playBounds = new Rectangle(300, 270, 200, 60);
		// Play spans y 270 to 330, Story 190 to 250, Options 110 to 170, leaving 20 units between
		// buttons.
		storyBounds = new Rectangle(300, 190, 200, 60);
		optionsBounds = new Rectangle(300, 110, 200, 60);

		touchPoint = new Vector3();
	}

	private void draw() {
		Gdx.gl.glClearColor(15.f / 255, 15.f / 255, 40.f / 255, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.begin();
		batcher.draw(Assets.instance.screenMenu.screenBackground, 0, 0, 800, 480);
		drawButton(Assets.instance.screenMenu.playBtn, playBounds);
		drawButton(Assets.instance.screenMenu.storyBtn, storyBounds);
		drawButton(Assets.instance.screenMenu.optionsBtn, optionsBounds);
		batcher.end();
	}

	private void drawButton(TextureRegion region, Rectangle bounds) {
		batcher.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	private void update() {
		if (Gdx.input.justTouched()) {
			// unproject turns window coordinates, y down, into the virtual space; in an 800x480
			// window a tap at (400, 180) becomes (400, 300), inside Play.
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (playBounds.contains(touchPoint.x, touchPoint.y)) {
				// Each tap builds a new screen; DirectedGame drops a request made while a change
				// is already under way.
				open(new GameScreen(game));
			} else if (storyBounds.contains(touchPoint.x, touchPoint.y)) {
				open(new Story1(game));
			} else if (optionsBounds.contains(touchPoint.x, touchPoint.y)) {
				open(new OptionsScreen(game));
			}
		}
	}

	private void open(AbstractGameScreen screen) {
		// The click plays at a quarter volume through AudioManager.
		AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
		game.setScreen(screen, ScreenTransitionFade.init(0.75f));
	}

	@Override
	public void render(float deltaTime) {
		update();
		draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
		// The batch belongs to this screen, so after hide() this instance can no longer draw.
		batcher.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Input is polled directly in update().
		return null;
	}
}
