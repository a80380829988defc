/*
 * Gives one star a point value set when the star is created and colours the star from it. The
 * value is added once to the player's score when the star's HITTED flag is set. Otherwise, after a
 * grace period, the value decays and the colour fades with it. The control reads and writes state
 * only through user data on the player and on the star.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.helper.ColorHelper;
import org.beltalix.shootingstars.helper.UserDataKeys;

public class StarPointControl extends BaseControl {
    /**
     * Points for a star built with the full fraction 1; the colour is always computed from points
     * divided by this.
     */
    private final static float MAX_POINTS = 100;
    /**
     * Seconds a star keeps its full value before decay starts.
     */
    private final static float HIT_TIMER = 5f;

    private float points;
    private Spatial player;
    private ColorRGBA color;
    private Material material;
    private float timer;
    /**
     * Guards against scoring the same hit again on later frames while HITTED stays true.
     */
    private boolean isHitted = false;

    public StarPointControl(Spatial player, float points) {
        this.player = player;

        // The fraction is expected in 0..1 and rounded to whole points, for example 0.456 gives
        // 46.
        this.points = Math.round(MAX_POINTS * points);
        this.timer = HIT_TIMER;
        this.color = ColorHelper.calcColor(this.points / MAX_POINTS);
    }

    @Override
    public void setSpatial(Spatial spatial) {
        super.setSpatial(spatial);
        // The cast requires the control to be attached to a Geometry; its material is kept so
        // later updates can recolour it.
        material = ((Geometry)spatial).getMaterial();
        material.setColor("Color", color);
    }

    @Override
    protected void controlUpdate(float tpf) {
        // The cast unboxes the player's RUNNING flag, so that user data must be set before the
        // first update.
        if((boolean)player.getUserData(UserDataKeys.RUNNING)) {

            if ((boolean) spatial.getUserData(UserDataKeys.HITTED) && !isHitted) {
                player.setUserData(UserDataKeys.POINTS, (int) player.getUserData(UserDataKeys.POINTS) + Math.round(points));
                isHitted = true;
            } else if (timer <= 0) {
                // Points drop by 2 per second, so a star at 50 reaches 1 about 24.5 seconds after
                // the grace period ends.
                if (points > 1) {
                    points -= 2 * tpf;

                    color = ColorHelper.calcColor(points / MAX_POINTS);
                } else if (points <= 1) {
                    points = 1;
                    color = ColorHelper.calcColor(points / MAX_POINTS);
                    // Setting HITTED makes the next update take the first branch and credit the
                    // player with the remaining single point.
                    spatial.setUserData(UserDataKeys.HITTED, true);
                }

                material.setColor("Color", color);
            } else {
                timer -= tpf;
            }
        }
    }

    public ColorRGBA getColor() {
        return color;
    }

    @Override
    public Control cloneForSpatial(Spatial spatial) {
        // the constructor expects a value in 0..1, so scale the points back down
        StarPointControl control = new StarPointControl(this.player, this.points / MAX_POINTS);
        spatial.addControl(control);
        return control;
    }
}
