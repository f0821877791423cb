/*
 * Stand-in for the EJS runtime's LauncherApplet, written for this project only: a Swing applet that
 * shows the main window's content of the model that its subclass creates in init().
 */
package org.colos.ejs.library;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class LauncherApplet extends JApplet {
	public Model _model;
	public Simulation _simulation;
	public View _view;

	/**
	 * The frame that holds the applet, or null.
	 */
	public Frame getParentFrame() {
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
	}

	/**
	 * Shows the content of the model's window of that name inside the applet.
	 */
	public void captureWindow(Model model, String name) {
		setContentPane((Container) model._getView().capture(name));
	}
}
