/*
 * Checks RgbColor and HsvColor conversions in both directions, with hue in degrees and saturation
 * and value in percent; toArgb must agree with android.graphics.Color.rgb.
 */
package com.alvoro.photogram.color;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;

public class ColorConversionTest {

    @Test
    public void rgbToHsvAndBack() throws Exception {
        HsvColor hsv = new RgbColor(255, 0, 0).toHsv();
        assertEquals(0, hsv.hue);
        assertEquals(100, hsv.saturation);
        assertEquals(100, hsv.value);
        assertEquals(Color.rgb(255, 0, 0), hsv.toArgb());

        HsvColor green = new HsvColor(120, 100, 100);
        RgbColor rgb = green.toRgb();
        assertEquals(0, rgb.red);
        assertEquals(255, rgb.green);
        assertEquals(0, rgb.blue);
    }

    @Test
    public void grayHasNoHueAndHue360Wraps() throws Exception {
        // Equal channels give saturation 0, and hue is then reported as 0.
        HsvColor gray = new RgbColor(128, 128, 128).toHsv();
        assertEquals(0, gray.hue);
        assertEquals(0, gray.saturation);
        // Hue 360 must give the same ARGB as hue 0, so the conversion wraps hue instead of going
        // past red.
        assertEquals(new HsvColor(0, 100, 100).toArgb(), new HsvColor(360, 100, 100).toArgb());
    }
}
