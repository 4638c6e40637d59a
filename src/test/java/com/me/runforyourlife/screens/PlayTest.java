/*
 * Plays levels through the harness. play() opens the game screen from the menu, and running() also
 * taps Ready. The tests then move the character straight onto orbs, a power-up, the goal or a gap,
 * then wait for WorldController state changes, tap end-of-level buttons and check stored progress
 * and music. A second group builds WorldController instances directly inside run and steps them at
 * 1/60 s without a screen, to check ground, walls, orbs, lives and jump height. All tests share
 * the one game started in start().
 */
package com.me.runforyourlife.screens;

import static com.me.runforyourlife.game.WorldController.gameState.GAME_LEVEL_END;
import static com.me.runforyourlife.game.WorldController.gameState.GAME_NEXT_LEVEL;
import static com.me.runforyourlife.game.WorldController.gameState.GAME_OVER;
import static com.me.runforyourlife.game.WorldController.gameState.GAME_PAUSED;
import static com.me.runforyourlife.game.WorldController.gameState.GAME_READY;
import static com.me.runforyourlife.game.WorldController.gameState.GAME_RUNNING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.me.runforyourlife.game.WorldController;
import com.me.runforyourlife.game.objects.GameObject;
import com.me.runforyourlife.game.objects.MainCharacter;
import com.me.runforyourlife.util.Constants;
import com.me.runforyourlife.util.Settings;

class PlayTest extends GameHarness {

	@BeforeAll
	static void start() throws Exception {
		startGame();
	}

	/** The menu's Play, with music and sound on. */
	private static WorldController play() throws Exception {
		// Music and sound are set on here, so the music checks that follow do not depend on
		// earlier tests.
		run(() -> {
			Settings.instance.musicEnabled = true;
			Settings.instance.soundEnabled = true;
		});
		show(() -> new MenuScreen(game));
		tap(400, 180);
		waitFor("the game screen", () -> game.currScreen instanceof GameScreen);
		return onGl(() -> ((GameScreen)game.currScreen).worldController);
	}

	/**
	 * levelsComplete picks the level Play opens: the tests expect 0 to give level 1, 1 to give
	 * level 2 and LEVEL_COUNT to give LEVEL_COUNT.
	 */
	private static WorldController running(int levelsComplete) throws Exception {
		run(() -> Settings.instance.levelsComplete = levelsComplete);
		WorldController world = play();
		assertEquals(GAME_READY, world.state);
		// The state is checked straight after the tap, with no wait, so the Ready tap takes effect
		// at once.
		tap(400, 350); // Ready
		assertEquals(GAME_RUNNING, world.state);
		return world;
	}

	private static void reachGoal(WorldController world) throws Exception {
		// Putting the character on the goal only ends the level on a later update, so the test
		// waits for GAME_LEVEL_END.
		run(() -> world.level.mainCharacter.position.set(world.level.goal.position));
		waitFor("the level's end", () -> world.state == GAME_LEVEL_END);
	}

	private static void fall(WorldController world) throws Exception {
		run(() -> world.level.mainCharacter.position.set(15.25f, 1)); // over level 1's gap
		// isGameOver turns true before the state does, so the fall waits twice.
		waitFor("the fall", world::isGameOver);
		assertEquals(GAME_RUNNING, world.state); // the failed overlay waits a moment
		waitFor("the failed overlay", () -> world.state == GAME_OVER);
		assertFalse(music().isPlaying());
	}

	@Test
	void runMovesJumpsCollectsOrbsAndAPowerUpThatRunsOut() throws Exception {
		WorldController world = running(0);
		MainCharacter zuri = onGl(() -> world.level.mainCharacter);
		float startX = zuri.position.x;
		// The key is removed again afterwards, because the harness input is shared and a held key
		// would carry into later tests.
		run(() -> input.keys.add(Keys.RIGHT));
		frames(5);
		run(() -> input.keys.remove(Keys.RIGHT));
		assertTrue(zuri.position.x > startX);
		// Ground height here is y 1, so a y above 1 shows the jump.
		tap(100, 200);
		assertTrue(zuri.position.y > 1);
		waitFor("the landing", () -> zuri.position.y == 1);

		GameObject orb = world.level.orbs.peek();
		// Standing at the orb's x on the ground collects it. The score changes first and
		// scoreVisual catches up afterwards.
		run(() -> zuri.position.set(orb.position.x, 1));
		waitFor("the orb", () -> world.score == 1);
		waitFor("the score shown", () -> world.scoreVisual == 1);

		run(() -> zuri.position.set(world.level.powerUps.first().position.x, 1));
		waitFor("the power-up", () -> zuri.timeLeftPowerup > 0);
		// A single update lasting the full power-up duration runs the timer down to exactly 0.
		run(() -> world.update(Constants.ITEM_POWERUP_DURATION));
		assertEquals(0, zuri.timeLeftPowerup);
	}

	@Test
	void goalSavesProgressAndItsButtonsRepeatGoOnAndGoHome() throws Exception {
		WorldController world = running(0);
		// The score is set to 2, so storage must end with coins + 2 and levelsComplete 1.
		int coins = Settings.instance.coinsCollected;
		run(() -> world.score = 2);
		reachGoal(world);
		assertEquals(1, storedSettings().getInteger("levelsComplete"));
		assertEquals(coins + 2, storedSettings().getInteger("coinsCollected"));
		assertFalse(music().isPlaying());

		// The end overlay buttons sit at y 380: Home at x 225, Repeat at x 400 and Next at x 600.
		tap(400, 380); // Repeat
		waitFor("level 1 again", () -> world.state == GAME_READY && world.theLevel == 1);
		assertTrue(music().isPlaying());
		tap(400, 350);
		reachGoal(world);
		tap(600, 380); // Next
		waitFor("level 2", () -> world.state == GAME_READY && world.theLevel == 2);
		tap(400, 350);
		reachGoal(world);
		tap(225, 380); // Home
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
		assertTrue(music().isPlaying());
	}

	@Test
	void theLastLevelHasNoNextLevel() throws Exception {
		WorldController world = running(Constants.LEVEL_COUNT);
		assertEquals(Constants.LEVEL_COUNT, world.theLevel);
		reachGoal(world);
		// The tap does nothing here and the state stays GAME_LEVEL_END. Forcing GAME_NEXT_LEVEL
		// then leads to the menu, with the level number unchanged.
		tap(600, 380); // where Next stands on other levels
		assertEquals(GAME_LEVEL_END, world.state);
		run(() -> world.state = GAME_NEXT_LEVEL);
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
		assertEquals(Constants.LEVEL_COUNT, world.theLevel);
	}

	@Test
	void fallingIntoTheGapFailsThenRepeatAndHomeWork() throws Exception {
		WorldController world = running(0);
		fall(world);
		assertEquals(0xc82828, pixelAt(400, 205), "the failed text in its own colour");
		tap(400, 380); // Repeat
		waitFor("level 1 again", () -> world.state == GAME_READY);
		// Repeat restores lives to LIVES_START.
		assertEquals(Constants.LIVES_START, world.lives);
		tap(400, 350);
		fall(world);
		tap(225, 380); // Home
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
		assertTrue(music().isPlaying());
	}

	/** Draws the shown screen twice and reads the colour at window coordinates (y down). */
	private static int pixelAt(int x, int y) throws Exception {
		// The window y is flipped to 480 - y because glReadPixels counts rows from the bottom. The
		// & 0xff turns each signed byte into 0 to 255, and alpha is dropped, so full red reads as
		// 0xff0000.
		return onGl(() -> {
			game.currScreen.render(0);
			game.currScreen.render(0);
			ByteBuffer pixel = BufferUtils.newByteBuffer(4);
			Gdx.gl.glReadPixels(x, 480 - y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
			return (pixel.get(0) & 0xff) << 16 | (pixel.get(1) & 0xff) << 8 | (pixel.get(2) & 0xff);
		});
	}

	@Test
	void pauseMenuResumesAndQuits() throws Exception {
		WorldController world = running(0);
		// This baseline is taken while the first game screen is up. After quitting and starting a
		// new game, the count must match it.
		int shaders = shaders();
		tap(420, 30); // pause button
		assertEquals(GAME_PAUSED, world.state);
		float x = world.level.mainCharacter.position.x;
		run(() -> input.keys.add(Keys.RIGHT));
		frames(5);
		run(() -> input.keys.remove(Keys.RIGHT));
		// While paused, holding RIGHT for five frames leaves x unchanged.
		assertEquals(x, world.level.mainCharacter.position.x);
		tap(400, 180); // Resume
		assertEquals(GAME_RUNNING, world.state);
		tap(420, 30);
		tap(400, 300); // Quit
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
		running(0);
		assertEquals(shaders, shaders(), "the left game screen's renderers released");
	}

	@Test
	void playContinuesAfterThePassedLevelAlsoAfterARestart() throws Exception {
		// Finishing level 1 stores levelsComplete 1, which survives the restart, so Play opens
		// level 2.
		reachGoal(running(0));
		restart();
		assertEquals(2, play().theLevel);
	}

	/** Runs a controller of its own, without a screen, for the given seconds. */
	private static void step(WorldController world, float seconds) {
		// The loop takes fixed 1/60 s steps until t reaches seconds. Because float sums drift, 0.1
		// s gives about six steps, and 1/60 s gives exactly one.
		for (float t = 0; t < seconds; t += 1 / 60f) {
			world.update(1 / 60f);
		}
	}

	private static WorldController runningWorld(int level) {
		WorldController world = new WorldController(game, level);
		// Forcing GAME_RUNNING skips the Ready tap, and the short 0.1 s step lets the character
		// settle first.
		world.state = GAME_RUNNING;
		step(world, 0.1f);
		return world;
	}

	@Test
	void groundAndWallsHoldAndAnOrbCountsOnce() throws Exception {
		run(() -> {
			WorldController world = runningWorld(2); // a step up stands at x 3
			input.keys.add(Keys.RIGHT);
			step(world, 1);
			input.keys.remove(Keys.RIGHT);
			// A second of running right ends at x 2.5 and y 1, so the character neither passes the
			// step nor climbs it.
			assertEquals(2.5f, world.level.mainCharacter.position.x, 0.001f);
			assertEquals(1, world.level.mainCharacter.position.y);

			GameObject orb = world.level.orbs.first();
			world.level.mainCharacter.position.set(orb.position.x, orb.position.y);
			// About 30 updates on the orb still give a score of 1, so each orb counts only once.
			step(world, 0.5f);
			assertEquals(1, world.score);
		});
	}

	@Test
	void aLifeLeftStartsTheLevelAgain() throws Exception {
		run(() -> {
			WorldController world = runningWorld(1);
			float startX = world.level.mainCharacter.position.x;
			// With one life left, the fall brings lives to 0, but play goes on and the character
			// is back at its start x.
			world.lives = 1;
			world.level.mainCharacter.position.set(15.25f, 1);
			step(world, 1.5f);
			assertEquals(0, world.lives);
			assertEquals(GAME_RUNNING, world.state);
			assertEquals(startX, world.level.mainCharacter.position.x);
		});
	}

	@Test
	void aPowerUpLetsTheCharacterJumpHigher() throws Exception {
		// The power-up must lift the highest point by more than 0.5.
		run(() -> assertTrue(jumpHeight(true) > jumpHeight(false) + 0.5f));
	}

	private static float jumpHeight(boolean powerUp) {
		WorldController world = runningWorld(1);
		MainCharacter zuri = world.level.mainCharacter;
		// The full duration or 0 switches the power-up on or off for the jump.
		zuri.timeLeftPowerup = powerUp ? Constants.ITEM_POWERUP_DURATION : 0;
		zuri.jump();
		float top = 0;
		// Sixty single-frame steps cover about one second and keep the highest y reached.
		for (int i = 0; i < 60; i++) {
			step(world, 1 / 60f);
			top = Math.max(top, zuri.position.y);
		}
		return top;
	}
}
