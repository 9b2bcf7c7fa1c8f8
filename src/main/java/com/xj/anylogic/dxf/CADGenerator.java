/*
 * Serializes a renderer's layered shapes into a binary stream of one-byte commands written through
 * a DataOutputStream. The stream starts with a UTF title carrying the format version, then the
 * version as an int and four doubles of overall bounds. Then, for each requested layer, it writes
 * a layer command, the layer name and its shape count, followed for each shape by optional color
 * and winding changes, a draw-or-fill command with its segment count, and the segments. A final
 * end command closes the stream.
 */
package com.xj.anylogic.dxf;

import de.caff.dxf.model.java2d.rich.RichShape;
import de.caff.dxf.model.java2d.rich.RichShapeGroup;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CADGenerator {

	private static final String ANY_LOGIC_CAD_TITLE_PREFIX = "AnyLogic Internal CAD Format ver. ";
	private static final int currentVersion = 1;
	
	/**
	 * Every record in the body begins with one of these bytes, and what follows depends on the
	 * command: for example, a cubic segment is 'I' followed by six floats.
	 */
	private static final byte
		CMD_LAYER = 'A',
		CMD_SET_COLOR = 'B',
		CMD_SET_WINDING = 'C',
		CMD_PATH_DRAW = 'D',
		CMD_PATH_FILL = 'E',
		CMD_MOVETO = 'F',
		CMD_LINETO = 'G',
		CMD_QUADTO = 'H',
		CMD_CUBICTO = 'I',
		CMD_CLOSE = 'J',
		CMD_END = 'K';
		
	
	public static void generateCAD(Renderer renderer, String[] layerNames, OutputStream out, boolean useWhiteBackground) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(out));
		try
		{
			dos.writeUTF(ANY_LOGIC_CAD_TITLE_PREFIX + currentVersion);
			dos.writeInt(currentVersion);
			
			// write the overall bounds of the drawing
			if (renderer.getRootShapeGroup() != null)
			{
				java.awt.geom.Rectangle2D r = renderer.getRootShapeGroup().getBounds2D();
				
				dos.writeDouble(r.getX());
				dos.writeDouble(r.getY());
				dos.writeDouble(r.getWidth());
				dos.writeDouble(r.getHeight());
			}
			else
			{
				// Four NaNs stand in for the bounds when there is no root group, so the header
				// always has the same length.
				dos.writeDouble(Double.NaN);
				dos.writeDouble(Double.NaN);
				dos.writeDouble(Double.NaN);
				dos.writeDouble(Double.NaN);
			}
			
			float [] coords = new float [6];
			
			for (String layer : layerNames)
			{
				RichShapeGroup layerGroup = renderer.getLayerGroup(layer);
				
				// layer command
				dos.writeByte(CMD_LAYER);
				dos.writeUTF(layer);
				
				// Only RichShape entries are counted, matching the filter in the writing loop, so
				// the count equals the number of shape records that follow. A missing layer counts
				// as zero, which also keeps the null group from being read below.
				int shapesCount = 0;
				if (layerGroup != null)
					for (Object shape : layerGroup.getShapes())
					{
						if (shape instanceof RichShape)
							shapesCount++;
					}
				// we have to pass if there are no shapes in the current layer
				dos.writeInt(shapesCount);
				if (shapesCount == 0)
					continue; // layer is empty. nothing to process
				
				// Color and winding state restart for each layer, so the first shape of a layer
				// always emits a winding command, since no rule equals -1. A shape with a null
				// color inherits the current color.
				Color color = null;
				int windingRule = -1;

				// layer is not empty, writing data to stream
				for (Object shape : layerGroup.getShapes()) {
					if (!(shape instanceof RichShape))
						continue;
					
					RichShape richShape = (RichShape) shape;
					Color colorToDraw = richShape.getColor();
					
					if (colorToDraw != null && !colorToDraw.equals(color))
					{
						color = colorToDraw;
						
						dos.writeByte(CMD_SET_COLOR);
						dos.writeInt(color.getRGB());
					}
														
					PathIterator it = richShape.getPathIterator(null);

					if (it.getWindingRule() != windingRule)
					{
						dos.writeByte(CMD_SET_WINDING);
						dos.writeInt(it.getWindingRule());
						windingRule = it.getWindingRule();
					}

					
					// count number of path segments and write this number to stream
					int segCount = 0;
					// The segment count has to precede the segments, so the path is walked once to
					// count them and a fresh iterator is taken before writing, because a
					// PathIterator cannot be rewound.
					while (!it.isDone())
					{
						segCount ++;
						it.next();
					}

					it = richShape.getPathIterator(null);
					
					dos.writeByte(richShape.isFilled() ? CMD_PATH_FILL : CMD_PATH_DRAW);
					dos.writeInt(segCount);
					
					// now writing path segments to stream
					while (!it.isDone())
					{
						int type = it.currentSegment(coords);
						switch (type)
						{
						case PathIterator.SEG_CLOSE:
						{
							dos.writeByte(CMD_CLOSE);
							break;
						}
						case PathIterator.SEG_CUBICTO:
						{
							dos.writeByte(CMD_CUBICTO);
							writeFloats(dos, coords, 6);
							break;
						}
						case PathIterator.SEG_LINETO:
						{
							dos.writeByte(CMD_LINETO);
							writeFloats(dos, coords, 2);
							break;
						}
						case PathIterator.SEG_MOVETO:
						{
							dos.writeByte(CMD_MOVETO);
							writeFloats(dos, coords, 2);
							break;
						}
						case PathIterator.SEG_QUADTO:
						{
							dos.writeByte(CMD_QUADTO);
							writeFloats(dos, coords, 4);
							break;
						}
						default:
							throw new IllegalStateException(String.format("Unsupported path type: %d", type));
						}
						it.next();
					}
				}
			}
			dos.writeByte(CMD_END);
		}
		finally
		{
			// Closing the DataOutputStream flushes the buffer and also closes the caller's stream,
			// even when writing failed.
			dos.close();
		}
	}

	private static void writeFloats(DataOutputStream dos, float[] coords, int nFloats) throws IOException {
		for (int i = 0; i < nFloats; i++)
			dos.writeFloat(coords[i]);
	}
}
