/*
 * Runs the model as an applet. A static block turns off optional tools before any instance exists,
 * init registers resource paths and builds the model, and reset, initialize and stop are forwarded
 * to that model.
 */
package users.davidson.wochristian.heat.HeatingAndCoolingCylinder_pkg;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class HeatingAndCoolingCylinderApplet extends LauncherApplet {
	static {
		OSPRuntime.loadTranslatorTool = false;
		OSPRuntime.loadVideoTool = false;
		OSPRuntime.loadDataTool = false;
		OSPRuntime.loadFourierTool = false;
		OSPRuntime.loadExportTool = false;
	}

	public HeatingAndCoolingCylinderApplet() {
		super();
	}

	public void init() {
		super.init();
		ResourceLoader.addAppletSearchPath("/users/davidson/wochristian/heat/");
		ResourceLoader.addSearchPath(getCodeBase() + "users/davidson/wochristian/heat/");
		ResourceLoader.addSearchPath("users/davidson/wochristian/heat/");
		// Only when a parent frame exists is the model given that frame and the name
		// cylinderFrame; otherwise both are null.
		if ((getParentFrame() != null) && getParentFrame() instanceof Frame) {
			_model = new HeatingAndCoolingCylinder("cylinderFrame", getParentFrame(), getCodeBase(), this, null, true);
			_simulation = _model._getSimulation();
			_view = _model._getView();
		}
		else {
			_model = new HeatingAndCoolingCylinder(null, null, getCodeBase(), this, null, true);
			_simulation = _model._getSimulation();
			_view = _model._getView();
		}
		_simulation.initEmersion();
	}

	public void _reset() {
		_model._reset();
	}

	public void _initialize() {
		_model._initialize();
	}

	public void stop() {
		_model._onExit();
	}
}
