/*
 * Holds the build-generated integer ID of the resource named credit.
 */
package com.alvoro.resources;

public final class CreditId {
    public static final int credit=0x7f060000;
    // aapt resource value: 0x7f060000
}
