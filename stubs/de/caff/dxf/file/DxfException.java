// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.file;

public class DxfException extends Exception {
	public DxfException(String message) {
		super(message);
	}
}
