/*
 * Entry state: on update it asks StateManager for the MENU and LOADING states, discarding the
 * results, then switches to MENU. Attach and detach do nothing.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;

/**
StartState
	- just a "dummy" state to initialize the other global states
**/
public class StartState extends AbstractAppState {
	private StateManager stateManager;
	
	public StartState(StateManager stateManager) {
		this.stateManager = stateManager;
	}

	@Override  
    public void stateAttached(AppStateManager stateManager) {
		
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {

	}

	@Override
	public void update(float tpf) {
		stateManager.getState(State.MENU);
		stateManager.getState(State.LOADING);
		
		stateManager.setState(State.MENU);
	}
}
