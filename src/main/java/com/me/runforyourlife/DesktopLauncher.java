/*
 * Starts the game in an 800x480 desktop window through the LWJGL3 backend, which runs the game
 * loop until the window closes.
 */
package com.me.runforyourlife;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Run For Your Life");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new RunForYourLife(), config);
	}
}
