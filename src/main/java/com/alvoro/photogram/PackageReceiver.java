/*
 * Turns package broadcasts into pack events for its activity. For install, removal, change and
 * pack-download-complete actions, it reads the package name from the intent's package: URI and
 * maps it with MarketLinks.getPackId. It calls owner.onPackageChanged with the action only when
 * the id is not -1.
 */
package com.alvoro.photogram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alvoro.photogram.util.MarketLinks;

class PackageReceiver extends BroadcastReceiver {
	final BasePackageActivity owner;

	PackageReceiver(BasePackageActivity baseActivity) {
		owner = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null)
		{
			String action = intent.getAction();
			
			if(action != null) {
				boolean isSupport = action.equals("android.intent.action.PACKAGE_ADDED") 
						  ||  action.equals("android.intent.action.PACKAGE_REMOVED")
						  ||  action.equals("android.intent.action.PACKAGE_CHANGED")
						  ||  action.equals("alvoro.cameraace.intent.action.pack.download.complete");
			   
				if(isSupport) {
					
					Uri uri =  intent.getData();
					// For a package: URI, the scheme-specific part is the package name itself.
					String pkgName = uri.getEncodedSchemeSpecificPart();
					Log.d(BasePackageActivity.TAG14, action + " pkgName = " + pkgName);
					
					int pack_id = MarketLinks.getPackId(pkgName);
					// Packages that MarketLinks does not know give -1 and are ignored, so only
					// pack apps reach the activity.
					if ( -1 != pack_id ) {
						 owner.onPackageChanged(action, pack_id);
					}
				}
			}
		}
	}
}
