/*
 * Assembles the player node: user-data flags and points, controls for mouse look, movement,
 * shooting and camera, an optional visible weapon with a projectile model, and an invisible long
 * box used for hit checks against the stars. The weapon parts are built only when the option
 * settings enable them. The hit box and ambient light are always added.
 */
package org.beltalix.shootingstars.game;

import com.jme3.asset.AssetManager;
import com.jme3.input.InputManager;
import com.jme3.light.AmbientLight;
import com.jme3.math.ColorRGBA;
import com.jme3.renderer.Camera;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Box;

import org.beltalix.shootingstars.controls.PlayerCamControl;
import org.beltalix.shootingstars.controls.PlayerMouseControl;
import org.beltalix.shootingstars.controls.PlayerMoveControl;
import org.beltalix.shootingstars.controls.PlayerShootControl;
import org.beltalix.shootingstars.controls.WeaponProjectileCollisionControl;
import org.beltalix.shootingstars.controls.WeaponProjectileControl;
import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.gui.GameGUI;
import org.beltalix.shootingstars.helper.MathHelper;
import org.beltalix.shootingstars.helper.UserDataKeys;
import org.beltalix.shootingstars.mesh.HexPrism;
import org.beltalix.shootingstars.states.StateManager;
import org.beltalix.shootingstars.states.util.OptionSettings;

public class Player extends Node {

    private Node weaponContainer;
    private Spatial weapon;
    private Node projectile;

    public Player(Node rootNode, StateManager stateManager, AssetManager assetManager, ViewPort viewPort, GameGUI gui, InputManager inputManager, Camera camera, AudioDataManager audioDataManager, Node starNode, OptionSettings settings) {
        super("Player");
        initPlayer(inputManager, camera, audioDataManager, gui);
        if (settings.isShowWeaponEnabled()) {
            initWeapon(assetManager);
            initProjectile(rootNode);
            // Must follow the two calls above, since it attaches the weapon and projectile fields
            // they fill.
            initWeaponContainer();
        }
        initGhostProjectile(starNode);
        addLight();
    }

    private void initPlayer(InputManager inputManager, Camera camera, AudioDataManager audioDataManager, GameGUI gui) {
        // The player starts as not running, not shooting and with zero points; these values are
        // stored before any control is added.
        setUserData(UserDataKeys.RUNNING, false);
        setUserData(UserDataKeys.SHOOTING, false);
        setUserData(UserDataKeys.POINTS, 0);
        addControl(new PlayerMouseControl(inputManager, camera));
        addControl(new PlayerMoveControl(audioDataManager));
        addControl(new PlayerShootControl(inputManager, gui));
        addControl(new PlayerCamControl(camera));
    }

    private void initWeapon(AssetManager assetManager) {
        weapon = assetManager.loadModel("Models/sniper.mesh.j3o");
        weapon.rotate(0, MathHelper.degreeToRadian(90), 0);
        weapon.scale(0.33f);
    }

    private void initProjectile(Node rootNode) {
        projectile = new Node("projectile");

        // The projectile model is two pieces in one node: a thin hex prism turned 90 degrees about
        // x, and a box offset forward and up. Each piece gets its own WEAPON material.
        Geometry geom1 = new Geometry("weapon", new HexPrism(0.1f, 3f));
        geom1.setMaterial(Materials.WEAPON.create());
        geom1.rotate(MathHelper.degreeToRadian(90), 0, 0);
        geom1.move(0, -0.15f, 0);
        projectile.attachChild(geom1);

        Geometry geom2 = new Geometry("weapon", new Box(0.1f, 0.2f, 4.25f));
        geom2.setMaterial(Materials.WEAPON.create());
        geom2.move(0, 0.25f, -5f);
        projectile.attachChild(geom2);

        // The control is given the root node and this player.
        projectile.addControl(new WeaponProjectileControl(rootNode, this));
    }

    private void initWeaponContainer() {
        weaponContainer = new Node("weaponContainer");
        weaponContainer.attachChild(weapon);
        weaponContainer.attachChild(projectile);
        weaponContainer.rotate(MathHelper.degreeToRadian(-10), MathHelper.degreeToRadian(10), MathHelper.degreeToRadian(-5));
        // Places the weapon group slightly left of, below and 9 units along z from the player
        // origin, tilted a few degrees and scaled to 0.75.
        weaponContainer.move(-0.41f, -0.28f, 9f);
        weaponContainer.scale(0.75f);
        attachChild(weaponContainer);
    }

    private void initGhostProjectile(Node starNode) {
        // Box takes half-extents, so this box is 0.6 × 0.6 across and 5000 long. Moved by 2510
        // along z, it spans z from 10 to 5010 in player space.
        Geometry ghostProjectile = new Geometry("ghostProjectile", new Box(0.3f, 0.3f, 2500));
        ghostProjectile.setMaterial(Materials.UNSHADED.create());
        // With this cull hint the box is never drawn, yet it stays attached and follows the player
        // for the collision control that checks starNode.
        ghostProjectile.setCullHint(Spatial.CullHint.Always);
        ghostProjectile.move(0, 0, 2510);
        ghostProjectile.addControl(new WeaponProjectileCollisionControl(starNode, this));
        attachChild(ghostProjectile);
    }

    private void addLight() {
        AmbientLight ambient = new AmbientLight();
        ambient.setColor(ColorRGBA.White);
        addLight(ambient);
    }
}
