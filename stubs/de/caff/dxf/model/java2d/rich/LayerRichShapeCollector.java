// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model.java2d.rich;

import de.caff.dxf.file.DxfLAYER;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sorts the leaves into one group per layer, in the order the layers first carry a shape. */
public class LayerRichShapeCollector implements RichShapeCollector {
	private final DxfLAYER defaultLayer;
	private final Map<String, RichShapeGroup> groups = new LinkedHashMap<String, RichShapeGroup>();

	public LayerRichShapeCollector(DxfLAYER defaultLayer) {
		this.defaultLayer = defaultLayer;
	}
	public void add(RichShape leaf) {
		DxfLAYER layer = leaf.getLayer() != null ? leaf.getLayer() : defaultLayer;
		RichShapeGroup group = groups.get(layer.getName());
		if (group == null) {
			group = new RichShapeGroup();
			group.layer = layer;
			groups.put(layer.getName(), group);
		}
		group.addShape(leaf);
	}
	public Map<String, RichShapeGroup> getLayerMapping() {
		return groups;
	}
	public String[] getLayerNames() {
		return groups.keySet().toArray(new String[0]);
	}
}
