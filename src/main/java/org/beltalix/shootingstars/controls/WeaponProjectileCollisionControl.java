/*
 * Flags every star that the controlled projectile touches while the player is shooting. Each frame
 * it tests the projectile against each child of the star node and sets HITTED on the star itself.
 * The per-star controls then act on that flag.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.collision.CollisionResults;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.game.Player;
import org.beltalix.shootingstars.helper.UserDataKeys;

public class WeaponProjectileCollisionControl extends BaseControl {
    private Node starNode;
    /**
     * One results object is reused for every star test to avoid allocating per frame.
     */
    private CollisionResults results;
    private Player player;

    public WeaponProjectileCollisionControl(Node starNode, Player player) {
        this.starNode = starNode;
        this.player = player;
        results = new CollisionResults();
    }

    @Override
    public void setSpatial(Spatial spatial) {
        super.setSpatial(spatial);
    }

    @Override
    protected void controlUpdate(float tpf) {
        if((boolean)player.getUserData(UserDataKeys.SHOOTING)) {
            for(Spatial s : starNode.getChildren()) {
                // Cleared before each star, so a non-empty result means contact with this star
                // only.
                results.clear();
                spatial.collideWith(s.getWorldBound(), results);
                if(results.size() > 0) {
                    s.setUserData(UserDataKeys.HITTED, true);
                }
            }
        }
    }

    @Override
    public Control cloneForSpatial(Spatial spatial) {
        WeaponProjectileCollisionControl control = new WeaponProjectileCollisionControl(this.starNode, this.player);
        spatial.addControl(control);
        return control;
    }
}
