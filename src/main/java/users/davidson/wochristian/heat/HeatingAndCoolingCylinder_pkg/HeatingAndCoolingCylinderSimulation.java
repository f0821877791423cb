/*
 * Ties the model to its view and sets this simulation's run-time options. The constructor attaches
 * the model, creates the view, lets an applet capture the main window, then sets frame rate, steps
 * per display and autoplay and resets before adding the description page. getWindowsList and
 * getMainWindow name the frames. setViewLocale fills in titles, tooltips, labels and the combo-box
 * options that the model's handlers compare against.
 */
package users.davidson.wochristian.heat.HeatingAndCoolingCylinder_pkg;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.utils.TranslatorUtil;
import org.colos.ejs.library.utils.VideoUtil;

class HeatingAndCoolingCylinderSimulation extends Simulation {
	public HeatingAndCoolingCylinderSimulation(HeatingAndCoolingCylinder _model, String _name, Frame _frame,
			URL _codebase, boolean _console) {
		translatorUtil = new TranslatorUtil();
		videoUtil = new VideoUtil();
		try {
			// The run counts as under EJS only when osp_ejs is exactly "true". An exception from
			// reading the property falls back to false.
			setUnderEjs("true".equals(System.getProperty("osp_ejs")));
		}
		catch (Exception e) {
			setUnderEjs(false);
		}
		setCodebase(_codebase);
		setModel(_model);
		// The model's _simulation and _view fields are assigned inside this constructor, so they
		// already hold values when reset() runs below.
		_model._simulation = this;
		setView(_model._view = new HeatingAndCoolingCylinderView(this, _name, _frame));
		// For an applet, the applet captures the cylinderFrame window.
		if (_model._isApplet()) {
			_model._getApplet().captureWindow(_model, "cylinderFrame");
		}

		setFPS(10);
		// Uses the model's preferred value of 1, so each display frame follows a single _stepModel
		// call.
		setStepsPerDisplay(_model._getPreferredStepsPerDisplay());
		// Both branches end with autoplay off and one reset; only the order differs.
		if (_console) {
			setAutoplay(false);
			reset();
		}
		else {
			reset();
			setAutoplay(false);
		}
		// Registers the HTML page that is also listed among the model's resources, with the width
		// and height given.
		addDescriptionPage("Heating and Cooling a Cylinder", "/users/davidson/wochristian/heat/HeatingAndCoolingCylinder/HeatingAndCoolingCylinder.html", 1223,
				692);
	}

	/**
	 * Lists three frames. cylinderFrame is also the name the model and the applet use to embed the
	 * main view.
	 */
	public java.util.List<String> getWindowsList() {
		List<String> list = new ArrayList<String>();
		list.add("cylinderFrame");
		list.add("profileFrame");
		list.add("temperatureFrame");
		return list;
	}

	public String getMainWindow() {
		return "cylinderFrame";
	}

	/**
	 * Lookups without setProperty only fetch the element. Properties are set on the named elements
	 * before the superclass version runs.
	 */
	protected void setViewLocale() {
		getView().getElement("cylinderFrame").setProperty("title", "Heating and Cooling Cylinder").setProperty("size",
				"721,356");
		getView().getElement("cylinderPlottingPanel").setProperty("titleX", "distance (m)").setProperty("titleY",
				"distance (m)");
		getView().getElement("sphere");
		getView().getElement("ringsSet");
		getView().getElement("ring");
		getView().getElement("controlPanel");
		getView().getElement("buttonPanel").setProperty("size", "150,24");
		getView().getElement("startStopButton")
				.setProperty("tooltip", "Starts and stops the simulation.")
				.setProperty("imageOn", "/org/opensourcephysics/resources/controls/images/play.gif")
				.setProperty("imageOff", "/org/opensourcephysics/resources/controls/images/pause.gif");
		getView().getElement("stepButton")
				.setProperty("image", "/org/opensourcephysics/resources/controls/images/stepforward.gif")
				.setProperty("tooltip", "Single steps the simulation.");
		getView().getElement("resetTime")
				.setProperty("image", "/org/opensourcephysics/resources/controls/images/reset1.gif")
				.setProperty("tooltip", "Reset time.");
		getView().getElement("resetButton")
				.setProperty("image", "/org/opensourcephysics/resources/controls/images/reset.gif")
				.setProperty("tooltip", "Resets the simulation.");
		getView().getElement("checkPanel");
		getView().getElement("showGraphLabel").setProperty("text", "  Show: ");
		getView().getElement("profileCheck").setProperty("text", "T(r)").setProperty("tooltip",
				"Show temperature profile.");
		getView().getElement("temperatureCheck").setProperty("text", "T(t)").setProperty("tooltip",
				"Show center and surface temperature as a function of time.");
		getView().getElement("parameterPanel");
		getView().getElement("radiusPanel");
		getView().getElement("radiusLabel").setProperty("text", " Rs = ").setProperty("tooltip",
				"Radius of cylinder.");
		// Entering a value triggers setRadius through the model's radiusField handler, which
		// clamps Rcm and converts it.
		getView().getElement("radiusField").setProperty("format", "0.0").setProperty("size", "0,24").setProperty(
				"tooltip", "Radius of cylinder in meters.");
		getView().getElement("radiusUnits").setProperty("text", "cm");
		getView().getElement("heatTransferPanel");
		getView().getElement("heatTransferLabel").setProperty("text", " h = ");
		getView().getElement("heatTransferField").setProperty("format", "0.0").setProperty("size", "0,24")
				.setProperty("tooltip", "Heat transfer coefficient.");
		getView().getElement("heatTransferUnits").setProperty("text", "W/(m^2 K)");
		getView().getElement("upperPanel");
		getView().getElement("upperLeftPanel");
		getView().getElement("TPanel");
		getView().getElement("TLabel").setProperty("text", " T fluid = ");
		// Dragging this slider calls setOutsideTemp through the model's drag handler.
		getView().getElement("TSlider").setProperty("tooltip", "Temperature of fluid surrounding cylinder.");
		getView().getElement("tUnits").setProperty("text", "C");
		getView().getElement("upperRightPanel");
		getView().getElement("timePanel");
		getView().getElement("timeLabel").setProperty("text", " t = ").setProperty("tooltip", "Radius of cylinder.");
		getView().getElement("timeField").setProperty("format", "0.0").setProperty("size", "0,24").setProperty(
				"tooltip", "Elapsed time.");
		getView().getElement("timeUnits");
		getView().getElement("dtPanel");
		// These option strings must match the cases in changeTimeStep exactly; otherwise a
		// selection leaves dt unchanged.
		getView().getElement("dtComboBox").setProperty("options", "1hr;10min;1min;10s;1s;0.1s").setProperty("tooltip",
				"Sets the time increment..");
		getView().getElement("dtLabel").setProperty("text", " $\\Delta$t = ");
		getView().getElement("materialPanel");
		// Cu, Al and Fe are the only names changeMaterial recognises.
		getView().getElement("materialComboBox").setProperty("options", "Cu;Al;Fe").setProperty("tooltip",
				"Sets the material properties.");
		getView().getElement("materialLabel").setProperty("text", " material: ");
		getView().getElement("profileFrame").setProperty("title", "Temperature Profile").setProperty("size",
				"354,312");
		getView().getElement("profilePlottingPanel").setProperty("titleX", "distance from center (m)").setProperty(
				"titleY", "T  (C)");
		getView().getElement("profileTrail");
		getView().getElement("temperatureFrame").setProperty("title", "Temperature vs Time").setProperty("size",
				"348,310");
		getView().getElement("tempPlottingPanel")
				.setProperty("titleX", "t (seconds)")
				.setProperty("titleY", "T_{center} and  T_{surface} ( C)");
		getView().getElement("centerTempTrail");
		getView().getElement("surfaceTemp");
		super.setViewLocale();
	}
}
