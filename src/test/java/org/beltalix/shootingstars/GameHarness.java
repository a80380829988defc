package org.beltalix.shootingstars;

import com.jme3.app.LegacyApplication;
import com.jme3.app.state.AppState;
import com.jme3.audio.AudioRenderer;
import com.jme3.system.JmeContext;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.beltalix.persij.PersiJContainer;
import org.beltalix.shootingstars.states.MenuState;
import org.beltalix.shootingstars.states.State;
import org.beltalix.shootingstars.states.StateManager;
import org.beltalix.shootingstars.states.util.OptionSettings;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.text.TextField;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

/**
 * Starts the game once per test JVM as main does, but headless, with a silent audio renderer, and
 * lets tests act on its screens from the render thread.
 */
public final class GameHarness {

    private static ShootingStars app;

    public static synchronized ShootingStars start() throws Exception {
        if (app == null) {
            new File("shootingstars.conf").delete();
            new File("scoresdb.db").delete();
            OptionSettings optionSettings = new OptionSettings();
            optionSettings.init();
            app = new ShootingStars(optionSettings);
            app.setShowSettings(false);
            app.setSettings(optionSettings.getAppSettings());
            AudioRenderer silent = (AudioRenderer) Proxy.newProxyInstance(AudioRenderer.class.getClassLoader(),
                    new Class<?>[] { AudioRenderer.class }, (proxy, method, args) -> method.getReturnType() == float.class ? 0f : null);
            // Each frame jME hands the application's audio renderer to the audio nodes.
            Field audioRenderer = LegacyApplication.class.getDeclaredField("audioRenderer");
            audioRenderer.setAccessible(true);
            audioRenderer.set(app, silent);
            app.start(JmeContext.Type.Headless, true);
            await(() -> isAttached(MenuState.class));
        }
        return app;
    }

    public static <T> T onRenderThread(Callable<T> task) throws Exception {
        return app.enqueue(task).get(120, TimeUnit.SECONDS);
    }

    public static void run(Runnable task) throws Exception {
        onRenderThread(() -> {
            task.run();
            // A task that gives null is taken by jME for one that timed out.
            return Boolean.TRUE;
        });
    }

    /**
     * Polls from the test thread; the helpers below reach the render thread themselves.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    public static boolean isAttached(Class<? extends AppState> state) {
        return app.getStateManager().getState(state) != null;
    }

    public static <T> T resolve(Class<T> type) throws Exception {
        Field field = ShootingStars.class.getDeclaredField("container");
        field.setAccessible(true);
        return ((PersiJContainer) field.get(app)).resolve(type);
    }

    public static void setState(State state) throws Exception {
        StateManager stateManager = resolve(StateManager.class);
        run(() -> stateManager.setState(state));
    }

    /**
     * Every element on the screen now, with all its children.
     */
    public static List<Element> elements() throws Exception {
        return onRenderThread(() -> {
            List<Element> all = new ArrayList<>();
            for (Element element : app.getGuiNode().getControl(Screen.class).getElements()) {
                collect(element, all);
            }
            return all;
        });
    }

    private static void collect(Element element, List<Element> all) {
        if (all.contains(element)) {
            return;
        }
        all.add(element);
        for (Element child : element.getElementsAsMap().values()) {
            // A child detached from the scene is not shown, though its element may stay listed.
            if (child.getParent() != null) {
                collect(child, all);
            }
        }
    }

    public static List<String> texts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (Element element : elements()) {
            if (element.getText() != null && !element.getText().isEmpty()) {
                texts.add(element.getText());
            }
        }
        return texts;
    }

    /**
     * Puts the text into every text field on the screen, as typed: each key with LWJGL 3 also
     * arrives as a NUL character.
     */
    public static void type(String text) throws Exception {
        List<Element> all = elements();
        String typed = text.replaceAll("(.)", "\0$1");
        run(() -> all.stream().filter(e -> e instanceof TextField).forEach(e -> e.setText(typed)));
    }

    /**
     * Releases the left mouse button over the shown button with this text, as a player's click.
     */
    public static void click(String text) throws Exception {
        for (Element element : elements()) {
            if (element instanceof Button && text.equals(element.getText()) && element.getIsVisible()) {
                run(() -> ((Button) element).onButtonMouseLeftUp(null, false));
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts());
    }

    /**
     * Run in its own process by the exit test: the game must end the JVM itself.
     */
    public static void main(String[] args) throws Exception {
        start();
        click("Exit Game");
        Thread.sleep(30000);
        System.exit(3);
    }
}
