/*
 * Shows the second story page on a scene2d Stage that stretches an 800x480 layout over the window.
 * Three tables fill the stage on top of one another: a header row with back arrow, title and next
 * arrow, a story image placed by hand, and a planet image with its caption anchored bottom-right.
 * show creates the stage and skin, render acts and draws them, and hide frees them. Back fades to
 * a new Story1 and next fades to a new Story3, so the pages form a chain.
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

public class Story2 extends AbstractGameScreen {
	// Scenes
	private Stage stage;
	private Skin skinRFYL;
	
	// Debug
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	private boolean debugEnabled = false;
	/**
	 * With debugging on, this countdown is 0 on the first frame, so the stage is rebuilt at once
	 * and then every 5 seconds.
	 */
	private float debugRebuildStage;
	
	// Story
	private Image story2;
	private Image ukiWorld;
	private Image ukiText;
	private Image storyTitle;

	//Buttons
	private Button backArrow;
	private Button nextArrow;
	
	
	public Story2(DirectedGame game) {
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
		// true recentres the camera so the fixed 800x480 layout stretches to the new size.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// rebuildStage clears and fills this stage, so it is created first.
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
		// The stage gets the input here, which lets its buttons' click listeners fire.
		return stage;
	}
	
	private void rebuildStage() {
		// Every layer builder looks up its images and button styles in this skin, so it must be
		// loaded before them.
		skinRFYL = new Skin(Gdx.files.internal(Constants.SKIN_RFYL_UI),
				new TextureAtlas(Constants.TEXTURE_ATLAS_UI));
		
		//Build control layers
		Table layerTitle = buildTitleLayer();
		Table layerStory = buildStoryLayer();
		Table layerChar = buildCharLayer();

		
		//Assemble stage for story screen
		stage.clear();
		// Because the stage was cleared just above, a debug rebuild replaces the old stack instead
		// of piling a copy on it.
		Stack stack = new Stack();
		stage.addActor(stack);
		// Each layer added to the stack fills these 800x480 units, and later layers draw over
		// earlier ones.
		stack.setSize(800, 480);
		stack.add(layerTitle);
		stack.add(layerStory);
		stack.add(layerChar);
	}

	private Table buildTitleLayer() {
		storyTitle = new Image(skinRFYL, "storyTitle");
		// The title keeps its native image size instead of being scaled to its cell.
		storyTitle.setScaling(Scaling.none);
		
		backArrow = new Button(skinRFYL, "backArrow");
		backArrow.addListener(onBackClick);
		nextArrow = new Button(skinRFYL, "nextArrow");
		nextArrow.addListener(onNextClick);
		
		//Add widgets to Table
		Table layer = new Table();
		// Widgets line up from the top-left corner, 25 units in from the edges and 25 apart.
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
		story2 = new Image(skinRFYL, "story2");
		
		Table layer = new Table();
		// Not a table cell, so layout ignores it and setPosition places it at (25, 105) from the
		// layer's bottom-left corner.
		layer.addActor(story2);
		story2.setPosition(25, 105);

		return layer;
	}
	
	
	private Table buildCharLayer() {
		ukiText = new Image(skinRFYL, "ukiText");
		ukiWorld = new Image(skinRFYL, "Yuki_planet");
				
		Table layer = new Table();
		if(debugEnabled) {
			layer.debug();
		}
		// The 110 bottom padding lifts this column higher than the matching column on the other
		// story pages; row() stacks the caption above the planet.
		layer.bottom().right().padRight(30).padBottom(110);
		layer.add(ukiText).pad(15).row();
		layer.add(ukiWorld);

		return layer;

	}
	
	//Click Listeners
    public ClickListener onBackClick = new ClickListener() {
    	@Override
		public void clicked(InputEvent event, float x, float y) {
    		AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
			ScreenTransition transition = ScreenTransitionFade.init(0.75f);
			game.setScreen(new Story1(game), transition);
			
    	}
    };
    
    /**
     * Set during construction like onBackClick, before show runs buildTitleLayer; each click fades
     * to a newly built Story3.
     */
    public ClickListener onNextClick = new ClickListener() {
    	@Override
		public void clicked(InputEvent event, float x, float y) {
    		AudioManager.instance.play(Assets.instance.sounds.menuClick, 0.25f);
			ScreenTransition transition = ScreenTransitionFade.init(0.75f);
			game.setScreen(new Story3(game), transition);
			
    	}
    };
    
}
