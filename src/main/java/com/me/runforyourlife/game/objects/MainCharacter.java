package com.me.runforyourlife.game.objects;

import com.badlogic.gdx.utils.Array;
import com.me.runforyourlife.game.Assets;

/**
 * Zuri: runs, jumps, falls under gravity and stands on the ground. Jumps higher while a power-up
 * lasts.
 */
public class MainCharacter extends GameObject {
	// speeds in meters per second, gravity in meters per second squared
	public static final float RUN_SPEED = 3.0f;
	private static final float JUMP_SPEED = 8.0f;
	private static final float JUMP_SPEED_POWERUP = 10.0f;
	private static final float GRAVITY = -20.0f;
	private static final float MAX_FALL_SPEED = 10.0f;
	// longer frames are cut to this, so that the character can't pass through a tile
	private static final float MAX_STEP = 1.0f / 20.0f;

	public float timeLeftPowerup;
	public float velocityX;
	private float velocityY;
	private boolean grounded;

	public MainCharacter(float x, float y) {
		super(Assets.instance.mainCharacter.zuri, x, y, 0.5f, 0.95f);
	}

	public void jump() {
		if (grounded) {
			velocityY = timeLeftPowerup > 0 ? JUMP_SPEED_POWERUP : JUMP_SPEED;
			grounded = false;
		}
	}

	/**
	 * The power-up timer uses the real frame time, while movement uses at most MAX_STEP. A 0.2 s
	 * frame therefore moves the character as if 0.05 s had passed.
	 */
	public void update(float deltaTime, Array<GameObject> grounds) {
		timeLeftPowerup = Math.max(0, timeLeftPowerup - deltaTime);
		deltaTime = Math.min(deltaTime, MAX_STEP);
		velocityY = Math.max(velocityY + GRAVITY * deltaTime, -MAX_FALL_SPEED);

		// The two axes are moved and resolved one after the other, so a wall stops sideways motion
		// without touching the fall. A hit puts the character back beside the tile on the side it
		// came from.
		position.x += velocityX * deltaTime;
		for (GameObject ground : grounds) {
			if (getBounds().overlaps(ground.getBounds())) {
				position.x = velocityX > 0 ? ground.position.x - dimension.x : ground.position.x + ground.dimension.x;
			}
		}

		position.y += velocityY * deltaTime;
		// grounded turns true again only when the character rests on ground this frame, so after
		// walking off an edge it cannot jump.
		grounded = false;
		for (GameObject ground : grounds) {
			if (getBounds().overlaps(ground.getBounds())) {
				// Moving down lands on top of the tile; moving up hits its underside. Either way
				// the vertical speed stops.
				if (velocityY <= 0) {
					position.y = ground.position.y + ground.dimension.y;
					grounded = true;
				} else {
					position.y = ground.position.y - dimension.y;
				}
				velocityY = 0;
			}
		}
	}
}
