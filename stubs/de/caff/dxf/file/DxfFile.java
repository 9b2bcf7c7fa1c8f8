// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.file;

import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads an ASCII DXF file: its layer table and its LINE, LWPOLYLINE, CIRCLE, ARC and SOLID entities. */
public class DxfFile {
	/** An entity read, in DXF coordinates (y up), with its colour index resolved. */
	public static class Entity {
		public final Path2D path;
		public final DxfLAYER layer;
		public final int color;
		public final boolean filled;

		Entity(Path2D path, DxfLAYER layer, int color, boolean filled) {
			this.path = path;
			this.layer = layer;
			this.color = color;
			this.filled = filled;
		}
	}

	private final DxfReporter reporter;
	private final Map<String, DxfLAYER> layers = new HashMap<String, DxfLAYER>();
	private final List<Entity> entities = new ArrayList<Entity>();
	private int[] codes;
	private String[] values;
	// the group code pairs of the record being read
	private int from, to;

	public DxfFile(String fileName, DxfReporter reporter, DxfSettings settings) throws DxfException {
		this.reporter = reporter != null ? reporter : new DxfReporter();
		String[] lines;
		try {
			lines = new String(Files.readAllBytes(Paths.get(fileName)), settings.getDefaultCodePage()).split("\r?\n");
		} catch (IOException e) {
			throw new DxfException("Cannot read " + fileName + ": " + e);
		}
		int n = lines.length / 2;
		codes = new int[n];
		values = new String[n];
		try {
			for (int i = 0; i < n; i++) {
				codes[i] = Integer.parseInt(lines[2 * i].trim());
				values[i] = lines[2 * i + 1].trim();
			}
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (n == 0 || codes[0] != 0 || !values[0].equals("SECTION"))
			throw new DxfException(fileName + " is not a DXF file");

		Map<String, Integer> skipped = new LinkedHashMap<String, Integer>();
		String section = "";
		for (from = 0, to = 1; to <= n; to++) {
			if (to < n && codes[to] != 0)
				continue;
			String type = values[from];
			if (type.equals("SECTION"))
				section = value(2, "");
			else if (type.equals("ENDSEC"))
				section = "";
			else if (section.equals("TABLES") && type.equals("LAYER"))
				readLayer();
			else if (section.equals("ENTITIES") && !readEntity(type))
				skipped.merge(type, 1, Integer::sum);
			from = to;
		}
		for (Map.Entry<String, Integer> e : skipped.entrySet())
			this.reporter.report("Skipped " + e.getValue() + " " + e.getKey() + " entities: not supported", true);
		this.reporter.report("Read " + entities.size() + " entities on "
				+ entities.stream().map(e -> e.layer).distinct().count() + " layers", false);
	}

	private String value(int code, String def) {
		for (int i = from + 1; i < to; i++)
			if (codes[i] == code)
				return values[i];
		return def;
	}

	private double num(int code) {
		return Double.parseDouble(value(code, "0"));
	}

	private void readLayer() {
		DxfLAYER layer = getLayer(value(2, "0"));
		int color = Integer.parseInt(value(62, "7"));
		// a negative colour turns the layer off; flag 1 freezes it
		layer.color = (short) Math.abs(color);
		layer.visible = color >= 0 && (Integer.parseInt(value(70, "0")) & 1) == 0;
	}

	private boolean readEntity(String type) {
		Path2D path = new Path2D.Double();
		switch (type) {
		case "LINE":
			path.moveTo(num(10), num(20));
			path.lineTo(num(11), num(21));
			break;
		case "LWPOLYLINE":
			double x = 0;
			for (int i = from + 1; i < to; i++) {
				if (codes[i] == 10)
					x = Double.parseDouble(values[i]);
				else if (codes[i] == 20 && path.getCurrentPoint() == null)
					path.moveTo(x, Double.parseDouble(values[i]));
				else if (codes[i] == 20)
					path.lineTo(x, Double.parseDouble(values[i])); // bulges are drawn straight
			}
			if ((Integer.parseInt(value(70, "0")) & 1) != 0)
				path.closePath();
			break;
		case "ARC":
		case "CIRCLE":
			double r = num(40), extent = 360;
			if (type.equals("ARC")) {
				extent = (num(51) - num(50)) % 360;
				if (extent <= 0)
					extent += 360;
			}
			// DXF turns counter-clockwise with y up, Arc2D the other way: negate the angles
			path.append(new Arc2D.Double(num(10) - r, num(20) - r, 2 * r, 2 * r, -num(50), -extent, Arc2D.OPEN), false);
			break;
		case "SOLID":
			// corners in the order 1, 2, 4, 3; a triangle without the 4th
			path.moveTo(num(10), num(20));
			path.lineTo(num(11), num(21));
			if (value(13, null) != null)
				path.lineTo(num(13), num(23));
			path.lineTo(num(12), num(22));
			path.closePath();
			break;
		default:
			return false;
		}
		DxfLAYER layer = getLayer(value(8, "0"));
		int color = Integer.parseInt(value(62, "256"));
		if (color == 256)
			color = layer.color;
		else if (color == 0) // by block
			color = 7;
		entities.add(new Entity(path, layer, color, type.equals("SOLID")));
		return true;
	}

	/** The one layer of that name, made (colour 7, visible) where the table lacks it. */
	public DxfLAYER getLayer(String name) {
		return layers.computeIfAbsent(name, DxfLAYER::new);
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public List<DxfReporter.Message> getMessages() {
		return reporter.getMessages();
	}
}
