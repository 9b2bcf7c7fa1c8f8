// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.view;

import de.caff.dxf.file.DxfLAYER;

public interface LayerVisibilityChangeListener {
	void layerVisibilityChanged(LayerVisibilityManager manager, DxfLAYER layer, String layerName, boolean visibilityState);
	void resetLayers(LayerVisibilityManager manager);
}
