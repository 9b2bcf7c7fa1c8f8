/*
 * Defines what export and drawing code need from a loaded drawing: layer names and default colors,
 * a validity flag, loader messages, rendering of chosen layers into a width-by-height area
 * (optionally with one forced color per layer), and the root and per-layer shape groups.
 */
package com.xj.anylogic.dxf;

import de.caff.dxf.file.DxfReporter;
import de.caff.dxf.model.java2d.rich.RichShapeGroup;

import java.awt.Graphics2D;
import java.util.Collection;

public interface Renderer {
	
	public abstract Integer getDefaultColorOfLayer(String layerName);
	public abstract boolean isValid();
	public abstract Collection<String> getLayerNames();
	public abstract void render(Graphics2D g, int width, int height, Collection<String> layerNames, boolean useWhiteBackground);
	public abstract void render(Graphics2D g, int width, int height, Collection<String> layerNames, boolean useWhiteBackground, Collection<Integer> layerColors);
	public abstract Collection<DxfReporter.Message> getMessages();
	
	public abstract RichShapeGroup getRootShapeGroup();
	public abstract RichShapeGroup getLayerGroup(String layer);

}
