// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.model;

import de.caff.dxf.file.DxfFile;
import de.caff.dxf.file.DxfLAYER;

public class MinimalisticModel implements Model {
	private final DxfFile file;

	public MinimalisticModel(DxfFile file) {
		this.file = file;
	}
	public DxfLAYER getDefaultLayer() {
		return file.getLayer("0");
	}
	public DxfLAYER getLayer(String name) {
		return file.getLayer(name);
	}
}
