package com.me.runforyourlife.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A thing in the level, sized in meters: ground, orb, power-up or the goal star. A collected
 * item is no longer drawn.
 */
public class GameObject {
	public final Vector2 position = new Vector2();
	public final Vector2 dimension = new Vector2();
	public boolean collected;
	/**
	 * One Rectangle is reused by getBounds(), so a caller must not keep the result across calls.
	 */
	private final Rectangle bounds = new Rectangle();
	private final TextureRegion region;

	public GameObject(TextureRegion region, float x, float y, float width, float height) {
		this.region = region;
		position.set(x, y);
		dimension.set(width, height);
	}

	/**
	 * The position is the bottom-left corner, in meters, with y up.
	 */
	public Rectangle getBounds() {
		return bounds.set(position.x, position.y, dimension.x, dimension.y);
	}

	public void render(SpriteBatch batch) {
		// Collected items are not drawn but keep their bounds.
		if (!collected) {
			batch.draw(region, position.x, position.y, dimension.x, dimension.y);
		}
	}
}
