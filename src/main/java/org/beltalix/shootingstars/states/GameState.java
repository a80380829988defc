/*
 * Runs one play of a track. It holds the cinema screen, ground, player and star nodes, the VLC
 * media player for the file, and the run flags isRunning, isPaused and isFinished. LoadingState
 * builds the pieces through loadCinema, initMediaPlayer, loadGround and loadPlayer in that order,
 * because the media player renders into the cinema. Attaching hangs the nodes on the root node,
 * and start begins playback. While running, update advances audio data and stars each frame. The
 * player's finished event records the score and leads to the highscore state, and cleanup releases
 * everything for the next track.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;
import com.jme3.input.InputManager;
import com.jme3.input.controls.ActionListener;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.filters.BloomFilter;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;

import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.factories.Particles;
import org.beltalix.shootingstars.game.Cinema;
import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.game.Ground;
import org.beltalix.shootingstars.game.Player;
import org.beltalix.shootingstars.game.StarManager;
import org.beltalix.shootingstars.gui.GameGUI;
import org.beltalix.shootingstars.gui.listener.GameListener;
import org.beltalix.shootingstars.gui.manager.HighscoreManager;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.helper.UserDataKeys;
import org.beltalix.shootingstars.states.util.OptionSettings;

import tonegod.gui.core.Screen;

import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;
import uk.co.caprica.vlcj.player.direct.DirectMediaPlayer;

/**
GameState
	- game loop, shows cinema
**/
public class GameState extends AbstractAppState implements GameListener, ActionListener {
	/**
	 * FIELD_RADIUS is passed to both Cinema and Ground, so the screen and the ground are built to
	 * one size.
	 */
	public static final float FIELD_RADIUS = 1000;
	public static final float FIELD_HEIGHT = 550;
	public static final float FIELD_LOWER_POS = 200;
	
	private StateManager stateManager;
	private AssetManager assetManager;
	private InputManager inputManager;
	private ViewPort viewPort;
	private Camera camera;
	private GameSettings settings;
	private AudioDataManager audioDataManager;
	private StarManager starManager;
	
	private Node rootNode;
	private GameGUI gui;
	private Cinema cinema;
	private Ground ground;
	private Node player;
	private Node starNode;
	
	private OptionSettings optionSettings;
	private HighscoreManager highscoreManager;
	
	private FilterPostProcessor fpp;
	
	private MediaPlayerFactory mediaPlayerFactory;
	private DirectMediaPlayer mediaPlayer;
	
	/**
	 * isRunning gates the per-frame updates, and isPaused marks a pause that ESC can undo.
	 * isFinished is set by the media player's event callback and consumed in update.
	 */
	private boolean isRunning = false;
	private boolean isPaused = false;
	private boolean isFinished = false;
	
	public GameState(Node rootNode, Screen screen, StateManager stateManager, AssetManager assetManager, ViewPort viewPort, OptionSettings optionSettings, InputManager inputManager, Camera camera, AudioDataManager audioDataManager, GameSettings settings, ScreenHelper screenHelper, HighscoreManager highscoreManager) {
		this.rootNode = rootNode;
		this.gui = new GameGUI(screen, this, assetManager, screenHelper);
		
		this.stateManager = stateManager;
		
		// The listener is added here once and is not removed in stateDetached or cleanup, so it
		// stays registered as long as this object.
		inputManager.addListener(this, "ESC");
		this.inputManager = inputManager;
		
		this.camera = camera;
		this.audioDataManager = audioDataManager;
		this.assetManager = assetManager;
		this.viewPort = viewPort;
		this.optionSettings = optionSettings;
		this.highscoreManager = highscoreManager;
		this.settings = settings;
		
		// Particle density is read from the options once, at construction.
		Particles.setParticleDensity(optionSettings.getParticleDensity());
	}

	/**
	 * Called from LoadingState's GENERATING_SCENE step. The bloom processor is added to the viewport
	 * with the first track only; every later track of the run shares it.
	 */
	public void loadGround() {
		this.ground = new Ground(audioDataManager, settings, GameState.FIELD_RADIUS);
		
		if (fpp == null) {
			fpp = new FilterPostProcessor(this.assetManager);
		    fpp.addFilter(new BloomFilter(BloomFilter.GlowMode.Objects));
		    this.viewPort.addProcessor(fpp);
		}
	}
	
	/**
	 * Builds a fresh factory and direct player for the selected file. cinema is handed in as the
	 * render callback, so loadCinema must have run first. The row pitch is width times depth; for
	 * example, 1280 wide at depth 4 gives 5120.
	 */
	public void initMediaPlayer() throws Exception {
		// For an audio-only file with visualization enabled, VLC's visualization output with the
		// scope effect supplies the frames shown on the cinema; otherwise only the two quiet
		// options are used.
		if (!settings.useVideo() && optionSettings.isAudioVisualizationEnabled())
			mediaPlayerFactory = new MediaPlayerFactory("--no-video-title-show", "--quiet", "--audio-visual=visual", "--effect-list=scope");
		else
			mediaPlayerFactory = new MediaPlayerFactory("--no-video-title-show", "--quiet");
		
		mediaPlayer = mediaPlayerFactory.newDirectMediaPlayer(settings.getVideoFormat(), settings.getVideoWidth(), settings.getVideoHeight(), settings.getVideoWidth() * settings.getVideoDepth(), cinema);

		// The callback only sets a flag. update reacts to it on the next frame, so score recording
		// and the state switch happen inside the update loop.
		mediaPlayer.addMediaPlayerEventListener(new MediaPlayerEventAdapter() {
			public void finished(MediaPlayer mediaPlayer) {
				isFinished = true;
			}
		});
		
		// prepareMedia loads the file without starting playback; start calls play later.
		mediaPlayer.prepareMedia(settings.getVideoFile());
	}
	
	public void loadCinema() {
		this.cinema = new Cinema(settings, GameState.FIELD_RADIUS);
		// Lifts the cinema 160 units up from the origin.
		this.cinema.move(0, 160, 0);
	}

	public void loadPlayer() {
		// starNode is created here and shared: both the Player and the StarManager receive it.
		this.starNode = new Node();
		
		this.player = new Player(this.rootNode, this.stateManager, this.assetManager, this.viewPort, this.gui, this.inputManager, this.camera, audioDataManager, starNode, optionSettings);
		this.gui.setPlayer(this.player);
		
		this.starManager = new StarManager(audioDataManager, this.player, starNode);
	}
	
	/**
	 * Mirrors the flag into the player node's user data under RUNNING, so code holding the player
	 * node sees the same run state.
	 */
	private void setRunning(boolean running) {
		this.isRunning = running;
		this.player.setUserData(UserDataKeys.RUNNING, running);
	}
	
	public void start() {
		gui.setStart();
		
		inputManager.setCursorVisible(false);
		
		// Volume is the music volume scaled by the master volume as a percentage, then rounded.
		// For example, music 80 and master 50 give 80*50/100 = 40.
		this.mediaPlayer.setVolume(Math.round(this.optionSettings.getMusicVolume() * optionSettings.getMasterVolume() / 100f));
		this.mediaPlayer.play();
		
		setRunning(true);
	}

	@Override  
    public void stateAttached(AppStateManager stateManager) {
		// These fields are filled by LoadingState's steps before it switches to this state.
		rootNode.attachChild(cinema);
		rootNode.attachChild(ground);
		rootNode.attachChild(player);
		rootNode.attachChild(starNode);
		
		// The GUI opens in its wait view; start later switches it to the start view.
		gui.setWait();
		gui.attach();
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
		
		rootNode.detachChild(starNode);
		rootNode.detachChild(player);
		rootNode.detachChild(ground);
		rootNode.detachChild(cinema);
		
		inputManager.setCursorVisible(true);
	}
	
	public void render(RenderManager rm) {
		cinema.render();
	}
	
	@Override
	public void update(float tpf) {
		// Before start and while paused, audio data and stars stay frozen. The finished check
		// below runs regardless.
		if (isRunning) {
			audioDataManager.update(tpf);
			starManager.update(tpf);
		}
		
		if (isFinished)
			finished();
	}
	
	@Override
	public void cleanup() {
		// Ends the run: it clears both flags, releases the media player before its factory, and
		// drops the scene objects so the next loading pass builds new ones. The bloom processor is
		// kept.
		super.cleanup();
		
		setRunning(false);
		isPaused = false;
		
		mediaPlayer.release();
		mediaPlayerFactory.release();
		
		mediaPlayer = null;
		mediaPlayerFactory = null;
		this.player = null;
		this.ground = null;
		this.cinema = null;
		this.starManager = null;
		
		audioDataManager.cleanup();
	}
	
	/**
	 * LoadingState passes this player to AudioDataManager.initialize, so it is only meaningful
	 * after initMediaPlayer.
	 */
	public DirectMediaPlayer getMediaPlayer() {
		return this.mediaPlayer;
	}

	public boolean isRunning() {
		return this.isRunning;
	}

	@Override
	public void onAction(String name, boolean isPressed, float tpf) {
		// The toggle fires on key release only, so one press gives one pause or resume. Before
		// Launch and outside the game (this state detached and cleaned up) ESC does nothing.
		if (name.equals("ESC") && !isPressed) {
			if (isRunning)
				pause();
			else if (isPaused)
				resume();
		}
	}

	public void pause() {
		setRunning(false);
		isPaused = true;
		
		// Clears SHOOTING on the player node so firing stops while the menu is shown.
		this.player.setUserData(UserDataKeys.SHOOTING, false);
		
		mediaPlayer.pause();
		
		inputManager.setCursorVisible(true);
		
		gui.showMenu();
	}
	
	@Override
	public void resume() {
		// Resume undoes pause in reverse order. The flags are set last, so update only advances
		// again after playback has restarted.
		gui.resumeGame();
		
		inputManager.setCursorVisible(false);
		
		mediaPlayer.play();
		
		isPaused = false;
		setRunning(true);
	}
	
	public void finished() {
		// The flag is cleared first so the next update does not record the score again. Points are
		// read through the string form of the POINTS user data, which must parse as an int, such
		// as "1250".
		isFinished = false;
		
		highscoreManager.addScore(settings, optionSettings, Integer.valueOf(this.player.getUserData(UserDataKeys.POINTS).toString()));
		
		this.stateManager.setState(State.HIGHSCORE);
	}
	
	@Override
	public void cancelTrack() {
		// Leaving mid-track goes to the menu without recording a score.
		stateManager.setState(State.MENU);
	}
}
