package com.me.runforyourlife.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Disposable;
import com.me.runforyourlife.util.Constants;

/**
 * All art, fonts, sounds and music of the game; init() loads them once at start.
 */
public class Assets implements Disposable {

	public static final String TAG = Assets.class.getName();

	public static final Assets instance = new Assets();

	private TextureAtlas atlas;

	public AssetFonts fonts;
	public AssetSounds sounds;
	public AssetMusic music;
	public AssetMainCharacter mainCharacter;
	public AssetCoinItem coinItem;
	public AssetPowerUpItem powerUpItem;
	public AssetReadyBtn readyBtn;
	public AssetPauseBtn pauseBtn;
	public AssetPauseMenu pauseMenu;
	public AssetScreenMenu screenMenu;
	public AssetLevelDecoration levelDecoration;

	/** Singleton: prevent instantiation from other classes */
	private Assets() {
	}

	public void init() {
		atlas = new TextureAtlas(Constants.TEXTURE_ATLAS_OBJECTS);
		Gdx.app.debug(TAG, "# of atlas regions loaded: " + atlas.getRegions().size);

		fonts = new AssetFonts();
		sounds = new AssetSounds();
		music = new AssetMusic();
		mainCharacter = new AssetMainCharacter(atlas);
		coinItem = new AssetCoinItem(atlas);
		powerUpItem = new AssetPowerUpItem(atlas);
		readyBtn = new AssetReadyBtn(atlas);
		pauseBtn = new AssetPauseBtn(atlas);
		pauseMenu = new AssetPauseMenu(atlas);
		screenMenu = new AssetScreenMenu(atlas);
		levelDecoration = new AssetLevelDecoration(atlas);
	}

	@Override
	public void dispose() {
		atlas.dispose();
		fonts.defaultSmall.dispose();
		fonts.defaultNormal.dispose();
		fonts.defaultBig.dispose();
		sounds.menuClick.dispose();
		music.gameMusic.dispose();
	}

	/**
	 * Flipped fonts, since the GUI camera has its y-axis pointing down.
	 */
	public class AssetFonts {
		public final BitmapFont defaultSmall;
		public final BitmapFont defaultNormal;
		public final BitmapFont defaultBig;

		public AssetFonts() {
			defaultSmall = newFont(0.75f);
			defaultNormal = newFont(1.0f);
			defaultBig = newFont(1.5f);
		}

		private BitmapFont newFont(float scale) {
			BitmapFont font = new BitmapFont(true);
			font.getData().setScale(scale);
			font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			return font;
		}
	}

	public class AssetSounds {
		public final Sound menuClick = Gdx.audio.newSound(Gdx.files.internal("sounds/menu_click.wav"));
	}

	public class AssetMusic {
		public final Music gameMusic = Gdx.audio.newMusic(Gdx.files.internal("music/game_music.wav"));
	}

	public class AssetMainCharacter {
		public final AtlasRegion zuri;

		public AssetMainCharacter(TextureAtlas atlas) {
			zuri = atlas.findRegion("zuri");
		}
	}

	public class AssetCoinItem {
		public final AtlasRegion coinItem;

		public AssetCoinItem(TextureAtlas atlas) {
			coinItem = atlas.findRegion("coinItem");
		}
	}

	public class AssetPowerUpItem {
		public final AtlasRegion powerUpItem;

		public AssetPowerUpItem(TextureAtlas atlas) {
			powerUpItem = atlas.findRegion("powerUpItem");
		}
	}

	public class AssetReadyBtn {
		public final AtlasRegion readyBtn;

		public AssetReadyBtn(TextureAtlas atlas) {
			readyBtn = atlas.findRegion("readyBtn");
		}
	}

	public class AssetPauseBtn {
		public final AtlasRegion pauseBtn;

		public AssetPauseBtn(TextureAtlas atlas) {
			pauseBtn = atlas.findRegion("pauseBtn");
		}
	}

	public class AssetPauseMenu {
		public final AtlasRegion screenBackground;
		public final AtlasRegion arrowLeft;
		public final AtlasRegion arrowRight;
		public final AtlasRegion pauseMenu;

		public AssetPauseMenu(TextureAtlas atlas) {
			screenBackground = atlas.findRegion("screenBackground");
			arrowLeft = atlas.findRegion("arrowLeft");
			arrowRight = atlas.findRegion("arrowRight");
			pauseMenu = atlas.findRegion("pauseMenu");
		}
	}

	public class AssetScreenMenu {
		public final AtlasRegion screenBackground;
		public final AtlasRegion backArrow;
		public final AtlasRegion optionsTitle;
		public final AtlasRegion musicOn;
		public final AtlasRegion musicOff;
		public final AtlasRegion soundOn;
		public final AtlasRegion soundOff;
		public final AtlasRegion threeStars;
		public final AtlasRegion youSurvivedText;
		public final AtlasRegion failedText;
		public final AtlasRegion homeBtn;
		public final AtlasRegion repeatLevelBtn;
		public final AtlasRegion nextLevelBtn;
		public final AtlasRegion playBtn;
		public final AtlasRegion storyBtn;
		public final AtlasRegion optionsBtn;

		public AssetScreenMenu(TextureAtlas atlas) {
			screenBackground = atlas.findRegion("screenBackground");
			backArrow = atlas.findRegion("backArrow");
			optionsTitle = atlas.findRegion("optionsTitle");
			musicOn = atlas.findRegion("musicOn");
			musicOff = atlas.findRegion("musicOff");
			soundOn = atlas.findRegion("soundOn");
			soundOff = atlas.findRegion("soundOff");
			threeStars = atlas.findRegion("threeStars");
			youSurvivedText = atlas.findRegion("youSurvivedText");
			failedText = atlas.findRegion("failedText");
			homeBtn = atlas.findRegion("homeBtn");
			repeatLevelBtn = atlas.findRegion("repeatLevelBtn");
			nextLevelBtn = atlas.findRegion("nextLevelBtn");
			playBtn = atlas.findRegion("playBtn");
			storyBtn = atlas.findRegion("storyBtn");
			optionsBtn = atlas.findRegion("optionsBtn");
		}
	}

	public class AssetLevelDecoration {
		public final AtlasRegion ground;
		public final AtlasRegion goal;

		public AssetLevelDecoration(TextureAtlas atlas) {
			ground = atlas.findRegion("ground");
			goal = atlas.findRegion("goal");
		}
	}
}
