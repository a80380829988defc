/*
 * Common lifecycle for screens: refresh content, attach to the screen and detach from it.
 */
package org.beltalix.shootingstars.gui;

public interface Gui {
	public void refresh();

	public void attach();

	public void detach();
}
