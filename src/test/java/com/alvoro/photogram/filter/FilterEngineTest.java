/*
 * Each test builds a tiny packed ARGB array with gray or fill, passes it with its width and height
 * to a filter's apply or filter method, and checks channels of the returned array. The checks look
 * at relations such as equal channels, kept alpha or monotonic rows, and use exact values only
 * where they can be worked out by hand. hdrGap feeds HdrEngine an interleaved RGB array and
 * reduces the result to one number, so the presets can be ranked.
 */
package com.alvoro.photogram.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvoro.photogram.hdr.HdrEngine;
import com.alvoro.photogram.hdr.HdrSettings;
import com.alvoro.photogram.noise.MathUtil;

import org.junit.Test;

/**
 * Plain JUnit tests of the pure-Java filter engine: each filter group on a small pixel array made
 * here, and the clamping and kernel-edge rules the filters rest on.
 */
public class FilterEngineTest {

	private static int gray(int v) {
		// Packs v into all three colour channels with opaque alpha; v must be 0 to 255 or it
		// spills into the neighbouring channel.
		return 0xff000000 | (v << 16) | (v << 8) | v;
	}

	private static int[] fill(int w, int h, int argb) {
		int[] p = new int[w * h];
		java.util.Arrays.fill(p, argb);
		return p;
	}

	@Test
	public void grayscaleGivesEqualChannelsAndKeepsAlpha() {
		// The second pixel has alpha 0x80, which grayscale must keep.
		int[] in = {0xff102030, 0x80ff0000, 0xff00ff00, 0xffffffff};
		int[] out = new ColorGrayscale().apply(in, 2, 2);
		for (int i = 0; i < in.length; i++) {
			int p = out[i];
			assertEquals((p >> 16) & 0xff, (p >> 8) & 0xff);
			assertEquals((p >> 8) & 0xff, p & 0xff);
			assertEquals(in[i] >>> 24, p >>> 24);
		}
		assertEquals(0xffffffff, out[3]);
	}

	@Test
	public void invertFlipsColourAndKeepsAlpha() {
		int[] in = {0x80102030, 0xff000000};
		int[] out = new ColorInvert().apply(in, 2, 1);
		// Each colour channel becomes 255 minus itself, for example 0x10 to 0xEF, while alpha 0x80
		// is left alone; inverting twice returns the input.
		assertArrayEquals(new int[] {0x80EFDFCF, 0xffffffff}, out);
		assertArrayEquals(in, new ColorInvert().apply(out, 2, 1));
	}

	@Test
	public void gaussianBlurSmoothsAnEdge() {
		int w = 8, h = 4;
		int[] in = new int[w * h];
		// The left four columns are black and the right four white, so every row has one sharp
		// edge.
		for (int i = 0; i < in.length; i++)
			in[i] = gray(i % w < w / 2 ? 0 : 255);
		// The clone leaves in untouched, whatever filter does with its argument.
		int[] out = new GaussianBlur(2).filter(in.clone(), w, h);
		int left = out[w / 2 - 1] & 0xff, right = out[w / 2] & 0xff;
		assertTrue("dark side lifted: " + left, left > 0);
		assertTrue("bright side lowered: " + right, right < 255);
		// The first row must not decrease from left to right, and out[0] stays within 40 of black.
		for (int x = 1; x < w; x++)
			assertTrue((out[x] & 0xff) >= (out[x - 1] & 0xff));
		assertEquals(0, out[0] & 0xff, 40);
		assertEquals(0xff, out[0] >>> 24);
	}

	@Test
	public void glowNeverDarkensAndPosterizeUsesOnlyItsLevels() {
		int[] in = fill(6, 6, gray(100));
		BlendGlow glow = new BlendGlow();
		glow.setRadius(2);
		// With radius 2 and mode 1, every pixel of a flat gray(100) image must come out brighter.
		glow.setMode(1);
		for (int p : glow.apply(in, 6, 6))
			assertTrue((p & 0xff) > 100);

		LevelFilter levels = new LevelFilter();
		levels.setLevel(2);
		int[] out = levels.apply(new int[] {gray(10), gray(100), gray(160), gray(250)}, 4, 1);
		// With level 2, inputs 10 and 100 map to 0 and inputs 160 and 250 map to 255, so only two
		// output levels appear.
		assertArrayEquals(new int[] {gray(0), gray(0), gray(255), gray(255)}, out);
	}

	@Test
	public void curvesRaiseContrastAroundMidGrey() {
		ContrastFilter contrast = new ContrastFilter();
		contrast.setContrast(2);
		int[] out = contrast.apply(new int[] {gray(64), gray(191)}, 2, 1);
		// Contrast 2 pushes 64 down and 191 up, away from mid-grey.
		assertTrue((out[0] & 0xff) < 64 && (out[1] & 0xff) > 191);

		int[] tone = new ToneFilter().apply(new int[] {gray(0), gray(64), gray(191), gray(255)}, 4, 1);
		assertEquals(0, tone[0] & 0xff);
		assertTrue((tone[1] & 0xff) < 64);
		// Tone must keep black at 0, darken 64, lower 191 by less than 10, and tint the 64 pixel
		// with more red than blue.
		assertTrue((tone[2] & 0xff) > 191 - 10);
		assertTrue("warm: red above blue", ((tone[1] >> 16) & 0xff) > (tone[1] & 0xff));
	}

	@Test
	public void hdrPresetsCompressTheLightGapAsTheirLevelSays() {
		HdrSettings levelsOnly = new HdrSettings();
		// With channels 0 and 1 disabled, these settings give the baseline gap.
		levelsOnly.channels[0].enabled = false;
		levelsOnly.channels[1].enabled = false;
		double base = hdrGap(levelsOnly);
		double lite = hdrGap(new HdrSettings(20, 80, 20, 80));
		double regular = hdrGap(new HdrSettings());
		double dramatic = hdrGap(new HdrSettings(40, 80, 40, 80));
		assertTrue(base + " > " + lite, base > lite);
		assertTrue(lite + " > " + regular, lite > regular);
		// The gap must shrink strictly from the baseline to lite (20, 80, 20, 80), then to the
		// defaults, then to dramatic (40, 80, 40, 80).
		assertTrue(regular + " > " + dramatic, regular > dramatic);
	}

	/** Mean brightness of the bright half minus the dark half, after HDR. */
	private static double hdrGap(HdrSettings settings) {
		int w = 200, h = 20;
		int[] src = new int[w * h * 3];
		for (int i = 0; i < w * h; i++) {
			int x = i % w;
			// The dark half runs from 30 to 102 and the bright half from 170 to 242, in steps of 8
			// over each ten columns; before processing, the mean gap is 206 minus 66, which is
			// 140.
			int v = (x < w / 2 ? 30 : 170) + (x % 10) * 8;
			// The input has three ints per pixel, one per channel, while the output is read as
			// packed ints.
			src[i * 3] = src[i * 3 + 1] = src[i * 3 + 2] = v;
		}
		HdrEngine engine = new HdrEngine();
		engine.setSettings(settings);
		int[] out = engine.processPixels(src, w, h);
		double gap = 0;
		// Green serves as the brightness, with dark-half pixels counted negative and bright-half
		// pixels positive.
		for (int i = 0; i < out.length; i++)
			gap += (i % w < w / 2 ? -1 : 1) * ((out[i] >> 8) & 0xff);
		// Each half holds out.length/2 = 2000 pixels, so the sum divided by that is the bright
		// mean minus the dark mean.
		return gap / (out.length / 2);
	}

	@Test
	public void clampingRules() {
		assertEquals(255, MathUtil.clamp(300));
		assertEquals(0, MathUtil.clamp(-4));
		assertEquals(255, MathUtil.clamp(256, 0, 255));
		assertEquals(0, MathUtil.applyContrast(10, 4f));
		assertEquals(255, MathUtil.applyContrast(245, 4f));
		assertEquals(192, MathUtil.blendChannel(128, 128));
		// With knots {0, 0, 1, 1}, the spline at 0.5 must give 0.5.
		assertEquals(0.5f, MathUtil.spline(0.5f, 4, new float[] {0, 0, 1, 1}), 1e-4f);
		int[] p = {0x80ff8040};
		// premultiply scales red 0xff by alpha 0x80 to about 0x80, and unpremultiply brings it
		// back to 0xff within 2.
		MathUtil.premultiply(p, 0, 1);
		assertEquals(0x80, (p[0] >> 16) & 0xff, 1);
		MathUtil.unpremultiply(p, 0, 1);
		assertEquals(0xff, (p[0] >> 16) & 0xff, 2);
	}

	@Test
	public void kernelEdgeModesDecideOutsideSamples() {
		// Only the middle row of the 3 by 3 kernel is non-zero, so on a single pixel row each
		// output is the mean of a pixel and its left and right neighbours.
		Kernel kernel = new Kernel(3, 3, new float[] {0, 0, 0, 1 / 3f, 1 / 3f, 1 / 3f, 0, 0, 0});
		int[] row = {gray(255), gray(0), gray(0)};
		int[] clamped = new int[3], zero = new int[3];
		ConvolveFilter.convolveGeneral(kernel, row, clamped, 3, 1, false, ConvolveFilter.EDGE_CLAMP);
		ConvolveFilter.convolveGeneral(kernel, row, zero, 3, 1, false, ConvolveFilter.EDGE_ZERO);
		// Clamp repeats the edge pixel: (255 + 255 + 0) / 3; zero skips it: (255 + 0) / 3.
		assertEquals(170, clamped[0] & 0xff);
		assertEquals(85, zero[0] & 0xff);
		// The last pixel sees gray(0) on its left and an outside sample that zero mode skips, so
		// it stays 0.
		assertEquals(0, zero[2] & 0xff);
	}
}
