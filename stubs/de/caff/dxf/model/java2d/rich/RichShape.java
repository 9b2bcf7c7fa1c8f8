// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

import de.caff.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/** A shape that knows its colour, its layer and whether it is filled. */
public interface RichShape extends Shape {
	Color getColor();
	boolean isFilled();
	DxfLAYER getLayer();
	void draw(Graphics2D g);
	void collectTo(RichShapeCollector collector);
	RichShape createTransformedCopy(AffineTransform transform);
	boolean isLeaf();
	void minimizeMemoryUsage();
}
