/*
 * Works out which app store a build targets from the "market.target" manifest meta-data, then
 * opens that store's listing or shows rating prompts. getStoreType matches the meta-data against
 * string resources and falls back to Google Play; getStoreName, getStoreUrl and isGooglePlayStore
 * build on it. openMarket gets a product id from getMarketUrl and launches a store-specific
 * intent, falling back to a web page when that launch fails. The rating dialogs keep call counters
 * and completion flags in DefaultPrefs and appear only once a counter reaches RATE_THRESHOLD.
 */
package com.alvoro.photogram.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.alvoro.cameraace.R;

import java.util.List;

public class MarketUtil {

	public static final String LOG_TAG = "UtilMarket";
	/**
	 * Number of counted calls before a rating dialog appears: with 5, calls one to four return
	 * silently and the fifth shows the dialog.
	 */
	public static final int RATE_THRESHOLD = 5;

	/**
	 * getStoreType returns only these values; STORE_DEFAULT is used when the meta-data is missing
	 * or matches no store name.
	 */
	public static final int STORE_GOOGLE_PLAY = 0;
	public static final int STORE_SAMSUNG = 1;
	public static final int STORE_TSTORE = 2;
	public static final int STORE_DEFAULT = STORE_GOOGLE_PLAY;
	

	/**
	 * openMarket appends the id from getMarketUrl to this prefix for the Google Play intent.
	 */
	public static final String MARKET_URL_PREFIX = "market://details?id=";
	public static final String GOOGLE_PLAY_APP_URL = "market://details?id=com.alvoro.cameraace";
	public static final String GOOGLE_PLAY_SEARCH_URL = "market://search?q=ExampleStudio";
	public static final String GOOGLE_PLAY_WEB_URL = "http://play.google.com/store/apps/details?id=com.alvoro.cameraace";
	public static final String SAMSUNG_APP_URL = "samsungapps://ProductDetail/com.alvoro.cameraace";
	public static final String SAMSUNG_WEB_URL = "http://www.samsungapps.com/appquery/appDetail.as?appId=com.alvoro.cameraace";
	
	public static final String TSTORE_PRODUCT_ID = "YOUR_TSTORE_PRODUCT_ID";
	public static final String TSTORE_URL = "http://tsto.re/YOUR_TSTORE_PRODUCT_ID";
	

	/**
	 * The comparison is exact and case-sensitive against the localized store-name resources, so a
	 * meta-data value that differs only in case falls back to STORE_DEFAULT.
	 */
	public static int getStoreType(Context context) {
		int storeType = STORE_DEFAULT;
		String target = getMarketTarget(context);

		if (target != null) {
			String googlePlay = context.getString(R.string.googleplay);
			String samsungApps = context.getString(R.string.samsungapps);
			String tstore = context.getString(R.string.tstore);

			if (target.compareTo(googlePlay) == 0) {
				storeType = STORE_GOOGLE_PLAY;
			} else if (target.compareTo(samsungApps) == 0) {
				storeType = STORE_SAMSUNG;
			} else if (target.compareTo(tstore) == 0) {
				storeType = STORE_TSTORE;
			}
		}
		return storeType;
	}

	public static String getStoreName(Context context) {
		// The initial value matches the Google Play case, which also covers the default store
		// type.
		String storeName = context.getString(R.string.googleplay);

		switch (getStoreType(context)) {
		case STORE_GOOGLE_PLAY:
			storeName = context.getString(R.string.googleplay);
			break;
		case STORE_SAMSUNG:
			storeName = context.getString(R.string.samsungapps);
			break;
		case STORE_TSTORE:
			storeName = context.getString(R.string.tstore);
			break;
		}

		return storeName;
	}

	public static String getStoreUrl(Context context) {
		String storeUrl = GOOGLE_PLAY_WEB_URL;

		switch (getStoreType(context)) {
		case STORE_GOOGLE_PLAY:
			storeUrl = GOOGLE_PLAY_WEB_URL;
			break;
		case STORE_SAMSUNG:
			storeUrl = SAMSUNG_WEB_URL;
			break;
		case STORE_TSTORE:
			storeUrl = TSTORE_URL;
			break;
		}

		return storeUrl;
	}

	public static boolean isGooglePlayStore(Context context) {
		return (getStoreType(context) == STORE_GOOGLE_PLAY);
	}

	/**
	 * Returns null when there is no PackageManager, the package is not found, or any other
	 * exception occurs. If the app declares no meta-data, metaData is null; the resulting
	 * exception is caught by the general handler and null is returned.
	 */
	public static String getMarketTarget(Context context) {
		String result = null;
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			Log.d(LOG_TAG, "printVersionInfo(), PackageManager is null");

		} else {
			ApplicationInfo appInfo = null;
			try {
				appInfo = pm.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				result = appInfo.metaData.getString("market.target");
				return result;
			} catch (PackageManager.NameNotFoundException e) {
				Log.d(LOG_TAG,
						"getPackageInfo(), Package name not found. So, UI will try to install engine service.");
			} catch (Exception e) {
				Log.d(LOG_TAG,
						"getPackageInfo(), Package name not found with unknown exception. So, UI will try to install engine service.");
				e.printStackTrace();
			}

			// appInfo can only be null here when getApplicationInfo threw.
			if (appInfo == null) {
				Log.d(LOG_TAG, "getApplicationInfo(), ApplicationInfo is null");
			}
		}

		return result;
	}

	public static void openMarket(Activity activity, int storeType, int interval) {
		String marketId = getMarketUrl(storeType, interval);

		switch (storeType) {
		case STORE_SAMSUNG:
			openSamsungApps(activity, marketId);
			break;
		case STORE_TSTORE:
			openTStore(activity, marketId);
			break;
		case STORE_GOOGLE_PLAY:
		default:
			Intent gotoMarket = null;
			gotoMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse(MARKET_URL_PREFIX + marketId));
			try {
				activity.startActivity(gotoMarket);
			} catch (ActivityNotFoundException e) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + marketId)));
			}
			break;
		}
	}

	/**
	 * Any exception while launching the store app's deep link falls back to the store's web detail
	 * page for the same id.
	 */
	public static void openSamsungApps(Activity activity, String marketId) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse("samsungapps://ProductDetail/"
					+ marketId));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

			activity.startActivity(intent);
		} catch (Exception e) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
							+ marketId)));
		}
	}

	/**
	 * Targets the store app's component directly with COLLAB_ACTION. The product path
	 * "PRODUCT_VIEW/<id>/0" is passed as a byte array. Any launch failure falls back to the short
	 * web link.
	 */
	public static void openTStore(Activity activity, String marketId) {
		try {
			String targetURL = "PRODUCT_VIEW/" + marketId + "/0";
			Intent mIntent = new Intent();

			mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.setClassName("com.skt.skaf.A000Z00040",
					"com.skt.skaf.A000Z00040.A000Z00040");

			mIntent.setAction("COLLAB_ACTION");
			mIntent.putExtra("com.skt.skaf.COL.URI", targetURL.getBytes());
			mIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

			activity.startActivity(mIntent);
		} catch (Exception e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://tsto.re/" + marketId)));
		}
	}

	/**
	 * The store type is read before the early exits, and the counter is saved before the threshold
	 * check, so every call counts. Rating marks the prompt complete and opens the store. "Needs
	 * work" also sets the slideshow flag, so that prompt stops as well. "Later" resets the count
	 * to 0, and the dialog returns after five more calls. Dismissing with back leaves the count at
	 * 5 or more, so the next call shows the dialog again.
	 */
	public static void showRateDialog(final Activity activity) {
		final int storeType = MarketUtil.getStoreType(activity);

		if (DefaultPrefs.getBoolean("KEY_RATE_COMPLETED")) {
			return;
		}
		int save_count = DefaultPrefs.getInt("KEY_RATE_SAVE_COUNT") + 1;
		DefaultPrefs.putInt("KEY_RATE_SAVE_COUNT", save_count);

		if (save_count < MarketUtil.RATE_THRESHOLD) {
			return;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(R.string.rate_msg);

		alertDialog.setPositiveButton(R.string.rate_5_stars, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DefaultPrefs.putBoolean("KEY_RATE_COMPLETED", true);
						MarketUtil.openMarket(activity, storeType, 1000);
					}
				});

		alertDialog.setNeutralButton(R.string.needs_work, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DefaultPrefs.putBoolean("KEY_RATE_COMPLETED", true);
				DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_RATE_COMPLETED", true);
			}
		});
		alertDialog.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DefaultPrefs.putInt("KEY_RATE_SAVE_COUNT",0);
					}
				});

		CommonUtils.safeDialogShow2(activity, alertDialog.create());
	}

	/**
	 * Uses its own counter and flag, separate from showRateDialog's. The "no" answer sits on the
	 * positive button and leads to the feedback dialog; "yes" sits on the negative button and
	 * leads to the rate-now dialog. The empty cancel handler leaves the counter untouched, so the
	 * next call shows the dialog again.
	 */
	public static void showSlideshowShareRateDialog(final Activity activity) {
		if (DefaultPrefs.getBoolean("KEY_SLIDESHOW_SHARE_RATE_COMPLETED")) {
			return;
		}

		int save_count = DefaultPrefs.getInt("KEY_SLIDESHOW_SHARE_RATE_SAVE_COUNT") + 1;
		DefaultPrefs.putInt("KEY_SLIDESHOW_SHARE_RATE_SAVE_COUNT",save_count);

		if (save_count < MarketUtil.RATE_THRESHOLD) {
			return;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(R.string.msg_slideshare_enjoy);
		dialog.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showFeedbackDialog(activity);
					}
				});
		dialog.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showRateNowDialog(activity);
					}
				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}
		});
		
		CommonUtils.safeDialogShow2(activity, dialog.create());

	}

	/**
	 * "Send" and "no thanks" both end the slideshow prompt for good. "Send" also opens a mail
	 * composer, via ACTION_SENDTO, addressed to the about-page email resource. "Later" resets the
	 * slideshow counter to 0.
	 */
	private static void showFeedbackDialog(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(R.string.msg_slideshare_feedback);
		dialog.setPositiveButton(R.string.dialog_button_send,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_RATE_COMPLETED", true);
						
						Uri uri = Uri.parse("mailto:"+activity.getString(R.string.about_page_val_email));
						Intent i = new Intent(Intent.ACTION_SENDTO, uri);
						
						activity.startActivity(i);
					}
				});
		dialog.setNeutralButton(R.string.dialog_button_no_thanks,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_RATE_COMPLETED", true);
					}
				});
		dialog.setNegativeButton(R.string.later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DefaultPrefs.putInt("KEY_SLIDESHOW_SHARE_RATE_SAVE_COUNT",0);
					}
				});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		CommonUtils.safeDialogShow2(activity, dialog.create());
	}

	/**
	 * Unlike showRateDialog, every button here touches only the slideshow keys. The general rate
	 * prompt keeps its own state.
	 */
	private static void showRateNowDialog(final Activity activity) {
		final int storeType = getStoreType(activity);

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(R.string.rate_msg);
		dialog.setPositiveButton(R.string.rate_5_stars,	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_RATE_COMPLETED", true);
						MarketUtil.openMarket(activity, storeType, 1000);
					}
				});

		dialog.setNeutralButton(R.string.dialog_button_diditalready, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_RATE_COMPLETED", true);
							}
						});
		dialog.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DefaultPrefs.putInt("KEY_SLIDESHOW_SHARE_RATE_SAVE_COUNT",0);
					}
				});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});

		CommonUtils.safeDialogShow2(activity, dialog.create());
	}

	/**
	 * Returns an id that callers append to store prefixes. Samsung and Google Play share the
	 * default link, and only the T store has its own lookup.
	 */
	public static String getMarketUrl(int storeType, int interval) {
		String url = null;

		switch (storeType) {
		case STORE_SAMSUNG:
			url = MarketLinks.getDefaultLink(interval);
			break;
		case STORE_TSTORE:
			url = MarketLinks.getTStoreLink(interval);
			break;
		case STORE_GOOGLE_PLAY:
		default:
			url = MarketLinks.getDefaultLink(interval);
			break;
		}

		return url;
	}

	/**
	 * Scans every installed application and returns true as soon as a package name contains the
	 * store app's package as a substring.
	 */
	public static boolean isTStoreInstalled(Context context) {
		final List<ApplicationInfo> applist = context.getPackageManager().getInstalledApplications(0);
		for (int i = 0, size = applist.size(); i < size; ++i) {
			if (applist.get(i).packageName.indexOf("com.skt.skaf.A000Z00040") != -1) {
				return true;
			}
		}
		return false;
	}
}
