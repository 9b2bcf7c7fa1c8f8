// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.file;

public class DxfLAYER {
	private final String name;
	short color = 7;
	boolean visible = true;

	DxfLAYER(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	/** index into DxfColors, 1..255 */
	public short getColor() {
		return color;
	}
	public boolean getVisibility() {
		return visible;
	}
	public void setVisibility(boolean visible) {
		this.visible = visible;
	}
}
