/*
 * Rebuilds each colour channel of a packed ARGB pixel from the other two channels, then blends the
 * result against that channel's original value. Every weight is an integer where 0 keeps the
 * original and 255 takes the full mix, and alpha passes through unchanged.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;

/**
 * A filter which mixes the colour channels of an image.
 *
 */
public class ChannelMixFilter extends PointFilter {

    private int redGreenMix;
    private int greenBlueMix;
    private int redMix;
    private int greenMix;
    private int blueMix;
    private int blend;

    public ChannelMixFilter() {
        hasPoint = true;
    }

    public void setRedGreenMix(int redGreenMix) {
        this.redGreenMix = redGreenMix;
    }

    public int getRedGreenMix() {
        return redGreenMix;
    }

    public void setGreenBlueMix(int greenBlueMix) {
        this.greenBlueMix = greenBlueMix;
    }

    public int getGreenBlueMix() {
        return greenBlueMix;
    }

    public void setRedMix(int redMix) {
        this.redMix = redMix;
    }

    public int getRedMix() {
        return redMix;
    }

    public void setGreenMix(int greenMix) {
        this.greenMix = greenMix;
    }

    public int getGreenMix() {
        return greenMix;
    }

    public void setBlueMix(int blueMix) {
        this.blueMix = blueMix;
    }

    public int getBlueMix() {
        return blueMix;
    }

    public void setBlend(int blend) {
        this.blend = blend;
    }

    public int getBlend() {
        return blend;
    }

    @Override
    public String toString() {
        return "Colors/Mix Channels...";
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {

        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;

        // Red: redGreenMix splits between green (at 255) and blue (at 0), and greenMix blends that
        // mix against the original red. For example, redGreenMix 255 and greenMix 255 with g 80
        // give r = 80. Integer division truncates at each step.
        r = (greenMix * (redGreenMix * g + (255 - redGreenMix) * b) / 255 + (255 - greenMix) * ((rgb >> 16) & 0xFF)) / 255;
        r = ColorBlend.clamp(r);

        // Green mixes blue and the original red by greenBlueMix, then blends that against the
        // original green by blueMix.
        g = (blueMix * (greenBlueMix * b + (255 - greenBlueMix) * ((rgb >> 16) & 0xFF)) / 255 + (255 - blueMix) * ((rgb >> 8) & 0xFF)) / 255;
        g = ColorBlend.clamp(g);

        // Blue mixes the original red and green by redMix and blends that against blue by blend.
        // Red and green are reread from rgb, so the new r and g do not feed in.
        b = ColorBlend.clamp(((redMix * ((rgb >> 16) & 0xFF) + (255 - redMix) * ((rgb >> 8) & 0xFF)) * blend / 255 + (255 - blend) * b) / 255);

        rgb = (rgb & 0xFF000000) | (r << 16) | (g << 8) | b;

        return rgb;
    }
}
