/*
 * Defines three character skins, each pairing the display name returned by toString with an opaque
 * RGB tint color built once when the constant is created.
 */
package com.me.runforyourlife.util;

import com.badlogic.gdx.graphics.Color;

public enum CharacterSkin
{
	WHITE ("White", 1.0f, 1.0f, 1.0f), GRAY ("Gray", 0.7f, 0.7f, 0.7f), BROWN ("Brown", 0.7f, 0.5f, 0.3f);
	private Color color;
	private String name;

	private CharacterSkin (String name, float r, float g, float b)
	{
		color = new Color();
		this.name = name;
		this.color.set (r, g, b, 1.0f);
	}

	@Override
	public String toString ()
	{
		return name;
	}
	
	public Color getColor(){
		return color;
	}
}
