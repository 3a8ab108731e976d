/*
 * Names the two adjustments a brightness/contrast control can switch between.
 */
package com.alvoro.photogram.filter;

public enum  BrightnessContrastMode {
    Brightness ,Contrast
}
