/*
 * Runs the rules of one level for GameScreen: update() dispatches on the game state, and only
 * while running does it read input, step the level, test item and goal contact and check for a
 * fall. A fall costs a life and reloads the level with the score reset; once lives go below zero a
 * delay runs before game over. Reaching the goal stores progress and the collected orbs in the
 * settings. Shown lives and score trail the real values so the display can animate.
 */
package com.me.runforyourlife.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.me.runforyourlife.game.objects.GameObject;
import com.me.runforyourlife.game.objects.MainCharacter;
import com.me.runforyourlife.screens.DirectedGame;
import com.me.runforyourlife.screens.MenuScreen;
import com.me.runforyourlife.screens.transitions.ScreenTransitionFade;
import com.me.runforyourlife.util.AudioManager;
import com.me.runforyourlife.util.CameraHelper;
import com.me.runforyourlife.util.Constants;
import com.me.runforyourlife.util.Settings;

/**
 * The rules of a level: the world moves only while the game runs; orbs score, a power-up lets
 * the character jump higher for a while, falling below the level costs a life and the star ends
 * the level.
 */
public class WorldController {

	private static final String TAG = WorldController.class.getName();

	// below this height the character is lost
	private static final float FALL_LIMIT = -2.0f;

	/**
	 * This class itself sets only GAME_READY, GAME_OVER and GAME_LEVEL_END; the other states
	 * arrive through the public state field.
	 */
	public enum gameState {
		GAME_READY, GAME_RUNNING, GAME_PAUSED, GAME_LEVEL_END, GAME_OVER, GAME_REPEAT_LEVEL, GAME_NEXT_LEVEL
	}

	public gameState state;
	public Level level;
	public CameraHelper cameraHelper;
	public int lives;
	/**
	 * livesVisual and scoreVisual trail lives and score for display; the easing is at the end of
	 * update().
	 */
	public float livesVisual;
	public int score;
	public float scoreVisual;
	public int theLevel;

	private DirectedGame game;
	private float timeLeftGameOverDelay;

	public WorldController(DirectedGame game, int theLevel) {
		this.game = game;
		cameraHelper = new CameraHelper();
		startLevel(theLevel);
	}

	/**
	 * Full restart: lives back to the start value and state to GAME_READY; used for a new
	 * controller and for repeating a level.
	 */
	private void startLevel(int theLevel) {
		this.theLevel = theLevel;
		lives = Constants.LIVES_START;
		livesVisual = lives;
		state = gameState.GAME_READY;
		initLevel();
	}

	/**
	 * Reloads the level file but keeps lives and state, so after a fall the orbs and power-ups are
	 * back and the score is zero. The # in Constants.LEVEL becomes the number, e.g. 3; update(0)
	 * snaps the camera onto the new character at once.
	 */
	private void initLevel() {
		score = 0;
		scoreVisual = score;
		level = new Level(Constants.LEVEL.replace("#", "" + theLevel));
		cameraHelper.setTarget(level.mainCharacter);
		cameraHelper.update(0);
	}

	public void update(float deltaTime) {
		switch (state) {
			case GAME_RUNNING:
				updateRunning(deltaTime);
				break;
			case GAME_REPEAT_LEVEL:
				// startLevel sets GAME_READY, so this runs only once per request.
				startLevel(theLevel);
				break;
			case GAME_NEXT_LEVEL:
				// there is no level past the last one
				if (theLevel < Constants.LEVEL_COUNT) {
					startLevel(theLevel + 1);
				} else {
					// The menu change pauses this screen, which stops update() from being called,
					// so backToMenu is not requested again.
					backToMenu();
				}
				break;
			default:
				break;
		}
		cameraHelper.update(deltaTime);
		// Shown lives fall at one per second and the shown score rises at 2.5 per second; e.g.
		// score 3 with scoreVisual 0 catches up after 1.2 seconds.
		if (livesVisual > lives) {
			livesVisual = Math.max(lives, livesVisual - deltaTime);
		}
		if (scoreVisual < score) {
			scoreVisual = Math.min(score, scoreVisual + 2.5f * deltaTime);
		}
	}

	private void updateRunning(float deltaTime) {
		// While lives are below zero, input and physics stop and only the game-over delay counts
		// down.
		if (isGameOver()) {
			timeLeftGameOverDelay -= deltaTime;
			if (timeLeftGameOverDelay < 0) {
				state = gameState.GAME_OVER;
				AudioManager.instance.stopMusic();
			}
			return;
		}
		handleInput();
		level.update(deltaTime);
		testCollisions();
		// FALL_LIMIT lies two meters below the level's bottom row, which sits at y = 0.
		if (level.mainCharacter.position.y < FALL_LIMIT) {
			lives--;
			// Game over needs lives below zero, so at 0 lives the character still gets a try; the
			// next fall makes -1 and starts the delay.
			if (isGameOver()) {
				timeLeftGameOverDelay = Constants.TIME_DELAY_GAME_OVER;
			} else {
				initLevel();
			}
		}
	}

	private void handleInput() {
		float move = 0;
		// On a device with an accelerometer the arrow keys are ignored.
		if (Gdx.input.isPeripheralAvailable(Peripheral.Accelerometer)) {
			// held in landscape, the accelerometer's y-axis tells the tilt: 10 m/s^2 is 90 degrees
			float angle = Gdx.input.getAccelerometerY() / 10.0f * 90.0f;
			if (Math.abs(angle) > Constants.ACCEL_ANGLE_DEAD_ZONE) {
				// Tilt past the dead zone becomes a fraction of full run speed, capped at plus or
				// minus 1 once the angle reaches ACCEL_MAX_ANGLE_MAX_MOVEMENT.
				move = MathUtils.clamp(angle / Constants.ACCEL_MAX_ANGLE_MAX_MOVEMENT, -1, 1);
			}
		} else if (Gdx.input.isKeyPressed(Keys.LEFT)) {
			move = -1;
		} else if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
			move = 1;
		}
		level.mainCharacter.velocityX = move * MainCharacter.RUN_SPEED;
		// Any new touch asks for a jump; MainCharacter jumps only when grounded.
		if (Gdx.input.justTouched()) {
			level.mainCharacter.jump();
		}
	}

	private void testCollisions() {
		MainCharacter zuri = level.mainCharacter;
		Rectangle bounds = zuri.getBounds();
		for (GameObject orb : level.orbs) {
			// collected stops an item from counting twice and hides it; initLevel builds fresh,
			// uncollected items.
			if (!orb.collected && bounds.overlaps(orb.getBounds())) {
				orb.collected = true;
				score++;
			}
		}
		for (GameObject powerUp : level.powerUps) {
			if (!powerUp.collected && bounds.overlaps(powerUp.getBounds())) {
				powerUp.collected = true;
				// A second power-up restarts the full duration rather than adding to what is left.
				zuri.timeLeftPowerup = Constants.ITEM_POWERUP_DURATION;
			}
		}
		if (bounds.overlaps(level.goal.getBounds())) {
			onGoalReached();
		}
	}

	private void onGoalReached() {
		state = gameState.GAME_LEVEL_END;
		AudioManager.instance.stopMusic();
		// max keeps progress from going back when an earlier level is replayed.
		Settings.instance.levelsComplete = Math.max(Settings.instance.levelsComplete, theLevel);
		Settings.instance.addCoinsCollected(score);
		Settings.instance.save();
		Gdx.app.debug(TAG, "Level " + theLevel + " passed with " + score + " orbs");
	}

	public boolean isGameOver() {
		return lives < 0;
	}

	public void backToMenu() {
		game.setScreen(new MenuScreen(game), ScreenTransitionFade.init(0.75f));
	}
}
