/*
 * Models a solid cylinder that heats or cools in a surrounding fluid, solving the radial heat
 * equation with an explicit finite-difference scheme and feeding the results to the display. The
 * framework calls _resetModel to restore defaults and allocate the arrays, and _initializeModel to
 * lay out the radial grid. After that, each _stepModel call runs _evolution1 once and each
 * _updateModel call recolours the rings. The arrays T, rm and rn hold nm solid nodes followed by
 * ng fluid nodes, and the stepper, the ring colours and the plot methods all share them. User
 * actions change the material, radius, fluid temperature or time step, then restart time through
 * resetTime.
 */
package users.davidson.wochristian.heat.HeatingAndCoolingCylinder_pkg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.external.ExternalApp;
import org.colos.ejs.library.external.ExternalAppsHandler;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class HeatingAndCoolingCylinder extends Model {

	private ExternalAppsHandler _external = new ExternalAppsHandler(this);  // Used for external applications

	// Implementation of the abstract methods of the parent class.

	public HeatingAndCoolingCylinderSimulation _simulation = null;
	public HeatingAndCoolingCylinderView _view = null;
	public HeatingAndCoolingCylinder _model = this;

	public static String _getEjsModel() {
		return "/users/davidson/wochristian/heat/HeatingAndCoolingCylinder.xml";
	}

	public static String _getModelDirectory() {
		return "users/davidson/wochristian/heat/";
	}

	public static Dimension _getEjsAppletDimension() {
		return new Dimension(721, 379);
	}

	public static Set<String> _getEjsResources() {
		Set<String> resources = new HashSet<String>();
		resources.add("/users/davidson/wochristian/heat/HeatingAndCoolingCylinder/HeatingAndCoolingCylinder.html");
		resources.add("/users/davidson/wochristian/heat/HeatingAndCoolingCylinder/cylindertemperatures.gif");
		resources.add("/users/davidson/wochristian/heat/HeatingAndCoolingCylinder/cylindrical_heat_eqn.gif");
		resources.add("/users/davidson/wochristian/heat/HeatingAndCoolingCylinder/HeatingAndCoolingCylinder.html");
		resources.add(
				"/users/davidson/wochristian/heat/HeatingAndCoolingCylinder/newton_cooling_eqn.gif");
		return resources;
	}

	/**
	 * Reads the launch options. -_lookAndFeel consumes the next argument as the look-and-feel
	 * name, and the decoration flags only take effect when a look and feel was given, because
	 * setLookAndFeel is only called then. It returns true on every path shown.
	 */
	public static boolean _common_initialization(String[] _arguments) {
		String _laf_ = null;
		boolean _deco_ = true;
		if (_arguments != null) { // Process the arguments
			for (int _i_ = 0; _i_ < _arguments.length; _i_++) {
				if (_arguments[_i_].equals("-_lookAndFeel")) _laf_ = _arguments[++_i_];
				else if (_arguments[_i_].equals("-_decorateWindows")) _deco_ = true;
				else if (_arguments[_i_].equals("-_doNotDecorateWindows")) _deco_ = false;
			}
		}
		if (_laf_ != null) OSPRuntime.setLookAndFeel(_deco_, _laf_);

		// Sets the locator to get resources from the default place
		ResourceLoader.addSearchPath("users/davidson/wochristian/heat/");

		boolean _right_ = false;
		try {
			// The osp_ejs property marks a run under EJS, which the simulation also checks. When
			// the property is present the library path is set here; otherwise the fallback further
			// down sets it.
			if (System.getProperty("osp_ejs") != null) {
				Simulation.setPathToLibrary("C:/Users/ejsuser/ejs/EJS_4.2.7/bin/config/");
				_right_ = true;
			}
		}
		catch (Exception _exc_) {
			_right_ = false;
		}
		try { // Selects the screen given by the "screen" property, if any
			// With no screen property, parseInt(null) throws NumberFormatException, which is
			// swallowed, so the default screen stays.
			EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
		}
		catch (Exception _exc_) {}
		if (!_right_) {
			Simulation.setPathToLibrary("C:/Users/ejsuser/ejs/EJS_4.2.7/bin/config/");
		}

		return true;
	}

	public static void main(String[] _arguments) {
		if (!_common_initialization(_arguments)) {
			if (OSPRuntime.isLauncherMode()) return;
			System.exit(-1);
		}
		new HeatingAndCoolingCylinder(_arguments);
	}

	/**
	 * Builds the model inside the given frame and returns its main cylinderFrame component for
	 * embedding, or null if initialization fails.
	 */
	public static JComponent getModelPane(String[] _arguments, JFrame _frame) {
		if (!_common_initialization(_arguments)) return null;
		HeatingAndCoolingCylinder _model = new HeatingAndCoolingCylinder("cylinderFrame", _frame, null, null, _arguments,
				true);
		return (JComponent) _model._getView().getComponent("cylinderFrame");
	}

	public HeatingAndCoolingCylinder() {
		this(null, null, null, null, null, false);
	}

	public HeatingAndCoolingCylinder(String[] _arguments) {
		this(null, null, null, null, _arguments, true);
	}

	/**
	 * Order matters here. The simulation constructor creates the view and calls reset(), so _view
	 * is read back from it afterwards, and the arguments are applied only once both the model and
	 * the view exist.
	 */
	public HeatingAndCoolingCylinder(String _name, Frame _frame, URL _codebase, LauncherApplet _applet,
			String[] _arguments, boolean _console) {
		__theArguments = _arguments;
		__theApplet = _applet;
		NumberFormat nf = NumberFormat.getInstance();
		if (nf instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat) nf;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(symbols);
		}
		_simulation = new HeatingAndCoolingCylinderSimulation(this, _name, _frame, _codebase, _console);
		_view = (HeatingAndCoolingCylinderView) _simulation.getView();
		_simulation.processArguments(_arguments);
	}

	public View _getView() {
		return _view;
	}

	public Simulation _getSimulation() {
		return _simulation;
	}

	public int _getPreferredStepsPerDisplay() {
		return 1;
	}

	/**
	 * Restores every variable in dependency order: alpha and mass after k, rho, C and Rs, and dr
	 * after Rs and nm. With nm 32 and ng 5, T, TNew, rm and rn get 37 slots, while rings and
	 * ringColor get 32, one per solid node, and every ring starts red.
	 */
	public void _resetModel() {
		_isEnabled_initialization1 = true;
		_isEnabled_evolution1 = true;
		_isEnabled_constraints1 = true;
		Rs = 0.1;
		Rcm = Rs * 100;
		h = 400;
		k = 401;
		rho = 8933;
		C = 385;
		alpha = k / (rho * C);
		mass = rho * 4 * Math.PI * Rs * Rs * Rs / 3;
		minT = 0;
		maxT = 100;
		T0 = maxT;
		Tf = minT;
		nm = 32;
		ng = 5;
		T = new double[nm + ng];
		TNew = new double[nm + ng];
		rm = new double[nm + ng];
		rn = new double[nm + ng];
		t = 0;
		dt = 1;
		dr = Rs / (nm - 1.0);
		timeStr = "s";
		timeScale = 1;
		materialStr = "Cu";
		dtStr = "1s";
		rings = new double[nm];
		ringColor = new Object[nm];
		for(int i = 0; i<nm; i++) {
			ringColor[i] = Color.RED;
		}
	}

	public void _initializeSolvers() {
	}

	public void _initializeModel() {
		if(_isEnabled_initialization1) {
			_initialization1();
		}
		_initializeSolvers();
	}

	/**
	 * Resetting initial conditions is passed to the external-apps handler, since this model has no
	 * solvers of its own.
	 */
	public void _resetSolvers() {
		_external.resetIC();
	}

	public void _stepModel() {
		if(_isEnabled_evolution1) {
			_evolution1();
		}
	}

	public void _updateModel() {
		if(_isEnabled_constraints1) {
			_constraints1();
		}
	}

	/**
	 * After this call, any method that indexes T or the other arrays throws until _resetModel
	 * allocates them again.
	 */
	public void _freeMemory() {
		T = null;
		TNew = null;
		rm = null;
		rn = null;
		rings = null;
		ringColor = null;
		System.gc();
	}

	// Implementation of the external applications methods

	public String _externalInitCommand(String _external_name) {
		return null;
	}

	public void _externalSetValues(boolean _interactive_, ExternalApp _external_app) {}

	public void _externalGetValues(boolean _interactive_, ExternalApp _external_app) {}

	public double Rs = 0.1;
	public double Rcm = Rs * 100;
	public double h = 400;
	public double k = 401;
	public double rho = 8933;
	public double C = 385;
	public double alpha = k / (rho * C);
	public double mass = rho * 4 * Math.PI * Rs * Rs * Rs / 3;
	public double minT = 0;
	public double maxT = 100;
	public double T0 = maxT;
	public double Tf = minT;
	public int nm = 32;
	public int ng = 5;
	/**
	 * Indices 0..nm-1 are the solid, from the centre outwards; nm..nm+ng-1 are the surrounding
	 * fluid, held at Tf.
	 */
	public double[] T;
	/**
	 * Scratch buffer for the explicit step; only the first nm entries are written.
	 */
	public double[] TNew;
	public double[] rm;
	/**
	 * Each entry is rm shifted outwards by half a cell, (i+0.5)*dr, and the stepper weights
	 * temperature differences by these values.
	 */
	public double[] rn;
	public double t = 0;
	public double dt = 1;
	/**
	 * nm nodes span 0..Rs, so the last solid node sits exactly at Rs. For Rs 0.1, dr = 0.1/31 ≈
	 * 0.00323 m.
	 */
	public double dr = Rs / (nm - 1.0);
	public String timeStr = "s";
	/**
	 * Factor that converts seconds into the displayed time unit.
	 */
	public double timeScale = 1;
	public String materialStr = "Cu";
	public String dtStr = "1s";
	public boolean showProfile;
	public boolean showTempGraph;
	/**
	 * Ring diameters, largest first.
	 */
	public double[] rings;
	public Object[] ringColor;
	private boolean _isEnabled_initialization1 = true;
	private boolean _isEnabled_evolution1 = true;
	private boolean _isEnabled_constraints1 = true;

	/**
	 * Each known page name toggles one of the three enable flags. The checks are independent ifs,
	 * and a name that matches none only prints a warning.
	 */
	public void _setPageEnabled(String page_, boolean enabled_) {
		boolean ok_ = false;
		if("initialize arrays".equals(page_)) {
			ok_ = true;
			_isEnabled_initialization1 = enabled_;
		}
		if("Finite difference algorithm".equals(page_)) {
			ok_ = true;
			_isEnabled_evolution1 = enabled_;
		}
		if("Ring Colors".equals(page_)) {
			ok_ = true;
			_isEnabled_constraints1 = enabled_;
		}
		if(!ok_) {
			System.out.println("_setPageEnabled() warning. Page not found: "+page_);
		}
	}

	/**
	 * Starts at r = 0 and advances by dr, giving nm solid nodes at T0 and ng fluid nodes at Tf.
	 * rings is filled back to front, so rings[0] = 2*(nm-1)*dr = 2*Rs is the outer diameter and
	 * rings[nm-1] = 0.
	 */
	public void _initialization1() {
		double r = 0.0;
		double dh = dr/2.0;
		for(int i = 0; i<nm; i++) {
			T[i] = T0;
			rm[i] = r;
			rn[i] = r + dh;
			rings[nm-i-1] = 2*r;
			r += dr; 
		}
		for(int i = nm; i<nm+ng; i++) {
			T[i] = Tf;
			rm[i] = r;
			rn[i] = r + dh;
			r += dr; 
		}
	}

	public void _evolution1() {
		// Explicit-scheme stability bound. For copper with Rs 0.1, it is about 1.04e-5/8/1.166e-4
		// ≈ 0.0112 s. A dt of 1 s is halved seven times to 1/128 s, giving 128 sub-steps. Because
		// the division is by powers of two, iter*dtNew equals dt exactly, unless the count is
		// capped. The number of sub-steps grows as 1/dr², so small radii cost many more iterations.
		double dtLimit = dr*dr/8/alpha;
		// Example: copper with dt = 3600 s (the 1hr option) needs 19 halvings, because 3600/2^18 ≈
		// 0.0137 is still above the bound. That gives dtNew ≈ 0.00687 s and 524288 sub-steps per
		// call.
		double dtNew = dt;
		int iter = 1;
		// halve the internal step until it is stable, doing more sub-steps instead, but at most
		// 2^26 of them (seconds of work): past that the call covers less time than dt
		while (dtNew>=dtLimit) {
			dtNew /= 2.0;
			if (iter < (1<<26)) iter *= 2;
		}
		// This is alpha*dtNew/dr², which the halving keeps below 1/8.
		double alphaOverDr2 = alpha*dtNew/dr/dr;
		double covered = iter*dtNew;
		// finite difference using the arrays rm and rn
		// boundary condition at the center: dT/dr (r=0,t) = 0 due to symmetry
		while (iter > 0) {
			//update interior points
			for(int i = 1; i<nm; i++) {
				// Reads only old T values and writes only TNew, so every node in a sub-step uses
				// the same time level. The outer and inner differences are weighted by rn[i+1] and
				// rn[i] and divided by rm[i], which is non-zero because i starts at 1. The value
				// this loop writes at nm-1 is overwritten by the surface rule below.
				TNew[i] = T[i] + alphaOverDr2*(rn[i+1]*(T[i+1]-T[i])-rn[i]*(T[i]-T[i-1]))/rm[i];
			}
			// Scales the coupling to the fluid node by h*dr/k, capped at 1, and h = 0 cuts the
			// surface off from the fluid. For copper at Rs 0.1 the factor is 400*0.00323/401 ≈
			// 0.0032.
			double h_is_large = Math.min(1.0, h*dr/k);
			// The surface node uses a doubled coefficient, and its difference to the fluid value
			// T[nm] is scaled by that factor.
			TNew[nm-1] = T[nm-1] + 2*alphaOverDr2*(rn[nm]*(T[nm]-T[nm-1])*h_is_large -
					rn[nm-1]*(T[nm-1]-T[nm-2]))/rm[nm-1];
			//T[0] is the center, where dT/dr is 0 by symmetry
			//T[nm] is the surrounding fluid set by the user during the simulation
			TNew[0] = T[0] + 4*alphaOverDr2*(T[1]-T[0]);

			//replace the values of T with the newly calculated ones
			for(int i = 0; i<nm; i++) {
				// Only the solid nodes are copied back, so the fluid nodes keep Tf.
				T[i] = TNew[i];
			}
			iter -= 1;
		}
		// Model time advances once per call, not once per sub-step, by the time the sub-steps
		// covered: the user's dt, or less where their count was capped.
		t += covered;
	}

	/**
	 * Ring i has diameter 2*rm[nm-i-1], so it takes the temperature of node nm-i-1; ring 0, the
	 * outermost, shows the surface.
	 */
	public void _constraints1() {
		for(int i = 0; i<nm; i++) {
			ringColor[i] = tempToColor(T[nm - i - 1]);
		}
	}
	/**
	 * Computes theta = (pi/2)*T/maxT, clamps it to [0, pi/2], and returns red 255*sin(theta) and
	 * blue 255*cos(theta) with no green. With maxT 100, T = 50 gives theta = pi/4 and the colour
	 * (180, 0, 180). The parameter T hides the field array T.
	 */
	public Color tempToColor(double T) {
		double maxBlendAngle = Math.PI/2.0;

		// Calculate a blend between blue and red: blue for T <= 0,
		// turning purple as T -> maxT/2, and red for T >= maxT.
		// This function makes the calculation continuous
		double theta = Math.PI * T/maxT/2.0;
		theta = Math.min(Math.max(theta,0.0),maxBlendAngle);
		int red = 255;
		double brightness = 0.0;
		red = (int) (red * Math.sin(theta*(1.0-brightness)+brightness)); 
		int green = 0;
		int blue = 255;
		blue = (int) (blue * Math.cos(theta*(1.0-brightness)+brightness));
		return new Color(red, green, blue);
	}

	/**
	 * Clamps Tf to [minT, maxT] and writes it into every fluid node. The next step sees the new
	 * fluid temperature, and time is not reset.
	 */
	public void setOutsideTemp() {
		Tf = Math.max(Tf, minT);
		Tf = Math.min(Tf, maxT);
		for (int i = nm; i<nm+ng; i++) {
			T[i] = Tf;
		}
	}

	/**
	 * Turns a combo-box option into dt in seconds plus a display unit; 10min is shown in hours and
	 * 10s in minutes, so t = 1800 s shows as 0.5. An unknown option keeps the old dt and units but
	 * still restarts time.
	 */
	public void changeTimeStep() {
		if(dtStr.equals("1hr")) {
			dt = 1 * 3600;
			timeStr = "hr";
			timeScale = 1.0/3600.0;
		}
		else if (dtStr.equals("10min")) {
			dt = 10 * 60;
			timeStr = "hr";
			timeScale = 1.0/3600.0;
		}
		else if (dtStr.equals("1min")) {
			dt = 1 * 60;
			timeStr = "min";
			timeScale = 1.0/60.0;
		}
		else if(dtStr.equals("10s")) {
			dt = 10;
			timeStr = "min";
			timeScale = 1.0/60.0;
		}
		else if(dtStr.equals("1s")) {
			dt = 1;
			timeStr = "s";
			timeScale = 1.0;
		}
		else if(dtStr.equals("0.1s")) {
			dt = 0.1;
			timeStr = "s";
			timeScale = 1.0;
		}
		resetTime();
	}
	/**
	 * Unknown names keep the old constants. mass and alpha are always recomputed, so aluminium
	 * gives alpha = 237/(2702*903) ≈ 9.71e-5 m²/s.
	 */
	public void changeMaterial() {
		if (materialStr.equals("Cu")) {
			C = 385;
			rho = 8933;
			k = 401;
			h = 400.0;
		}
		else if (materialStr.equals("Al")) {
			C = 903;
			rho = 2702;
			k = 237.0;
			h = 270.0;
		}
		else if (materialStr.equals("Fe")) {
			C = 447;
			rho = 7870;
			k = 80.0;
			h = 250.0;
		}
		mass = rho * 4 * Math.PI * Rs * Rs * Rs / 3;
		alpha = k / rho / C;
		resetTime();  
	}
	
	/**
	 * Clamps Rcm to [0.1, 1000] cm, which puts Rs in [0.001, 10] m, then rebuilds dr and the grid
	 * the same way _initialization1 does. At 10 m, dr ≈ 0.323 m, which raises the stability bound
	 * and cuts the number of sub-steps.
	 */
	public void setRadius() {
		Rcm = Math.max(0.1, Rcm);
		Rcm = Math.min(1000, Rcm);
		Rs = Rcm / 100.0;
		mass = rho * 4 * Math.PI * Rs * Rs * Rs / 3;
		alpha = k / rho / C;
		dr = Rs / (nm - 1.0);
		double r = 0.0;
		double dh = dr/2.0;
		for(int i = 0; i<nm; i++) {
			T[i] = T0;
			rm[i] = r;
			rn[i] = r + dh;
			rings[nm-i-1] = 2*r;
			r += dr; 
		}
		for(int i = nm; i<nm+ng; i++) {
			T[i] = Tf;
			rm[i] = r;
			rn[i] = r + dh;
			r += dr; 
		}
		resetTime();
	}
	
	/**
	 * Restarts time and the temperature field from T0 and Tf, then has the view clear its plotted
	 * data.
	 */
	public void resetTime() {
		t = 0;
		for(int i = 0; i<nm; i++) {
			T[i] = T0;
		}
		for(int i = nm; i<nm+ng; i++) {
			T[i] = Tf;
		}
		_view.clearData();
	}

	public double _method_for_cylinderPlottingPanel_minimumX() {
		return -Rs;
	}

	public double _method_for_cylinderPlottingPanel_minimumY() {
		return -Rs;
	}

	public String _method_for_cylinderPlottingPanel_TLmessage() {
		// T[0] is the centre node and T[nm] is the first fluid node.
		return "T(center)=" + _format(T[0], "0.00");
	}

	public String _method_for_cylinderPlottingPanel_TRmessage() {
		return "T(surrounding fluid)=" + _format(T[nm], "0.00");
	}

	public java.awt.Color _method_for_cylinderPlottingPanel_interiorBackground() {
		return tempToColor(Tf);
	}

	public double _method_for_sphere_sizeX() {
		return 2.0*Rs;
	}

	public double _method_for_sphere_sizeY() {
		return 2.0*Rs;
	}

	public double _method_for_ring_sizeX() {
		return 2.0*Rs;
	}

	public double _method_for_ring_sizeY() {
		return 2.0*Rs;
	}

	public void _method_for_startStopButton_actionOn() {
		_play();
	}

	public void _method_for_startStopButton_actionOff() {
		_pause();
	}

	public void _method_for_stepButton_action() {
		_step();
	}

	public void _method_for_resetTime_action() {
		resetTime();
	}

	public void _method_for_resetButton_action() {
		_reset();
	}

	public void _method_for_radiusField_action() {
		setRadius();
	}

	public void _method_for_heatTransferField_action() {
		// Keeps h in [0, 10000]. The stepper reads h on every sub-step, so the new value applies
		// from the next step.
		h = Math.min(10000, h);
		h = Math.max(0.0, h);
	}

	public void _method_for_TSlider_dragaction() {
		setOutsideTemp();
	}

	public double _method_for_timeField_variable() {
		// Shows model time in the selected unit.
		return t * timeScale;
	}

	public void _method_for_dtComboBox_action() {
		changeTimeStep();
	}

	public void _method_for_materialComboBox_action() {
		changeMaterial();
	}

	public double _method_for_tempPlottingPanel_maximumX() {
		// The time axis spans 100 steps of dt.
		return 100 * dt;
	}

	public double _method_for_centerTempTrail_inputY() {
		return T[0];
	}

	public double _method_for_surfaceTemp_inputY() {
		// T[nm-1] is the node at r = Rs.
		return T[nm-1];
	}

}
