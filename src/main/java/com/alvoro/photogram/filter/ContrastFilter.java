/*
 * Maps each value v through (v * gain - 0.5) * contrast + 0.5, so contrast stretches values about
 * mid-grey. For example, gain 1 and contrast 2 send 0.75 to 1.0 and 0.25 to 0.
 */
package com.alvoro.photogram.filter;

/**
 * A filter which adjusts the contrast of an image.
 */
public class ContrastFilter extends CurveFilter {

    private float gain = 1f;
    private float contrast = 1f;

    @Override
    protected float curve(float v) {
        return (v * gain - 0.5f) * contrast + 0.5f;
    }

    public void setGain(float gain) {
        this.gain = gain;
        initialized = false;
    }

    public float getGain() {
        return gain;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        initialized = false;
    }

    public float getContrast() {
        return contrast;
    }

    @Override
    public String toString() {
        return "Colors/Contrast...";
    }
}
