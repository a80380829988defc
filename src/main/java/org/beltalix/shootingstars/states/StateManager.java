/*
 * getState fills an EnumMap cache lazily from the container, and setState swaps which cached state
 * jME has attached. A screen left and entered again is the same instance, with whatever fields it
 * kept.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AppState;
import com.jme3.app.state.AppStateManager;

import java.util.EnumMap;
import java.util.Map;

import org.beltalix.persij.PersiJContainer;

/**
 * Creates each state once through the container and keeps exactly one of them attached to jME.
 */
public class StateManager {
	private PersiJContainer container;
	private AppStateManager appStateManager;

	private Map<State, AppState> states = new EnumMap<>(State.class);
	private AppState currentState;

	public StateManager(PersiJContainer container, AppStateManager appStateManager) {
		this.container = container;
		this.appStateManager = appStateManager;
	}

	public AppState getState(State state) {
		AppState appState = states.get(state);
		// A null from the map means the state has not been made yet; storing the resolved instance
		// makes later calls return it.
		if (appState == null) {
			appState = container.resolve(state.getStateClass());
			states.put(state, appState);
		}
		return appState;
	}

	/**
	 * Detaching first lets the old state's stateDetached run before the new one attaches; asking
	 * for the current state detaches and re-attaches the same instance.
	 */
	public void setState(State state) {
		if (currentState != null) {
			appStateManager.detach(currentState);
		}
		currentState = getState(state);
		appStateManager.attach(currentState);
	}
}
