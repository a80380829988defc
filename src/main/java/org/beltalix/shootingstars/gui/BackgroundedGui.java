/*
 * Gives subclasses a full-screen backdrop: each constructor stores the asset manager, then
 * attaches a picture loaded from the given texture or a default one, before any subclass code
 * runs.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.math.Vector2f;
import com.jme3.ui.Picture;

import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Screen;

public abstract class BackgroundedGui extends Panel implements Gui {

	protected final AssetManager assetManager;

	public BackgroundedGui(Screen screen, Vector2f position, Vector2f dimension, AssetManager assetManager) {
		this(screen, position, dimension, assetManager, "Textures/bg.png");
	}

	public BackgroundedGui(Screen screen, Vector2f position, Vector2f dimension, AssetManager assetManager,
			String texture) {
		super(screen, position, dimension);

		this.assetManager = assetManager;

		// Runs only after assetManager is set, because addBackground loads the texture through it.
		addBackground(texture);
	}

	private void addBackground(String texture) {
		Picture bgImage = new Picture("Background");
		bgImage.setPosition(0, 0);
		bgImage.setImage(assetManager, texture, false);
		// Sized to the whole screen, not to the panel's dimension argument.
		bgImage.setWidth(screen.getWidth());
		bgImage.setHeight(screen.getHeight());
		attachChild(bgImage);
	}

}
