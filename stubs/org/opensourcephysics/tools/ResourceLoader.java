/*
 * Stand-in for the Open Source Physics resource loader, written for this project only: finds a
 * resource on the class path or under one of the search paths.
 */
package org.opensourcephysics.tools;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {
	private static final List<String> searchPaths = new ArrayList<>(List.of(""));

	/**
	 * A path on the class path, or a URL when it holds a colon.
	 */
	public static void addSearchPath(String path) {
		searchPaths.add(path);
	}

	public static void addAppletSearchPath(String path) {
		searchPaths.add(path.substring(path.startsWith("/") ? 1 : 0));
	}

	/**
	 * The first search path under which the resource can be read, or null.
	 */
	public static URL getResource(String name) {
		// Gives a URL, where the Open Source Physics loader gives a Resource, and never searches
		// plain files.
		name = name.substring(name.startsWith("/") ? 1 : 0);
		for (String path : searchPaths) {
			try {
				URL url = path.contains(":") ? new URL(path + name) : ResourceLoader.class.getResource("/" + path + name);
				if (url != null) {
					url.openStream().close();
					return url;
				}
			}
			catch (IOException exc) {}
		}
		return null;
	}
}
