/*
 * Holds every option as text in one Properties object. Typed getters parse the stored text or fall
 * back to a default, setters store its text form, and nothing reaches the disk until save. init
 * should run before reading, to load the file, and getAppSettings turns the window options into
 * jME display settings.
 */
package org.beltalix.shootingstars.states.util;

import com.jme3.system.AppSettings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.beltalix.shootingstars.helper.PathHelper;

/**
 * The player's options, kept as properties in PathHelper.CONFIG in the working folder.
 */
public class OptionSettings {
	private Properties properties = new Properties();

	/**
	 * Reads the config file; without it every option keeps its default.
	 */
	public void init() {
		try (InputStream in = new FileInputStream(PathHelper.CONFIG)) {
			properties.load(in);
		} catch (Exception ex) {
			// Clearing also drops anything loaded before the failure or set in memory earlier, so
			// a missing or broken file leaves every key at its default.
			properties.clear();
		}
	}

	public void save() {
		// Writes the whole property set over the old file; a write failure is only printed, so
		// callers cannot tell that it happened.
		try (OutputStream out = new FileOutputStream(PathHelper.CONFIG)) {
			properties.store(out, "Shooting Stars options");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Display settings for jME, built from the current window size, frequency, fullscreen and vsync.
	 */
	public AppSettings getAppSettings() {
		// AppSettings(true) starts from jME's defaults, and the stored window options then
		// override them.
		AppSettings appSettings = new AppSettings(true);
		appSettings.setResolution(getWidth(), getHeight());
		appSettings.setFrequency(getFrequency());
		appSettings.setFullscreen(isFullscreenEnabled());
		appSettings.setVSync(isVSyncEnabled());
		return appSettings;
	}

	private String get(String key, Object defaultValue) {
		// The default is turned into text and parsed back by the typed getters, so defaults and
		// stored values go the same way.
		return properties.getProperty(key, String.valueOf(defaultValue));
	}

	private int getInt(String key, int defaultValue) {
		// A stored value that is not a whole number, e.g. "abc", makes parseInt throw
		// NumberFormatException to the caller.
		return Integer.parseInt(get(key, defaultValue));
	}

	private boolean getBoolean(String key, boolean defaultValue) {
		// parseBoolean gives true only for "true" in any case, so any other stored text reads as
		// false, even for keys whose default is true.
		return Boolean.parseBoolean(get(key, defaultValue));
	}

	private void set(String key, Object value) {
		properties.setProperty(key, String.valueOf(value));
	}

	public boolean isLogEnabled() {
		return getBoolean("log", false);
	}

	public String getUsername() {
		return get("username", "Player");
	}

	public void setUsername(String username) {
		set("username", username);
	}

	public boolean isAudioVisualizationEnabled() {
		return getBoolean("audioVisualization", false);
	}

	public void setEnableAudioVisualization(boolean enabled) {
		set("audioVisualization", enabled);
	}

	public int getWidth() {
		return getInt("width", 1280);
	}

	public void setWidth(int width) {
		set("width", width);
	}

	public int getHeight() {
		return getInt("height", 720);
	}

	public void setHeight(int height) {
		set("height", height);
	}

	public int getFrequency() {
		return getInt("frequency", 60);
	}

	public void setFrequency(int frequency) {
		set("frequency", frequency);
	}

	public boolean isFullscreenEnabled() {
		return getBoolean("fullscreen", false);
	}

	public void setFullscreen(boolean fullscreen) {
		set("fullscreen", fullscreen);
	}

	public boolean isVSyncEnabled() {
		return getBoolean("vsync", true);
	}

	public void setVSync(boolean vsync) {
		set("vsync", vsync);
	}

	public boolean isShowWeaponEnabled() {
		return getBoolean("showWeapon", true);
	}

	public void setShowWeapon(boolean showWeapon) {
		set("showWeapon", showWeapon);
	}

	public int getParticleDensity() {
		return getInt("particleDensity", 3);
	}

	public void setParticleDensity(int particleDensity) {
		set("particleDensity", particleDensity);
	}

	public int getMasterVolume() {
		// Volumes are whole numbers; nothing here keeps them within a range.
		return getInt("masterVolume", 100);
	}

	public void setMasterVolume(int volume) {
		set("masterVolume", volume);
	}

	public int getMenuVolume() {
		return getInt("menuVolume", 50);
	}

	public void setMenuVolume(int volume) {
		set("menuVolume", volume);
	}

	public int getMusicVolume() {
		return getInt("musicVolume", 100);
	}

	public void setMusicVolume(int volume) {
		set("musicVolume", volume);
	}

	public String getFileSelectFolder() {
		// Reads without a default, so the result is null until a folder has been stored.
		return properties.getProperty("fileSelectFolder");
	}

	public void setFileSelectFolder(String folder) {
		set("fileSelectFolder", folder);
	}
}
