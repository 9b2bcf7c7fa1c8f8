// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

import de.caff.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** The leaf: one path. Its Shape methods go to shape(), which a group overrides. */
public class RichGeneralPath extends AbstractBasicRichShape {
	private final Path2D path;

	public RichGeneralPath(Path2D path, Color color, DxfLAYER layer, boolean filled) {
		this.path = path;
		this.color = color;
		this.layer = layer;
		this.filled = filled;
	}
	protected Shape shape() {
		return path;
	}
	public boolean isLeaf() {
		return true;
	}
	public RichShape createTransformedCopy(AffineTransform transform) {
		return new RichGeneralPath(new Path2D.Double(path, transform), color, layer, filled);
	}
	public void collectTo(RichShapeCollector collector) {
		collector.add(this);
	}
	public void minimizeMemoryUsage() {
		path.trimToSize();
	}
	protected void stroke(Graphics2D g) {
		g.draw(shape());
	}
	protected void fill(Graphics2D g) {
		g.fill(shape());
	}
	public Rectangle getBounds() {
		return getBounds2D().getBounds();
	}
	public Rectangle2D getBounds2D() {
		return shape().getBounds2D();
	}
	public boolean contains(double x, double y) {
		return shape().contains(x, y);
	}
	public boolean contains(Point2D p) {
		return shape().contains(p);
	}
	public boolean intersects(double x, double y, double w, double h) {
		return shape().intersects(x, y, w, h);
	}
	public boolean intersects(Rectangle2D r) {
		return shape().intersects(r);
	}
	public boolean contains(double x, double y, double w, double h) {
		return shape().contains(x, y, w, h);
	}
	public boolean contains(Rectangle2D r) {
		return shape().contains(r);
	}
	public PathIterator getPathIterator(AffineTransform at) {
		return shape().getPathIterator(at);
	}
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return shape().getPathIterator(at, flatness);
	}
}
