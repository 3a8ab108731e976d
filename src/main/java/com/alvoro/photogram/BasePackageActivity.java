/*
 * Adds package-change tracking to BaseActivity2. onCreate registers a PackageReceiver for install,
 * removal, change and pack-download-complete broadcasts, and onDestroy unregisters it. The
 * receiver maps each package to a pack id and calls onPackageChanged, which subclasses override;
 * here it is empty.
 */
package com.alvoro.photogram;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

public class BasePackageActivity extends BaseActivity2 {
	public static final String TAG14 = "PBasePackageActivity";
	private BroadcastReceiver packageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		registerPackageReceiver();
	}

	@Override
	protected void onDestroy() {
          // Unregistered before super.onDestroy, pairing the registration made in onCreate.
          unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	private void registerPackageReceiver()
	{
			if ( packageReceiver == null ) {
				packageReceiver = new PackageReceiver(this);                    
			}
					
			IntentFilter packageFilter = new IntentFilter(); 
			packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
			packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
			packageFilter.addAction("alvoro.cameraace.intent.action.pack.download.complete");					
			// Only intents whose data is a package: URI match, which is where the receiver reads
			// the package name from.
			packageFilter.addDataScheme("package");
			registerReceiver(packageReceiver, packageFilter);

	}	
	protected void onPackageChanged(String action, int pack_id)
	{
	}
}
