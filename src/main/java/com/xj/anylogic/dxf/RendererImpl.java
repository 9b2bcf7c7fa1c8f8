/*
 * Loads a DXF file once, turns its entities into rich shapes grouped by layer, and then draws or
 * hands out those groups. The constructor wraps each layer group in a LayerToggledRichShape
 * registered with a visibility manager and puts the wrappers into one root group; any load error
 * is only printed and leaves the instance invalid. Rendering sets each layer's visibility from the
 * requested names and fits the root bounds into the target area. It then either draws the root
 * group, where hidden wrappers paint nothing, or draws the requested layers one by one with
 * substitute colors.
 */
package com.xj.anylogic.dxf;

import de.caff.dxf.file.DxfColors;
import de.caff.dxf.file.DxfException;
import de.caff.dxf.file.DxfFile;
import de.caff.dxf.file.DxfLAYER;
import de.caff.dxf.file.DxfReporter;
import de.caff.dxf.file.DxfSettings;
import de.caff.dxf.model.MinimalisticModel;
import de.caff.dxf.model.Model;
import de.caff.dxf.model.java2d.ShapeConverter;
import de.caff.dxf.model.java2d.rich.AbstractBasicRichShape;
import de.caff.dxf.model.java2d.rich.LayerRichShapeCollector;
import de.caff.dxf.model.java2d.rich.RichGeneralPath;
import de.caff.dxf.model.java2d.rich.RichShape;
import de.caff.dxf.model.java2d.rich.RichShapeCollector;
import de.caff.dxf.model.java2d.rich.RichShapeCreator;
import de.caff.dxf.model.java2d.rich.RichShapeGroup;
import de.caff.dxf.view.LayerVisibilityChangeListener;
import de.caff.dxf.view.LayerVisibilityManager;
import de.caff.dxf.view.SimpleLayerVisibilityManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class RendererImpl implements Renderer {
	
	/**
	 * Becomes true only as the last step of a successful constructor; isValid further requires at
	 * least one layer.
	 */
	private boolean valid = false;
	DxfFile dxfFile;
	ArrayList<String> layerNames = new ArrayList<String>();
	/**
	 * Holds one wrapper per layer name. render, getLayerGroup and getDefaultColorOfLayer all look
	 * layers up here, so an unknown name yields null or is skipped.
	 */
	Map<String,LayerToggledRichShape> toggledLayerMap = new HashMap<String,LayerToggledRichShape>();
	RichShapeGroup rootGroup;

	private SimpleLayerVisibilityManager visibilityManager;
	
	RendererImpl(String file)
	{
		try
		{		
			RichShapeCreator rsc = new RichShapeCreator();
			ShapeConverter shapeConverter = new ShapeConverter(rsc);
						
			// Default local font directories come first, then the plugin's fonts folder. Failing
			// to locate the plugin only prints a stack trace, and loading continues with the
			// defaults.
			ArrayList<String> fontSearchPath = new ArrayList<String>(2);
			fontSearchPath.addAll(DxfSettings.DEFAULT_SETTINGS.getLocalFontSearchDirectories());
			try {
				Bundle bundle = Platform.getBundle("com.xj.anylogic.dxf");			
				String root = FileLocator.getBundleFile(bundle).getAbsolutePath();
				fontSearchPath.add(root + "/fonts/");  //  search fonts in plugin directory
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
			
			DxfSettings dxfSettings = new DxfSettings(DxfSettings.READ_FOR_VIEWING, 
					DxfSettings.DEFAULT_SETTINGS.getDefaultCodePage(), 
					fontSearchPath, 
					DxfSettings.DEFAULT_SETTINGS.getRemoteFontSearchDirectories(), 
					null, Collections.EMPTY_MAP);
			
			dxfFile = new DxfFile(file, null, dxfSettings);
					
			Model model = new MinimalisticModel(dxfFile);
			visibilityManager = new SimpleLayerVisibilityManager(model);
			shapeConverter.convert(dxfFile);
			
			RichShapeGroup convertedRoot = (RichShapeGroup) shapeConverter.getRoot();
			LayerRichShapeCollector layerCollector = new LayerRichShapeCollector(model.getDefaultLayer());
			convertedRoot.collectTo(layerCollector);
			
			Map<String,RichShapeGroup> layerMap = layerCollector.getLayerMapping();
			
			// The collector's name order becomes the order of layerNames and of the wrappers in
			// rootGroup, and so the order in which layers are painted.
			Collections.addAll(layerNames, layerCollector.getLayerNames());
			
			rootGroup = new RichShapeGroup();
			for (String layer : layerNames)
			{
				RichShapeGroup group = layerMap.get(layer);				
				// Every collected name is expected to have a group in the mapping, and the wrapper
				// takes its DXF layer from that group.
				LayerToggledRichShape richGroup = new LayerToggledRichShape(group, group.getLayer());
				visibilityManager.addLayerVisibilityChangeListener(richGroup);
				rootGroup.addShape(richGroup);
				toggledLayerMap.put(layer, richGroup);
				
				System.out.println("Default color of " + layer + " is " + (richGroup.getColor() == null ? "not defined" : richGroup.getColor()));
			}
			rootGroup.minimizeMemoryUsage();			

			for (@SuppressWarnings("unchecked")
			Iterator<DxfReporter.Message> it = dxfFile.getMessages().iterator(); it.hasNext();)
			{
				DxfReporter.Message m = it.next();
				if (m.isWarning())
					System.err.println(m.getText());
				else
					System.out.println(m.getText());
			}
			valid = true;
		}
		catch (DxfException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public Integer getDefaultColorOfLayer(String layerName)
	{
		LayerToggledRichShape s = toggledLayerMap.get(layerName);
		if (s == null)
			return null;
		RichShapeGroup g = s.wrappedGroup;
		if (g != null) {
			// The layer's color index selects entries of the DxfColors tables, and index 0 gives
			// null, meaning no default. The result packs full alpha, red in bits 16 to 23, green
			// in 8 to 15 and blue in the low byte, so red 255, green 0, blue 0 gives 0xFFFF0000.
			short c = g.getLayer().getColor();
			if (c == 0)
				return null;
			// opaque ARGB color built from the DXF palette entry
			return 0xFF000000 + (DxfColors.red[c] << 16)	+ (DxfColors.green[c] << 8) + DxfColors.blue[c];
			
		} else
			return null;
	}

	@Override
	public boolean isValid()
	{
		if (!valid || layerNames == null || layerNames.isEmpty())
			return false;
		return true;
	}
	
	@Override
	public Collection<String> getLayerNames()
	{
		return Collections.unmodifiableCollection(layerNames);
	}
	
	@Override
	public void render(Graphics2D g, int width, int height, Collection<String> layerNames, boolean useWhiteBackground, Collection<Integer> layerColors)
	{		
		// Here layerNames is the parameter, which hides the field: every known layer is shown
		// exactly when the caller listed it.
		for (String layer : toggledLayerMap.keySet())
		{
			visibilityManager.setLayerVisibility(layer, layerNames.contains(layer));
		}
		
		// The wrappers report their bounds whether visible or not, so the fit below covers all
		// layers, not only the shown ones.
		java.awt.geom.Rectangle2D r = rootGroup.getBounds2D();
		
		g.setStroke(new BasicStroke(0));
		g.transform(new AffineTransform());
		
		// Uniform scaling keeps proportions: bounds of 200 by 100 in an 800 by 600 area give
		// min(4, 6) = 4. Translating after scaling moves the bounds' corner to the origin, so the
		// picture fills 800 by 400 from the top left.
		double scaling = Math.min(width/r.getWidth(), height/r.getHeight());
		g.scale(scaling, scaling);
		g.translate(-r.getX(), -r.getY());
		// With no colors, the root group is drawn with each shape's own color, and
		// useWhiteBackground has no effect.
		if (layerColors == null)
		{
			rootGroup.draw(g);
		}
		else
		{
			// Colors pair with the requested names by iteration order, and once the colors run out
			// the remaining layers are not drawn. A name with no layer still uses up its color,
			// and a null color keeps the shape's own color, inverted on a white background.
			Iterator<Integer> colorIterator = layerColors.iterator();
			for (String layerName : layerNames)
			{
				if (!colorIterator.hasNext())
					break;
				
				Integer forcedColor = colorIterator.next();
				
				LayerToggledRichShape layer = toggledLayerMap.get(layerName);
				if (layer == null)
					continue;
				
				Iterator<?> it = layer.wrappedGroup.getShapes().iterator();
				while (it.hasNext())
				{
					Object o = it.next();
					if (o instanceof RichShape)
					{
						RichShape shape = (RichShape) o;
						Color c = shape.getColor();
						if (forcedColor != null)
							c = new Color(forcedColor.intValue());
												
						else if (useWhiteBackground && c != null)
							c = getInvertedColor(c);
						                          
						if (c != null)
							g.setColor(c);
						
						// line thickness
						g.setStroke(new BasicStroke(1.0f/(float) scaling));
						
						// Only the outline is stroked, with width 1/scaling so it stays one device
						// unit wide after scaling: scaling 4 gives 0.25 drawing units.
						GeneralPath path = new GeneralPath();
						path.append(shape.getPathIterator(null), false);
						
						g.draw(path);
					}
				}
			}
		}
	}

	/**
	 * Scales each channel by (255 - Y) / Y, where Y is the weighted luminance. Light gray (200,
	 * 200, 200) has Y = 200 and a factor of 0.275, giving (55, 55, 55), and white gives black.
	 * Pure red has a factor of about 2.34 and clamps back to (255, 0, 0). Black returns white
	 * directly, avoiding a division by zero.
	 */
	private static Color getInvertedColor(Color c) {
		int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
		// take into account human visual perception of color luminance / brightness
		float brightness = 0.299f * r + 0.587f * g + 0.114f * b;
		if (brightness == 0)
			return Color.WHITE;
		// переведем в контраст
		float contrast = Math.max(0, (255 - brightness)/brightness);
		return new Color((int)(Math.min(255, r * contrast) + 0.5f), (int)(Math.min(255, g * contrast) + 0.5f), (int)(Math.min(255, b * contrast) + 0.5f));
	}

	@Override
	public void render (Graphics2D g, int width, int height, Collection<String> layerNames, boolean useWhiteBackground) {
		render(g, width, height, layerNames, useWhiteBackground, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection getMessages()
	{
		// dxfFile is null when the DxfFile constructor threw, and then an empty list is returned.
		if (dxfFile != null)
			return dxfFile.getMessages();
		
		return Collections.emptyList();
	}
	
	@Override
	public RichShapeGroup getRootShapeGroup() {
		return rootGroup;
	}
	
	@Override
	public RichShapeGroup getLayerGroup(String layer) {
		// Returns the raw layer group, not its wrapper, so callers such as CADGenerator see every
		// shape of the layer whatever its visibility.
		LayerToggledRichShape toggled = toggledLayerMap.get(layer);
		return toggled != null ? toggled.wrappedGroup : null;
	}
	
	/**
	 * Stands for one layer's group: it forwards drawing, hit tests and path iteration to the
	 * group, but while the layer is hidden it paints nothing, answers false or yields an empty
	 * path.
	 */
	private static class LayerToggledRichShape
		extends AbstractBasicRichShape
		implements LayerVisibilityChangeListener
	{
		public LayerToggledRichShape(RichShapeGroup group, DxfLAYER layer) {
			this.wrappedGroup = group;
			borrowSettings(group);
			this.layer = layer;
			wrappedGroup.addShapeChangeListener(this);
			wrappedShapes = wrappedGroup.getShapes();
			// A layer color is only known when the group holds exactly one shape and that shape is
			// a RichGeneralPath; otherwise getColor returns null.
			if (wrappedShapes.size() == 1)
			{
				Object o = wrappedShapes.iterator().next();
				if (o instanceof RichGeneralPath)
					color = ((RichGeneralPath) o).getColor();
			}
		}
		@Override
		public Color getColor() {
			return color;
		}
		private RichShapeGroup wrappedGroup;	
		private Collection wrappedShapes;
		
		private DxfLAYER layer;
		private Color color;
		
		public boolean isVisible() {
			return layer.getVisibility();
		}
		@Override
		public boolean isLeaf() {
			return false;
		}
		@Override
		public RichShape createTransformedCopy(AffineTransform transform) {
			// The copy shares the same DXF layer object, so its visibility follows the original's.
			return new LayerToggledRichShape((RichShapeGroup) wrappedGroup.createTransformedCopy(transform), layer );
		}
		@Override
		public void collectTo(RichShapeCollector collector) {
			wrappedGroup.collectTo(collector);
		}
		@Override
		protected void stroke(Graphics2D g) {
			if(isVisible())
				wrappedGroup.drawStroked(g);			
		}
		@Override
		protected void fill(Graphics2D g) {
			if (isVisible())
				wrappedGroup.drawFilled(g);
		}
		@Override
		public void draw(Graphics2D g) {
			if (isVisible())
				wrappedGroup.draw(g);
		}
		@Override
		public boolean contains(double x, double y) {

			if(isVisible() && wrappedGroup.contains(x, y))
				return true;
			else
				return false;
		}
		@Override
		public boolean contains(double x, double y, double w, double h) {

			if(isVisible() && wrappedGroup.contains(x, y, w, h))
				return true;
			else
				return false;	
		}
		@Override
		public boolean intersects(double x, double y, double w, double h) {

			if(isVisible() && wrappedGroup.intersects(x,y,w,h))
				return true;
			else
				return false;
		}
		/**
		 * Bounds ignore visibility, unlike the contains and intersects tests.
		 */
		@Override
		public Rectangle getBounds() {
			return wrappedGroup.getBounds();
		}
		@Override
		public boolean contains(Point2D p) {
			if(isVisible() && wrappedGroup.contains(p))
				return true;
			else
				return false;
		}
		@Override
		public Rectangle2D getBounds2D() {
			return wrappedGroup.getBounds2D();
		}
		@Override
		public boolean contains(Rectangle2D r) {
			if(isVisible() && wrappedGroup.contains(r))
				return true;
			else
				return false;
		}
		@Override
		public boolean intersects(Rectangle2D r) {

			if(isVisible() && wrappedGroup.intersects(r))
				return true;
			else
				return false;
		}
		@Override
		public PathIterator getPathIterator(AffineTransform at) {

			if (!isVisible())
				return new GeneralPath().getPathIterator(at); // если объект невиден возвращаем пустой итератор
						
			return wrappedGroup.getPathIterator(at);
		}
		@Override
		public PathIterator getPathIterator(AffineTransform at, double flatness) {

			if (!isVisible())
				return new GeneralPath().getPathIterator(at, flatness); // возвращаем пустой итератор для невидимых слоев
			
			return wrappedGroup.getPathIterator(at, flatness);
		}
		public DxfLAYER getLayer() {
			return layer;
		}
		public void layerVisibilityChanged(LayerVisibilityManager manager, DxfLAYER layer, String layerName, boolean visibilityState) {
			// Only a change to this wrapper's own layer triggers a change notification, while
			// resetLayers always notifies.
			if (layer.equals(this.layer))
				shapeChanged();
		}
		public void resetLayers(LayerVisibilityManager manager) {
			shapeChanged();
		}
		public void minimizeMemoryUsage() {
			wrappedGroup.minimizeMemoryUsage();
		}
		public Rectangle2D getVisibleBounds() {
			// Unlike getBounds2D, this returns null while the layer is hidden.
			return layer.getVisibility() ? getBounds2D() : null;
		}
		
	}
	
}
