/*
 * Holds the app's fixed catalog of photo frames, arranged as themed collections in FRAME_GROUPS,
 * and answers every lookup about them. A frame is addressed either by a (section, index) pair,
 * meaning the group's position in FRAME_GROUPS and the frame's slot inside that group, or by its
 * numeric frame id. findFramePosition turns an id into that pair by a linear scan, and each
 * ...ById method wraps one pair-based getter, returning a fixed fallback when the id is missing.
 * Lookups that touch resources go through PApp.getAppContext(). loadFramePreviews combines several
 * of these lookups to decode five images, either from a downloaded zip or from another package's
 * resources. The table is built once, when the class is initialized.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.subscription.PremiumDialogs;

/**
 * Every member is static, and the only state is FRAME_GROUPS, which is built once during class
 * initialization and never reassigned. Callers use the class as a lookup table; nothing here needs
 * an instance.
 */
public class FrameCatalog
{
  /**
   * Numeric ids of the add-on collections, passed to the matching ThemeGroup in FRAME_GROUPS. The
   * built-in groups (the first group and the classic, modern, memory, post and imprint groups)
   * pass -1 in the same argument position instead.
   */
  private static final int BLOSSOM_GROUP_ID = 3000;
  private static final int CHARM_GROUP_ID = 3001;
  private static final int AUTUMN_GROUP_ID = 3002;
  private static final int WINTER_GROUP_ID = 3003;
  private static final int LOVE_GROUP_ID = 3004;
  private static final int SUMMER_GROUP_ID = 3005;
  /**
   * Per-collection code strings, handed to their ThemeGroup exactly as written. Love, winter,
   * autumn, charm and blossom each have their own code. Summer passes NO_GROUP_CODE, and the
   * built-in groups pass null.
   */
  private static final String BLOSSOM_GROUP_CODE = "0000397823";
  private static final String CHARM_GROUP_CODE = "0000411747";
  private static final String AUTUMN_GROUP_CODE = "0000643970";
  private static final String WINTER_GROUP_CODE = "0000646594";
  private static final String LOVE_GROUP_CODE = "0000653675";
  /**
   * A literal "-1" string rather than null, so the summer group still carries a non-null code
   * value, unlike the built-in groups.
   */
  private static final String NO_GROUP_CODE = "-1";

  // CLASSIC
  public static final int POLAROID = 99;
  /**
   * Frame ids are the keys findFramePosition searches for, and that scan returns the first match,
   * so each id must stay unique across all groups. A duplicate in a later group would never be
   * found. POLAROID, STACKED1, STACKED2, WHITE and VINTAGE all sit in the classic group of
   * FRAME_GROUPS.
   */
  public static final int STACKED1 = 100;
  public static final int STACKED2 = 101;
  public static final int WHITE = 102;
  public static final int VINTAGE = 103;

  /**
   * Group membership comes from FRAME_GROUPS, not from the order of these declarations. In the
   * table, the leather, double-net, cotton, pokka-dot, metal and rusty frames sit in the modern
   * group, STAMP1 to STAMP5 in the imprint group, and SHADOW1 to SHADOW3 in the post group.
   */
  public static final int LEATHER1 = 104;
  public static final int LEATHER2 = 105;
  public static final int DOUBLE_NET = 106;
  public static final int STAMP1 = 107;
  public static final int STAMP2 = 108;
  public static final int STAMP3 = 109;
  public static final int STAMP4 = 110;
  public static final int STAMP5 = 111;
  public static final int SHADOW1 = 112;
  public static final int SHADOW2 = 113;
  public static final int POKKA_DOT = 114;
  public static final int METAL = 115;
  public static final int COTTON1 = 116;
  public static final int COTTON2 = 117;
  public static final int RUSTY = 118;
  public static final int SHADOW3 = 119;

  /**
   * In the table, the film, negative, roll, clip and notebook frames belong to the memory group,
   * and the four FLOAT_ frames belong to the post group. No constant here uses 124, so ids are not
   * a contiguous range and cannot be stepped through with arithmetic.
   */
  public static final int FILM1 = 120;
  public static final int FILM2 = 121;
  public static final int BURN_FILM = 122;
  public static final int NEGATIVE = 123;
  public static final int ROLL_FILM = 125;
  public static final int FLOAT_GRAY1 = 126;
  public static final int FLOAT_GRAY2 = 127;
  public static final int FLOAT_YELLOW1 = 128;
  public static final int CLIP_GRAY1 = 129;
  public static final int NOTEBOOK1 = 130;
  public static final int NOTEBOOK2 = 131;
  public static final int CLIP_VINTAGE1 = 132;
  public static final int FLOAT_OLIVE1 = 133;

  // BLOSSOM
  public static final int FLOWER1 = 141;
  /**
   * The blossom ids are interleaved rather than ordered by name; for example, FLOWER3 is 134 while
   * FLOWER1 is 141. FREE_FRAME_02 (146) and FREE_FRAME_01 (147) fall between LEISURE2 (145) and
   * CHERRY1 (148). Never derive an id from a frame's position or name.
   */
  public static final int FLOWER2 = 144;
  public static final int FLOWER3 = 134;
  public static final int FLOWER4 = 136;
  public static final int LEISURE1 = 140;
  public static final int LEISURE2 = 145;
  public static final int LEISURE3 = 138;
  public static final int LEISURE4 = 143;
  public static final int DARLING1 = 142;
  public static final int DARLING2 = 139;
  public static final int DARLING3 = 137;
  public static final int DARLING4 = 135;

  /**
   * Declared as one run, but in FRAME_GROUPS CHERRY1 through CORNERS1 (the french, pear, mat,
   * marble, fillit and hillock frames included) make up the charm group. ABUNDANCE1, ABUNDANCE2,
   * HALLOWEEN1 to HALLOWEEN3, MAPLE1 and MAPLE2 belong to the autumn group.
   */
  public static final int CHERRY1 = 148;
  public static final int FRENCH1 = 149;
  public static final int FRENCH2 = 150;
  public static final int PEAR1 = 151;
  public static final int MAT1 = 152;
  public static final int MAT2 = 153;
  public static final int MARBLE1 = 154;
  public static final int FRENCH3 = 155;
  public static final int FRENCH4 = 156;
  public static final int FILLIT1 = 157;
  public static final int MAT3 = 158;
  public static final int HILLOCK1 = 159;
  public static final int HILLOCK2 = 160;
  public static final int HILLOCK3 = 161;
  public static final int CORNERS1 = 162;
  public static final int ABUNDANCE1 = 163;
  public static final int ABUNDANCE2 = 164;
  public static final int HALLOWEEN1 = 165;
  public static final int HALLOWEEN2 = 166;
  public static final int HALLOWEEN3 = 167;
  public static final int MAPLE1 = 168;
  public static final int MAPLE2 = 169;

  /**
   * The three SPOOK frames, THANKSGIVING1 and ABUNDANCE3 are also autumn-group entries. Together
   * with the autumn ids declared above, they make up that group's twelve items.
   */
  public static final int SPOOK1 = 170;
  public static final int SPOOK2 = 171;
  public static final int SPOOK3 = 172;
  public static final int THANKSGIVING1 = 173;
  public static final int ABUNDANCE3 = 174;

  /**
   * Despite sitting in this block, GOLDENAGE1, GINGER1 and CHOCO1 belong to the first group, and
   * CHOCO2 is the first entry of the love group. SNOWY1 through DEER1 form the winter group's
   * twelve items.
   */
  public static final int GOLDENAGE1 = 175;
  public static final int SNOWY1 = 176;
  public static final int SNOWMAN1 = 177;
  public static final int SANTA1 = 178;
  public static final int SANTA2 = 179;
  public static final int MERRY1 = 180;
  public static final int MERRY2 = 181;
  public static final int MERRY3 = 182;
  public static final int MERRY4 = 183;
  public static final int DECO1 = 184;
  public static final int DECO2 = 185;
  public static final int DECO3 = 186;
  public static final int DEER1 = 187;
  public static final int GINGER1 = 188;
  public static final int CHOCO1 = 189;
  public static final int CHOCO2 = 190;

  // LOVE
  public static final int FAIRYTAIL1 = 191;
  /**
   * FAIRYTAIL1 through ROSE4 fill the love group after CHOCO2, giving it twelve items in all.
   */
  public static final int HEART1 = 192;
  public static final int HEART2 = 193;
  public static final int LOVE1 = 194;
  public static final int LOVE2 = 195;
  public static final int LOVE3 = 196;
  public static final int PUPPYLUV1 = 197;
  public static final int ROSE1 = 198;
  public static final int ROSE2 = 199;
  public static final int ROSE3 = 200;
  public static final int ROSE4 = 201;

  /**
   * ALOHA1 belongs to the first group. The remaining ids here, from ALOHA2 to BEACH3, make up the
   * twelve summer items.
   */
  public static final int ALOHA1 = 202;
  public static final int ALOHA2 = 203;
  public static final int ALOHA3 = 204;
  public static final int AQUA1 = 205;
  public static final int AQUA2 = 206;
  public static final int PICNIC1 = 207;
  public static final int PICNIC2 = 208;
  public static final int PARTY1 = 209;
  public static final int PARTY2 = 210;
  public static final int PARTY3 = 211;
  public static final int BEACH1 = 212;
  public static final int BEACH2 = 213;
  public static final int BEACH3 = 214;

  /**
   * Id of the first item in the first group. Flat index 0 in getFrameIdByIndex therefore maps to
   * this value, and it is the item built with a trailing -1 instead of image names.
   */
  public static final int NO_FRAME = 0;
  /**
   * These two ids are the second and third items of the first group, so they are flat indexes 1
   * and 2 in getFrameIdByIndex.
   */
  public static final int FREE_FRAME_01 = 147;
  public static final int FREE_FRAME_02 = 146;

  /**
   * Length of the array that loadFramePreviews returns. Slots 0 to 4 receive, in that order, the
   * images named by a frame's A, B, C, D and extra name fields.
   */
  public static final int PREVIEW_SLOT_COUNT = 5;
  public static final int PREVIEW_SLOT_0 = 0;
  public static final int PREVIEW_SLOT_1 = 1;
  public static final int PREVIEW_SLOT_2 = 2;
  public static final int PREVIEW_SLOT_3 = 3;
  public static final int PREVIEW_SLOT_4 = 4;

  /**
   * Alias for slot 0, which holds the image named by the frame's A name.
   */
  public static final int DEFAULT_SLOT = PREVIEW_SLOT_0;

  /**
   * Package strings stored on each add-on group and passed as the first argument of its items. The
   * built-in groups store null at group level, and their items pass the literal
   * "com.alvoro.cameraace" instead.
   */
  public static final String BLOSSOM_PACKAGE = "com.alvoro.cameraace.blossom";
  public static final String CHARM_PACKAGE = "com.alvoro.cameraace.charm";
  public static final String AUTUMN_PACKAGE = "com.alvoro.cameraace.autumn";
  public static final String WINTER_PACKAGE = "com.alvoro.cameraace.winter";
  public static final String LOVE_PACKAGE = "com.alvoro.cameraace.love";
  public static final String SUMMER_PACKAGE = "com.alvoro.cameraace.summer";


  /**
   * Ordered list of collections. A group's position here is the "level" or "section" that every
   * pair-based accessor takes, so inserting or reordering groups changes what those numbers mean
   * for all callers. Items come in three shapes: the no-frame entry ending in -1; entries with
   * five image-name strings and two floats; and the built-in classic-style entries with two
   * drawables. Titles are fetched through getResourceText while this array is built.
   */
  public static final com.alvoro.photogram.datastruct.ThemeGroup[] FRAME_GROUPS =
    new com.alvoro.photogram.datastruct.ThemeGroup[]
    {
      new com.alvoro.photogram.datastruct.ThemeGroup( // free frame
          getResourceText(R.string.noframe),
          -1, null, null,
          -1, -1, -1, -1,
          R.drawable.icon, R.drawable.icon, R.drawable.icon, null,

          new com.alvoro.photogram.datastruct.ThemeItem[]
          {
            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace",
                NO_FRAME,
                R.string.noframe,
                R.drawable.no_frame_1,
                -1),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace", FREE_FRAME_01, R.string.free_frame_01,
                R.drawable.frame_icon_free_1,
                "smartframe_border_1", "smartframe_a_1", "smartframe_b_1", "smartframe_c_1", "smartframe_d_1",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace", FREE_FRAME_02, R.string.free_frame_02,
                R.drawable.frame_icon_free_2,
                "smartframe_border_2", "smartframe_a_2", "smartframe_b_2", "smartframe_c_2", "smartframe_d_2",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace", GOLDENAGE1, R.string.goldenage1,
                R.drawable.frame_icon_free_3,
                "smartframe_border_3", "smartframe_a_3", "smartframe_b_3", "smartframe_c_3", "smartframe_d_3",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace", GINGER1, R.string.ginger1,
                R.drawable.frame_icon_free_4,
                "smartframe_border_4", "smartframe_a_4", "smartframe_b_4", "smartframe_c_4", "smartframe_d_4",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace", CHOCO1, R.string.choco1,
                R.drawable.frame_icon_free_5,
                "smartframe_border_5", "smartframe_a_5", "smartframe_b_5", "smartframe_c_5", "smartframe_d_5",
                0.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace", ALOHA1, R.string.aloha1,
                R.drawable.frame_icon_free_6,
                "smartframe_border_6", "smartframe_a_6", "smartframe_b_6", "smartframe_c_6", "smartframe_d_6",
                6.f, 0.34f)
          }
          ),

      // SUMMER COLLECTION
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.summer), SUMMER_GROUP_ID,
          SUMMER_PACKAGE, NO_GROUP_CODE,
          R.string.title_frame_summer, R.drawable.summer_icon_160, R.string.summer_descript, R.drawable.summer_dialog,
          R.drawable.frame_group_summer, R.drawable.res_frame_group_summer, R.drawable.res_frame_group_summer_add, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {

              new com.alvoro.photogram.datastruct.ThemeItem(
                SUMMER_PACKAGE, ALOHA2, R.string.aloha2,
                R.drawable.frame_summer_1,
                "summerframe_border_1", "summerframe_a_1", "summerframe_b_1", "summerframe_c_1", "summerframe_d_1",
                8.5f, 0.34f),


              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, ALOHA3, R.string.aloha3,
                  R.drawable.frame_summer_2, // drawable
                  "summerframe_border_2", "summerframe_a_2", "summerframe_b_2", "summerframe_c_2", "summerframe_d_2", // border, a-d
                  8.5f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, AQUA1, R.string.aqua1,
                  R.drawable.frame_summer_3, // drawable
                  "summerframe_border_3", "summerframe_a_3", "summerframe_b_3", "summerframe_c_3", "summerframe_d_3", // border, a-d
                  8.5f, 0.68f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, AQUA2, R.string.aqua2,
                  R.drawable.frame_summer_4,
                  "summerframe_border_4", "summerframe_a_4", "summerframe_b_4", "summerframe_c_4", "summerframe_d_4",
                  8.5f, 0.68f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, PICNIC1, R.string.picnic1,
                  R.drawable.frame_summer_5,
                  "summerframe_border_5", "summerframe_a_5", "summerframe_b_5", "summerframe_c_5", "summerframe_d_5",
                  8.5f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, PICNIC2, R.string.picnic2,
                  R.drawable.frame_summer_6,
                  "summerframe_border_6", "summerframe_a_6", "summerframe_b_6", "summerframe_c_6", "summerframe_d_6",
                  6.f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, PARTY1, R.string.party1,
                  R.drawable.frame_summer_7,
                  "summerframe_border_7", "summerframe_a_7", "summerframe_b_7", "summerframe_c_7", "summerframe_d_7",
                  8.5f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, PARTY2, R.string.party2,
                  R.drawable.frame_summer_8,
                  "summerframe_border_8", "summerframe_a_8", "summerframe_b_8", "summerframe_c_8", "summerframe_d_8",
                  8.5f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, PARTY3, R.string.party3,
                  R.drawable.frame_summer_9,
                  "summerframe_border_9", "summerframe_a_9", "summerframe_b_9", "summerframe_c_9", "summerframe_d_9",
                  8.5f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, BEACH1, R.string.beach1,
                  R.drawable.frame_summer_10,
                  "summerframe_border_10", "summerframe_a_10", "summerframe_b_10", "summerframe_c_10", "summerframe_d_10",
                  7.f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, BEACH2, R.string.beach2,
                  R.drawable.frame_summer_11,
                  "summerframe_border_11", "summerframe_a_11", "summerframe_b_11", "summerframe_c_11", "summerframe_d_11",
                  8.5f, 0.34f),

              new com.alvoro.photogram.datastruct.ThemeItem(
                  SUMMER_PACKAGE, BEACH3, R.string.beach3,
                  R.drawable.frame_summer_12,
                  "summerframe_border_12", "summerframe_a_12", "summerframe_b_12", "summerframe_c_12", "summerframe_d_12",
                  8.5f, 0.34f)
          }
          ),


      // LOVE COLLECTION
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.love), LOVE_GROUP_ID,
          LOVE_PACKAGE, LOVE_GROUP_CODE,
          R.string.title_frame_love, R.drawable.love_icon_160, R.string.love_descript, R.drawable.love_dialog,
          R.drawable.frame_group_love, R.drawable.res_frame_group_love, R.drawable.res_frame_group_love_add, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, CHOCO2, R.string.choco2,
                R.drawable.frame_love_icon2,
                "loveframe_border_2", "loveframe_a_2", "loveframe_b_2", "loveframe_c_2", "loveframe_d_2",
                8.5f, 0.68f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, FAIRYTAIL1, R.string.fairytail1,
                R.drawable.frame_love_icon3,
                "loveframe_border_3", "loveframe_a_3", "loveframe_b_3", "loveframe_c_3", "loveframe_d_3",
                0.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, HEART1, R.string.heart1,
                R.drawable.frame_love_icon4,
                "loveframe_border_4", "loveframe_a_4", "loveframe_b_4", "loveframe_c_4", "loveframe_d_4",
                0.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, HEART2, R.string.heart2,
                R.drawable.frame_love_icon5,
                "loveframe_border_5", "loveframe_a_5", "loveframe_b_5", "loveframe_c_5", "loveframe_d_5",
                9.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, LOVE1, R.string.love1,
                R.drawable.frame_love_icon6,
                "loveframe_border_6", "loveframe_a_6", "loveframe_b_6", "loveframe_c_6", "loveframe_d_6",
                0.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, LOVE2, R.string.love2,
                R.drawable.frame_love_icon7,
                "loveframe_border_7", "loveframe_a_7", "loveframe_b_7", "loveframe_c_7", "loveframe_d_7",
                0.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, LOVE3, R.string.love3,
                R.drawable.frame_love_icon8,
                "loveframe_border_8", "loveframe_a_8", "loveframe_b_8", "loveframe_c_8", "loveframe_d_8",
                0.f, 0.34f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, PUPPYLUV1, R.string.puppyluv1,
                R.drawable.frame_love_icon9,
                "loveframe_border_9", "loveframe_a_9", "loveframe_b_9", "loveframe_c_9", "loveframe_d_9",
                0.f, 0.68f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, ROSE1, R.string.rose1,
                R.drawable.frame_love_icon10,
                "loveframe_border_10", "loveframe_a_10", "loveframe_b_10", "loveframe_c_10", "loveframe_d_10",
                0.f, 0.68f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, ROSE2, R.string.rose2,
                R.drawable.frame_love_icon11,
                "loveframe_border_11", "loveframe_a_11", "loveframe_b_11", "loveframe_c_11", "loveframe_d_11",
                0.f, 0.68f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, ROSE3, R.string.rose3,
                R.drawable.frame_love_icon12,
                "loveframe_border_12", "loveframe_a_12", "loveframe_b_12", "loveframe_c_12", "loveframe_d_12",
                0.f, 0.68f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                LOVE_PACKAGE, ROSE4, R.string.rose4,
                R.drawable.frame_love_icon13,
                "loveframe_border_13", "loveframe_a_13", "loveframe_b_13", "loveframe_c_13", "loveframe_d_13",
                0.f, 0.68f),
          }
          ),


      // WINTER COLLECTION
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.winter), WINTER_GROUP_ID,
          WINTER_PACKAGE, WINTER_GROUP_CODE,
          R.string.title_frame_winter, R.drawable.winter_icon_160,
          R.string.winter_descript, R.drawable.winter_dialog,
          R.drawable.frame_group_winter, R.drawable.res_frame_group_winter, R.drawable.res_frame_group_winter_add, null,
          new com.alvoro.photogram.datastruct.ThemeItem[] {

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, SNOWY1, R.string.snowy1,
                R.drawable.frame_winter_icon1,
                "winterframe_border_1", "winterframe_a_1", "winterframe_b_1", "winterframe_c_1", "winterframe_d_1",
                0.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, SNOWMAN1, R.string.snowman1,
                R.drawable.frame_winter_icon2,
                "winterframe_border_2", "winterframe_a_2", "winterframe_b_2", "winterframe_c_2", "winterframe_d_2",
                -1.f, 0.8f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, SANTA1, R.string.santa1,
                R.drawable.frame_winter_icon3,
                "winterframe_border_3", "winterframe_a_3", "winterframe_b_3", "winterframe_c_3", "winterframe_d_3",
                0.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, SANTA2, R.string.santa2,
                R.drawable.frame_winter_icon4,
                "winterframe_border_4", "winterframe_a_4", "winterframe_b_4", "winterframe_c_4", "winterframe_d_4",
                0.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, MERRY1, R.string.merry1,
                R.drawable.frame_winter_icon5,
                "winterframe_border_5", "winterframe_a_5", "winterframe_b_5", "winterframe_c_5", "winterframe_d_5",
                -1.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, MERRY2, R.string.merry2,
                R.drawable.frame_winter_icon6,
                "winterframe_border_6", "winterframe_a_6", "winterframe_b_6", "winterframe_c_6", "winterframe_d_6",
                0.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, MERRY3, R.string.merry3,
                R.drawable.frame_winter_icon7,
                "winterframe_border_7", "winterframe_a_7", "winterframe_b_7", "winterframe_c_7", "winterframe_d_7",
                0.f, 0.38f),


            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, MERRY4, R.string.merry4,
                R.drawable.frame_winter_icon8,
                "winterframe_border_8", "winterframe_a_8", "winterframe_b_8", "winterframe_c_8", "winterframe_d_8",
                0.f, 0.38f),



            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, DECO1, R.string.deco1,
                R.drawable.frame_winter_icon9,
                "winterframe_border_9", "winterframe_a_9", "winterframe_b_9", "winterframe_c_9", "winterframe_d_9",
                7.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, DECO2, R.string.deco2,
                R.drawable.frame_winter_icon10,
                "winterframe_border_10", "winterframe_a_10", "winterframe_b_10", "winterframe_c_10", "winterframe_d_10",
                5.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, DECO3, R.string.deco3,
                R.drawable.frame_winter_icon11,
                "winterframe_border_11", "winterframe_a_11", "winterframe_b_11", "winterframe_c_11", "winterframe_d_11",
                0.f, 0.38f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                WINTER_PACKAGE, DEER1, R.string.deer1,
                R.drawable.frame_winter_icon12,
                "winterframe_border_12", "winterframe_a_12", "winterframe_b_12", "winterframe_c_12", "winterframe_d_12",
                0.f, 0.38f),

          }),


      // AUTUMN COLLECTION
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.autumn), AUTUMN_GROUP_ID,
          AUTUMN_PACKAGE, AUTUMN_GROUP_CODE,
          R.string.title_frame_autumn, R.drawable.autumn_icon_160,
          R.string.autumn_descript, R.drawable.autumn_dialog,
          R.drawable.frame_group_autumn, R.drawable.res_frame_group_autumn,
          R.drawable.res_frame_group_autumn_add, null,

          new com.alvoro.photogram.datastruct.ThemeItem[]
          {
            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, MAPLE1, R.string.maple1,
                R.drawable.frame_autumn_icon_7,
                "smartframe_border_7", "smartframe_a_7", "smartframe_b_7", "smartframe_c_7", "smartframe_d_7",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, MAPLE2, R.string.maple2,
                R.drawable.frame_autumn_icon_8,
                "smartframe_border_8", "smartframe_a_8", "smartframe_b_8", "smartframe_c_8", "smartframe_d_8",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, ABUNDANCE1, R.string.abundance1,
                R.drawable.frame_autumn_icon_1,
                "smartframe_border_1", "smartframe_a_1", "smartframe_b_1", "smartframe_c_1", "smartframe_d_1",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, ABUNDANCE2, R.string.abundance2,
                R.drawable.frame_autumn_icon_2,
                "smartframe_border_2", "smartframe_a_2", "smartframe_b_2", "smartframe_c_2", "smartframe_d_2",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, ABUNDANCE3, R.string.abundance3,
                R.drawable.frame_autumn_icon_13,
                "smartframe_border_13", "smartframe_a_13", "smartframe_b_13", "smartframe_c_13", "smartframe_d_13",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, THANKSGIVING1, R.string.thxgiving1,
                R.drawable.frame_autumn_icon_12,
                "smartframe_border_12", "smartframe_a_12", "smartframe_b_12", "smartframe_c_12", "smartframe_d_12",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, SPOOK1, R.string.spook1,
                R.drawable.frame_autumn_icon_9,
                "smartframe_border_9", "smartframe_a_9", "smartframe_b_9", "smartframe_c_9", "smartframe_d_9",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, SPOOK2, R.string.spook2,
                R.drawable.frame_autumn_icon_10,
                "smartframe_border_10", "smartframe_a_10", "smartframe_b_10", "smartframe_c_10", "smartframe_d_10",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, SPOOK3, R.string.spook3,
                R.drawable.frame_autumn_icon_11,
                "smartframe_border_11", "smartframe_a_11", "smartframe_b_11", "smartframe_c_11", "smartframe_d_11",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, HALLOWEEN1, R.string.halloween1,
                R.drawable.frame_autumn_icon_4,
                "smartframe_border_4", "smartframe_a_4", "smartframe_b_4", "smartframe_c_4", "smartframe_d_4",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, HALLOWEEN2, R.string.halloween2,
                R.drawable.frame_autumn_icon_5,
                "smartframe_border_5", "smartframe_a_5", "smartframe_b_5", "smartframe_c_5", "smartframe_d_5",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                AUTUMN_PACKAGE, HALLOWEEN3, R.string.halloween3,
                R.drawable.frame_autumn_icon_6,
                "smartframe_border_6", "smartframe_a_6", "smartframe_b_6", "smartframe_c_6", "smartframe_d_6",
                0.f, 0.f),

          }),


      // CHARMY COLLECTION
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.charm), CHARM_GROUP_ID,
          CHARM_PACKAGE, CHARM_GROUP_CODE,
          R.string.title_frame_charm, R.drawable.classy_icon_160,
          R.string.charm_descript, R.drawable.classy_dialog,
          R.drawable.frame_group_classy, R.drawable.res_frame_group_classy, R.drawable.res_frame_group_classy_add, null,
          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, CHERRY1, R.string.cherry1,
                R.drawable.frame_classy_icon_1,
                "smartframe_boder_1", "smartframe_a_1", "smartframe_b_1", "smartframe_c_1", "smartframe_d_1",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, FRENCH1, R.string.french1,
                R.drawable.frame_classy_icon_2,
                "smartframe_boder_2", "smartframe_a_2", "smartframe_b_2", "smartframe_c_2", "smartframe_d_2",
                5.5f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, FRENCH2, R.string.french2,
                R.drawable.frame_classy_icon_3,
                "smartframe_boder_3", "smartframe_a_3", "smartframe_b_3", "smartframe_c_3", "smartframe_d_3",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, FRENCH3, R.string.french3,
                R.drawable.frame_classy_icon_8,
                "smartframe_boder_8", "smartframe_a_8", "smartframe_b_8", "smartframe_c_8", "smartframe_d_8",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, FRENCH4, R.string.french4,
                R.drawable.frame_classy_icon_9,
                "smartframe_boder_9", "smartframe_a_9", "smartframe_b_9", "smartframe_c_9", "smartframe_d_9",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, PEAR1, R.string.pear1,
                R.drawable.frame_classy_icon_4,
                "smartframe_boder_4", "smartframe_a_4", "smartframe_b_4", "smartframe_c_4", "smartframe_d_4",
                2.3f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, MAT1, R.string.mat1,
                R.drawable.frame_classy_icon_5,
                "smartframe_boder_5", "smartframe_a_5", "smartframe_b_5", "smartframe_c_5", "smartframe_d_5",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, MAT2, R.string.mat2,
                R.drawable.frame_classy_icon_6,
                "smartframe_boder_6", "smartframe_a_6", "smartframe_b_6", "smartframe_c_6", "smartframe_d_6",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, MAT3, R.string.mat3,
                R.drawable.frame_classy_icon_11,
                "smartframe_boder_11", "smartframe_a_11", "smartframe_b_11", "smartframe_c_11", "smartframe_d_11",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, MARBLE1, R.string.marble1,
                R.drawable.frame_classy_icon_7,
                "smartframe_boder_7", "smartframe_a_7", "smartframe_b_7", "smartframe_c_7", "smartframe_d_7",
                2.3f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, FILLIT1, R.string.fillit1,
                R.drawable.frame_classy_icon_10,
                "smartframe_boder_10", "smartframe_a_10", "smartframe_b_10", "smartframe_c_10", "smartframe_d_10",
                -1.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, HILLOCK1, R.string.hillock1,
                R.drawable.frame_classy_icon_12,
                "smartframe_boder_12", "smartframe_a_12", "smartframe_b_12", "smartframe_c_12", "smartframe_d_12",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, HILLOCK2, R.string.hillock2,
                R.drawable.frame_classy_icon_13,
                "smartframe_boder_13", "smartframe_a_13", "smartframe_b_13", "smartframe_c_13", "smartframe_d_13",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, HILLOCK3, R.string.hillock3,
                R.drawable.frame_classy_icon_14,
                "smartframe_boder_14", "smartframe_a_14", "smartframe_b_14", "smartframe_c_14", "smartframe_d_14",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem(
                CHARM_PACKAGE, CORNERS1, R.string.corners1,
                R.drawable.frame_classy_icon_15,
                "smartframe_boder_15", "smartframe_a_15", "smartframe_b_15", "smartframe_c_15", "smartframe_d_15",
                -1.f, 0.59f)
          }),


      // BLOSSOM COLLECTION
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.blossom), BLOSSOM_GROUP_ID,
          BLOSSOM_PACKAGE, BLOSSOM_GROUP_CODE,
          R.string.title_frame_blossom, R.drawable.blossom_icon,
          R.string.blossom_descript, R.drawable.blossom_image,
          R.drawable.frame_group_blossom, R.drawable.res_frame_group_smart, R.drawable.res_frame_group_smart_add, null,
          new com.alvoro.photogram.datastruct.ThemeItem[] {

            new com.alvoro.photogram.datastruct.ThemeItem( // flower 1
                BLOSSOM_PACKAGE, FLOWER1, R.string.flower1,
                R.drawable.flower_1,
                "smartframe_border_10", "smartframe_a_10", "smartframe_b_10", "smartframe_c_10", "smartframe_d_10",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // flower 2
                BLOSSOM_PACKAGE, FLOWER2, R.string.flower2,
                R.drawable.flower_2,
                "smartframe_border_13", "smartframe_a_13", "smartframe_b_13", "smartframe_c_13", "smartframe_d_13",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // flower 3
                BLOSSOM_PACKAGE, FLOWER3, R.string.flower3,
                R.drawable.flower_3,
                "smartframe_border_1", "smartframe_a_1", "smartframe_b_1", "smartframe_c_1", "smartframe_d_1",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // flower 4
                BLOSSOM_PACKAGE, FLOWER4, R.string.flower4,
                R.drawable.flower_4,
                "smartframe_border_4", "smartframe_a_4", "smartframe_b_4", "smartframe_c_4", "smartframe_d_4",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // leisure 1
                BLOSSOM_PACKAGE, LEISURE1, R.string.leisure1,
                R.drawable.leisure_1,
                "smartframe_border_9", "smartframe_a_9", "smartframe_b_9", "smartframe_c_9", "smartframe_d_9",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // leisure 2
                BLOSSOM_PACKAGE, LEISURE2, R.string.leisure2,
                R.drawable.leisure_2,
                "smartframe_border_15", "smartframe_a_15", "smartframe_b_15", "smartframe_c_15", "smartframe_d_15",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // leisure 3
                BLOSSOM_PACKAGE, LEISURE3, R.string.leisure3,
                R.drawable.leisure_3,
                "smartframe_border_6", "smartframe_a_6", "smartframe_b_6", "smartframe_c_6", "smartframe_d_6",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // leisure 4
                BLOSSOM_PACKAGE, LEISURE4, R.string.leisure4,
                R.drawable.leisure_4,
                "smartframe_border_12", "smartframe_a_12", "smartframe_b_12", "smartframe_c_12", "smartframe_d_12",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // darling 1
                BLOSSOM_PACKAGE, DARLING1, R.string.darling1,
                R.drawable.darling_1,
                "smartframe_border_11", "smartframe_a_11", "smartframe_b_11", "smartframe_c_11", "smartframe_d_11",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // darling 2
                BLOSSOM_PACKAGE, DARLING2, R.string.darling2,
                R.drawable.darling_2,
                "smartframe_border_8", "smartframe_a_8", "smartframe_b_8", "smartframe_c_8", "smartframe_d_8",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // darling 3
                BLOSSOM_PACKAGE, DARLING3, R.string.darling3,
                R.drawable.darling_3,
                "smartframe_border_5", "smartframe_a_5", "smartframe_b_5", "smartframe_c_5", "smartframe_d_5",
                0.f, 0.f),

            new com.alvoro.photogram.datastruct.ThemeItem( // darling 4
                BLOSSOM_PACKAGE, DARLING4, R.string.darling4,
                R.drawable.darling_4,
                "smartframe_border_2", "smartframe_a_2", "smartframe_b_2", "smartframe_c_2", "smartframe_d_2",
                0.f, 0.f),

          }),



      // classic collection group
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.classic),
          -1, null, null,
          -1, -1, -1, -1,
          R.drawable.frame_group_classic, R.drawable.res_frame_group_classic, R.drawable.res_frame_group_classic, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace",
                POLAROID,
                R.string.polaroid,
                R.drawable.frame_polaroid_106_icon,
                R.drawable.frame_polaroid),

            new com.alvoro.photogram.datastruct.ThemeItem(
                "com.alvoro.cameraace",
                WHITE,
                R.string.white,
                R.drawable.frame_s_0_2,
                R.drawable.frame_0_2),

            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", VINTAGE, R.string.vintage, R.drawable.frame_s_1, R.drawable.frame_1),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STACKED1, R.string.stacked1, R.drawable.frame_s_0, R.drawable.frame_0),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STACKED2, R.string.stacked2, R.drawable.frame_s_0_1, R.drawable.frame_0_1)
          }),


      // modern collection group
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.modern),
          -1, null, null,
          -1, -1, -1, -1,
          R.drawable.frame_group_modern, R.drawable.res_frame_group_modern, R.drawable.res_frame_group_modern, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", LEATHER1, R.string.leather1, R.drawable.frame_s_2, R.drawable.frame_2),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", LEATHER2, R.string.leather2, R.drawable.frame_s_3, R.drawable.frame_3),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", DOUBLE_NET, R.string.double_net, R.drawable.frame_s_4, R.drawable.frame_4),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", COTTON1, R.string.cotton1, R.drawable.frame_s_14, R.drawable.frame_14),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", COTTON2, R.string.cotton2, R.drawable.frame_s_15, R.drawable.frame_15),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", POKKA_DOT, R.string.pokka_dot, R.drawable.frame_s_12, R.drawable.frame_12),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", METAL, R.string.metal, R.drawable.frame_s_13, R.drawable.frame_13),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", RUSTY, R.string.rusty, R.drawable.frame_s_16, R.drawable.frame_16)
          }),


      // memory collection group
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.memory),
          -1, null, null,
          -1, -1, -1, -1,
          R.drawable.frame_group_memory, R.drawable.res_frame_group_memory, R.drawable.res_frame_group_memory, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", CLIP_GRAY1, R.string.clip_gray1, R.drawable.frame_s_30, R.drawable.frame_30),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", CLIP_VINTAGE1, R.string.clip_vintage1, R.drawable.frame_s_33, R.drawable.frame_33),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", NOTEBOOK1, R.string.notebook1, R.drawable.frame_s_31, R.drawable.frame_31),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", NOTEBOOK2, R.string.notebook2, R.drawable.frame_s_32, R.drawable.frame_32),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", FILM1, R.string.film1, R.drawable.frame_s_18, R.drawable.frame_18),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", FILM2, R.string.film2, R.drawable.frame_s_19, R.drawable.frame_19),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", BURN_FILM, R.string.burn_film, R.drawable.frame_s_20, R.drawable.frame_20),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", NEGATIVE, R.string.negative, R.drawable.frame_s_21, R.drawable.frame_21),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", ROLL_FILM, R.string.roll_film, R.drawable.frame_s_23, R.drawable.frame_23)
          }),


      // post card collection group
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.post),
          -1, null, null,
          -1, -1, -1, -1,
          R.drawable.frame_group_post, R.drawable.res_frame_group_post, R.drawable.res_frame_group_post, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", FLOAT_GRAY1, R.string.float_gray1, R.drawable.frame_s_25, R.drawable.frame_25),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", FLOAT_GRAY2, R.string.float_gray2, R.drawable.frame_s_26, R.drawable.frame_26),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", FLOAT_YELLOW1, R.string.float_yellow1, R.drawable.frame_s_28, R.drawable.frame_28),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", FLOAT_OLIVE1, R.string.float_olive1, R.drawable.frame_s_34, R.drawable.frame_34),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", SHADOW1, R.string.shadow1, R.drawable.frame_s_10, R.drawable.frame_10),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", SHADOW2, R.string.shadow2, R.drawable.frame_s_11, R.drawable.frame_11),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", SHADOW3, R.string.shadow3, R.drawable.frame_s_17, R.drawable.frame_17)
          }),


      // Imprint collection group
      new com.alvoro.photogram.datastruct.ThemeGroup(
          getResourceText(R.string.imprint),
          -1, null, null,
          -1, -1, -1, -1,
          R.drawable.frame_group_imprint, R.drawable.res_frame_group_imprint, R.drawable.res_frame_group_imprint, null,

          new com.alvoro.photogram.datastruct.ThemeItem[] {
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STAMP1, R.string.stamp1, R.drawable.frame_s_5, R.drawable.frame_5),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STAMP2, R.string.stamp2, R.drawable.frame_s_6, R.drawable.frame_6),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STAMP3, R.string.stamp3, R.drawable.frame_s_7, R.drawable.frame_7),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STAMP4, R.string.stamp4, R.drawable.frame_s_8, R.drawable.frame_8),
            new com.alvoro.photogram.datastruct.ThemeItem("com.alvoro.cameraace", STAMP5, R.string.stamp5, R.drawable.frame_s_9, R.drawable.frame_9)
          })
    };


  // general operations


  public static String getGroupTitle(int level) {

    // Range-checked, unlike the frame accessors further down, so an out-of-range level gives null
    // here instead of throwing.
    if ( 0 <= level && level < FRAME_GROUPS.length ) {
      return FRAME_GROUPS[level].title;
    }

    // Reached for a negative level or one at or past FRAME_GROUPS.length, for example 12 with the
    // table as listed.
    return null;
  }


  public static int getGroupId(int level) {
    // Uses the same range check as getGroupTitle, but the fallback is -1 instead of null because
    // the return type is int.
    if ( 0 <= level && level < FRAME_GROUPS.length ) {
      return FRAME_GROUPS[level].groupId;
    }

    return -1;
  }


  public static String getGroupPackage(int level) {
    // For an out-of-range level this returns null. The built-in groups can also yield null here,
    // since their ThemeGroup is built with a null package argument.
    if ( 0 <= level && level < FRAME_GROUPS.length ) {
      return FRAME_GROUPS[level].packageName;
    }

    return null;
  }


  public static int getGroupIconRes(int level) {
    // Same range check; -1 is returned when level is outside FRAME_GROUPS.
    if ( 0 <= level && level < FRAME_GROUPS.length ) {
      return FRAME_GROUPS[level].iconRes;
    }

    return -1;
  }


  public static int getGroupDialogRes(int level) {
    // Same range check; -1 when level is outside FRAME_GROUPS.
    if ( 0 <= level && level < FRAME_GROUPS.length ) {
      return FRAME_GROUPS[level].dialogRes;
    }

    return -1;
  }

  public static int getGroupDetailRes(int level) {
    // Same range check; -1 when level is outside FRAME_GROUPS.
    if ( 0 <= level && level < FRAME_GROUPS.length ) {
      return FRAME_GROUPS[level].detailRes;
    }

    return -1;
  }


  /**
   * Sums the frame-array lengths of all groups on each call, with no caching. With the table as
   * listed, the total is 7+12+12+12+12+15+12+5+8+9+7+5 = 116. getFrameIdByIndex calls this every
   * time it runs.
   */
  public static int getFrameCount() {

    int groupCount = getGroupCount();
    int i;
    int count = 0;

    for ( i = 0; i < groupCount; i++ ) {
      count += FRAME_GROUPS[i].frames.length;
    }

    return count;
  }

  /**
   * 12 with the table as listed. It is also the exclusive upper bound for every level or section
   * argument.
   */
  public static int getGroupCount() {
    return FRAME_GROUPS.length;
  }

  /**
   * No range check: a section outside 0 to getGroupCount()-1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static int getFrameCountInGroup(int section) {
    return (FRAME_GROUPS[section].frames.length);
  }

  /**
   * Both section and index must be in range. Unlike getFrameName, this has no -1 guard, so the
   * (-1, -1) returned by findFramePosition must not be passed here.
   */
  public static int getFrameId(int section, int index) {
    return FRAME_GROUPS[section].frames[index].themeId;
  }

  public static String getFrameName(int section, int index) {
    Context c = PApp.getAppContext();

    // The -1 check matches the (-1, -1) pair findFramePosition returns for an unknown id. Any
    // other out-of-range value still throws.
    if ( section == -1 || index == -1 ) {
      return c.getString(R.string.unkonwn_frame_name);
    }
    else {
      // The item's pageIndex field is used as a string resource id and resolved through the app
      // context on each call, so the text follows the current locale, unlike group titles.
      return c.getString(FRAME_GROUPS[section].frames[index].pageIndex);
    }
  }

  public static int getFrameIconRes(int section, int index) {
    // For the -1 position this falls back to R.drawable.icon. Otherwise the item's itemType field
    // is returned and treated as a drawable id.
    return (section == -1 || index == -1) ? R.drawable.icon: FRAME_GROUPS[section].frames[index].itemType;
  }

  /**
   * Decodes a full bitmap from the item's itemId resource in the app's own resources. Each call
   * allocates a new bitmap, with no caching, and the -1 position yields null.
   */
  public static Bitmap getFrameBitmap(int section, int index) {
    Bitmap b = null;

    Context c = PApp.getAppContext();

    if ((section != -1) && (index != -1)) {
      Resources r = c.getResources();
      b = BitmapFactory.decodeResource(r, FRAME_GROUPS[section].frames[index].itemId);
    }

    return b;
  }



  public static Point getFrameSize(int section, int index) {
    Point p = null;

    Context c = PApp.getAppContext();

    if ((section != -1) && (index != -1)) {
      // inJustDecodeBounds makes decodeResource read only the image header: no bitmap is returned,
      // but outWidth and outHeight are filled in. This gives the size without allocating pixel
      // memory.
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inJustDecodeBounds = true;

      BitmapFactory.decodeResource(c.getResources(), FRAME_GROUPS[section].frames[index].itemId, opt);
      // The size comes from the same itemId resource that getFrameBitmap decodes, so the two
      // methods agree on dimensions.
      p = new Point(opt.outWidth, opt.outHeight);
    }

    return p;
  }


  /**
   * This and the five getters below return the item's image-name strings, using the -1 position as
   * "unknown" and returning null for it. The border name read here is also what isFrameDownloaded
   * and loadFramePreviews treat as a package name.
   */
  public static String getFrameBorderName(int section, int index) {
    return (section == -1 || index == -1) ? null : FRAME_GROUPS[section].frames[index].name;
  }

  public static String getFrameAName(int section, int index) {
    // The A name; hasFrame depends on this returning null for an unknown position.
    return (section == -1 || index == -1) ? null : FRAME_GROUPS[section].frames[index].path;
  }

  public static String getFrameBName(int section, int index) {
    return (section == -1 || index == -1) ? null : FRAME_GROUPS[section].frames[index].thumbPath;
  }

  public static String getFrameCName(int section, int index) {
    return (section == -1 || index == -1) ? null : FRAME_GROUPS[section].frames[index].tag;
  }

  public static String getFrameDName(int section, int index) {
    return (section == -1 || index == -1) ? null : FRAME_GROUPS[section].frames[index].label;
  }

  public static String getFrameExtraName(int section, int index) {
    // The extra name, which fills preview slot 4 in loadFramePreviews.
    return (section == -1 || index == -1) ? null : FRAME_GROUPS[section].frames[index].note;
  }

  public static float getFrameOffsetX(int section, int index) {
    // The fallbacks differ: X falls back to -1, Y to 0. The ById versions below repeat the same
    // pair for unknown ids.
    return (section == -1 || index == -1) ? -1.f : FRAME_GROUPS[section].frames[index].scaleX;
  }

  public static float getFrameOffsetY(int section, int index) {
    return (section == -1 || index == -1) ? 0.f : FRAME_GROUPS[section].frames[index].scaleY;
  }

  /**
   * True only when the id is found and that item's A name is non-null, so a frame stored without
   * an A name also counts as absent.
   */
  public static boolean hasFrame(int frameId) {
    return (getFrameANameById(frameId) != null);
  }

  public static boolean isFrameLocked(int frameId) {
    return false;
  }

  public static int getFrameIdByIndex(int index) {
    // walk the groups, adding up their frame counts, to find the group and slot of the flat index

    int fl = 0;
    int sl = 0;

    // Indexes at or past the total count return -1 before the walk starts; with the table as
    // listed, that means 116 or more.
    if ((getFrameCount() <= index)) {
      return -1;
    } else {
      int sc = FRAME_GROUPS.length;
      int offset = 0;

      // offset holds the flat index of the current group's first frame. The walk does not stop at
      // a match, so it always visits the whole table. Example: index 8 skips group 0's seven
      // frames (offset becomes 7), then matches k = 1 in group 1, which gives ALOHA3 (203).
      for (int i = 0; i < sc; i ++) {
        int fc = FRAME_GROUPS[i].frames.length;
        for (int k = 0; k < fc; k ++) {
          int tmpi = offset + k;
          if ( tmpi == index) {
            fl = k;
            sl = i;
          }
        }
        // This advance must come after the inner loop, so that tmpi counts frames across group
        // boundaries.
        offset += fc;
      }
    }

    // sl and fl start at 0 and change only when the walk finds the index.
    return FRAME_GROUPS[sl].frames[fl].themeId;
  }

  /**
   * Scans groups and slots in table order and returns the first item whose themeId equals frameId.
   * x is the group position and y the slot, which is the pair every pair-based method expects.
   * Each ById method calls this once, so a lookup can cost a scan of all 116 items.
   */
  public static Point2 findFramePosition(int frameId) {


    for ( int i = 0; i < FRAME_GROUPS.length; i ++ ) {
      for ( int k = 0; k < FRAME_GROUPS[i].frames.length; k ++ ) {
        if (frameId == FRAME_GROUPS[i].frames[k].themeId) {
          return new Point2(i, k);
        }
      }
    }

    // (-1, -1) is the "not found" value, and it is exactly the position the pair-based getters
    // guard against.
    return new Point2(-1, -1);
  }

  // any other function operates on a frame Id is implemented here with Id converted to a normal call with section and frame values
  public static String getFrameNameById(int frameId) {

    // An unknown id falls through to the same string resource that getFrameName uses for the -1
    // position, so callers always get displayable text.
    Point2 framePos = findFramePosition(frameId);

    Context c = PApp.getAppContext();

    if (framePos.x != -1 && framePos.y != -1) {
      return getFrameName(framePos.x, framePos.y);
    } else {
      return c.getString(R.string.unkonwn_frame_name);
    }
  }

  /**
   * Unknown ids get R.drawable.icon, the same fallback getFrameIconRes uses.
   */
  public static int getFrameIconById(int frameId) {

    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameIconRes(framePos.x, framePos.y);
    } else {
      return R.drawable.icon;
    }
  }


  /**
   * Returns null for an unknown id; otherwise a new bitmap is decoded on each call.
   */
  public static Bitmap getFrameBitmapById(int frameId) {
    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameBitmap(framePos.x, framePos.y);
    } else {
      return null;
    }
  }

  /**
   * Returns null for an unknown id; otherwise only the bounds are decoded, as in getFrameSize.
   */
  public static Point getFrameSizeById(int frameId) {
    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameSize(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  /**
   * This is the value that isFrameDownloaded and loadFramePreviews pass on as a package name.
   */
  public static String getFrameBorderNameById(int frameId) {

    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameBorderName(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  /**
   * hasFrame tests this result for null, so returning null for unknown ids is what makes hasFrame
   * false for them.
   */
  public static String getFrameANameById(int frameId) {

    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameAName(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  public static String getFrameBNameById(int frameId) {

    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameBName(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  public static String getFrameCNameById(int frameId) {

    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameCName(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  public static String getFrameDNameById(int frameId) {

    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameDName(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  public static String getFrameExtraNameById(int frameId) {
    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameExtraName(framePos.x, framePos.y);
    } else {
      return null;
    }
  }


  /**
   * The fallbacks -1 for X and 0 for Y mirror getFrameOffsetX and getFrameOffsetY.
   */
  public static float getFrameOffsetXById(int frameId) {
    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameOffsetX(framePos.x, framePos.y);
    } else {
      return -1.f;
    }
  }


  public static float getFrameOffsetYById(int frameId) {
    Point2 framePos = findFramePosition(frameId);
    if ((framePos.x != -1) && (framePos.y != -1)) {
      return getFrameOffsetY(framePos.x, framePos.y);
    } else {
      return 0.f;
    }
  }


  public static boolean isFrameDownloaded(int itemId) {
    // The item's border-name string is used as the package name to check.
    String packageName = getFrameBorderNameById(itemId);
    // A null name, whether from an unknown id or a frame without one, gives false without calling
    // MarketLinks at all.
    return (packageName == null) ? false : MarketLinks.isPackageDownloaded(packageName);
  }


  public static boolean isFrameSupported(int itemId) {
    return false;
  }


  /**
   * Returns an array of PREVIEW_SLOT_COUNT bitmaps, any of which may be null. The result is null
   * only when the resource path cannot obtain the package's Resources.
   */
  public static Bitmap[] loadFramePreviews(int frameId) {

    Bitmap[] previews = new Bitmap[PREVIEW_SLOT_COUNT];
    // Every slot starts null, so a slot whose load is skipped or fails stays null in the result.
    for (int i = PREVIEW_SLOT_0; i < PREVIEW_SLOT_COUNT; i ++) {
      previews[i] = null;
    }


    // Each of these six calls rescans the table for the same frameId; the border name is used as
    // the package name.
    String packageName = FrameCatalog.getFrameBorderNameById(frameId);

    String frameAName = FrameCatalog.getFrameANameById(frameId);
    String frameBName = FrameCatalog.getFrameBNameById(frameId);
    String frameCName = FrameCatalog.getFrameCNameById(frameId);
    String frameDName = FrameCatalog.getFrameDNameById(frameId);
    String frameEName = FrameCatalog.getFrameExtraNameById(frameId);


    // The zip path needs all three conditions. Because && short-circuits, premium status is
    // checked first, so non-premium users never query download state. An item whose package string
    // equals the app's own package always takes the resource path.
    try {


      // premium users with a downloaded zip of an add-on package load from the zip
      if ( PremiumDialogs.isPremiumUser() &&
           packageName != null && packageName.compareTo("com.alvoro.cameraace") != 0 &&
           MarketLinks.isPackageDownloaded(packageName) ) {

        // The archive path is AppPaths.FRAME_ZIP_DIR + package + ".zip". For example, package p
        // with A name smartframe_a_3 reads entry "p/smartframe_a_3.png" from p.zip.
        com.a.a.b.a.c zipLoader = new com.a.a.b.a.c(AppPaths.FRAME_ZIP_DIR + packageName + ".zip");

        // Slots are filled in the order A, B, C, D, extra. If one load throws, the catch below
        // keeps the slots already filled and leaves the rest null.
        previews[PREVIEW_SLOT_0] = CommonUtils.loadBitmapFromLoader(zipLoader, packageName + "/" + frameAName + ".png");
        previews[PREVIEW_SLOT_1] = CommonUtils.loadBitmapFromLoader(zipLoader, packageName + "/" + frameBName + ".png");
        previews[PREVIEW_SLOT_2] = CommonUtils.loadBitmapFromLoader(zipLoader, packageName + "/" + frameCName + ".png");
        previews[PREVIEW_SLOT_3] = CommonUtils.loadBitmapFromLoader(zipLoader, packageName + "/" + frameDName + ".png");
        previews[PREVIEW_SLOT_4] = CommonUtils.loadBitmapFromLoader(zipLoader, packageName + "/" + frameEName + ".png");

      }
      // otherwise load from the package's resources
      else {
        // Resources of the package named by the border-name string.
        Resources r = CommonUtils.getPackageResources(packageName);
        if ( r == null ) {
          // When those Resources can't be obtained, the method returns null rather than an array
          // of null bitmaps, so callers must check for both.
          previews = null;
        }
        else {
          // getIdentifier returns 0 when the package has no drawable with that name, so a missing
          // image is passed on as id 0.
          int frameAId = r.getIdentifier(frameAName, "drawable", packageName);
          int frameBId = r.getIdentifier(frameBName, "drawable", packageName);
          int frameCId = r.getIdentifier(frameCName, "drawable", packageName);
          int frameDId = r.getIdentifier(frameDName, "drawable", packageName);
          int frameEId = r.getIdentifier(frameEName, "drawable", packageName);

          previews[PREVIEW_SLOT_0] = BitmapFactory.decodeResource(r, frameAId);
          previews[PREVIEW_SLOT_1] = BitmapFactory.decodeResource(r, frameBId);
          previews[PREVIEW_SLOT_2] = BitmapFactory.decodeResource(r, frameCId);
          previews[PREVIEW_SLOT_3] = BitmapFactory.decodeResource(r, frameDId);
          previews[PREVIEW_SLOT_4] = BitmapFactory.decodeResource(r, frameEId);
        }
      }

    } catch (Exception ignored) { ignored.printStackTrace(); }

    // Any exception from either branch is printed and swallowed, and the caller gets whatever the
    // array held at that point.
    return previews;
  }


  /**
   * Called while FRAME_GROUPS is built during class initialization, so group titles are read once,
   * in the locale active at that moment; a later language change does not update them.
   */
  public static final String getResourceText(int resId) {
    String text = "";
    // Any failure here, including a NullPointerException if getAppContext() returns null or an
    // exception from a bad id, is caught, and the text stays "". Class initialization cannot fail
    // at this step, but the class must first be touched after PApp has a context, or its group
    // titles stay empty.
    try { text = PApp.getAppContext().getText(resId).toString(); }
    catch (Exception ignored) {}

    return text;
  }

}
