/*
 * Shows the first story page as a scene2d Stage stretched to an 800x480 virtual size. Three
 * full-size tables are stacked over each other: a top row with the back arrow, title and next
 * arrow, a freely placed story image, and a character image with its caption in the bottom-right
 * corner. show builds the stage and its skin, render advances and draws the stage, and hide
 * disposes both. The back arrow fades to MenuScreen and the next arrow fades to Story2, building a
 * new screen instance each time.
 */
package com.me.runforyourlife.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.me.runforyourlife.game.Assets;
import com.me.runforyourlife.screens.transitions.ScreenTransition;
import com.me.runforyourlife.screens.transitions.ScreenTransitionFade;
import com.me.runforyourlife.util.AudioManager;
import com.me.runforyourlife.util.Constants;

public class Story1 extends AbstractGameScreen {
	// Scenes
	private Stage stage;
	private Skin skinRFYL;
	
	// Debug
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	private boolean debugEnabled = false;
	/**
	 * Starts at 0, so with debugging on, the first render already rebuilds the stage; after that
	 * it rebuilds every 5 seconds.
	 */
	private float debugRebuildStage;
	
	// Story
	private Image story1;
	private Image storyTitle;
	private Image zuri;
	private Image zuriText;
	
	//Buttons
	private Button backArrow;
	private Button nextArrow;
	
	public Story1(DirectedGame game) {
		super(game);
	}

	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(15/255.0f, 15/255.0f, 40/255.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(debugEnabled) {
			debugRebuildStage -= deltaTime;
			if(debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				rebuildStage();
			}
		}
		
		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera, so the 800x480 view is stretched over the new window
		// size.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// The stage has to exist before rebuildStage, which clears it and adds the layers.
		stage = new Stage(new StretchViewport(800, 480));
		rebuildStage();
	}

	@Override
	public void hide() {
		stage.dispose();
		skinRFYL.dispose(); //Skin must be disposed separately
	}

	@Override
	public void pause() {
		//Nothing to do here!
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Returning the stage lets it receive the touches its arrow buttons listen for.
		return stage;
	}
	
	private void rebuildStage() {
		// The skin is loaded first because each build method takes its images and button styles
		// from it.
		skinRFYL = new Skin(Gdx.files.internal(Constants.SKIN_RFYL_UI),
				new TextureAtlas(Constants.TEXTURE_ATLAS_UI));
		
		//Build control layers
		Table layerTitle = buildTitleLayer();
		Table layerStory = buildStoryLayer();
		Table layerChar = buildCharLayer();
		
		//Assemble stage for story screen
		stage.clear();
		// The clear just above keeps a debug rebuild from leaving the old stack under the new one.
		Stack stack = new Stack();
		stage.addActor(stack);
		// Stack sizes every child to its 800x480 and draws them in add order, so the character
		// layer lies on top.
		stack.setSize(800, 480);
		stack.add(layerTitle);
		stack.add(layerStory);
		stack.add(layerChar);
	}

	private Table buildTitleLayer() {
		storyTitle = new Image(skinRFYL, "storyTitle");
		// Scaling.none keeps the title at its own image size instead of fitting it to its cell.
		storyTitle.setScaling(Scaling.none);
		backArrow = new Button(skinRFYL, "backArrow");
		backArrow.addListener(onBackClick);
		nextArrow = new Button(skinRFYL, "nextArrow");
		nextArrow.addListener(onNextClick);
				
		//Add widgets to Table
		Table layer = new Table();
		// Anchors the row to the top-left corner, with 25 units of padding at the edge and between
		// widgets.
		layer.top().left();
		layer.padTop(25).padLeft(25);
		layer.add(backArrow).padRight(25);
		layer.add(storyTitle).padRight(25);
		layer.add(nextArrow);
		
		if(debugEnabled) {
			layer.debug();
		}
		
		return layer;
	}

	private Table buildStoryLayer() {
		story1 = new Image(skinRFYL, "story1");
		
		Table layer = new Table();
		// The image is added as a plain child, not a cell, so the table's layout leaves it at the
		// position set next, measured from the layer's bottom-left corner.
		layer.addActor(story1);
		story1.setPosition(25, 150);
		
		return layer;
	}

	private Table buildCharLayer() {
		zuriText = new Image(skinRFYL, "zuriText");
		zuri = new Image(skinRFYL, "zuri");
		
		Table layer = new Table();
		if(debugEnabled) {
			layer.debug();
		}
		// The column is pinned to the bottom-right corner, and row() puts the caption above the
		// character.
		layer.bottom().right().padRight(50).padBottom(40);
		layer.add(zuriText).pad(15).row();
		layer.add(zuri);

		return layer;
	}
	
	//Click Listeners
    public ClickListener onBackClick = new ClickListener() {
    	@Override
		public void clicked(InputEvent event, float x, float y) {
    		AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
			ScreenTransition transition = ScreenTransitionFade.init(0.75f);
			game.setScreen(new MenuScreen(game), transition);
    	}
    };
    
    /**
     * Like onBackClick, this field is set during construction, before show, so it exists when
     * buildTitleLayer attaches it; each click creates a fresh Story2.
     */
    public ClickListener onNextClick = new ClickListener() {
    	@Override
		public void clicked(InputEvent event, float x, float y) {
    		AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
			ScreenTransition transition = ScreenTransitionFade.init(0.75f);
			game.setScreen(new Story2(game), transition);
    	}
    };
    
}
