// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

import de.caff.dxf.file.DxfColors;
import de.caff.dxf.file.DxfFile;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

/** Makes the shape of an entity, with its colour from the DXF palette. */
public class RichShapeCreator {
	public RichShape createShape(DxfFile.Entity entity, AffineTransform transform) {
		int c = entity.color;
		// an index beyond the palette (257, by object) leaves the colour undefined
		return new RichGeneralPath(new Path2D.Double(entity.path, transform),
				c >= 0 && c < 256 ? new Color(DxfColors.red[c], DxfColors.green[c], DxfColors.blue[c]) : null, entity.layer, entity.filled);
	}
}
