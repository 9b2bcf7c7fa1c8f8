// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.view;

import de.caff.dxf.file.DxfLAYER;
import de.caff.dxf.model.Model;

import java.util.ArrayList;
import java.util.List;

public class SimpleLayerVisibilityManager implements LayerVisibilityManager {
	private final Model model;
	private final List<LayerVisibilityChangeListener> listeners = new ArrayList<LayerVisibilityChangeListener>();

	public SimpleLayerVisibilityManager(Model model) {
		this.model = model;
	}
	public void addLayerVisibilityChangeListener(LayerVisibilityChangeListener listener) {
		listeners.add(listener);
	}
	public void setLayerVisibility(String layerName, boolean visible) {
		DxfLAYER layer = model.getLayer(layerName);
		layer.setVisibility(visible);
		for (LayerVisibilityChangeListener l : listeners)
			l.layerVisibilityChanged(this, layer, layerName, visible);
	}
}
