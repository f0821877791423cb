/*
 * Stand-in for the EJS runtime's Model, written for this project only: the members that the model
 * calls, each handing on to the simulation that runs it.
 */
package org.colos.ejs.library;

import java.awt.Window;
import java.text.DecimalFormat;

public abstract class Model {
	protected String[] __theArguments;
	protected LauncherApplet __theApplet;

	public abstract View _getView();

	public abstract Simulation _getSimulation();

	public abstract void _resetModel();

	public abstract void _initializeModel();

	public abstract void _resetSolvers();

	public abstract void _stepModel();

	public abstract void _updateModel();

	public abstract void _freeMemory();

	public boolean _isApplet() {
		return __theApplet != null;
	}

	public LauncherApplet _getApplet() {
		return __theApplet;
	}

	public void _play() {
		_getSimulation().play();
	}

	public void _pause() {
		_getSimulation().pause();
	}

	public void _step() {
		_getSimulation().step();
	}

	public void _reset() {
		_getSimulation().reset();
	}

	public void _initialize() {
		_getSimulation().initialize();
	}

	/**
	 * Stops the run, frees the model's memory and closes the simulation's windows.
	 */
	public void _onExit() {
		_pause();
		_freeMemory();
		for (String name : _getSimulation().getWindowsList()) {
			((Window) _getView().getElement(name).getObject()).dispose();
		}
	}

	public String _format(double value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}
}
