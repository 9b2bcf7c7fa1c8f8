// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

import de.caff.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBasicRichShape implements RichShape {
	protected Color color;
	protected DxfLAYER layer;
	protected boolean filled;
	// shapes that are told when this one changes
	private final List<AbstractBasicRichShape> listeners = new ArrayList<AbstractBasicRichShape>();

	public Color getColor() {
		return color;
	}
	public DxfLAYER getLayer() {
		return layer;
	}
	public boolean isFilled() {
		return filled;
	}
	protected void borrowSettings(RichShape shape) {
		color = shape.getColor();
		layer = shape.getLayer();
		filled = shape.isFilled();
	}
	public void addShapeChangeListener(AbstractBasicRichShape listener) {
		listeners.add(listener);
	}
	protected void shapeChanged() {
		for (AbstractBasicRichShape l : listeners)
			l.shapeChanged();
	}
	public void draw(Graphics2D g) {
		if (getColor() != null)
			g.setColor(getColor());
		if (isFilled())
			fill(g);
		else
			stroke(g);
	}
	protected abstract void stroke(Graphics2D g);
	protected abstract void fill(Graphics2D g);
}
