// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d;

import de.caff.dxf.file.DxfFile;
import de.caff.dxf.model.java2d.rich.RichShape;
import de.caff.dxf.model.java2d.rich.RichShapeCreator;
import de.caff.dxf.model.java2d.rich.RichShapeGroup;

import java.awt.geom.AffineTransform;

/** Turns a file's entities into one group of shapes, in file order. */
public class ShapeConverter {
	private final RichShapeCreator creator;
	private RichShapeGroup root;

	public ShapeConverter(RichShapeCreator creator) {
		this.creator = creator;
	}
	public void convert(DxfFile file) {
		// DXF's y axis points up, Java2D's down
		AffineTransform flip = AffineTransform.getScaleInstance(1, -1);
		root = new RichShapeGroup();
		for (DxfFile.Entity e : file.getEntities())
			root.addShape(creator.createShape(e, flip));
	}
	public RichShape getRoot() {
		return root;
	}
}
