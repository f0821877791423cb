/*
 * Stand-in for the EJS runtime's View, written for this project only: the view of a simulation is
 * a control that holds its elements (see EjsControl).
 */
package org.colos.ejs.library;

import java.awt.Frame;

import org.colos.ejs.library.control.EjsControl;

public abstract class View extends EjsControl {
	protected View(Simulation simulation, String name, Frame frame) {
		super(simulation, name, frame);
	}
}
