/*
 * A per-frame scene control that copies the player spatial's POINTS user data, as text, into the
 * GameGUI score display.
 */
package org.beltalix.shootingstars.gui.controls;

import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.controls.BaseControl;
import org.beltalix.shootingstars.gui.GameGUI;
import org.beltalix.shootingstars.helper.UserDataKeys;

public class GuiPlayerPointsControl extends BaseControl {

    private Spatial player;
    private GameGUI gui;

    public GuiPlayerPointsControl(Spatial player, GameGUI gui) {
        this.player = player;
        this.gui = gui;
    }

    @Override
    protected void controlUpdate(float tpf) {
        // When the key is unset, nothing is written, and the GUI keeps whatever value it showed
        // before.
        if (player.getUserData(UserDataKeys.POINTS) != null) {
            gui.setPoints(player.getUserData(UserDataKeys.POINTS).toString());
        }
    }

    @Override
    public Control cloneForSpatial(Spatial spatial) {
        // The clone shares the same player and gui references and attaches itself to the target
        // spatial before it is returned.
        GuiPlayerPointsControl control = new GuiPlayerPointsControl(player, gui);
        spatial.addControl(control);
        return control;
    }

}
