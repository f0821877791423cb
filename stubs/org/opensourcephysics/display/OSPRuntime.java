/*
 * Stand-in for the Open Source Physics runtime's settings, written for this project only: the
 * flags and calls that the model and its applet use.
 */
package org.opensourcephysics.display;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class OSPRuntime {
	public static boolean loadTranslatorTool = true, loadVideoTool = true, loadDataTool = true,
			loadFourierTool = true, loadExportTool = true;

	/**
	 * No launcher runs this program.
	 */
	public static boolean isLauncherMode() {
		return false;
	}

	/**
	 * Sets the Swing look and feel of that name or class, and whether it decorates the windows.
	 */
	public static void setLookAndFeel(boolean decorateWindows, String name) {
		JFrame.setDefaultLookAndFeelDecorated(decorateWindows);
		for (UIManager.LookAndFeelInfo lookAndFeel : UIManager.getInstalledLookAndFeels()) {
			// Keywords that the Open Source Physics runtime accepts, such as SYSTEM, are not
			// recognized here.
			if (lookAndFeel.getName().equalsIgnoreCase(name) || lookAndFeel.getClassName().equals(name)) {
				try {
					UIManager.setLookAndFeel(lookAndFeel.getClassName());
				}
				catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}
}
