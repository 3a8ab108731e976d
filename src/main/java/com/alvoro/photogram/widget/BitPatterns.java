/*
 * Holds public int constants, each named after its own hexadecimal value, in three groups. The
 * class declares no methods, so callers only read the fields.
 */
package com.alvoro.photogram.widget;

public final class BitPatterns {
  public static final int VALUE_0000 = 0x0000;
  public static final int VALUE_0001 = 0x0001;
  public static final int VALUE_0003 = 0x0003;
  public static final int VALUE_0005 = 0x0005;
  public static final int VALUE_0303 = 0x0303;
  public static final int VALUE_0505 = 0x0505;
  public static final int VALUE_0103 = 0x0103;
  public static final int VALUE_0105 = 0x0105;

  public static final int VALUE_0011 = 0x0011;
  public static final int VALUE_0010 = 0x0010;
  public static final int VALUE_0030 = 0x0030;
  public static final int VALUE_0050 = 0x0050;
  public static final int VALUE_0101 = 0x0101;
  public static final int VALUE_0201 = 0x0201;

  /**
   * Lower-case hex digits give the same value as upper case, and every value fits in 16 bits, so
   * each constant is positive.
   */
  public static final int VALUE_F0F0 = 0xf0f0;
  public static final int VALUE_3030 = 0x3030;
  public static final int VALUE_5050 = 0x5050;
  public static final int VALUE_0F0F = 0x0F0F;
}
