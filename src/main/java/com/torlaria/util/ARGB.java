package com.torlaria.util;

/**
 * Packed 0xAARRGGBB colours, alpha first as in the newer vanilla helper. Inputs are 0..255.
 */
public final class ARGB {
	private ARGB() {
	}

	public static int color(int a, int r, int g, int b) {
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
	}

	/** Unsigned shift, so an opaque colour gives 255 rather than -1. */
	public static int alpha(int color) {
		return color >>> 24;
	}

	public static int red(int color) {
		return color >> 16 & 0xFF;
	}

	public static int green(int color) {
		return color >> 8 & 0xFF;
	}

	public static int blue(int color) {
		return color & 0xFF;
	}
}
