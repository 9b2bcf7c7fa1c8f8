/*
 * JUnit tests of the plug-in's public calls against example/sample.dxf, whose layers are Walls,
 * Floor and Doors. They cover loading and caching through RendererRegistry, layer colours, drawing
 * chosen layers into small images, and the binary CAD export, which is read back and turned into
 * text. Helpers draw on a filled background and look for an exact colour. Another helper writes a
 * one-line drawing whose colour lies outside the palette.
 */
package com.xj.anylogic.dxf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RendererTest {
	/**
	 * The path is relative, so the tests must run with the project root as the working directory.
	 */
	static final String SAMPLE = "example/sample.dxf";

	@Test
	void loadsDrawingOncePerName() throws IOException {
		Renderer r = RendererRegistry.getRendererForFile(SAMPLE);
		assertTrue(r.isValid());
		assertEquals(List.of("Walls", "Floor", "Doors"), new ArrayList<>(r.getLayerNames()));
		// The sample holds one TEXT entity that is skipped, and the test expects a warning naming
		// it.
		assertTrue(r.getMessages().stream().anyMatch(m -> m.isWarning() && m.getText().contains("1 TEXT")));
		// The same name returns the same cached renderer until it is dropped; after that a new one
		// is built.
		assertSame(r, RendererRegistry.getRendererForFile(SAMPLE));
		RendererRegistry.dropRendererForFile(SAMPLE);
		assertNotSame(r, RendererRegistry.getRendererForFile(SAMPLE));
		// The space in the file name becomes %20 in the file: URI, which the registry has to
		// decode to find the file.
		Path spaced = Files.copy(Path.of(SAMPLE), Files.createTempDirectory("dxf").resolve("my drawing.dxf"));
		assertTrue(RendererRegistry.getRendererForFile(spaced.toUri().toString()).isValid()); // a file: URL, %20 in it

		// A missing file and a file whose second code "x" is not a number both give an invalid
		// renderer rather than null.
		assertFalse(RendererRegistry.getRendererForFile("missing.dxf").isValid());
		Path broken = Files.writeString(Files.createTempFile("broken", ".dxf"), "0\nSECTION\nx\nENTITIES\n");
		assertFalse(RendererRegistry.getRendererForFile(broken.toString()).isValid());
		assertNull(RendererRegistry.getRendererForFile(""));
	}

	@Test
	void defaultColorOfLayer() {
		Renderer r = RendererRegistry.getRendererForFile(SAMPLE);
		assertEquals(Integer.valueOf(0xFFFF0000), r.getDefaultColorOfLayer("Walls"));
		assertNull(r.getDefaultColorOfLayer("Empty")); // in the table, but holds no shape
	}

	@Test
	void rendersChosenLayers() throws IOException {
		Renderer r = RendererRegistry.getRendererForFile(SAMPLE);
		// upright: the floor lies low in the drawing
		assertEquals(Color.GREEN.getRGB(), render(r, List.of("Floor"), false, null).getRGB(40, 120));
		BufferedImage image = render(r, List.of("Walls"), false, null);
		assertTrue(shows(image, Color.RED) && shows(image, Color.BLUE)); // the LINE has its own colour
		assertFalse(shows(image, Color.GREEN));

		// The colour list replaces the layers' own colours in order, Walls cyan and Floor magenta,
		// so no red is left.
		image = render(r, List.of("Walls", "Floor"), false, Arrays.asList(0x00FFFF, 0xFF00FF));
		assertTrue(shows(image, Color.CYAN) && shows(image, Color.MAGENTA));
		assertFalse(shows(image, Color.RED));

		// on white, a white (colour 7) layer is drawn black
		assertTrue(shows(render(r, List.of("Doors"), true, Collections.singletonList(null)), Color.BLACK));
		// This line has no assertion, so the test passes as long as drawing a shape without a
		// colour does not throw.
		render(undefinedColor(), List.of("X"), true, Collections.singletonList(null)); // a shape without colour is drawn
	}

	@Test
	void exportsCad() throws IOException {
		Renderer r = RendererRegistry.getRendererForFile(SAMPLE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CADGenerator.generateCAD(r, new String[] { "Walls", "Floor", "nowhere" }, bytes, false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The header is a UTF string, the int 1, then the bounds as x, y, width and height
		// doubles, which must equal the root group's bounds.
		assertEquals("AnyLogic Internal CAD Format ver. 1", in.readUTF());
		assertEquals(1, in.readInt());
		Rectangle2D b = r.getRootShapeGroup().getBounds2D();
		assertArrayEquals(new double[] { b.getX(), b.getY(), b.getWidth(), b.getHeight() },
				new double[] { in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble() });
		// the commands as text: layer and shape count, colour, path kind (D drawn, E filled) and segment count
		StringBuilder s = new StringBuilder();
		// Commands are read until 'K'. 'A' carries a layer name and shape count, 'B' a colour, and
		// 'C' an int that is skipped. Any other byte is a path command followed by its segment
		// count.
		for (byte cmd; (cmd = in.readByte()) != 'K';) {
			if (cmd == 'A')
				s.append(' ').append(in.readUTF()).append(in.readInt());
			else if (cmd == 'B')
				s.append(" B").append(Integer.toHexString(in.readInt()));
			else if (cmd == 'C')
				in.readInt();
			else {
				int n = in.readInt();
				s.append(' ').append((char) cmd).append(n);
				for (; n > 0; n--) // skip the segment's floats
					in.skipBytes(4 * new int[] { 2, 2, 4, 6, 0 }["FGHIJ".indexOf(in.readByte())]);
			}
		}
		// Walls has three paths, red, the blue LINE, then red, each preceded by its colour. Floor
		// has one filled green path, and "nowhere" has none.
		assertEquals(" Walls3 Bffff0000 D5 Bff0000ff D2 Bffff0000 D3 Floor1 Bff00ff00 E5 nowhere0", s.toString());
		// -1 means the stream ends right after the 'K'.
		assertEquals(-1, in.read());

		CADGenerator.generateCAD(undefinedColor(), new String[] { "X" }, new ByteArrayOutputStream(), false);
	}

	/** A drawing whose one line has colour 257, beyond the palette. */
	private static Renderer undefinedColor() throws IOException {
		// The drawing has a LINE on layer X from (0, 0) to (10, 10), with group code 62 set to
		// 257.
		Path file = Files.writeString(Files.createTempFile("undefined", ".dxf"),
				"0\nSECTION\n2\nENTITIES\n0\nLINE\n8\nX\n62\n257\n10\n0\n20\n0\n11\n10\n21\n10\n0\nENDSEC\n0\nEOF\n");
		return RendererRegistry.getRendererForFile(file.toString());
	}

	private static BufferedImage render(Renderer r, List<String> layers, boolean white, List<Integer> colors) {
		// The background is filled before rendering because a new image starts black; the white
		// flag chooses the fill and is passed to the renderer too.
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(white ? Color.WHITE : Color.BLACK);
		g.fillRect(0, 0, 200, 150);
		r.render(g, 200, 150, layers, white, colors);
		g.dispose();
		return image;
	}

	/**
	 * Colours are compared as exact ARGB values; getRGB on a TYPE_INT_RGB image reports full
	 * alpha, as the Color constants do.
	 */
	private static boolean shows(BufferedImage image, Color color) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}
}
