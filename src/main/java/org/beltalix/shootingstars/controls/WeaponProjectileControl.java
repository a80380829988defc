/*
 * Shows the controlled projectile only while the player's SHOOTING flag is true, by switching its
 * cull hint. The projectile is hidden as soon as the control is attached. isVisible remembers the
 * last state, so the cull hint is changed only when the flag flips.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.helper.UserDataKeys;

public class WeaponProjectileControl extends BaseControl {
    private Node rootNode;
    private Spatial player;
    private boolean isVisible;

    public WeaponProjectileControl(Node rootNode, Spatial player) {
        this.rootNode = rootNode;
        this.player = player;
        this.isVisible = false;
    }

    @Override
    public void setSpatial(Spatial spatial) {
        super.setSpatial(spatial);
        // Starts hidden, because no frame has run yet to see whether the player is shooting.
        spatial.setCullHint(Spatial.CullHint.Always);
    }

    @Override
    protected void controlUpdate(float tpf) {
        if((boolean)player.getUserData(UserDataKeys.SHOOTING)) {
            if(!isVisible) {
                spatial.setCullHint(Spatial.CullHint.Never);
                isVisible = true;
            }
        } else {
            if(isVisible) {
                spatial.setCullHint(Spatial.CullHint.Always);
                isVisible = false;
            }
        }
    }

    @Override
    public Control cloneForSpatial(Spatial spatial) {
        WeaponProjectileControl control = new WeaponProjectileControl(this.rootNode, this.player);
        spatial.addControl(control);
        return control;
    }
}
