package com.me.runforyourlife.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.me.runforyourlife.game.objects.GameObject;
import com.me.runforyourlife.game.objects.MainCharacter;

/**
 * A level read from an image: one pixel is one tile of 1x1 meters, its colour tells what stands
 * there, and black is empty.
 */
public class Level {

	public static final String TAG = Level.class.getName();

	// colours in RGBA8888
	private static final int GROUND = 0x00ff00ff; // green
	private static final int START = 0xffffffff; // white: where the character starts
	private static final int ORB = 0xffff00ff; // yellow
	private static final int POWER_UP = 0xff00ffff; // magenta
	private static final int GOAL = 0xff0000ff; // red: the goal star

	public MainCharacter mainCharacter;
	public GameObject goal;
	public final Array<GameObject> grounds = new Array<GameObject>();
	public final Array<GameObject> orbs = new Array<GameObject>();
	public final Array<GameObject> powerUps = new Array<GameObject>();

	/**
	 * Any colour not listed, black included, adds nothing. With several START or GOAL pixels, the
	 * last one read wins: the lowest row, then the rightmost pixel.
	 */
	public Level(String filename) {
		Pixmap pixmap = new Pixmap(Gdx.files.internal(filename));
		for (int pixelY = 0; pixelY < pixmap.getHeight(); pixelY++) {
			for (int pixelX = 0; pixelX < pixmap.getWidth(); pixelX++) {
				// the image's top row is the highest one in the world
				float x = pixelX;
				float y = pixmap.getHeight() - 1 - pixelY;
				int pixel = pixmap.getPixel(pixelX, pixelY);
				if (pixel == GROUND) {
					grounds.add(new GameObject(Assets.instance.levelDecoration.ground, x, y, 1, 1));
				} else if (pixel == START) {
					// The character is 0.5 wide, so +0.25 centres it in its tile.
					mainCharacter = new MainCharacter(x + 0.25f, y);
				} else if (pixel == ORB) {
					// Items are half a tile, so the 0.25 offset puts them in the tile's centre.
					orbs.add(new GameObject(Assets.instance.coinItem.coinItem, x + 0.25f, y + 0.25f, 0.5f, 0.5f));
				} else if (pixel == POWER_UP) {
					powerUps.add(new GameObject(Assets.instance.powerUpItem.powerUpItem, x + 0.25f, y + 0.25f, 0.5f, 0.5f));
				} else if (pixel == GOAL) {
					goal = new GameObject(Assets.instance.levelDecoration.goal, x, y, 1, 1);
				}
			}
		}
		// The pixmap is needed only while reading, so its memory is freed here.
		pixmap.dispose();
		Gdx.app.debug(TAG, "level '" + filename + "' loaded");
	}

	/**
	 * Only the character moves; ground and items stay where the image put them.
	 */
	public void update(float deltaTime) {
		mainCharacter.update(deltaTime, grounds);
	}

	public void render(SpriteBatch batch) {
		for (GameObject ground : grounds) {
			ground.render(batch);
		}
		for (GameObject orb : orbs) {
			orb.render(batch);
		}
		for (GameObject powerUp : powerUps) {
			powerUp.render(batch);
		}
		// A level image needs a GOAL and a START pixel, or these calls hit null. The character is
		// drawn last, so it appears on top of everything else.
		goal.render(batch);
		mainCharacter.render(batch);
	}
}
