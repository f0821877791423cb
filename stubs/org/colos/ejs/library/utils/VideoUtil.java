/*
 * Stand-in for the EJS runtime's video capture tool: a simulation holds one; this project records
 * no video.
 */
package org.colos.ejs.library.utils;

public class VideoUtil {
}
