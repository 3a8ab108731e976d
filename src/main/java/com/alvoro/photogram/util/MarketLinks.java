/*
 * Maps pack ids to package names and back, and from there to group positions in FrameCatalog or
 * FilterNames, purchase-screen resources and store identifiers. The pack id is a position in
 * PACKAGES, and range checks on that array decide whether an id is a frame pack, a filter pack or
 * unknown. Availability checks combine the package manager, a zip file on storage and the premium
 * flag from PremiumDialogs.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.datastruct.ThemeGroup;
import com.alvoro.photogram.subscription.PremiumDialogs;

import java.io.File;

/**
 * The add-on packs (each sold as its own app): pack id, package name, store links and the
 * resources of its purchase screen, plus install and download checks. Pack ids 0..5 are the frame
 * packs of FrameCatalog, 6..8 the filter packs of FilterNames. A pack is usable when its app is
 * installed, or, for premium users, when its zip is downloaded to AppPaths.FRAME_ZIP_DIR.
 */
public class MarketLinks {

	public static final String APP_PACKAGE = "com.alvoro.cameraace";

	/** Package name of each pack; the position is the pack id. */
	private static final String[] PACKAGES = {
		FrameCatalog.SUMMER_PACKAGE, FrameCatalog.LOVE_PACKAGE, FrameCatalog.WINTER_PACKAGE,
		FrameCatalog.AUTUMN_PACKAGE, FrameCatalog.CHARM_PACKAGE, FrameCatalog.BLOSSOM_PACKAGE,
		FilterNames.LIGHTING_PACKAGE, FilterNames.HOLIDAY_PACKAGE, FilterNames.COOL_PACKAGE,
	};

	/**
	 * Ids below this are frame packs and ids from here up to PACKAGES.length are filter packs, so
	 * it must equal the number of frame packages at the head of PACKAGES.
	 */
	private static final int FRAME_PACK_COUNT = 6;

	/** Purchase screen resources of the filter packs: title, icon, description, main image. */
	private static final int[][] FILTER_PACK_RES = {
		{ R.string.title_filter_lighting, R.drawable.lighting_icon, R.string.lighting_descript, R.drawable.lighting_image },
		{ R.string.title_filter_holiday, R.drawable.holiday_icon_160, R.string.holiday_descript, R.drawable.holiday_dialog },
		{ R.string.title_filter_cool, R.drawable.cool_icon_160, R.string.cool_descript, R.drawable.cool_dialog },
	};

	private static boolean isPack(int packId) {
		return packId >= 0 && packId < PACKAGES.length;
	}

	public static boolean isFramePack(int packId) {
		return packId >= 0 && packId < FRAME_PACK_COUNT;
	}

	public static boolean isFilterPack(int packId) {
		return packId >= FRAME_PACK_COUNT && packId < PACKAGES.length;
	}

	/** Pack id of a package name, -1 when it is not a pack. */
	public static int getPackId(String packageName) {
		// Null and unlisted names both give -1; otherwise the position of the first equal entry is
		// the id.
		if (packageName != null) {
			for (int i = 0; i < PACKAGES.length; i++) {
				if (PACKAGES[i].equals(packageName)) return i;
			}
		}
		return -1;
	}

	/** FrameCatalog group of a frame pack, or -1. */
	private static int frameGroupOf(int packId) {
		if (!isFramePack(packId)) return -1;
		ThemeGroup[] groups = FrameCatalog.FRAME_GROUPS;
		for (int i = 0; i < groups.length; i++) {
			// Matches by package name rather than by position, so FrameCatalog's group order need
			// not follow the pack ids.
			if (PACKAGES[packId].equals(groups[i].packageName)) return i;
		}
		return -1;
	}

	/** Position of the pack's group in the frame or filter list, -1 for an unknown pack. */
	public static int getGroupIndex(int packId) {
		if (isFramePack(packId)) return frameGroupOf(packId);
		if (isFilterPack(packId)) return FilterNames.getGroupOfPack(packId);
		return -1;
	}

	/** {title, icon, description, main image} of the pack's purchase screen; null if unknown. */
	public static int[] getPackageResIds(int packId) {
		// Rows follow the filter pack ids offset by the frame pack count, so pack 7 reads row 1.
		// The row is cloned, so changes to the returned array do not reach the table.
		if (isFilterPack(packId)) return FILTER_PACK_RES[packId - FRAME_PACK_COUNT].clone();
		int g = frameGroupOf(packId);
		if (g == -1) return null;
		ThemeGroup group = FrameCatalog.FRAME_GROUPS[g];
		// Frame packs take the four resources from their ThemeGroup; a frame pack with no group
		// has already returned null above.
		return new int[] { group.packTitleRes, group.packIconRes, group.packDescriptionRes, group.packImageRes };
	}

	/** Store id of the pack for Google Play and Samsung Apps: its package name. Null if unknown. */
	public static String getDefaultLink(int packId) {
		return isPack(packId) ? PACKAGES[packId] : null;
	}

	/** T store product code of the pack; the package name when the pack has none. */
	public static String getTStoreLink(int packId) {
		int g = frameGroupOf(packId);
		if (g != -1) {
			String code = FrameCatalog.FRAME_GROUPS[g].code;
			// A null code or the string "-1" means the group has no product code; filter packs
			// have no frame group, so they always fall through to the package name.
			if (code != null && !"-1".equals(code)) return code;
		}
		return getDefaultLink(packId);
	}

	/** versionCode of the installed package, -1 when it is not installed. */
	public static int getVersionCode(String packageName) {
		Context context = PApp.getAppContext();
		if (packageName == null || context == null) return -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Not installed: the package manager throws instead of returning null.
			return -1;
		}
	}

	/** True for built-in content (null package or the app itself) and installed packages. */
	public static boolean isPackageInstalled(String packageName) {
		// Built-in content counts as installed without asking the package manager.
		if (packageName == null || APP_PACKAGE.equals(packageName)) return true;
		return getVersionCode(packageName) != -1;
	}

	/** The pack's zip is downloaded under AppPaths.FRAME_ZIP_DIR. */
	public static boolean isPackageDownloaded(String packageName) {
		return packageName != null && new File(AppPaths.FRAME_ZIP_DIR + packageName + ".zip").isFile();
	}

	/** The group can be used: installed, or downloaded by a premium user. */
	public static boolean isPackageAvailable(String packageName) {
		if (isPackageInstalled(packageName)) return true;
		// Boolean.TRUE.equals treats a null or false premium answer as not premium; an installed
		// package never reaches this check.
		return isPackageDownloaded(packageName) && Boolean.TRUE.equals(PremiumDialogs.isPremiumUser());
	}
}
