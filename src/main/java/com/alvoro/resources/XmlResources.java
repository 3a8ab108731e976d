/*
 * Generated integer IDs for the app's XML resources, referenced from code instead of by file name.
 */
package com.alvoro.resources;

public final class XmlResources {
    public static final int ecommerce_tracker=0x7f050000;
    public static final int global_tracker=0x7f050001;
    public static final int sammoptionpreferences=0x7f050002;
    public static final int widget_info=0x7f050003;
    public static final int widget_info_small=0x7f050004;
}
