/*
 * Stand-in for the EJS runtime's ExternalAppsHandler: it would reset the initial conditions of
 * the external applications that a model links to. This project links none, so there is nothing
 * to reset.
 */
package org.colos.ejs.library.external;

import org.colos.ejs.library.Model;

public class ExternalAppsHandler {
	public ExternalAppsHandler(Model model) {
	}

	public void resetIC() {
	}
}
