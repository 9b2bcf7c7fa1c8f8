// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model;

import de.caff.dxf.file.DxfLAYER;

public interface Model {
	DxfLAYER getDefaultLayer();
	DxfLAYER getLayer(String name);
}
