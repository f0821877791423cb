/*
 * Builds the simulation's Swing interface: a main window with a square plot of the cylinder and
 * its controls, plus two graph windows that open on demand. Every element is registered by name
 * under a parent named earlier, so the order of calls is also the nesting order. Controls read
 * model fields at each view update and write them back on a user's edit, after which the model
 * action given with them runs. The onUpdate blocks refresh plot limits, messages and trails from
 * the model in the order they are registered.
 */
package users.davidson.wochristian.heat.HeatingAndCoolingCylinder_pkg;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;

import org.colos.ejs.library.View;

/**
 * The elements that setViewLocale and getWindowsList name, parent first, each joined to the
 * model's variables and to its _method_for_<element>_<property> methods.
 */
class HeatingAndCoolingCylinderView extends View {
	public HeatingAndCoolingCylinderView(HeatingAndCoolingCylinderSimulation _simulation, String _name, Frame _frame) {
		super(_simulation, _name, _frame);
		// The simulation must already hold its model, since fields such as minT and maxT are read
		// during construction; a null model fails here.
		HeatingAndCoolingCylinder _model = (HeatingAndCoolingCylinder) _simulation.getModel();

		// Closing stays null because this is the main window (the test sees EXIT_ON_CLOSE on it),
		// whose close runs the model's exit instead of a closing action.
		window("cylinderFrame", 0, 0, () -> true, null);
		Plot cylinder = plot("cylinderPlottingPanel", "cylinderFrame", "Center", true);
		// Limits are recomputed at every update because Rs follows the radius field; the test
		// expects minX -0.001 once Rs is 0.001.
		onUpdate(() -> {
			cylinder.setLimits(_model._method_for_cylinderPlottingPanel_minimumX(), _model.Rs,
					_model._method_for_cylinderPlottingPanel_minimumY(), _model.Rs);
			cylinder.messageTL = _model._method_for_cylinderPlottingPanel_TLmessage();
			cylinder.messageTR = _model._method_for_cylinderPlottingPanel_TRmessage();
			cylinder.interior = _model._method_for_cylinderPlottingPanel_interiorBackground();
		});
		// Drawables paint in the order they are added, so this grey disc lies under the rings and
		// under the outline drawn last.
		ellipses("sphere", "cylinderPlottingPanel", () -> new double[] {_model._method_for_sphere_sizeX()},
				() -> new double[] {_model._method_for_sphere_sizeY()}, () -> new Object[] {Color.GRAY});
		// The same array gives width and height, so each ring is a circle, filled with the
		// ringColor entry at its index; ringColor needs at least as many Color entries as rings
		// has values.
		ellipses("ringsSet", "cylinderPlottingPanel", () -> _model.rings, () -> _model.rings, () -> _model.ringColor);
		ellipses("ring", "cylinderPlottingPanel", () -> new double[] {_model._method_for_ring_sizeX()},
				() -> new double[] {_model._method_for_ring_sizeY()}, null);

		panel("upperPanel", "cylinderFrame", "North", null);
		panel("upperLeftPanel", "upperPanel", "Center", null);
		panel("TPanel", "upperLeftPanel", "Center", null);
		label("TLabel", "TPanel", "West");
		// The slider's integer range is fixed here from minT and maxT. A change writes whole
		// degrees to Tf and runs the drag action, while each update sets the slider from Tf
		// rounded.
		slider("TSlider", "TPanel", "Center", _model.minT, _model.maxT, () -> _model.Tf, value -> _model.Tf = value,
				_model::_method_for_TSlider_dragaction);
		label("tUnits", "TPanel", "East");
		panel("upperRightPanel", "upperPanel", "East", new FlowLayout());
		panel("timePanel", "upperRightPanel", null, null);
		label("timeLabel", "timePanel", "West");
		field("timeField", "timePanel", "Center", _model::_method_for_timeField_variable, null, null);
		JLabel timeUnits = label("timeUnits", "timePanel", "East");
		onUpdate(() -> timeUnits.setText(_model.timeStr));
		panel("dtPanel", "upperRightPanel", null, null);
		label("dtLabel", "dtPanel", "West");
		comboBox("dtComboBox", "dtPanel", "Center", () -> _model.dtStr, value -> _model.dtStr = value,
				_model::_method_for_dtComboBox_action);
		panel("materialPanel", "upperRightPanel", null, null);
		label("materialLabel", "materialPanel", "West");
		comboBox("materialComboBox", "materialPanel", "Center", () -> _model.materialStr,
				value -> _model.materialStr = value, _model::_method_for_materialComboBox_action);

		panel("controlPanel", "cylinderFrame", "South", null);
		panel("buttonPanel", "controlPanel", "West", new GridLayout(1, 0));
		twoStateButton("startStopButton", "buttonPanel", _simulation::isPlaying,
				_model::_method_for_startStopButton_actionOn, _model::_method_for_startStopButton_actionOff);
		button("stepButton", "buttonPanel", _model::_method_for_stepButton_action);
		button("resetTime", "buttonPanel", _model::_method_for_resetTime_action);
		button("resetButton", "buttonPanel", _model::_method_for_resetButton_action);
		panel("checkPanel", "controlPanel", "Center", new FlowLayout());
		label("showGraphLabel", "checkPanel", null);
		// These two fields are also what the graph windows' visible suppliers read, so ticking a
		// box shows its window at the update that the edit triggers.
		checkBox("profileCheck", "checkPanel", () -> _model.showProfile, value -> _model.showProfile = value);
		checkBox("temperatureCheck", "checkPanel", () -> _model.showTempGraph, value -> _model.showTempGraph = value);
		panel("parameterPanel", "controlPanel", "East", new GridLayout(1, 0));
		panel("radiusPanel", "parameterPanel", null, null);
		label("radiusLabel", "radiusPanel", "West");
		// The test expects 0 to end as Rcm 0.1 with Rs 0.001, and a field value of 10.0 to go with
		// Rs 0.1.
		field("radiusField", "radiusPanel", "Center", () -> _model.Rcm, value -> _model.Rcm = value,
				_model::_method_for_radiusField_action);
		label("radiusUnits", "radiusPanel", "East");
		panel("heatTransferPanel", "parameterPanel", null, null);
		label("heatTransferLabel", "heatTransferPanel", "West");
		field("heatTransferField", "heatTransferPanel", "Center", () -> _model.h, value -> _model.h = value,
				_model::_method_for_heatTransferField_action);
		label("heatTransferUnits", "heatTransferPanel", "East");

		// Placed 721 pixels right, the main window's width. Closing it clears showProfile, so the
		// check box unticks as well.
		window("profileFrame", 721, 0, () -> _model.showProfile, () -> _model.showProfile = false);
		// Not square, because radius and temperature have unrelated scales.
		Plot profile = plot("profilePlottingPanel", "profileFrame", null, false);
		Trail profileTrail = trail("profileTrail", "profilePlottingPanel", Color.RED);
		onUpdate(() -> {
			profile.setLimits(0, _model.Rs, _model.minT, _model.maxT);
			// Cleared first, then rebuilt from the first nm entries of rm and T, so the profile
			// shows only the present state.
			profileTrail.points.clear();
			for (int i = 0; i < _model.nm; i++) {
				profileTrail.add(_model.rm[i], _model.T[i]);
			}
		});

		window("temperatureFrame", 721, 312, () -> _model.showTempGraph, () -> _model.showTempGraph = false);
		Plot temperature = plot("tempPlottingPanel", "temperatureFrame", null, false);
		Trail center = trail("centerTempTrail", "tempPlottingPanel", Color.RED);
		Trail surface = trail("surfaceTemp", "tempPlottingPanel", Color.BLUE);
		// Unlike the profile, these trails keep every point, one per update, until the
		// simulation's clearData empties them.
		onUpdate(() -> {
			temperature.setLimits(0, _model._method_for_tempPlottingPanel_maximumX(), _model.minT, _model.maxT);
			center.add(_model.t, _model._method_for_centerTempTrail_inputY());
			surface.add(_model.t, _model._method_for_surfaceTemp_inputY());
		});
	}
}
