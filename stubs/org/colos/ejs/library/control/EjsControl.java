/*
 * Stand-in for the EJS runtime's control, written for this project only: plain Swing elements
 * (windows, panels, labels, buttons, fields, sliders, combo boxes, plotting panels and what they
 * draw), each under its name. A property given as text goes to the element's setter; at every
 * update the elements read the model again; a user's edit writes the model, runs the element's
 * action and updates the simulation.
 */
package org.colos.ejs.library.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.RootPaneContainer;

import org.colos.ejs.library.Simulation;
import org.opensourcephysics.tools.ResourceLoader;

public class EjsControl {
	private static int defaultScreen = -1;
	private final Simulation simulation;
	private final Set<String> embedded = new HashSet<>(); // windows whose content another shows
	private final Map<String, Element> elements = new HashMap<>();
	private final List<Runnable> updates = new ArrayList<>(), showWindows = new ArrayList<>();
	private final List<Trail> trails = new ArrayList<>();
	private boolean updating;

	public static void setDefaultScreen(int screen) {
		defaultScreen = screen;
	}

	/**
	 * With a name and a frame, the window of that name is not shown on its own: its content goes
	 * to the caller.
	 */
	public EjsControl(Simulation simulation, String name, Frame frame) {
		this.simulation = simulation;
		if (name != null && frame != null) embedded.add(name);
	}

	public Element getElement(String name) {
		return elements.get(name);
	}

	/**
	 * The element's component; for a window, its content.
	 */
	public Component getComponent(String name) {
		Object object = elements.get(name).object;
		return object instanceof RootPaneContainer ? ((RootPaneContainer) object).getContentPane() : (Component) object;
	}

	/**
	 * Hands the content of the window to another container; the window is then never shown.
	 */
	public Component capture(String name) {
		embedded.add(name);
		return getComponent(name);
	}

	public void update() {
		updating = true;
		for (Runnable update : updates) {
			update.run();
		}
		for (Runnable show : showWindows) { // once their content has read the model
			show.run();
		}
		updating = false;
	}

	public void clearData() {
		for (Trail trail : trails) {
			trail.points.clear();
		}
	}

	protected void onUpdate(Runnable update) {
		updates.add(update);
	}

	private void edit(Runnable write, Runnable action) {
		if (updating) return;
		write.run();
		if (action != null) action.run();
		simulation.update();
	}

	private Element add(String name, Object object, String parent, Object at) {
		Element element = new Element(object);
		elements.put(name, element);
		if (object instanceof JComponent) {
			JComponent component = (JComponent) object;
			component.setInheritsPopupMenu(true);
			element.properties.put("tooltip", component::setToolTipText);
			element.properties.put("size", value -> {
				Dimension size = size(value), preferred = component.getPreferredSize();
				component.setPreferredSize(new Dimension(size.width > 0 ? size.width : preferred.width,
						size.height > 0 ? size.height : preferred.height));
			});
			((Container) getComponent(parent)).add(component, at);
		}
		else if (object instanceof Drawable) ((Plot) getComponent(parent)).drawables.add((Drawable) object);
		return element;
	}

	private static Dimension size(String value) {
		String[] size = value.split(",");
		return new Dimension(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()));
	}

	private static ImageIcon icon(String path) {
		return new ImageIcon(ResourceLoader.getResource(path));
	}

	/**
	 * A window at x, y on the default screen, shown while visible is true. Closing the main window
	 * exits the simulation (and the program, unless it runs under EJS); closing another runs closing.
	 */
	protected Container window(String name, int x, int y, BooleanSupplier visible, Runnable closing) {
		JFrame window = new JFrame();
		Point origin = new Point();
		GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		if (defaultScreen >= 0 && defaultScreen < screens.length) {
			origin = screens[defaultScreen].getDefaultConfiguration().getBounds().getLocation();
		}
		window.setLocation(origin.x + x, origin.y + y);
		boolean main = name.equals(simulation.getMainWindow());
		window.setDefaultCloseOperation(main && !simulation.isUnderEjs() ? JFrame.EXIT_ON_CLOSE : JFrame.HIDE_ON_CLOSE);
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (main) simulation.getModel()._onExit();
				else edit(closing, null);
			}
		});
		Element element = add(name, window, null, null);
		element.properties.put("title", window::setTitle);
		element.properties.put("size", value -> window.setSize(size(value)));
		showWindows.add(() -> {
			boolean shown = !embedded.contains(name) && visible.getAsBoolean();
			if (window.isVisible() != shown) window.setVisible(shown);
		});
		return window.getContentPane();
	}

	/**
	 * A panel laid out by layout, or by a BorderLayout when layout is null.
	 */
	protected void panel(String name, String parent, Object at, LayoutManager layout) {
		add(name, new JPanel(layout == null ? new BorderLayout() : layout), parent, at);
	}

	protected JLabel label(String name, String parent, Object at) {
		JLabel label = new JLabel();
		// the runtime's $\Delta$ markup shows as the Greek letter
		add(name, label, parent, at).properties.put("text", value -> label.setText(value.replace("$\\Delta$", "\u0394")));
		return label;
	}

	protected void button(String name, String parent, Runnable action) {
		JButton button = new JButton();
		button.addActionListener(e -> edit(action, null));
		add(name, button, parent, null).properties.put("image", value -> button.setIcon(icon(value)));
	}

	/**
	 * Shows imageOn while on is false, and a click then runs actionOn; while on is true it shows
	 * imageOff, and a click runs actionOff.
	 */
	protected void twoStateButton(String name, String parent, BooleanSupplier on, Runnable actionOn,
			Runnable actionOff) {
		JToggleButton button = new JToggleButton();
		button.addActionListener(e -> edit(button.isSelected() ? actionOn : actionOff, null));
		Element element = add(name, button, parent, null);
		element.properties.put("imageOn", value -> button.setIcon(icon(value)));
		element.properties.put("imageOff", value -> button.setSelectedIcon(icon(value)));
		updates.add(() -> button.setSelected(on.getAsBoolean()));
	}

	protected void checkBox(String name, String parent, BooleanSupplier variable, Consumer<Boolean> write) {
		JCheckBox check = new JCheckBox();
		check.addActionListener(e -> edit(() -> write.accept(check.isSelected()), null));
		add(name, check, parent, null).properties.put("text", check::setText);
		updates.add(() -> check.setSelected(variable.getAsBoolean()));
	}

	protected void slider(String name, String parent, Object at, double minimum, double maximum,
			DoubleSupplier variable, DoubleConsumer write, Runnable dragaction) {
		JSlider slider = new JSlider((int) minimum, (int) maximum);
		slider.addChangeListener(e -> edit(() -> write.accept(slider.getValue()), dragaction));
		add(name, slider, parent, at);
		updates.add(() -> slider.setValue((int) Math.round(variable.getAsDouble())));
	}

	/**
	 * A number field. Enter writes its value and runs the action; text that is not a number leaves
	 * the variable as it was. Without write, the field only shows the variable.
	 */
	protected void field(String name, String parent, Object at, DoubleSupplier variable, DoubleConsumer write,
			Runnable action) {
		JTextField field = new JTextField(5);
		DecimalFormat format = new DecimalFormat();
		Runnable show = () -> field.setText(format.format(variable.getAsDouble()));
		if (write == null) field.setEditable(false);
		else field.addActionListener(e -> {
			try {
				double value = Double.parseDouble(field.getText());
				edit(() -> write.accept(value), action);
			}
			catch (NumberFormatException exc) {}
			show.run();
		});
		add(name, field, parent, at).properties.put("format", format::applyPattern);
		updates.add(() -> {
			if (!field.isFocusOwner()) show.run();
		});
	}

	protected void comboBox(String name, String parent, Object at, Supplier<String> variable, Consumer<String> write,
			Runnable action) {
		JComboBox<String> combo = new JComboBox<>();
		combo.addActionListener(e -> edit(() -> write.accept((String) combo.getSelectedItem()), action));
		add(name, combo, parent, at).properties.put("options", value -> {
			updating = true;
			combo.removeAllItems();
			for (String option : value.split(";")) {
				combo.addItem(option);
			}
			updating = false;
		});
		updates.add(() -> combo.setSelectedItem(variable.get()));
	}

	protected Plot plot(String name, String parent, Object at, boolean square) {
		Plot plot = new Plot(square);
		Element element = add(name, plot, parent, at);
		element.properties.put("titleX", value -> plot.titleX = value);
		element.properties.put("titleY", value -> plot.titleY = value);
		updates.add(plot::repaint);
		return plot;
	}

	/**
	 * Ellipses centred at the origin of the plot, filled with their colours or, when fills is null,
	 * outlined.
	 */
	protected void ellipses(String name, String plot, Supplier<double[]> sizesX, Supplier<double[]> sizesY,
			Supplier<Object[]> fills) {
		Ellipses ellipses = new Ellipses();
		add(name, ellipses, plot, null);
		updates.add(() -> {
			ellipses.sizesX = sizesX.get();
			ellipses.sizesY = sizesY.get();
			ellipses.fills = fills == null ? null : fills.get();
		});
	}

	/**
	 * A line through the points that the view adds; the simulation's clearData empties it.
	 */
	protected Trail trail(String name, String plot, Color color) {
		Trail trail = new Trail(color);
		add(name, trail, plot, null);
		trails.add(trail);
		return trail;
	}

	public static class Element {
		private final Object object;
		private final Map<String, Consumer<String>> properties = new HashMap<>();

		private Element(Object object) {
			this.object = object;
		}

		public Object getObject() {
			return object;
		}

		public Element setProperty(String property, String value) {
			properties.get(property).accept(value);
			return this;
		}
	}

	/**
	 * What a plot draws, in the plot's units, which toPixels turns into the panel's.
	 */
	public interface Drawable {
		void draw(Graphics2D g, AffineTransform toPixels);
	}

	public static class Ellipses implements Drawable {
		public double[] sizesX, sizesY;
		public Object[] fills;

		public void draw(Graphics2D g, AffineTransform toPixels) {
			for (int i = 0; i < sizesX.length; i++) {
				Shape ellipse = toPixels.createTransformedShape(
						new Ellipse2D.Double(-sizesX[i] / 2, -sizesY[i] / 2, sizesX[i], sizesY[i]));
				g.setColor(fills == null ? Color.BLACK : (Color) fills[i]);
				if (fills == null) g.draw(ellipse);
				else g.fill(ellipse);
			}
		}
	}

	public static class Trail implements Drawable {
		public final List<Point2D> points = new CopyOnWriteArrayList<>();
		private final Color color;

		Trail(Color color) {
			this.color = color;
		}

		public void add(double x, double y) {
			points.add(new Point2D.Double(x, y));
		}

		public void draw(Graphics2D g, AffineTransform toPixels) {
			Path2D line = new Path2D.Double();
			for (Point2D point : points) {
				if (line.getCurrentPoint() == null) line.moveTo(point.getX(), point.getY());
				else line.lineTo(point.getX(), point.getY());
			}
			g.setColor(color);
			g.draw(toPixels.createTransformedShape(line));
		}
	}

	/**
	 * A box from (minX, minY) to (maxX, maxY) filled with interior, the limits written at its
	 * corners, the axis titles beside it, the drawables inside it and two messages at the top.
	 */
	public static class Plot extends JPanel {
		public String titleX = "", titleY = "", messageTL = "", messageTR = "";
		public Color interior = Color.WHITE;
		public double minX, maxX, minY, maxY;
		private final boolean square;
		private final List<Drawable> drawables = new ArrayList<>();

		Plot(boolean square) {
			this.square = square;
		}

		public void setLimits(double minX, double maxX, double minY, double maxY) {
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
		}

		protected void paintComponent(Graphics graphics) {
			super.paintComponent(graphics);
			Graphics2D g = (Graphics2D) graphics.create();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			double scaleX = (getWidth() - 70) / (maxX - minX), scaleY = (getHeight() - 60) / (maxY - minY);
			if (square) scaleX = scaleY = Math.min(scaleX, scaleY);
			int width = (int) (scaleX * (maxX - minX)), height = (int) (scaleY * (maxY - minY));
			int left = 55 + (getWidth() - 70 - width) / 2, top = 20 + (getHeight() - 60 - height) / 2;
			int bottom = top + height, right = left + width;
			g.setColor(interior);
			g.fillRect(left, top, width, height);
			g.setColor(Color.BLACK);
			g.drawRect(left, top, width, height);
			text(g, messageTL, 5, 15, 0);
			text(g, messageTR, getWidth() - 5, 15, 1);
			text(g, String.valueOf((float) minX), left, bottom + 15, 0);
			text(g, String.valueOf((float) maxX), right, bottom + 15, 1);
			text(g, titleX, (left + right) / 2, bottom + 30, 0.5);
			text(g, String.valueOf((float) minY), left - 3, bottom, 1);
			text(g, String.valueOf((float) maxY), left - 3, top + 10, 1);
			g.rotate(-Math.PI / 2);
			text(g, titleY, -(top + bottom) / 2, left - 40, 0.5);
			g.rotate(Math.PI / 2);
			g.clipRect(left, top, width, height);
			AffineTransform toPixels = new AffineTransform(scaleX, 0, 0, -scaleY, left - minX * scaleX, top + maxY * scaleY);
			for (Drawable drawable : drawables) {
				drawable.draw(g, toPixels);
			}
			g.dispose();
		}

		/**
		 * Draws the text with the given fraction of its width left of x.
		 */
		private static void text(Graphics2D g, String text, int x, int y, double align) {
			g.drawString(text, x - (int) (align * g.getFontMetrics().stringWidth(text)), y);
		}
	}
}
