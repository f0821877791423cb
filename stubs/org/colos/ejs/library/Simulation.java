/*
 * Stand-in for the EJS runtime's Simulation, written for this project only: plain Swing that runs
 * the model with a timer, keeps its view up to date and shows the model's description page.
 */
package org.colos.ejs.library;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import org.colos.ejs.library.utils.TranslatorUtil;
import org.colos.ejs.library.utils.VideoUtil;
import org.opensourcephysics.tools.ResourceLoader;

public abstract class Simulation {
	protected TranslatorUtil translatorUtil;
	protected VideoUtil videoUtil;
	private Model model;
	private View view;
	private boolean underEjs, autoplay;
	private int stepsPerDisplay = 1;
	private final Timer timer = new Timer(100, e -> {
		for (int i = 0; i < stepsPerDisplay; i++) {
			model._stepModel();
		}
		update();
	});

	/**
	 * Nothing here reads the runtime's library files: the path is not kept.
	 */
	public static void setPathToLibrary(String path) {
	}

	public abstract List<String> getWindowsList();

	public abstract String getMainWindow();

	/**
	 * Gives the view's elements their texts; the subclass sets them and then calls this.
	 */
	protected void setViewLocale() {
	}

	public void setUnderEjs(boolean underEjs) {
		this.underEjs = underEjs;
	}

	public boolean isUnderEjs() {
		return underEjs;
	}

	/**
	 * Resources come from the class path and the search paths: the codebase is not kept.
	 */
	public void setCodebase(URL codebase) {
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Model getModel() {
		return model;
	}

	public void setView(View view) {
		this.view = view;
		setViewLocale();
	}

	public View getView() {
		return view;
	}

	public void setFPS(int fps) {
		timer.setDelay(1000 / fps);
	}

	public void setStepsPerDisplay(int steps) {
		stepsPerDisplay = steps;
	}

	public void setAutoplay(boolean autoplay) {
		this.autoplay = autoplay;
	}

	/**
	 * The runtime's own start options are not part of this stand-in; the model reads its own.
	 */
	public void processArguments(String[] arguments) {
	}

	/**
	 * A page's windows stay as the applet shows them: nothing to set up.
	 */
	public void initEmersion() {
	}

	public void play() {
		timer.start();
	}

	public void pause() {
		timer.stop();
	}

	public boolean isPlaying() {
		return timer.isRunning();
	}

	public void step() {
		model._stepModel();
		update();
	}

	public void update() {
		model._updateModel();
		view.update();
	}

	public void reset() {
		model._resetModel();
		initialize();
	}

	public void initialize() {
		pause();
		view.clearData();
		model._initializeModel();
		model._resetSolvers();
		update();
		if (autoplay) play();
	}

	/**
	 * A right-click menu item on the main window, with the page's title, opens the page in a window
	 * of the given size.
	 */
	public void addDescriptionPage(String title, String path, int width, int height) {
		JMenuItem item = new JMenuItem(title);
		item.addActionListener(e -> {
			JEditorPane page = new JEditorPane();
			page.setEditable(false);
			try {
				page.setPage(ResourceLoader.getResource(path));
			}
			catch (IOException exc) {
				page.setText(exc.toString());
			}
			JFrame frame = new JFrame(title);
			frame.add(new JScrollPane(page));
			frame.setSize(width, height);
			frame.setVisible(true);
		});
		JPopupMenu menu = new JPopupMenu();
		menu.add(item);
		((JComponent) view.getComponent(getMainWindow())).setComponentPopupMenu(menu);
	}
}
