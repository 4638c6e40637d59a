/*
 * Draws the game world and, over it, a heads-up display or a menu chosen by the controller's game
 * state, and turns taps on those menus into state changes. render draws the world through a camera
 * that the controller's camera helper positions. It then draws the GUI through a second camera
 * with a flipped, y-down axis, and finally calls update to handle input for the current state.
 * Drawing and touch handling both read and write the shared WorldController fields: state, score,
 * lives and level number. resize keeps the GUI camera's origin at the top-left, and dispose
 * releases what init builds.
 */
package com.me.runforyourlife.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.me.runforyourlife.util.AudioManager;
import com.me.runforyourlife.util.Constants;
import com.me.runforyourlife.util.Settings;

/**
 * A single SpriteBatch serves both the world pass and the GUI pass, and each pass begins and ends
 * it on its own, so the two passes must run one after the other and never nested.
 */
public class WorldRenderer implements Disposable {

	private static final boolean DEBUG_DRAW_BOX2D_WORLD = false;
	private static final String TAG = WorldRenderer.class.getName();

	private Box2DDebugRenderer b2debugRenderer;

	/**
	 * Supplies every value the GUI shows and receives every state change that a tap causes.
	 */
	private WorldController worldController;

	private OrthographicCamera camera;
	/**
	 * Works in y-down units after setToOrtho(true), and every Rectangle bound and GUI draw
	 * position in this class is given in that space.
	 */
	private OrthographicCamera cameraGUI;
	private SpriteBatch batch;

	private ShaderProgram shaderMonochrome;
	
	/**
	 * Tap areas in GUI coordinates; each one is tested only in the state whose screen shows the
	 * matching button.
	 */
	private Rectangle readyBounds;
	private Rectangle pauseBounds;
	private Rectangle resumeBounds;
	private Rectangle quitBounds;
	private Rectangle homeBtnBounds;
	private Rectangle repeatLevelBtnBounds;
	private Rectangle nextLevelBtnBounds;

	/**
	 * Reused for every tap instead of allocating a new vector; it holds window pixels until
	 * unproject overwrites it with GUI coordinates.
	 */
	public Vector3 touchPoint;

	public WorldRenderer(WorldController worldController) {
		this.worldController = worldController;
		init();
	}
	
	private void init() {
		batch = new SpriteBatch();
		camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		camera.position.set(0, 0, 0);
		camera.update();

		cameraGUI = new OrthographicCamera(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
		cameraGUI.position.set(0, 0, 0);
		cameraGUI.setToOrtho(true); // flip y-axis
		cameraGUI.update();
		
		initScreenAreas();

		b2debugRenderer = new Box2DDebugRenderer();

		// Checking compilation here makes a broken shader fail at start-up with the compiler log,
		// instead of failing later during drawing.
		shaderMonochrome = new ShaderProgram( Gdx.files.internal( Constants.shaderMonochromeVertex ), Gdx.files.internal( Constants.shaderMonochromeFragment ) );
		if ( !shaderMonochrome.isCompiled() ) {
			throw new GdxRuntimeException( "Could not compile shader program: " + shaderMonochrome.getLog() );
		}
	}

	private void initScreenAreas() {
		touchPoint = new Vector3();
		
		readyBounds = new Rectangle( 231, 295, 339, 111 );
		pauseBounds = new Rectangle( 373, -5, 100, 77 );
		resumeBounds = new Rectangle( 236, 125, 329, 115 );
		quitBounds = new Rectangle( 236, 240, 329, 115 );
		
		homeBtnBounds = new Rectangle( 180, 330, 90, 110 );
		repeatLevelBtnBounds = new Rectangle( 354, 330, 93, 110 );
		nextLevelBtnBounds = new Rectangle( 560, 330, 90, 110 );
		
	}
	
	/**
	 * The world is drawn first so the GUI overlays it; renderGui also runs the input handling at
	 * its end.
	 */
	public void render() {
		renderWorld( batch );
		renderGui( batch );
	}

	private void renderWorld( SpriteBatch batch ) {
		// The helper adjusts the camera before the camera's combined matrix is taken, so the world
		// follows the helper in this same frame.
		worldController.cameraHelper.applyTo(camera);
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		worldController.level.render(batch);
		
		// Passing null restores the batch's default shader, in case level drawing swapped one in,
		// so the GUI pass draws with the normal shader.
		batch.setShader(null);
		batch.end();
	}

	/**
	 * Dispatches touch handling by state. The repeat-level and next-level states accept no taps
	 * here, so those screens stay inert until something else changes the state.
	 */
	public void update() {
		switch ( worldController.state ) {
			case GAME_READY:
				updateReady();
				break;
			case GAME_RUNNING:
				updateRunning();
				break;
			case GAME_PAUSED:
				updatePaused();
				break;
			case GAME_LEVEL_END:
				updateLevelEnd();
				break;
			case GAME_OVER:
				updateGameOver();
				break;
			case GAME_REPEAT_LEVEL:
				break;
			case GAME_NEXT_LEVEL:
				break;
		}
	}

	private void updateReady() {
		
		if ( Gdx.input.justTouched() ) {
			
			// Converts the touch from window pixels into GUI coordinates in place, the same space
			// in which readyBounds is defined.
			cameraGUI.unproject( touchPoint.set( Gdx.input.getX(), Gdx.input.getY(), 0) );
			if ( readyBounds.contains( touchPoint.x, touchPoint.y ) ) {
				worldController.state = WorldController.gameState.GAME_RUNNING;
				playClickSound();
			}
		}
	}

	private void updateRunning() {
		if ( Gdx.input.justTouched() ) {
			
			cameraGUI.unproject( touchPoint.set( Gdx.input.getX(), Gdx.input.getY(), 0) );
			if ( pauseBounds.contains( touchPoint.x, touchPoint.y ) ) {
				worldController.state = WorldController.gameState.GAME_PAUSED;
				playClickSound();
			}
		}
	}
	
	private void updatePaused() {
		if ( Gdx.input.justTouched() ) {
			
			cameraGUI.unproject( touchPoint.set( Gdx.input.getX(), Gdx.input.getY(), 0) );
			if ( resumeBounds.contains( touchPoint.x, touchPoint.y ) ) {
				worldController.state = WorldController.gameState.GAME_RUNNING;
				playClickSound();
				
			} else if ( quitBounds.contains( touchPoint.x, touchPoint.y ) ) {
				worldController.backToMenu();
				playClickSound();
				
			}
		}
	}
	
	private void updateLevelEnd() {
		if ( Gdx.input.justTouched() ) {

			Gdx.app.debug( TAG, "Touched update level end." + worldController.lives );
			
			cameraGUI.unproject( touchPoint.set( Gdx.input.getX(), Gdx.input.getY(), 0) );
			
			
			// The home, repeat and next-level areas are tested in that order, and only the first
			// match acts.
			if ( homeBtnBounds.contains( touchPoint.x, touchPoint.y) ) {
				playClickSound();
				AudioManager.instance.play( Assets.instance.music.gameMusic );
				Gdx.app.debug( TAG, "Home Button pressed. Back to Menu!");
				worldController.backToMenu();
			} else if ( repeatLevelBtnBounds.contains( touchPoint.x, touchPoint.y) ) {
				
				worldController.state = WorldController.gameState.GAME_REPEAT_LEVEL;
				playClickSound();
				AudioManager.instance.play( Assets.instance.music.gameMusic );
				Gdx.app.debug( TAG, "Repeat Level Button pressed.");
				
			} else if ( worldController.theLevel < Constants.LEVEL_COUNT && nextLevelBtnBounds.contains( touchPoint.x, touchPoint.y) ) {
				
				playClickSound();
				AudioManager.instance.play( Assets.instance.music.gameMusic );
				worldController.state = WorldController.gameState.GAME_NEXT_LEVEL;
				Gdx.app.debug( TAG, "Next Level Button pressed...");
				
			}
		}
		
	}
	
	private void updateGameOver() {
		if ( Gdx.input.justTouched() ) {
			
			cameraGUI.unproject( touchPoint.set( Gdx.input.getX(), Gdx.input.getY(), 0) );
			
			// Unlike the level-end screen, there is no next-level branch, so a tap where that
			// button would be does nothing here.
			if ( homeBtnBounds.contains( touchPoint.x, touchPoint.y) ) {
				playClickSound();
				AudioManager.instance.play( Assets.instance.music.gameMusic );
				worldController.backToMenu();
			} else if ( repeatLevelBtnBounds.contains( touchPoint.x, touchPoint.y) ) {
				
				worldController.state = WorldController.gameState.GAME_REPEAT_LEVEL;
				playClickSound();
				AudioManager.instance.play( Assets.instance.music.gameMusic );
			}
		}
	}

	private void renderGui( SpriteBatch batch ) {
		batch.setProjectionMatrix( cameraGUI.combined );
		batch.begin();
		
		// draw the GUI for the current game state
		switch ( worldController.state ) {
			case GAME_READY:
				renderReady();
				break;
			case GAME_RUNNING:
				renderRunning();
				break;
			case GAME_PAUSED:
				renderPaused();
				break;
			case GAME_LEVEL_END:
				renderLevelEnd();
				break;
			// The repeat-level state shows the same HUD as a running game, while the next-level
			// state draws no GUI at all.
			case GAME_REPEAT_LEVEL:
				renderRunning();
				break;
			case GAME_NEXT_LEVEL:
				break;
			case GAME_OVER:
				renderGameOver();
				break;
		}
		
		batch.end();
		// Input is handled after the GUI is drawn, so a state change caused by a tap first shows
		// up in the next frame.
		update();
	}

	private void renderReady() {
		
		float x = cameraGUI.viewportWidth/2;
		float y = cameraGUI.viewportHeight/2;

		// Drawing the background at 70% alpha dims the world behind the instructions. The batch
		// colour tints every later draw, so it is set back to white straight away.
		batch.setColor( 1, 1, 1, 0.7f );
		batch.draw( Assets.instance.pauseMenu.screenBackground, 0, 0, cameraGUI.viewportWidth, cameraGUI.viewportHeight );
		batch.setColor( 1, 1, 1, 1 );

		BitmapFont fontInstr = Assets.instance.fonts.defaultBig;
    	fontInstr.setColor( 1, 1, 1, 1 ); // white
    	fontInstr.draw( batch, "ROTATE TO MOVE \n TAP TO JUMP", x, y - 75, 1, Align.center, false);
    	fontInstr.setColor( 1, 1, 1, 1 ); // white
    	
    	batch.setColor( 1, 1, 1, 1 );
        // The negative y scale flips the sprite back upright in the y-down GUI space; the arrows
        // and the ready button below rely on the same trick.
        batch.draw( Assets.instance.mainCharacter.zuri, 400, 136, 0, 0, 50, 104, 1, -1, 0 ); 
        
        // instructions arrows
        batch.setColor( 1, 1, 1, 1 );
        batch.draw( Assets.instance.pauseMenu.arrowLeft, 93, 240, 0, 0, 123, 118, 1, - 1, 0 );
        batch.setColor( 1, 1, 1, 1 );
        batch.draw( Assets.instance.pauseMenu.arrowRight, 646, 240, 0, 0, 123, 118, 1, - 1, 0 );
        
        // ready button
        batch.draw( Assets.instance.readyBtn.readyBtn, x - 169, 55 + y + 70, 0, 0, 339, 111, 1, -1, 0 );

        // print instructions 
    	batch.setColor( 1, 1, 1, 1 );
    	fontInstr.setColor( 1, 1, 1, 1 ); // white
    	fontInstr.draw( batch, "Collect the orbs and reach the star at the end.", x, y + 135, 1, Align.center, false);
    	fontInstr.setColor( 1, 1, 1, 1 ); // white
    	
	}
	
	private void renderPaused() {
		
		float x = cameraGUI.viewportWidth/2;
		float y = cameraGUI.viewportHeight/2;
		Gdx.app.debug( TAG, "Paused: " + x + " and " + y );
		
		float pauseMenuWidth = 329;
		float pauseMenuHeight = 231;
		
        // pauseMenuHeight/2 is added rather than subtracted because the flipped scale draws the image
        // upwards from its y position, which centres the menu vertically.
        batch.draw( Assets.instance.pauseMenu.pauseMenu, x - pauseMenuWidth/2, y + pauseMenuHeight/2, 0, 0, pauseMenuWidth, pauseMenuHeight, 1, -1, 0 ); 
        
		batch.setColor( 1, 1, 1, 1 );
	}

	private void renderRunning() {
		renderGuiScore( batch );
		renderGuiPowerup( batch );
		renderGuiExtraLive( batch );
		renderGuiPause( batch );
		// The FPS counter is drawn only when the settings enable it.
		if ( Settings.instance.showFpsCounter )
			renderGuiFpsCounter( batch );
	}
	
	private void renderLevelEnd() {
		renderGuiLevelPassed( batch );
	}
	
	private void renderGameOver() {
		renderGuiGameOverMessage(batch);
	}
	
	private void renderGuiPause( SpriteBatch batch ) {
		float x = cameraGUI.viewportWidth/2f;
		float y = -5;
		
		// Half scale is applied around the origin (27, 33), and the negative y scale keeps the
		// button upright in the flipped GUI.
		batch.draw( Assets.instance.pauseBtn.pauseBtn, x, y, 27, 33, 54, 77, 0.5f, -0.5f, 0 );
		batch.setColor( 1, 1, 1, 1 );
	}

	private void renderGuiScore( SpriteBatch batch ) {
		float x = -15;
		float y = -15;
		float offsetX = 50;
		float offsetY = 50;
		// The coin icon shakes while the displayed score is still catching up to the real one. For
		// example, at shakeAlpha 100 the x offset changes by sinDeg(220) × 1.5, about −0.96, so
		// the jitter stays within ±1.5 units.
		if ( worldController.scoreVisual < worldController.score ) {
			long shakeAlpha = System.currentTimeMillis() % 360;
			float shakeDist = 1.5f;
			offsetX += MathUtils.sinDeg( shakeAlpha * 2.2f ) * shakeDist;
			offsetY += MathUtils.sinDeg( shakeAlpha * 2.9f ) * shakeDist;
		}
		batch.draw( Assets.instance.coinItem.coinItem, x, y, offsetX, offsetY, 100, 100, 0.35f, -0.35f, 0 );
		// The displayed score is truncated to an integer, so a scoreVisual of 12.7 shows as 12.
		Assets.instance.fonts.defaultBig.draw( batch, "" + (int)worldController.scoreVisual, x + 75, y + 37 );
	}
	
	private void renderGuiPowerup( SpriteBatch batch ) {
		float x = -15;
		float y = 30;
		float timeLeftPowerup = worldController.level.mainCharacter.timeLeftPowerup;
		if ( timeLeftPowerup > 0 ) {
			// blink while the powerup is about to run out
			if ( timeLeftPowerup < 4 ) {
				// The blink flips every 0.2 seconds. At 3.1 seconds left, (int)(15.5) is 15, which
				// is odd, so the icon is drawn at half alpha; at 3.3 seconds, 16 is even, so it is
				// drawn fully opaque.
				if ( ( ( int )( timeLeftPowerup * 5 ) ) % 2 != 0 ) {
					batch.setColor( 1, 1, 1, 0.5f );
				}
			}
			batch.draw( Assets.instance.powerUpItem.powerUpItem, x, y, 50, 50, 100, 100, 0.35f, -0.35f, 0 );
			batch.setColor( 1, 1, 1, 1 );
			
			// The remaining time is truncated, so 3.9 seconds shows as 3.
			Assets.instance.fonts.defaultSmall.draw( batch, "" + ( ( int )timeLeftPowerup ), x + 60, y + 57 );
		} 
	}
	
	private void renderGuiExtraLive( SpriteBatch batch ) {
		float x = cameraGUI.viewportWidth - 50;
		float y = -15;
		// One icon is drawn per starting life, and any icon whose index is at least lives is
		// greyed. With three icons and lives 2, only index 2 is grey.
		for ( int i = 0; i < Constants.LIVES_START; i++ ) {
			if ( worldController.lives <= i )
				batch.setColor( 0.5f, 0.5f, 0.5f, 0.5f );
			batch.draw( Assets.instance.mainCharacter.zuri, x + i * 50, y, 50, 50, 70, 135, 0.35f, -0.35f, 0 );
			batch.setColor( 1, 1, 1, 1 );
		}
		// Animates the life just lost while livesVisual is still above lives. For example, lives 1
		// and livesVisual 1.8 give alpha max(0, 0.3) = 0.3, scale 0.35 × 1.2 × 2 = 0.84 and
		// rotation −13.5 degrees. The icon fades out completely once livesVisual drops to lives +
		// 0.5.
		if ( worldController.lives >= 0 && worldController.livesVisual > worldController.lives ) {
			int i = worldController.lives;
			float alphaColor = Math.max( 0, worldController.livesVisual - worldController.lives - 0.5f );
			float alphaScale = 0.35f * ( worldController.lives + 2 - worldController.livesVisual ) * 2;
			float alphaRotate = -45 * alphaColor;
			batch.setColor( 1, 0.7f, 0.7f, alphaColor );
			batch.draw( Assets.instance.mainCharacter.zuri, x + i * 50, y, 50, 50, 120, 100, alphaScale, -alphaScale, alphaRotate );
			batch.setColor( 1, 1, 1, 1 );
		}
	}

	private void renderGuiFpsCounter( SpriteBatch batch ) {
		float x = cameraGUI.viewportWidth - 55;
		float y = cameraGUI.viewportHeight - 15;
		int fps = Gdx.graphics.getFramesPerSecond();
		BitmapFont fpsFont = Assets.instance.fonts.defaultNormal;
		// For example, 50 FPS is drawn green, 40 yellow and 20 red. The font colour is reset to
		// white afterwards because the font object is shared.
		if ( fps >= 45 ) {
			// 45 or more FPS show up in green
			fpsFont.setColor( 0, 1, 0, 1 ); 
		} else if ( fps >= 30 ) {
			// 30 or more FPS show up in yellow
			fpsFont.setColor( 1, 1, 0, 1 ); 
		} else {
			fpsFont.setColor( 1, 0, 0, 1 ); 
		}
		fpsFont.draw( batch, "FPS: " + fps, x, y );
		fpsFont.setColor( 1, 1, 1, 1 ); // white
	}
	
	private void renderGuiLevelPassed( SpriteBatch batch ) {
		float midx = cameraGUI.viewportWidth/2f;
		float midy = cameraGUI.viewportHeight/2f;
		
		batch.setColor( 1, 1, 1, 0.7f );
		batch.draw( Assets.instance.pauseMenu.screenBackground, 0, 0, cameraGUI.viewportWidth, cameraGUI.viewportHeight );
		batch.setColor( 1, 1, 1, 1 );
		
		batch.draw( Assets.instance.screenMenu.threeStars, midx - 110, midy - 75, 0, 0, 1, -1, 221, 122, 0 );
		
		batch.draw( Assets.instance.screenMenu.youSurvivedText, midx - 159, midy + 24, 0, 0, 1, -1, 319, 49, 0 );

		renderHomeRepeatBtns( batch, true );
		
		batch.setColor( 1, 1, 1, 1 );
	}
	
	private void renderGuiGameOverMessage( SpriteBatch batch ) {
		float x = cameraGUI.viewportWidth / 2;
		float y = cameraGUI.viewportHeight / 2;
		
		// The failed text appears only when isGameOver reports true, but the home and repeat
		// buttons are drawn either way.
		if ( worldController.isGameOver() ) {
			
			batch.draw( Assets.instance.screenMenu.failedText, x - 186, y + 48 - 35, 0, 0, 1, -1, 372, 97, 0 );
			batch.setColor( 1, 1, 1, 1 );
			
		}
		
		renderHomeRepeatBtns( batch, false );
	}
	
	/**
	 * When nextLevel is false, the next-level button is tinted; white is restored afterwards.
	 */
	private void renderHomeRepeatBtns( SpriteBatch batch, boolean nextLevel ) {
		float midx = cameraGUI.viewportWidth/2f;
		// The button row sits 150 units below the screen centre, because larger y values are lower
		// in the flipped GUI space.
		float ybtn = cameraGUI.viewportHeight/2f + 150;
		batch.draw( Assets.instance.screenMenu.homeBtn, midx - 220, ybtn, 0, 0, 1, -1, 65, 90, 0 );
		batch.draw( Assets.instance.screenMenu.repeatLevelBtn, midx - 46, ybtn, 0, 0, 1, -1, 93, 90, 0 );
		// The next-level button is only drawn while theLevel is below LEVEL_COUNT.
		if ( worldController.theLevel < Constants.LEVEL_COUNT ) {
			// next level button is tinted when it is not available
			if ( !nextLevel ) {
				batch.setColor( 1, 0.7f, 0.7f, 0.5f );
			}
			batch.draw( Assets.instance.screenMenu.nextLevelBtn, midx + 160, ybtn, 0, 0, 1, -1, 84, 93, 0 );
			batch.setColor( 1, 1, 1, 1 );
		}
	}
	
	public void resize( int width, int height ) {
		// Only the world camera's width changes; its height keeps the value set in init.
		camera.viewportWidth = ( Constants.VIEWPORT_HEIGHT / height ) * width;
		camera.update();
		
		cameraGUI.viewportHeight = Constants.VIEWPORT_GUI_HEIGHT;
		cameraGUI.viewportWidth = ( Constants.VIEWPORT_GUI_HEIGHT / height ) *
				width;
		// Centring the camera at half its viewport puts GUI coordinate (0, 0) at the top-left
		// corner of the window in the flipped space, which the fixed button bounds assume.
		cameraGUI.position.set( cameraGUI.viewportWidth / 2, cameraGUI.viewportHeight / 2, 0 );
		cameraGUI.update();
	}
	
	/**
	 * Every click also sets the music volume to 1.0 through AudioManager.
	 */
	public void playClickSound() {
		// The click plays at a quarter of full volume.
		AudioManager.instance.play( Assets.instance.sounds.menuClick, 0.25f );
		AudioManager.instance.musicVolumeIncrease( 1.0f );
	}

	/**
	 * Releases the batch, the shader and the Box2D debug renderer.
	 */
	@Override
	public void dispose() {
		batch.dispose();
		shaderMonochrome.dispose();
		b2debugRenderer.dispose();
	}

}
