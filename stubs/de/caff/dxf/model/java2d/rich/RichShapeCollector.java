// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

/** Takes the leaves that RichShape.collectTo hands on. */
public interface RichShapeCollector {
	void add(RichShape leaf);
}
