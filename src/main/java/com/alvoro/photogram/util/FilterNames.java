/*
 * Holds a fixed table of filter groups and answers lookups by list position or by filter id.
 * Position getters index the GROUPS array directly, while id getters scan every group for the
 * first filter with that id, so ids must stay unique across groups. A group's package name and
 * pack id tie it to MarketLinks. Throughout the getters, a non-zero texture resource is what
 * separates blended texture filters from computed effects.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.datastruct.Thumbnail;

/**
 * A static, read-only table of the image filters grouped like FrameCatalog's frames: built-in
 * groups (package null) and the add-on filter packs (lighting, holiday, cool). Getters take a
 * group position and an item position, or a filter id. Ids 1..19 are the effects that
 * EffectProcessor runs; the pack filters blend a texture onto the photo through SmartFilter, the
 * cool lenses placed by the face.
 */
public class FilterNames {

  public static final String LIGHTING_PACKAGE = "com.alvoro.cameraace.lighting";
  public static final String HOLIDAY_PACKAGE = "com.alvoro.cameraace.holiday";
  public static final String COOL_PACKAGE = "com.alvoro.cameraace.cool";

  /** Pack ids (MarketLinks) of the filter packs. */
  public static final int LIGHTING_PACK = 6;
  public static final int HOLIDAY_PACK = 7;
  public static final int COOL_PACK = 8;

  public static final int NO_FILTER = 0;

  /** One filter: id, name, texture drawable (0 for computed effects), face placement. */
  static final class Filter {
    final int id;
    final String name;
    final int textureRes;
    /**
     * Set only for the cool lenses; isTextureFilter uses it to keep them out of the plain texture
     * set.
     */
    final boolean faceDetection;
    final boolean isNew;

    Filter(int id, String name, int textureRes, boolean faceDetection, boolean isNew) {
      this.id = id;
      this.name = name;
      this.textureRes = textureRes;
      this.faceDetection = faceDetection;
      this.isNew = isNew;
    }
  }

  static final class Group {
    final int titleRes;
    final String packageName;
    /**
     * Pack id shared with MarketLinks; -1 marks a built-in group.
     */
    final int packId;
    final boolean isNew;
    final Filter[] filters;

    Group(int titleRes, String packageName, int packId, boolean isNew, Filter[] filters) {
      this.titleRes = titleRes;
      this.packageName = packageName;
      this.packId = packId;
      this.isNew = isNew;
      this.filters = filters;
    }
  }

  /**
   * Builds a computed effect: no texture, no face placement, never marked new.
   */
  private static Filter effect(int id, String name) {
    return new Filter(id, name, 0, false, false);
  }

  /**
   * Array order is the order of the lists and fixes the meaning of every group position. An item
   * position differs from its id: group 0 position 14 holds id 17, and HDR (id 14) is group 1
   * position 0.
   */
  private static final Group[] GROUPS = {
    new Group(R.string.filter, null, -1, false, new Filter[] {
      effect(NO_FILTER, "Original"),
      effect(1, "Glow"),
      effect(2, "Gray"),
      effect(3, "Grain"),
      effect(4, "Poster"),
      effect(5, "Sketch"),
      effect(6, "Vintage"),
      effect(7, "Vignette"),
      effect(8, "Warm"),
      effect(9, "Sunset"),
      effect(10, "Lime"),
      effect(11, "Cool"),
      effect(12, "Red"),
      effect(13, "Pink"),
      effect(17, "Tone"),
      effect(18, "Contrast"),
    }),
    new Group(R.string.filter_group_hdr, null, -1, false, new Filter[] {
      effect(14, "HDR"),
      effect(15, "HDR Lite"),
      effect(16, "HDR Dramatic"),
      effect(19, "HDR Contrast"),
    }),
    new Group(R.string.title_filter_lighting, LIGHTING_PACKAGE, LIGHTING_PACK, false, new Filter[] {
      new Filter(47, "Light Leak", R.drawable.filter_light1, false, false),
      new Filter(48, "Sunbeam", R.drawable.filter_light2, false, false),
      new Filter(49, "Flare", R.drawable.filter_light3, false, false),
    }),
    new Group(R.string.title_filter_holiday, HOLIDAY_PACKAGE, HOLIDAY_PACK, true, new Filter[] {
      new Filter(50, "Holiday 1", R.drawable.filter_holiday1, false, true),
      new Filter(51, "Holiday 2", R.drawable.filter_holiday2, false, true),
      new Filter(52, "Snowflake", R.drawable.filter_snowflake1, false, true),
      new Filter(53, "Snowy", R.drawable.filter_snowy1, false, true),
    }),
    new Group(R.string.title_filter_cool, COOL_PACKAGE, COOL_PACK, true, new Filter[] {
      new Filter(54, "Aqua Lens", R.drawable.cool_lens_aqua1, true, true),
      new Filter(55, "Cosmos Lens", R.drawable.cool_lens_cosmos1, true, true),
      new Filter(56, "Veil Lens", R.drawable.cool_lens_veil1, true, true),
    }),
  };

  /**
   * Linear scan over all groups in order; returns null for an unknown id rather than throwing,
   * which every id getter below relies on.
   */
  private static Filter find(int filterId) {
    for (Group g : GROUPS) {
      for (Filter f : g.filters) {
        if (f.id == filterId) return f;
      }
    }
    return null;
  }

  /**
   * Same scan as find, but returns the enclosing group instead of the filter.
   */
  private static Group groupOf(int filterId) {
    for (Group g : GROUPS) {
      for (Filter f : g.filters) {
        if (f.id == filterId) return g;
      }
    }
    return null;
  }

  public static int getGroupCount() {
    return GROUPS.length;
  }

  /** No range check, like FrameCatalog.getFrameCountInGroup. */
  public static int getFilterCount(int group) {
    return GROUPS[group].filters.length;
  }

  /**
   * Alias of getFilterCount under the frame-style name.
   */
  public static int getFrameCountInGroup(int group) {
    return getFilterCount(group);
  }

  /** No range check on either argument. */
  public static int getFilterId(int group, int child) {
    // Takes an item position, not an id: (1, 3) returns 19.
    return GROUPS[group].filters[child].id;
  }

  public static int getFrameId(int group, int child) {
    return getFilterId(group, child);
  }

  /** Null for an out-of-range group. */
  public static String getGroupTitle(int group) {
    if (group < 0 || group >= GROUPS.length) return null;
    Context context = PApp.getAppContext();
    // Gives an empty string, not null, when no application context is available.
    return context == null ? "" : context.getString(GROUPS[group].titleRes);
  }

  /** Add-on package of the group; null for built-in groups and out-of-range positions. */
  public static String getGroupPackage(int group) {
    return (group < 0 || group >= GROUPS.length) ? null : GROUPS[group].packageName;
  }

  /** Pack id of the group (for PPurchaseActivity's EXTRA_PKG_ID), -1 for built-in groups. */
  public static int getPackageIndex(int group) {
    return (group < 0 || group >= GROUPS.length) ? -1 : GROUPS[group].packId;
  }

  /** Group position of the pack's filters, -1 when no group belongs to the pack. */
  static int getGroupOfPack(int packId) {
    for (int i = 0; i < GROUPS.length; i++) {
      // The first group with a matching pack id wins; built-in groups carry -1, so asking for -1
      // returns group 0.
      if (GROUPS[i].packId == packId) return i;
    }
    return -1;
  }

  public static boolean isGroupNew(int group) {
    // Out-of-range positions report false instead of throwing.
    return group >= 0 && group < GROUPS.length && GROUPS[group].isNew;
  }

  public static boolean isFilterNew(int filterId) {
    Filter f = find(filterId);
    return f != null && f.isNew;
  }

  public static boolean isValid(int filterId) {
    return find(filterId) != null;
  }

  /** Name of the filter; null for an unknown id. */
  public static String getFilterName(int filterId) {
    Filter f = find(filterId);
    return f == null ? null : f.name;
  }

  public static String getName(int filterId) {
    return getFilterName(filterId);
  }

  public static String getFrameNameById(int filterId) {
    return getFilterName(filterId);
  }

  /** Icon for the filter lists: the texture of a pack filter, the app icon for effects. */
  public static int getFrameIconById(int filterId) {
    Filter f = find(filterId);
    // Unknown ids and computed effects both fall back to the app icon; id 47 gives its light-leak
    // texture, while id 2 gives the icon.
    return (f != null && f.textureRes != 0) ? f.textureRes : R.drawable.icon;
  }

  public static boolean isTextureFilter(int filterId) {
    Filter f = find(filterId);
    // Excludes the face-placed lenses: id 47 is true, id 54 is false because its faceDetection
    // flag is set, and id 2 is false because it has no texture.
    return f != null && f.textureRes != 0 && !f.faceDetection;
  }

  /** Texture drawable of the filter, 0 for computed effects. */
  public static int getTextureRes(int filterId) {
    Filter f = find(filterId);
    return f == null ? 0 : f.textureRes;
  }

  /** Add-on package the filter comes from; null for built-in filters. */
  public static String getPackageName(int filterId) {
    // Goes through groupOf because the package belongs to the group, not to the filter.
    Group g = groupOf(filterId);
    return g == null ? null : g.packageName;
  }

  /** Blend mode for EFProcessor.processBlend; 0 draws the overlay directly. */
  public static int getBlendMode(int filterId) {
    // Ignores the id and returns 0 for every filter.
    return 0;
  }

  /**
   * True for every template filter: EffectProcessor runs these through SmartFilter, which places
   * the template by the faces found, or centred when there are none.
   */
  public static boolean needsFaceDetection(int filterId) {
    Filter f = find(filterId);
    // Unlike isTextureFilter, this ignores the faceDetection flag, so the lighting and holiday
    // textures (such as id 47) answer true as well as the lenses.
    return f != null && f.textureRes != 0;
  }

  /** True for ids EFProcessor has no effect for: unknown ids and the texture filters. */
  public static boolean isUnimplemented(int filterId) {
    Filter f = find(filterId);
    // The reverse of the texture test, plus unknown ids: id 5 is false, while id 47 and id 99 are
    // true.
    return f == null || f.textureRes != 0;
  }

  /**
   * Sets the overlay template of a texture filter: its bitmap, and as source rect the middle
   * third where the face goes. Destination and hit rects stay empty, so the centred rendering
   * uses the whole template. Leaves the bitmap null for other filters.
   */
  public static void fillThumbnail(Thumbnail thumbnail, int filterId) {
    Filter f = find(filterId);
    Context context = PApp.getAppContext();
    // Returns without touching the thumbnail for unknown ids, for computed effects, or when no
    // context exists.
    if (f == null || f.textureRes == 0 || context == null) return;
    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), f.textureRes);
    // A failed decode also leaves the thumbnail untouched.
    if (bmp == null) return;
    int w = bmp.getWidth(), h = bmp.getHeight();
    thumbnail.setBitmap(bmp);
    thumbnail.setState(0);
    // Integer thirds: a 300×600 texture gives the source rect (100, 200, 200, 400).
    thumbnail.setSrcRect(w / 3, h / 3, w * 2 / 3, h * 2 / 3);
  }
}
