/*
 * Drives the simulation through its Swing components the way a user does: it looks each one up by
 * its view name, then clicks, types and selects. It then checks the model's fields, the
 * components' texts and the plotted points. The field initializer builds a fresh model for every
 * test, and close() disposes every frame afterwards so no window leaks into the next test's
 * lookups. Tests that start the program another way (main, the applet page, a caller's frame)
 * first dispose the windows the field's model already opened.
 */
package users.davidson.wochristian.heat.HeatingAndCoolingCylinder_pkg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.colos.ejs.library.control.EjsControl.Plot;
import org.colos.ejs.library.control.EjsControl.Trail;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the program, worked as a user works it, and the rules of the model that they rest on.
 */
class HeatingAndCoolingCylinderTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own model and windows.
	 */
	private final HeatingAndCoolingCylinder model = new HeatingAndCoolingCylinder(new String[0]);

	@AfterEach
	void close() {
		// Frame.getFrames also lists hidden frames, so frames of every model built so far are
		// disposed.
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	/**
	 * The cast is unchecked, so the type the caller assigns to decides. A wrong type fails there
	 * with ClassCastException, and an unknown name fails with NullPointerException because
	 * getElement gives null.
	 */
	@SuppressWarnings("unchecked")
	private <T> T element(String name) {
		return (T) model._view.getElement(name).getObject();
	}

	private void click(String button) {
		((AbstractButton) element(button)).doClick();
	}

	/**
	 * setText alone fires nothing. postActionEvent then runs the field's listener as Enter would:
	 * it parses, writes, runs the action and rewrites the text from the variable.
	 */
	private void enter(String field, String text) {
		((JTextField) element(field)).setText(text);
		((JTextField) element(field)).postActionEvent();
	}

	private String text(String field) {
		return ((JTextField) element(field)).getText();
	}

	private static Point2D last(Trail trail) {
		return trail.points.get(trail.points.size() - 1);
	}

	/**
	 * Searches the whole component tree depth first. A null tooltip matches any component of the
	 * type, a non-null one needs a JComponent type, and get() throws when nothing matches.
	 */
	private static <T> T find(Container container, Class<T> type, String tooltip) {
		return type.cast(components(container).filter(c -> type.isInstance(c)
				&& (tooltip == null || tooltip.equals(((JComponent) c).getToolTipText()))).findFirst().get());
	}

	private static Stream<Component> components(Component component) {
		return Stream.concat(Stream.of(component), component instanceof Container
				? Arrays.stream(((Container) component).getComponents()).flatMap(HeatingAndCoolingCylinderTest::components)
				: Stream.empty());
	}

	/**
	 * Only visible frames count; null means no frame with that title is showing, which several
	 * tests assert.
	 */
	private static Frame shown(String title) {
		return Arrays.stream(Frame.getFrames()).filter(f -> f.isVisible() && title.equals(f.getTitle())).findFirst()
				.orElse(null);
	}

	@Test
	void mainOpensTheMainWindowDrawnFromTheModel() {
		// The field's model has already shown a main window with the same title; disposing it lets
		// shown() find the one that main() opens.
		close();
		HeatingAndCoolingCylinder.main(new String[0]);
		JFrame frame = (JFrame) shown("Heating and Cooling Cylinder");
		assertEquals(721, frame.getWidth());
		assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		Plot plot = find(frame, Plot.class, null);
		assertEquals("T(center)=100.00", plot.messageTL);
		assertEquals("T(surrounding fluid)=0.00", plot.messageTR);
		// Paints the plot into an image to read its pixels: the centre is expected red at the
		// start, with some pixel blue.
		int width = plot.getWidth(), height = plot.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		plot.paint(image.getGraphics());
		assertEquals(Color.RED.getRGB(), image.getRGB(width / 2, height / 2));
		assertTrue(IntStream.of(image.getRGB(0, 0, width, height, null, 0, width)).anyMatch(rgb -> rgb == Color.BLUE.getRGB()));
		// the tooltips that setViewLocale gives, one of them to two labels
		assertEquals(13, components(frame).filter(c -> c instanceof JComponent && c.isShowing())
				.map(c -> ((JComponent) c).getToolTipText()).filter(tip -> tip != null).distinct().count());
	}

	@Test
	void playRunsTenFramesASecondAndPauseStops() throws Exception {
		AbstractButton button = element("startStopButton");
		assertTrue(((ImageIcon) button.getIcon()).getDescription().endsWith("/play.gif"));
		// invokeAndWait runs the click on the event dispatch thread, where the simulation's timer
		// also steps the model, and returns once it is done.
		SwingUtilities.invokeAndWait(button::doClick);
		assertTrue(model._simulation.isPlaying() && button.isSelected());
		assertTrue(((ImageIcon) button.getSelectedIcon()).getDescription().endsWith("/pause.gif"));
		// At ten frames a second and dt 1, t should be near 10 after one second; the range 5 to 12
		// allows for timer jitter.
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(button::doClick);
		double t = model.t;
		assertTrue(t >= 5 && t <= 12, "steps in a second: " + t);
		// Three frame periods later t must not have moved, because pause stopped the timer.
		Thread.sleep(300);
		assertEquals(t, model.t);
		assertFalse(button.isSelected());
	}

	@Test
	void stepAdvancesTimeByDt() {
		// The default dt is 1 s, so one step gives t 1.0. The fluid starts colder than T0, so the
		// surface cell has already cooled.
		click("stepButton");
		assertEquals(1.0, model.t);
		assertEquals("1.0", text("timeField"));
		assertTrue(model.T[model.nm - 1] < model.T0);
	}

	/**
	 * The slider's change listener sets Tf to 30. resetTime puts t and the cylinder cells back but
	 * keeps the fluid cell T[nm] at 30, and the centre trail keeps only points at t 0.
	 */
	@Test
	void resetTimeRestoresTemperaturesAndClearsPlots() {
		((JSlider) element("TSlider")).setValue(30);
		model._step();
		model._step();
		click("resetTime");
		assertEquals(0, model.t);
		assertEquals(model.T0, model.T[model.nm - 1]);
		assertEquals(30, model.T[model.nm]);
		for (Point2D point : ((Trail) element("centerTempTrail")).points) {
			assertEquals(0, point.getX());
		}
	}

	/**
	 * Changes material, time step, radius and fluid temperature and starts a run. Reset must then
	 * pause and restore dt 1, Rs 0.1 (10.0 in the field), Tf 0, Cu, 1s and h 400.
	 */
	@Test
	void resetRestoresStartValuesAndPauses() {
		((JComboBox<?>) element("materialComboBox")).setSelectedItem("Fe");
		((JComboBox<?>) element("dtComboBox")).setSelectedItem("10s");
		enter("radiusField", "3");
		((JSlider) element("TSlider")).setValue(70);
		model._play();
		click("resetButton");
		assertFalse(model._simulation.isPlaying());
		assertEquals(1, model.dt);
		assertEquals(0.1, model.Rs);
		assertEquals(0, model.Tf);
		assertEquals("Cu", ((JComboBox<?>) element("materialComboBox")).getSelectedItem());
		assertEquals("1s", ((JComboBox<?>) element("dtComboBox")).getSelectedItem());
		assertEquals("10.0", text("radiusField"));
		assertEquals("400.0", text("heatTransferField"));
	}

	@Test
	void radiusFieldClampsRedrawsAndIgnoresText() {
		// An edit's update redraws at once: after 0 is clamped to Rs 0.001, the plot's minX is
		// already -0.001. Text that is not a number is dropped, and the previous value is shown
		// again.
		enter("radiusField", "0");
		assertEquals(0.001, model.Rs);
		assertEquals("0.1", text("radiusField"));
		assertEquals(-0.001, ((Plot) element("cylinderPlottingPanel")).minX);
		enter("radiusField", "abc");
		assertEquals(0.1, model.Rcm);
		assertEquals("0.1", text("radiusField"));
	}

	@Test
	void heatTransferFieldClamps() {
		enter("heatTransferField", "-5");
		assertEquals(0, model.h);
	}

	/**
	 * The fluid temperature sits in the last of the nm + ng cells. The same edit also recolours
	 * the plot interior and rewrites its right-hand message.
	 */
	@Test
	void fluidSliderSetsFluidTemperature() {
		((JSlider) element("TSlider")).setValue(40);
		assertEquals(40, model.T[model.nm + model.ng - 1]);
		Plot plot = element("cylinderPlottingPanel");
		assertEquals(model.tempToColor(40), plot.interior);
		assertEquals("T(surrounding fluid)=40.00", plot.messageTR);
	}

	@Test
	void timeStepComboSetsDtAndUnits() {
		JComboBox<?> combo = element("dtComboBox");
		// Six time steps are offered. Picking 1min sets dt to 60, and after one step the field
		// shows 1.0 with the units label min.
		assertEquals(6, combo.getItemCount());
		combo.setSelectedItem("1min");
		assertEquals(60, model.dt);
		model._step();
		assertEquals("min", ((JLabel) element("timeUnits")).getText());
		assertEquals("1.0", text("timeField"));
	}

	/**
	 * Choosing Al sets alpha to 237 divided by 2702 and then by 903, and resets the heat transfer
	 * field to 270.
	 */
	@Test
	void materialComboSetsMaterial() {
		((JComboBox<?>) element("materialComboBox")).setSelectedItem("Al");
		assertEquals(237 / 2702.0 / 903, model.alpha);
		assertEquals("270.0", text("heatTransferField"));
	}

	@Test
	void profileCheckShowsTheProfileAndClosingClearsIt() {
		// Ticking the box sets showProfile, and the update it triggers shows the window with one
		// profile point per cylinder cell. Closing runs the window's closing action, which clears
		// showProfile, so the frame hides and the box unticks.
		click("profileCheck");
		JFrame frame = element("profileFrame");
		assertTrue(frame.isVisible());
		Trail profile = element("profileTrail");
		assertEquals(model.nm, profile.points.size());
		assertEquals(model.rm[5], profile.points.get(5).getX());
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(model.showProfile || frame.isVisible() || ((AbstractButton) element("profileCheck")).isSelected());
	}

	@Test
	void temperatureCheckShowsTrailsOfCenterAndSurface() {
		// One step at dt 1 adds a point at t 1 to each trail, from the centre cell T[0] and the
		// surface cell T[nm - 1]; the time axis then ends at 100.
		click("temperatureCheck");
		assertTrue(((JFrame) element("temperatureFrame")).isVisible());
		model._step();
		Trail center = element("centerTempTrail"), surface = element("surfaceTemp");
		assertEquals(new Point2D.Double(1, model.T[0]), last(center));
		assertEquals(new Point2D.Double(1, model.T[model.nm - 1]), last(surface));
		assertEquals(100, ((Plot) element("tempPlottingPanel")).maxX);
	}

	@Test
	void descriptionPageOpensFromTheMainWindow() {
		// getComponent gives a window's content pane, which carries the description page's popup
		// menu.
		JComponent main = (JComponent) model._view.getComponent("cylinderFrame");
		((JMenuItem) main.getComponentPopupMenu().getComponent(0)).doClick();
		Frame page = shown("Heating and Cooling a Cylinder");
		// The page window takes the size given to addDescriptionPage, and every resource the model
		// lists must be found on the class path.
		assertEquals(1223, page.getWidth());
		assertTrue(find(page, JEditorPane.class, null).getPage().getPath().endsWith("HeatingAndCoolingCylinder.html"));
		for (String resource : HeatingAndCoolingCylinder._getEjsResources()) {
			assertNotNull(getClass().getResource(resource), resource);
		}
	}

	@Test
	void appletShowsTheMainWindowAndStopEndsIt() {
		// The applet takes the main window's content as its own, so that window is never shown.
		// _initialize and _reset act on the applet's model, and closing the page is expected to
		// free it, leaving T null.
		close();
		AppletPage.main(new String[0]);
		Frame page = shown("HeatingAndCoolingCylinder applet");
		HeatingAndCoolingCylinderApplet applet = find(page, HeatingAndCoolingCylinderApplet.class, null);
		HeatingAndCoolingCylinder model = (HeatingAndCoolingCylinder) applet._model;
		assertSame(model._view.getComponent("cylinderFrame"), applet.getContentPane());
		assertNull(shown("Heating and Cooling Cylinder"));
		model._step();
		applet._initialize();
		assertEquals(model.T0, model.T[model.nm - 1]);
		applet._reset();
		assertEquals(0, model.t);
		page.dispatchEvent(new WindowEvent(page, WindowEvent.WINDOW_CLOSING));
		assertNull(model.T);
	}

	@Test
	void modelPaneRunsInTheCallersFrame() {
		close();
		JFrame frame = new JFrame();
		// getModelPane hands over the main window's content without showing that window. No model
		// is kept here to look names up in, so components are found by tooltip.
		frame.setContentPane(HeatingAndCoolingCylinder.getModelPane(new String[0], frame));
		frame.setVisible(true);
		assertNull(shown("Heating and Cooling Cylinder"));
		find(frame, AbstractButton.class, "Single steps the simulation.").doClick();
		assertEquals("1.0", find(frame, JTextField.class, "Elapsed time.").getText());
	}

	@Test
	void startOptionsSetLookAndFeelAndEjsMode() throws Exception {
		try {
			// With Nimbus, frames take look-and-feel decorations unless -_doNotDecorateWindows is
			// also given.
			HeatingAndCoolingCylinder._common_initialization(new String[] {"-_lookAndFeel", "Nimbus"});
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
			assertTrue(JFrame.isDefaultLookAndFeelDecorated());
			HeatingAndCoolingCylinder._common_initialization(new String[] {"-_lookAndFeel", "Metal", "-_doNotDecorateWindows"});
			assertFalse(JFrame.isDefaultLookAndFeelDecorated());
			// Set before the model is built: the test relies on it to close the main window
			// without EXIT_ON_CLOSE, which would end the test JVM when the closing event is
			// dispatched.
			System.setProperty("osp_ejs", "true");
			JFrame main = (JFrame) new HeatingAndCoolingCylinder(new String[0])._view.getElement("cylinderFrame").getObject();
			main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
			assertFalse(main.isDisplayable());
		}
		finally {
			// Restores the property and Metal, so later tests run as usual.
			System.clearProperty("osp_ejs");
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
	}

	@Test
	void modelPagesSwitchOffAndOn() {
		// With the page off, a step leaves the surface at T0, and t is only 1 after both steps.
		model._setPageEnabled("Finite difference algorithm", false);
		model._step();
		assertEquals(model.T0, model.T[model.nm - 1]);
		model._setPageEnabled("Finite difference algorithm", true);
		model._step();
		assertEquals(1, model.t);
		// System.out is swapped to catch the warning printed for an unknown page name, and
		// restored before the check.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		model._setPageEnabled("No such page", false);
		System.setOut(out);
		assertEquals("_setPageEnabled() warning. Page not found: No such page", printed.toString().trim());
	}

	@Test
	void exitStopsFreesAndClosesTheWindows() {
		// _onExit pauses, frees the model's arrays (T becomes null) and disposes every window that
		// getWindowsList names.
		model._play();
		model._onExit();
		assertFalse(model._simulation.isPlaying());
		assertNull(model.T);
		for (String window : model._simulation.getWindowsList()) {
			assertFalse(((Window) model._view.getElement(window).getObject()).isDisplayable());
		}
	}

	@Test
	void tempToColorBlendsBlueToRedAndClamps() {
		// Temperatures below and above the scale clamp to pure blue and pure red; 50 gives (180,
		// 0, 180).
		assertEquals(Color.BLUE, model.tempToColor(-20));
		assertEquals(new Color(180, 0, 180), model.tempToColor(50));
		assertEquals(Color.RED, model.tempToColor(150));
	}

	@Test
	void surfaceFluxFollowsH() {
		// With h 0 no heat crosses the surface, so no cylinder cell falls below T0. With h 400 the
		// surface cools faster than its inner neighbour, while the centre has not yet moved after
		// one step.
		model.h = 0;
		model._step();
		assertEquals(model.T0, Arrays.stream(model.T, 0, model.nm).min().getAsDouble(), 1e-9);
		model.h = 400;
		model._step();
		assertTrue(model.T[model.nm - 1] < model.T[model.nm - 2]);
		assertEquals(model.T0, model.T[0], 1e-6);
	}

	@Test
	void subStepsKeepLargeTimeStepsStable() {
		// dtStr is set directly, so changeTimeStep must be called to apply it. A one-hour step
		// must keep every cell between Tf and 50.
		model.dtStr = "1hr";
		model.changeTimeStep();
		model._step();
		for (int i = 0; i < model.nm; i++) {
			assertTrue(model.T[i] >= model.Tf && model.T[i] < 50, "T[" + i + "]=" + model.T[i]);
		}
		// at the smallest radius the sub-steps are capped: the step still cools, over less than dt
		enter("radiusField", "0.1");
		model._step();
		assertTrue(model.t > 0 && model.t < model.dt, "t=" + model.t);
		assertTrue(model.T[0] < 1, "T[0]=" + model.T[0]);
	}
}
