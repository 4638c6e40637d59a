package com.me.runforyourlife.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.me.runforyourlife.screens.transitions.ScreenTransition;

/**
 * Shows one screen at a time. A change with a transition draws both screens into frame buffers
 * and lets the transition blend them; the new screen gets the input when it ends.
 */
public abstract class DirectedGame implements ApplicationListener {
	/**
	 * nextScreen is non-null only while a change is under way.
	 */
	AbstractGameScreen currScreen;
	AbstractGameScreen nextScreen;
	private ScreenTransition screenTransition;
	private float t;
	private FrameBuffer currFbo;
	private FrameBuffer nextFbo;
	private SpriteBatch batch;

	/**
	 * A change asked for while another is under way is dropped.
	 */
	public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
		if (nextScreen != null) {
			return;
		}
		// No screen gets input while a change is under way.
		Gdx.input.setInputProcessor(null);
		nextScreen = screen;
		// The new screen is shown and sized at once, so it can be drawn into its frame buffer on
		// the first frame of the change.
		nextScreen.show();
		nextScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.screenTransition = screenTransition;
		t = 0;
		// the outgoing screen stands still while it fades
		if (currScreen != null) {
			currScreen.pause();
		}
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (nextScreen != null) {
			// With no current screen or no transition, the change ends in this same frame.
			float duration = currScreen == null || screenTransition == null ? 0 : screenTransition.getDuration();
			// t never passes the duration, so alpha stays below 1 while blending. A 0.75 s fade at
			// 60 fps lasts about 45 frames.
			t = Math.min(t + deltaTime, duration);
			if (t < duration) {
				renderTransition(deltaTime, t / duration);
				return;
			}
			if (currScreen != null) {
				// The old screen is hidden only now, after the last blended frame.
				currScreen.hide();
			}
			currScreen = nextScreen;
			nextScreen = null;
			Gdx.input.setInputProcessor(currScreen.getInputProcessor());
		}
		if (currScreen != null) {
			currScreen.render(deltaTime);
		}
	}

	private void renderTransition(float deltaTime, float alpha) {
		// The frame buffers are made when first needed, at the back-buffer size.
		if (currFbo == null) {
			int width = Gdx.graphics.getBackBufferWidth();
			int height = Gdx.graphics.getBackBufferHeight();
			currFbo = new FrameBuffer(Format.RGB888, width, height, false);
			nextFbo = new FrameBuffer(Format.RGB888, width, height, false);
			batch = new SpriteBatch();
			batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		}
		currFbo.begin();
		// The old screen is drawn with 0 time, so it stays frozen.
		currScreen.render(0);
		currFbo.end();
		nextFbo.begin();
		nextScreen.render(deltaTime);
		nextFbo.end();
		screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), alpha);
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) {
			currScreen.resize(width, height);
		}
		if (nextScreen != null) {
			nextScreen.resize(width, height);
		}
		// the frame buffers are made again at the new size
		disposeFrameBuffers();
	}

	@Override
	public void pause() {
		if (currScreen != null) {
			currScreen.pause();
		}
	}

	@Override
	public void resume() {
		if (currScreen != null) {
			currScreen.resume();
		}
	}

	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
		}
		if (nextScreen != null) {
			nextScreen.hide();
		}
		disposeFrameBuffers();
	}

	private void disposeFrameBuffers() {
		if (currFbo != null) {
			currFbo.dispose();
			nextFbo.dispose();
			batch.dispose();
			// nextFbo and batch are made and freed together with currFbo, so currFbo being null
			// marks all three as gone.
			currFbo = null;
		}
	}
}
