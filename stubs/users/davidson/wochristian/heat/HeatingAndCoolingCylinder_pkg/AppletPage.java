/*
 * Stand-in for the browser page that loads the applet, since no browser here runs applets: it
 * creates the applet with a code base, puts it in a window, calls init() and start(), and stop()
 * when the window closes.
 */
package users.davidson.wochristian.heat.HeatingAndCoolingCylinder_pkg;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

public class AppletPage {
	public static void main(String[] args) {
		URL codebase = AppletPage.class.getResource("/");
		HeatingAndCoolingCylinderApplet applet = new HeatingAndCoolingCylinderApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return codebase;
			}

			public URL getCodeBase() {
				return codebase;
			}

			// Every parameter is null, where a browser gives the value of the applet's param tag.
			public String getParameter(String name) {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		JFrame page = new JFrame("HeatingAndCoolingCylinder applet");
		page.add(applet);
		page.setSize(HeatingAndCoolingCylinder._getEjsAppletDimension());
		page.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		page.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// No destroy() follows, unlike in a browser.
				applet.stop();
			}
		});
		applet.init();
		applet.start();
		page.setVisible(true);
	}
}
