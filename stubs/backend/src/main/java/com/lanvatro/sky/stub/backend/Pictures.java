// Stand-in for the imagery the backend and the map tile host serve: PNGs drawn from the stored fields.
package com.lanvatro.sky.stub.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Draws terrain-RGB elevation tiles from a smooth made-up relief, and layer pictures (satellite
 * RGB, NDVI, ortho) that colour the field polygon and leave the rest transparent.
 */
final class Pictures
{
	static final int TILE_SIZE = 256;

	private Pictures()
	{
	}

	/**
	 * Ground height in metres at a point: gentle hills around 35 m.
	 */
	static double elevation(double lat, double lng)
	{
		return 35 + 12 * Math.sin(lat * 300) + 8 * Math.cos(lng * 250);
	}

	/**
	 * A terrain-RGB tile: each pixel holds (height + 10000) * 10 in its 24 colour bits.
	 */
	static byte[] terrainTile(int z, int x, int y)
	{
		BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_RGB);
		for (int py = 0; py < TILE_SIZE; py++)
		{
			for (int px = 0; px < TILE_SIZE; px++)
			{
				double lat = tileLat(z, y + (py + 0.5) / TILE_SIZE);
				double lng = tileLng(z, x + (px + 0.5) / TILE_SIZE);
				int value = (int) Math.round((elevation(lat, lng) + 10000) * 10);
				image.setRGB(px, py, value & 0xFFFFFF);
			}
		}
		return png(image);
	}

	/**
	 * A map tile of a layer over its field, or null when the tile lies outside the field's bounds.
	 */
	static byte[] layerTile(String layerType, double[][] ring, int z, int x, int y)
	{
		double[] bbox = bbox(ring);
		if (tileLng(z, x + 1) < bbox[0] || tileLng(z, x) > bbox[2] || tileLat(z, y) < bbox[1] || tileLat(z, y + 1) > bbox[3])
		{
			return null;
		}
		BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_ARGB);
		for (int py = 0; py < TILE_SIZE; py++)
		{
			for (int px = 0; px < TILE_SIZE; px++)
			{
				double lat = tileLat(z, y + (py + 0.5) / TILE_SIZE);
				double lng = tileLng(z, x + (px + 0.5) / TILE_SIZE);
				image.setRGB(px, py, colour(layerType, ring, lat, lng));
			}
		}
		return png(image);
	}

	/**
	 * One picture of a layer spanning its field's bounding box, 256 pixels wide.
	 */
	static byte[] layerImage(String layerType, double[][] ring)
	{
		double[] bbox = bbox(ring);
		// Degrees of longitude shrink with latitude, so they are scaled to keep the field's shape.
		double scaledWidth = (bbox[2] - bbox[0]) * Math.cos(Math.toRadians((bbox[1] + bbox[3]) / 2));
		int height = Math.max(1, (int) Math.round(TILE_SIZE * (bbox[3] - bbox[1]) / scaledWidth));
		BufferedImage image = new BufferedImage(TILE_SIZE, height, BufferedImage.TYPE_INT_ARGB);
		for (int py = 0; py < height; py++)
		{
			for (int px = 0; px < TILE_SIZE; px++)
			{
				double lat = bbox[3] - (py + 0.5) / height * (bbox[3] - bbox[1]);
				double lng = bbox[0] + (px + 0.5) / TILE_SIZE * (bbox[2] - bbox[0]);
				image.setRGB(px, py, colour(layerType, ring, lat, lng));
			}
		}
		return png(image);
	}

	/**
	 * [west, south, east, north] of a ring of [lng, lat] positions.
	 */
	static double[] bbox(double[][] ring)
	{
		double[] bbox = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (double[] position : ring)
		{
			bbox[0] = Math.min(bbox[0], position[0]);
			bbox[1] = Math.min(bbox[1], position[1]);
			bbox[2] = Math.max(bbox[2], position[0]);
			bbox[3] = Math.max(bbox[3], position[1]);
		}
		return bbox;
	}

	private static int colour(String layerType, double[][] ring, double lat, double lng)
	{
		if (!inside(ring, lat, lng))
		{
			return 0;
		}
		double wave = 0.5 + 0.5 * Math.sin(lat * 9000) * Math.cos(lng * 9000);
		if (layerType.equals("satellite-ndvi"))
		{
			// NDVI 0.2..0.8 on a red - yellow - green ramp.
			double ndvi = 0.2 + 0.6 * wave;
			double t = (ndvi - 0.2) / 0.6;
			int red = (int) (t < 0.5 ? 220 : 220 * (1 - t) * 2);
			int green = (int) (t < 0.5 ? 200 * t * 2 : 200);
			return argb(red, green, 40);
		}
		// Satellite or drone photo colours: rows of green foliage over brown soil.
		double rows = 0.5 + 0.5 * Math.sin(lng * 60000);
		double leaf = wave * 0.6 + rows * 0.4;
		return argb((int) (110 - 60 * leaf), (int) (90 + 70 * leaf), (int) (60 - 20 * leaf));
	}

	private static int argb(int red, int green, int blue)
	{
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Even-odd ray casting over [lng, lat] positions.
	 */
	private static boolean inside(double[][] ring, double lat, double lng)
	{
		boolean inside = false;
		for (int i = 0, j = ring.length - 1; i < ring.length; j = i++)
		{
			double[] a = ring[i];
			double[] b = ring[j];
			if ((a[1] > lat) != (b[1] > lat) && lng < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0])
			{
				inside = !inside;
			}
		}
		return inside;
	}

	private static double tileLng(int z, double x)
	{
		return x / Math.pow(2, z) * 360 - 180;
	}

	private static double tileLat(int z, double y)
	{
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / Math.pow(2, z)))));
	}

	private static byte[] png(BufferedImage image)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "png", out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
