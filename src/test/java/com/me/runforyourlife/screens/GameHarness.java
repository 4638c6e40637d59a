package com.me.runforyourlife.screens;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockAudio;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockMusic;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.IntSet;
import com.me.runforyourlife.RunForYourLife;
import com.me.runforyourlife.game.Assets;
import com.me.runforyourlife.util.Constants;

/**
 * Test helper: runs the real game in an 800x480 LWJGL3 window (under Xvfb), feeds it this test's
 * own touches and keys, and records what its sounds and music do.
 */
abstract class GameHarness {
	/**
	 * One game serves every test in the JVM; startGame runs it only once.
	 */
	static final TestInput input = new TestInput();
	static DirectedGame game;
	static File prefsDir;
	private static final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
	private static volatile long frames;
	private static volatile Throwable failure;

	static synchronized void startGame() throws Exception {
		if (game != null) {
			return;
		}
		// Preferences go to a fresh temporary directory, so stored settings start empty on each
		// run.
		prefsDir = Files.createTempDirectory("rfyl-prefs").toFile();
		final CountDownLatch started = new CountDownLatch(1);
		game = new RunForYourLife() {
			@Override
			public void create() {
				// Audio and input are swapped before super.create() loads the assets, so every
				// Sound and Music is a test one.
				Gdx.audio = new TestAudio();
				Gdx.input = input;
				super.create();
				started.countDown();
			}

			@Override
			public void render() {
				// Assigned every frame, so Gdx.input is the test input whenever a frame runs.
				Gdx.input = input;
				try {
					// Queued tasks run in the game's thread, before the frame, where GL calls are
					// allowed.
					for (Runnable task; (task = tasks.poll()) != null;) {
						task.run();
					}
					super.render();
				} catch (Throwable t) {
					// A failure is kept rather than thrown, so the loop goes on; the next onGl or
					// frames() call raises it in the test.
					failure = t;
				}
				// justTouched lasts one frame, as with real input.
				input.justTouched = false;
				frames++;
			}
		};
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		// A fixed size keeps tap coordinates in step with the 800x480 layout.
		config.setResizable(false);
		config.setForegroundFPS(60);
		// Real audio is off; TestAudio records plays instead.
		config.disableAudio(true);
		config.setPreferencesConfig(prefsDir.getAbsolutePath(), FileType.Absolute);
		// Lwjgl3Application runs its loop inside the constructor, so it gets its own daemon
		// thread, which ends with the JVM.
		Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "gdx");
		thread.setDaemon(true);
		thread.start();
		assertTrue(started.await(60, TimeUnit.SECONDS), "the game did not start");
	}

	/** Runs a task in the game's thread before the next frame, and waits for it. */
	static <T> T onGl(java.util.concurrent.Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		tasks.add(future);
		// Waits at most 30 seconds; after that, get throws TimeoutException.
		T result = future.get(30, TimeUnit.SECONDS);
		checkFailure();
		return result;
	}

	static void run(Runnable task) throws Exception {
		onGl(() -> {
			task.run();
			return null;
		});
	}

	static void frames(int count) throws Exception {
		// Counts frames finished from now, checking every 2 ms.
		long end = frames + count;
		while (frames < end) {
			Thread.sleep(2);
		}
		checkFailure();
	}

	/** Waits up to ten seconds of frames for the condition, read in the game's thread. */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// 600 tries one frame apart make about ten seconds at 60 fps.
		for (int i = 0; i < 600; i++) {
			if (onGl(() -> condition.getAsBoolean())) {
				return;
			}
			frames(1);
		}
		fail("timed out waiting for " + what);
	}

	private static void checkFailure() {
		if (failure != null) {
			Throwable t = failure;
			failure = null;
			throw new AssertionError("the game thread failed", t);
		}
	}

	/** A touch or click at window coordinates (y down), seen by polling and by the input processor. */
	static void tap(int x, int y) throws Exception {
		run(() -> {
			input.x = x;
			input.y = y;
			input.justTouched = true;
			if (input.processor != null) {
				input.processor.touchDown(x, y, 0, 0);
				input.processor.touchUp(x, y, 0, 0);
			}
		});
		// Two frames let the screen see the tap and act on it before the test goes on.
		frames(2);
	}

	static AbstractGameScreen screen() throws Exception {
		return onGl(() -> game.currScreen);
	}

	/** Makes a screen in the game's thread and shows it at once, after any change under way. */
	static void show(java.util.concurrent.Callable<AbstractGameScreen> make) throws Exception {
		// setScreen drops a request while a change runs, so this waits for any change to end
		// first.
		waitFor("the screen change to end", () -> game.nextScreen == null);
		AbstractGameScreen screen = onGl(make);
		// A null transition makes the change end in the next frame.
		run(() -> game.setScreen(screen, null));
		waitFor("the screen to show", () -> game.currScreen == screen);
	}

	/** Starts the game again, as a player does, with the settings stored now. */
	static void restart() throws Exception {
		waitFor("the screen change to end", () -> game.nextScreen == null);
		// create() loads the settings and assets again and asks for a new menu.
		run(() -> game.create());
		waitFor("the menu", () -> game.currScreen instanceof MenuScreen);
	}

	/** The settings as a new start of the game reads them from disk. */
	static Preferences storedSettings() {
		// A new Preferences object reads the file as it is on disk now.
		return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(prefsDir, Constants.PREFERENCES), FileType.Absolute));
	}

	static TestMusic music() {
		return (TestMusic)Assets.instance.music.gameMusic;
	}

	/** Shader programs not yet disposed; each batch and shape renderer holds one. */
	static int shaders() throws Exception {
		return onGl(ShaderProgram::getNumManagedShaderPrograms);
	}

	static int clicks() {
		return ((TestSound)Assets.instance.sounds.menuClick).plays;
	}

	static class TestInput extends MockInput {
		int x;
		int y;
		boolean justTouched;
		final IntSet keys = new IntSet();
		InputProcessor processor;

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public boolean justTouched() {
			return justTouched;
		}

		@Override
		public boolean isKeyPressed(int key) {
			return keys.contains(key);
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}
	}

	static class TestAudio extends MockAudio {
		@Override
		public Sound newSound(FileHandle file) {
			return new TestSound();
		}

		@Override
		public Music newMusic(FileHandle file) {
			return new TestMusic();
		}
	}

	static class TestSound extends MockSound {
		int plays;

		@Override
		public long play(float volume, float pitch, float pan) {
			plays++;
			// Each play returns a different id.
			return plays;
		}
	}

	static class TestMusic extends MockMusic {
		boolean playing;

		@Override
		public void play() {
			playing = true;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public void stop() {
			playing = false;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}
	}
}
