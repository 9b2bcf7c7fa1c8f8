// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.file;

import java.awt.Color;

/** The AutoCAD colour index palette. */
public class DxfColors {
	public static final int[] red = new int[256], green = new int[256], blue = new int[256];

	static {
		int[] first = { 0x000000, 0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0xFF00FF, 0xFFFFFF, 0x808080, 0xC0C0C0 };
		int[] levels = { 255, 204, 153, 127, 76 };
		int[] greys = { 51, 91, 132, 173, 214, 255 };
		for (int i = 0; i < 256; i++) {
			Color c;
			if (i < 10)
				c = new Color(first[i]);
			else if (i >= 250)
				c = new Color(greys[i - 250], greys[i - 250], greys[i - 250]);
			else // 24 hues, each in five brightness levels, full (even index) or half saturation
				c = Color.getHSBColor((i / 10 - 1) * 15 / 360f, i % 2 == 0 ? 1f : 0.5f, levels[i % 10 / 2] / 255f);
			red[i] = c.getRed();
			green[i] = c.getGreen();
			blue[i] = c.getBlue();
		}
	}
}
