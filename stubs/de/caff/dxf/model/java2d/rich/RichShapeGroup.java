// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** An ordered group of shapes. */
public class RichShapeGroup extends RichGeneralPath {
	private final List<RichShape> shapes = new ArrayList<RichShape>();

	public RichShapeGroup() {
		super(null, null, null, false);
	}
	public void addShape(RichShape shape) {
		shapes.add(shape);
		shapeChanged();
	}
	public List<RichShape> getShapes() {
		return shapes;
	}
	/** The members' outlines, joined into one path. */
	@Override
	protected Shape shape() {
		Path2D path = new Path2D.Double();
		for (RichShape s : shapes)
			path.append(s, false);
		return path;
	}
	/** The union of the members' bounds. */
	@Override
	public Rectangle2D getBounds2D() {
		Rectangle2D r = null;
		for (RichShape s : shapes)
			r = r == null ? s.getBounds2D() : r.createUnion(s.getBounds2D());
		return r == null ? new Rectangle2D.Double() : r;
	}
	@Override
	public boolean isLeaf() {
		return false;
	}
	@Override
	public void draw(Graphics2D g) {
		for (RichShape s : shapes)
			s.draw(g);
	}
	public void drawStroked(Graphics2D g) {
		for (RichShape s : shapes)
			if (!s.isFilled())
				s.draw(g);
	}
	public void drawFilled(Graphics2D g) {
		for (RichShape s : shapes)
			if (s.isFilled())
				s.draw(g);
	}
	@Override
	public RichShape createTransformedCopy(AffineTransform transform) {
		RichShapeGroup copy = new RichShapeGroup();
		copy.borrowSettings(this);
		for (RichShape s : shapes)
			copy.addShape(s.createTransformedCopy(transform));
		return copy;
	}
	@Override
	public void collectTo(RichShapeCollector collector) {
		for (RichShape s : shapes)
			s.collectTo(collector);
	}
	@Override
	public void minimizeMemoryUsage() {
		for (RichShape s : shapes)
			s.minimizeMemoryUsage();
	}
}
