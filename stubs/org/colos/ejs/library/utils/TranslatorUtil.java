/*
 * Stand-in for the EJS runtime's translation tool: a simulation holds one; this project's texts
 * are not translated.
 */
package org.colos.ejs.library.utils;

public class TranslatorUtil {
}
