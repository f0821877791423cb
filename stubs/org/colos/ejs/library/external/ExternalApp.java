/*
 * Stand-in for the EJS runtime's ExternalApp: the type of an external application that a model
 * may drive. No such application is linked to this project.
 */
package org.colos.ejs.library.external;

public interface ExternalApp {
}
