// The example: does the part of AnyLogic, the host that loads this plug-in, through the plug-in's public calls.
import com.xj.anylogic.dxf.CADGenerator;
import com.xj.anylogic.dxf.Renderer;
import com.xj.anylogic.dxf.RendererRegistry;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Command-line driver that loads one DXF drawing and prints each layer's default colour. It then
 * draws the chosen layers into an 800 by 600 PNG and exports the same layers to a CAD file.
 */
public class Example {
	public static void main(String[] args) throws IOException {
		// The first three arguments are the drawing, the PNG path and the CAD path, and any
		// further ones are layer names.
		if (args.length < 3) {
			System.err.println("usage: Example <drawing.dxf> <picture.png> <drawing.cad> [layer ...]");
			System.exit(1);
		}
		Renderer renderer = RendererRegistry.getRendererForFile(args[0]);
		// The test expects null only for an empty name, and an invalid renderer for a missing or
		// unreadable file; either case ends the run with status 1.
		if (renderer == null || !renderer.isValid()) {
			System.err.println(args[0] + " is not a valid drawing");
			System.exit(1);
		}
		for (String layer : renderer.getLayerNames()) {
			// A layer without a colour prints "none"; otherwise the ARGB value prints in hex, so
			// opaque red prints ffff0000.
			Integer color = renderer.getDefaultColorOfLayer(layer);
			System.out.println("layer " + layer + ": " + (color == null ? "none" : Integer.toHexString(color)));
		}
		// the layers named after the third argument, else all
		List<String> layers = args.length > 3 ? Arrays.asList(args).subList(3, args.length)
				: new ArrayList<String>(renderer.getLayerNames());

		// A new image starts all black, which fits the false passed to render; the test pairs true
		// with a white background.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		renderer.render(g, 800, 600, layers, false);
		g.dispose();
		ImageIO.write(image, "png", new File(args[1]));
		// Try-with-resources closes the stream even when generateCAD throws, and by then the PNG
		// is already written.
		try (OutputStream out = new FileOutputStream(args[2])) {
			// A layer name that holds no shape is still exported; the test sees such a name with a
			// count of 0.
			CADGenerator.generateCAD(renderer, layers.toArray(new String[0]), out, false);
		}
		System.out.println("wrote " + args[1] + " and " + args[2]);
	}
}
