/*
 * Holds the game's art, fonts, sound and music in one shared instance. init() must run once before
 * anything reads a field: it loads the texture atlas first, then builds each group, whose
 * inner-class field initialisers look regions up in that atlas by name. Sounds and music are made
 * through whatever Gdx.audio is installed when init() runs. dispose() frees the atlas, which owns
 * the textures behind every region, plus the three fonts, the click sound and the music.
 */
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

	/**
	 * The constructor is private, so every caller shares this one set of loaded assets.
	 */
	public static final Assets instance = new Assets();

	/**
	 * Set by init(); the group constructors dereference it, so building a group before init()
	 * throws a NullPointerException.
	 */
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

	/**
	 * Order matters here: the atlas has to exist before any group that reads regions from it is
	 * constructed.
	 */
	public void init() {
		atlas = new TextureAtlas(Constants.TEXTURE_ATLAS_OBJECTS);
		// Printed only when the application's log level allows debug output.
		Gdx.app.debug(TAG, "# of atlas regions loaded: " + atlas.getRegions().size);

		fonts = new AssetFonts();
		sounds = new AssetSounds();
		music = new AssetMusic();
		mainCharacter = new AssetMainCharacter();
		coinItem = new AssetCoinItem();
		powerUpItem = new AssetPowerUpItem();
		readyBtn = new AssetReadyBtn();
		pauseBtn = new AssetPauseBtn();
		pauseMenu = new AssetPauseMenu();
		screenMenu = new AssetScreenMenu();
		levelDecoration = new AssetLevelDecoration();
	}

	@Override
	public void dispose() {
		// Disposing the atlas also frees the textures behind every AtlasRegion field, so no region
		// may be drawn after this.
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

		/**
		 * Three sizes of the same built-in font; e.g. text in defaultBig is one and a half times
		 * the default glyph size, defaultSmall three quarters of it.
		 */
		public AssetFonts() {
			defaultSmall = newFont(0.75f);
			defaultNormal = newFont(1.0f);
			defaultBig = newFont(1.5f);
		}

		private BitmapFont newFont(float scale) {
			// true flips the glyphs vertically, to match a camera whose y-axis points down.
			BitmapFont font = new BitmapFont(true);
			font.getData().setScale(scale);
			// Linear filtering keeps scaled glyphs smooth rather than blocky.
			font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			return font;
		}
	}

	public class AssetSounds {
		/**
		 * Paths are relative to the internal assets folder.
		 */
		public final Sound menuClick = Gdx.audio.newSound(Gdx.files.internal("sounds/menu_click.wav"));
	}

	public class AssetMusic {
		public final Music gameMusic = Gdx.audio.newMusic(Gdx.files.internal("music/game_music.wav"));
	}

	public class AssetMainCharacter {
		/**
		 * findRegion returns null when the atlas has no region of that name, so a misnamed sprite
		 * shows up only when something tries to draw it.
		 */
		public final AtlasRegion zuri = atlas.findRegion("zuri");
	}

	public class AssetCoinItem {
		public final AtlasRegion coinItem = atlas.findRegion("coinItem");
	}

	public class AssetPowerUpItem {
		public final AtlasRegion powerUpItem = atlas.findRegion("powerUpItem");
	}

	public class AssetReadyBtn {
		public final AtlasRegion readyBtn = atlas.findRegion("readyBtn");
	}

	public class AssetPauseBtn {
		public final AtlasRegion pauseBtn = atlas.findRegion("pauseBtn");
	}

	public class AssetPauseMenu {
		/**
		 * Same atlas entry as screenMenu.screenBackground; both fields point at one region.
		 */
		public final AtlasRegion screenBackground = atlas.findRegion("screenBackground");
		public final AtlasRegion arrowLeft = atlas.findRegion("arrowLeft");
		public final AtlasRegion arrowRight = atlas.findRegion("arrowRight");
		public final AtlasRegion pauseMenu = atlas.findRegion("pauseMenu");
	}

	public class AssetScreenMenu {
		public final AtlasRegion screenBackground = atlas.findRegion("screenBackground");
		public final AtlasRegion backArrow = atlas.findRegion("backArrow");
		public final AtlasRegion optionsTitle = atlas.findRegion("optionsTitle");
		public final AtlasRegion musicOn = atlas.findRegion("musicOn");
		public final AtlasRegion musicOff = atlas.findRegion("musicOff");
		public final AtlasRegion soundOn = atlas.findRegion("soundOn");
		public final AtlasRegion soundOff = atlas.findRegion("soundOff");
		public final AtlasRegion threeStars = atlas.findRegion("threeStars");
		public final AtlasRegion youSurvivedText = atlas.findRegion("youSurvivedText");
		public final AtlasRegion failedText = atlas.findRegion("failedText");
		public final AtlasRegion homeBtn = atlas.findRegion("homeBtn");
		public final AtlasRegion repeatLevelBtn = atlas.findRegion("repeatLevelBtn");
		public final AtlasRegion nextLevelBtn = atlas.findRegion("nextLevelBtn");
		public final AtlasRegion playBtn = atlas.findRegion("playBtn");
		public final AtlasRegion storyBtn = atlas.findRegion("storyBtn");
		public final AtlasRegion optionsBtn = atlas.findRegion("optionsBtn");
	}

	public class AssetLevelDecoration {
		public final AtlasRegion ground = atlas.findRegion("ground");
		public final AtlasRegion goal = atlas.findRegion("goal");
	}
}
