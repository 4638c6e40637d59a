/*
 * Runs the options menu on a fixed 800x480 camera. Each frame, render first polls for a new touch,
 * maps it into camera space and tests it against three rectangles, then redraws the screen from
 * the current Settings flags. The back rectangle saves the settings and fades to MenuScreen. The
 * music and sound rectangles flip their flags, and the music one also resumes or pauses playback
 * through AudioManager. The hit rectangles and the draw calls use the same location fields, so
 * moving a button means changing one field.
 */
package com.me.runforyourlife.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.me.runforyourlife.game.Assets;
import com.me.runforyourlife.screens.transitions.ScreenTransition;
import com.me.runforyourlife.screens.transitions.ScreenTransitionFade;
import com.me.runforyourlife.util.AudioManager;
import com.me.runforyourlife.util.Settings;

public class OptionsScreen extends AbstractGameScreen{
	
	private float xCenter = 400;
	private float yCenter = 240;
	/**
	 * Buttons are 212 wide, so starting at 400 - 106 = 294 centres them horizontally.
	 */
	private float xSoundLoc = xCenter -106;
	private float xMusicLoc = xSoundLoc;
	/**
	 * Sound sits above centre at 240 + 33 = 273 and music below at 207, leaving 244 to 273, a
	 * 29-unit gap, between the two 37-high buttons.
	 */
	private float ySoundLoc = yCenter + 18 + 15; //Half button height + Padding
	private float yMusicLoc = yCenter - 18 - 15;// ^Inverted^
	
	private SpriteBatch batcher;
	private OrthographicCamera guiCam;
	private Rectangle backBounds;
	private Rectangle soundBounds;
	private Rectangle musicBounds;
	private Vector3 touchPoint;

	public OptionsScreen(DirectedGame game) {
		super(game);
		
        guiCam = new OrthographicCamera(800, 480);
        guiCam.position.set(800 / 2, 480 / 2, 0);
        batcher = new SpriteBatch();
        
		// The hit box matches the drawn arrow.
		backBounds = new Rectangle(20, 480 - 46 - 15, 64, 46); // (x, y, width, h)
		soundBounds = new Rectangle(xSoundLoc, ySoundLoc, 212, 37);
		musicBounds = new Rectangle(xMusicLoc, yMusicLoc, 212, 37);

		// update reuses this vector for every touch instead of allocating one per frame.
		touchPoint = new Vector3();
	}

	private void draw () {
        GL20 gl = Gdx.gl;
        gl.glClearColor(15.f/255, 15.f/255, 40.f/255, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Render
        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);        
        
        // The background covers the whole 800x480 view, so it is drawn with blending off; blending
        // is switched back on for the images drawn over it.
        batcher.disableBlending();
        batcher.begin();
        batcher.draw(Assets.instance.screenMenu.screenBackground, 0, 0, 800, 480);
        batcher.end();
        
        batcher.enableBlending();
        batcher.begin();
        batcher.draw(Assets.instance.screenMenu.backArrow, 20, 480 - 46 - 15, 64, 46);
        batcher.draw(Assets.instance.screenMenu.optionsTitle, 99, 424, 141, 36);
        
        // Each toggle image is chosen from its live flag, so a tap handled in update shows in the
        // same frame's draw.
        batcher.draw(Settings.instance.musicEnabled ? 
        		Assets.instance.screenMenu.musicOn : Assets.instance.screenMenu.musicOff,
        		xMusicLoc, yMusicLoc, 212, 37);
        batcher.draw(Settings.instance.soundEnabled ? 
        		Assets.instance.screenMenu.soundOn : Assets.instance.screenMenu.soundOff,
        		xSoundLoc, ySoundLoc, 212, 37);
        batcher.end();
	}
	
	private void update(){
		if (Gdx.input.justTouched()) {
			// unproject turns window pixels (y down) into camera units (y up, 0 to 480), so the
			// hit tests hold at any window size.
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// The three rectangles do not overlap, so at most one branch acts per touch, even
			// though the later checks still run after this branch starts the transition.
			if (backBounds.contains(touchPoint.x, touchPoint.y)) {
				AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
				Settings.instance.save();
				ScreenTransition transition = ScreenTransitionFade.init(0.75f);
				game.setScreen(new MenuScreen(game), transition);
			}
			
			if (musicBounds.contains(touchPoint.x, touchPoint.y)) {
				AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
				Settings.instance.musicEnabled = !Settings.instance.musicEnabled;
				// The change is applied to playback at once to match the new flag.
				if(Settings.instance.musicEnabled){
					AudioManager.instance.resumeMusic();
				} else {
					AudioManager.instance.getPlayingMusic().pause();
				}
			}
			
			if (soundBounds.contains(touchPoint.x, touchPoint.y)) {
				AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
				Settings.instance.soundEnabled = !Settings.instance.soundEnabled;
			}
		}
	}

	@Override
	public void render(float deltaTime) {
		update();
		draw();
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
		batcher.dispose();
	}

	@Override
	public void pause() {
		// Saves the toggles when the app is paused, not only when leaving through the back arrow.
		Settings.instance.save();
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Touches are polled from Gdx.input in update, so no processor is supplied.
		return null;
	}

}
