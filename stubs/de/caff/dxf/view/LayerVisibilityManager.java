// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.view;

public interface LayerVisibilityManager {
	void addLayerVisibilityChangeListener(LayerVisibilityChangeListener listener);
	void setLayerVisibility(String layerName, boolean visible);
}
