package com.me.runforyourlife.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Implementations draw one frame blending the outgoing and incoming screen textures, using an
 * alpha between 0.0 and 1.0.
 */
public interface ScreenTransition {
  public float getDuration();

  /**
   * Renders a transition between two screens. The transitions will be performed over the
   * duration specified by the {@link #getDuration()} method.
   *
   * @param batch The sprite batch
   * @param currScreen The screen being transitioned out of
   * @param nextScreen The screen being transitioned to
   * @param alpha The alpha value of the transition between 0.0 and 1.0
   */
  public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha);
}
