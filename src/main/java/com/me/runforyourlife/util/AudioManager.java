package com.me.runforyourlife.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager
{
	/**
	 * Eagerly created single instance; the private constructor prevents others.
	 */
	public static final AudioManager instance = new AudioManager();
	private Music playingMusic;

	private AudioManager ()
	{
	}

	/**
	 * Plays a sound file
	 *
	 * @param sound
	 *            sound file to play
	 */
	public void play (Sound sound)
	{
		if (Settings.instance.soundEnabled)
		{
			play (sound, 1);
		}
	}

	/**
	 * Plays a sound file at a certain volume
	 *
	 * @param sound
	 *            sound file to play
	 * @param volume
	 *            how loud to play the sound
	 */
	public void play (Sound sound, float volume)
	{
		if (Settings.instance.soundEnabled)
		{
			play (sound, volume, 1);
		}
	}

	/**
	 * Plays a sound file
	 *
	 * @param sound
	 *            sound file to play
	 * @param volume
	 *            how loud to play the sound
	 * @param pitch
	 *            pitch at which to play the sound
	 */
	public void play (Sound sound, float volume, float pitch)
	{
		if (Settings.instance.soundEnabled)
		{
			play (sound, volume, pitch, 0);
		}
	}

	public void play (Sound sound, float volume, float pitch, float pan)
	{
		if (Settings.instance.soundEnabled)
		{
			// Every sound plays at half the requested volume, so play(sound) ends up at 0.5.
			sound.play (0.5f * volume, pitch, pan);
		}
	}

	public void play (Music music)
	{
		if (Settings.instance.musicEnabled)
		{
			// Only one track is remembered, so the previous one is stopped to keep two loops from
			// overlapping.
			if (playingMusic != null)
			{
				if (playingMusic.isPlaying())
				{
					playingMusic.stop();
				}
			}

			playingMusic = music;
			music.setLooping(true);
			music.setVolume(0.8f);
			music.play();
		}
		else
		{
			// When music is disabled, the new track is stored but not started, so resumeMusic()
			// can start it once music is turned on.
			playingMusic = music;
			music.setLooping(true);
			music.setVolume(0.8f);
		}
	}

	/**
	 * The reference is kept so resumeMusic() can restart the same track later.
	 */
	public void stopMusic()
	{
		if (playingMusic != null)
		{
			playingMusic.stop();
		}
	}

	public void resumeMusic()
	{
		if (playingMusic != null)
		{
			if (!playingMusic.isPlaying())
			{
				if (Settings.instance.musicEnabled)
				{
					playingMusic.play();
				}
			}
		}
	}

	public Music getPlayingMusic()
	{
		return playingMusic;
	}

	public void musicVolumeDecrease(float volume)
	{
		if (playingMusic != null)
		{
			playingMusic.setVolume(volume);
		}
	}

	public void musicVolumeIncrease(float volume)
	{
		if (playingMusic != null)
		{
			playingMusic.setVolume(volume);
		}
	}

	/**
	 * Resets the volume to 0.8, undoing any earlier musicVolume change, then plays or pauses to
	 * match musicEnabled.
	 */
	public void onSettingsUpdated()
	{
		if (playingMusic != null)
		{
			playingMusic.setVolume(0.8f);

			if (Settings.instance.musicEnabled)
			{
				if (!playingMusic.isPlaying())
				{
					playingMusic.play();
				}
			}
			else
			{
				playingMusic.pause();
			}
		}
	}
}
