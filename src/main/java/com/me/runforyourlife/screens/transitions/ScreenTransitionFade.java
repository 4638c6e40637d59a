/*
 * Blends two frame-buffer captures: the outgoing screen is drawn opaque and the incoming one over
 * it with an eased opacity.
 */
package com.me.runforyourlife.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Fades the incoming screen in over the outgoing one.
 */
public class ScreenTransitionFade implements ScreenTransition {
	/**
	 * One shared instance; init() overwrites its duration, so the latest init() call sets the
	 * length for every holder.
	 */
	private static final ScreenTransitionFade instance = new ScreenTransitionFade();
	private float duration;

	public static ScreenTransitionFade init(float duration) {
		instance.duration = duration;
		return instance;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
		int width = currScreen.getWidth();
		int height = currScreen.getHeight();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// frame buffer textures are upside down, hence flipY
		batch.setColor(1, 1, 1, 1);
		batch.draw(currScreen, 0, 0, width, height, 0, 0, width, height, false, true);
		// Interpolation.fade eases at both ends: alpha 0.25 gives about 0.10, alpha 0.5 gives 0.5.
		batch.setColor(1, 1, 1, Interpolation.fade.apply(alpha));
		batch.draw(nextScreen, 0, 0, width, height, 0, 0, width, height, false, true);
		batch.end();
	}
}
