/*
 * Holds a point at the centre of the target object and copies it into an OrthographicCamera on
 * applyTo().
 */
package com.me.runforyourlife.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.me.runforyourlife.game.objects.GameObject;

/**
 * Keeps the world camera centred on its target.
 */
public class CameraHelper {
	private final Vector2 position = new Vector2();
	private float zoom = 1.0f;
	private GameObject target;

	public void setTarget(GameObject target) {
		this.target = target;
	}

	public void update(float deltaTime) {
		if (target != null) {
			// E.g. a 0.5x0.95 object at (3.25, 1) gives (3.5, 1.475); deltaTime is unused, so the
			// camera follows with no lag.
			position.set(target.position.x + target.dimension.x / 2, target.position.y + target.dimension.y / 2);
		}
	}

	public void applyTo(OrthographicCamera camera) {
		camera.position.x = position.x;
		camera.position.y = position.y;
		camera.zoom = zoom;
		camera.update();
	}
}
