/*
 * Exercises the shooting and scoring controls directly, without a level. A bare Player node
 * carries the isRunning, isShooting and points user data that PlayerShootControl and
 * StarPointControl read and write, and the tests call update with chosen frame times. The GUI and
 * the controls that need jME services are built on the render thread. The key test feeds keys
 * through an InputManager of its own rather than the game's.
 */
package org.beltalix.shootingstars.controls;

import static org.beltalix.shootingstars.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jme3.asset.AssetManager;
import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.dummy.DummyKeyInput;
import com.jme3.input.dummy.DummyMouseInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;

import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.gui.GameGUI;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tonegod.gui.core.Screen;

class GameRulesTest {

    /**
     * The mapping name the shoot control answers to in onAction; the tests call onAction with it
     * in place of a mouse click.
     */
    private static final String TRIGGER = "PLAYER_Mouse_Left_Click";

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    /**
     * isRunning true lets the controls act, and points starts at zero so each credit can be
     * counted.
     */
    private static Node runningPlayer() {
        Node player = new Node("Player");
        player.setUserData("isRunning", true);
        player.setUserData("isShooting", false);
        player.setUserData("points", 0);
        return player;
    }

    @Test
    void weaponOverheatsAfterFiveSecondsAndCoolsDownFully() throws Exception {
        GameGUI gui = onRenderThread(() -> new GameGUI(resolve(Screen.class), null, resolve(AssetManager.class), resolve(ScreenHelper.class)));
        PlayerShootControl shoot = onRenderThread(() -> new PlayerShootControl(resolve(InputManager.class), gui));
        Node player = runningPlayer();
        player.addControl(shoot);

        // The trigger held for 4.9 s stays under the 5 s limit; another 0.2 s makes 5.1 s and
        // stops the firing.
        shoot.onAction(TRIGGER, true, 0);
        shoot.update(4.9f);
        assertTrue((boolean) player.getUserData("isShooting"));
        shoot.update(0.2f);
        assertFalse((boolean) player.getUserData("isShooting"), "overheated");
        shoot.onAction(TRIGGER, true, 0);
        assertFalse((boolean) player.getUserData("isShooting"), "locked while hot");

        shoot.update(1.1f); // the delay before the heat drains
        shoot.update(1f); // 5 s of heat drain at twice the rate: 3 s left
        // 2.1 s after overheating some heat is still left, so the trigger is ignored.
        shoot.onAction(TRIGGER, true, 0);
        assertFalse((boolean) player.getUserData("isShooting"), "locked until fully cool");
        // 1.5 s at twice the rate drains the 3 s that were left; the test fires only after a
        // further 0.1 s frame.
        shoot.update(1.5f);
        shoot.update(0.1f);
        shoot.onAction(TRIGGER, true, 0);
        assertTrue((boolean) player.getUserData("isShooting"));
        shoot.onAction(TRIGGER, false, 0);
        assertFalse((boolean) player.getUserData("isShooting"));

        // Down aims the view down; the keyboard fires with Space.
        Keyboard keyboard = new Keyboard();
        DummyMouseInput mouse = new DummyMouseInput();
        mouse.initialize();
        keyboard.initialize();
        // Built over dummy devices, so key presses reach only the control added below and never
        // the running game.
        InputManager input = new InputManager(mouse, keyboard, null, null);
        player.addControl(new PlayerShootControl(input, gui));
        keyboard.press(input, KeyInput.KEY_DOWN);
        assertFalse((boolean) player.getUserData("isShooting"));
        keyboard.press(input, KeyInput.KEY_SPACE);
        assertTrue((boolean) player.getUserData("isShooting"));
    }

    /**
     * Hands one pressed key at a time to its input manager, as a keyboard does.
     */
    private static class Keyboard extends DummyKeyInput {
        private RawInputListener listener;
        private int key;

        @Override
        public void setInputListener(RawInputListener listener) {
            this.listener = listener;
        }

        @Override
        public void update() {
            // Reports the stored key as pressed with no character; each InputManager.update polls
            // the keys and so delivers one press.
            listener.onKeyEvent(new KeyInputEvent(key, '\0', true, false));
        }

        /**
         * Stores the key, then one input update hands it to the manager's mappings.
         */
        void press(InputManager input, int key) {
            this.key = key;
            input.update(0.1f);
        }
    }

    /**
     * The star starts with isHitted false; the control holds the player it credits and the star's
     * value.
     */
    private static StarPointControl star(Node player, float value) {
        Geometry star = new Geometry("Star", new Box(1, 1, 1));
        star.setMaterial(Materials.STAR.create());
        star.setUserData("isHitted", false);
        StarPointControl points = new StarPointControl(player, value);
        star.addControl(points);
        return points;
    }

    @Test
    void hitStarIsCreditedOnceAndItsPointsFade() {
        Node player = runningPlayer();

        // A value of 0.456 credits 46 points, 45.6 rounded; the second update checks that it is
        // not credited again.
        StarPointControl hit = star(player, 0.456f);
        hit.getSpatial().setUserData("isHitted", true);
        hit.update(0.1f);
        hit.update(0.1f);
        assertEquals(46, (int) player.getUserData("points"));

        StarPointControl fading = star(player, 0.5f);
        fading.update(5f); // points stay for five seconds
        fading.update(1f); // then lose two a second
        fading.getSpatial().setUserData("isHitted", true);
        player.setUserData("isRunning", false);
        fading.update(1f);
        assertEquals(46, (int) player.getUserData("points"), "nothing counts while paused");
        player.setUserData("isRunning", true);
        fading.update(1f);
        // 48 is the value after one second of fade, 50 less 2, so neither the paused frame nor the
        // crediting frame lowered it.
        assertEquals(46 + 48, (int) player.getUserData("points"));

        // 0.02 starts at 2 points. One second of fade would reach 0, so the floor of one applies
        // and the star credits 1 without being marked hit; the extra frame checks that it counts
        // only once.
        StarPointControl faded = star(player, 0.02f);
        faded.update(5f);
        faded.update(1f);
        faded.update(1f); // at the floor of one point the star counts as hit
        faded.update(1f);
        assertEquals(46 + 48 + 1, (int) player.getUserData("points"));
    }
}
