/*
 * Drives the running game through its harness and checks the menu, story pages and options screen
 * by tapping fixed window points, then reading back screens, music, click counts, shader counts
 * and stored preferences. A single game started in start() is shared by every test, along with
 * Settings.instance. Tests that depend on sound or music set those fields first. Restart reloads
 * what was saved, so a test can write settings, restart and check that they come back.
 */
package com.me.runforyourlife.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.me.runforyourlife.util.Constants;
import com.me.runforyourlife.util.Settings;

class MenuAndOptionsTest extends GameHarness {

	/**
	 * JUnit runs this static method once before any test, so all tests act on the same game.
	 */
	@BeforeAll
	static void start() throws Exception {
		startGame();
	}

	@Test
	void firstStartOpensTheMenuWithMusicAndMusicSavedOffStaysSilent() throws Exception {
		// Clearing the stored preferences and then restarting acts as a first launch, after which
		// sound and music are both expected on.
		run(() -> Gdx.app.getPreferences(Constants.PREFERENCES).clear());
		restart();
		assertTrue(Settings.instance.soundEnabled);
		assertTrue(Settings.instance.musicEnabled);
		assertTrue(music().isPlaying());

		run(() -> {
			Settings.instance.musicEnabled = false;
			// Saving matters here, because restart reloads the stored values rather than keeping
			// the field.
			Settings.instance.save();
		});
		restart();
		assertFalse(music().isPlaying());
	}

	@Test
	void menuButtonsClickAndFadeToTheirScreens() throws Exception {
		run(() -> Settings.instance.soundEnabled = true);
		// Each y pairs with the target of the same index: 180 opens GameScreen, 260 opens Story1
		// and 340 opens OptionsScreen, all at x 400.
		int[] buttonY = { 180, 260, 340 };
		Class<?>[] targets = { GameScreen.class, Story1.class, OptionsScreen.class };
		for (int i = 0; i < 3; i++) {
			Class<?> target = targets[i];
			show(() -> new MenuScreen(game));
			int clicks = clicks();
			tap(400, buttonY[i]);
			// The count goes up by exactly one because sound was switched on at the start of this
			// test.
			assertEquals(clicks + 1, clicks());
			// still fading: the menu is shown while the next screen comes in
			assertTrue(onGl(() -> game.currScreen instanceof MenuScreen && target.isInstance(game.nextScreen)));
			waitFor(target.getSimpleName(), () -> target.isInstance(game.currScreen));
		}
	}

	@Test
	void storyPagesGoOnAndBackWithoutDebugLines() throws Exception {
		show(() -> new MenuScreen(game));
		tap(400, 260);
		// The next arrow on Story3 returns to the menu, so on the last entry the loop only waits
		// and does not tap.
		for (Class<?> next : new Class<?>[] { Story1.class, Story2.class, Story3.class, MenuScreen.class }) {
			waitFor(next.getSimpleName(), () -> next.isInstance(game.currScreen));
			if (next != MenuScreen.class) {
				// The cast assumes each story screen's input processor is its Stage, whose root
				// starts the debug check.
				assertNoDebugLines(((Stage)screen().getInputProcessor()).getRoot());
				tap(571, 55); // next arrow
			}
		}
		// Starting on Story3, each back arrow steps one page back until the menu shows.
		show(() -> new Story3(game));
		for (Class<?> back : new Class<?>[] { Story2.class, Story1.class, MenuScreen.class }) {
			tap(57, 55); // back arrow
			waitFor(back.getSimpleName(), () -> back.isInstance(game.currScreen));
		}
	}

	/**
	 * Walks the actor tree depth first and fails on the first actor with debug drawing on, naming
	 * it in the message.
	 */
	private static void assertNoDebugLines(Actor actor) {
		assertFalse(actor.getDebug(), "debug lines on " + actor);
		if (actor instanceof Group) {
			for (Actor child : ((Group)actor).getChildren()) {
				assertNoDebugLines(child);
			}
		}
	}

	@Test
	void optionsToggleMusicSavedOffAndSoundThenBackArrowSaves() throws Exception {
		run(() -> {
			Settings.instance.soundEnabled = true;
			Settings.instance.musicEnabled = false;
			Settings.instance.save();
		});
		// Restarting loads the saved music-off state before the options screen opens.
		restart();
		show(() -> new OptionsScreen(game));
		tap(400, 255); // music on
		assertTrue(music().isPlaying());
		tap(400, 255); // music off
		assertFalse(music().isPlaying());
		tap(400, 255); // music on again
		assertTrue(music().isPlaying());

		// Two sound toggles and then the back arrow: only the first toggle and the back arrow
		// sound, so the count ends at clicks + 2.
		int clicks = clicks();
		tap(400, 190); // sound off: this click still sounds
		assertFalse(Settings.instance.soundEnabled);
		tap(400, 190); // sound on: this click is silent
		assertEquals(clicks + 1, clicks());
		tap(50, 17); // top strip of the back arrow
		assertEquals(clicks + 2, clicks());
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
		// Reading true from storage shows that the back arrow saved the last music toggle.
		assertTrue(storedSettings().getBoolean("music"));

		int shaders = shaders();
		tap(400, 340); // Options again
		waitFor("the options", () -> game.currScreen instanceof OptionsScreen);
		tap(50, 17);
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
		assertEquals(shaders, shaders(), "the options screen's batch released");
	}

	@Test
	void savedSettingsComeBackAfterARestart() throws Exception {
		// Expected coins are 10 + 7 = 17. levelsComplete is set to 0 after saving, so the restart
		// must read 4 back from storage.
		run(() -> {
			Settings.instance.soundEnabled = false;
			Settings.instance.musicEnabled = false;
			Settings.instance.levelsComplete = 4;
			Settings.instance.coinsCollected = 10;
			Settings.instance.addCoinsCollected(7);
			Settings.instance.save();
			Settings.instance.levelsComplete = 0;
		});
		Preferences stored = storedSettings();
		// Defaults of true mean that a missing key fails these checks instead of passing as false.
		assertFalse(stored.getBoolean("sound", true));
		assertFalse(stored.getBoolean("music", true));
		assertEquals(4, stored.getInteger("levelsComplete"));
		assertEquals(17, stored.getInteger("coinsCollected"));
		restart();
		assertEquals(4, Settings.instance.levelsComplete);
		assertEquals(17, Settings.instance.coinsCollected);
	}
}
