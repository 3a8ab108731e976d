/*
 * Gathers diagnostic data. loadVersionInfo reads the version name, version code and "buildDate"
 * manifest meta-data of a fixed package into this instance's VersionInfo and returns it.
 * loadDebugInfo parses an optional properties file in AppPaths.DEBUG_DIR into static fields that
 * every instance and isSendLogEnabled share, so the flag reads false until a load has set the
 * properties. saveLogcat dumps the logcat buffer to a timestamped file.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DebugInfo {

    public static final String LOG_TAG = "DebugCommon";

    private static final String DEBUG_FILE_NAME = "ydebug.ini";
    private static final String SEND_LOG_KEY = "SendLog";

    /**
     * Left unchanged when the file is absent, so isSendLogEnabled can still reflect an earlier
     * load while debugLoaded is false.
     */
    private static Properties  debugProperties   = null;
    private static boolean     debugLoaded       = false;

    public VersionInfo versionInfo = new VersionInfo(this);

    public VersionInfo loadVersionInfo(Context context) {
        final String PACKAGE_NAME = "com.alvoro.cameraace";
        // Defaults come first so each early return yields recognisable invalid values; buildDate
        // is not reset and keeps any earlier value.
        versionInfo.versionName = "INVALID";
        versionInfo.versionCode = -1;

        PackageManager pm = context.getPackageManager();
        if( pm == null ) {
            Log.d(LOG_TAG, "getVersionInfo, PackageManager is null");
            return versionInfo;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(PACKAGE_NAME, PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            // UI will try to install engine service.
            Log.d(LOG_TAG, "Package name not found. So, UI will try to install engine service.");
        } catch( Exception e ) {
            // Any other failure is handled like a missing package: packageInfo stays null and the
            // defaults are returned.
            Log.d(LOG_TAG, "Package name not found with unknown exception. So, UI will try to install engine service.");
            e.printStackTrace();
        }

        if( packageInfo == null ) {
            Log.d(LOG_TAG, "getVersionInfo, packageInfo is null");
            return versionInfo;
        }

        versionInfo.versionName = packageInfo.versionName;
        versionInfo.versionCode = packageInfo.versionCode;
        Log.i(LOG_TAG, "versionName = " + versionInfo.versionName + " and versionCode = " + versionInfo.versionCode);

        ApplicationInfo appInfo = null;
        // ApplicationInfo.metaData is filled only when GET_META_DATA is requested, hence the
        // second lookup.
        try {
            //noinspection ConstantConditions,deprecation
            appInfo = pm.getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if( appInfo == null )
            return versionInfo;

        Bundle bundle = appInfo.metaData;
        if( null == bundle )
            return versionInfo;

        versionInfo.buildDate = bundle.getString("buildDate");
        Log.i(LOG_TAG, "Package build date is " + versionInfo.buildDate);
        return versionInfo;
    }

    public void loadDebugInfo() {
        try {
            File targetFile = new File(AppPaths.DEBUG_DIR, DEBUG_FILE_NAME);

            if(!targetFile.exists()){
                Log.d(LOG_TAG, "getDebugInfo(), targetFile(" + targetFile.getPath() + ") [X]" );
                debugLoaded = false;
                return;
            }
            Log.d(LOG_TAG, "getDebugInfo(), targetFile(" + targetFile.getPath() + ") [O]" );

            // Installed before parsing, so a parse error leaves an empty or partial set in place.
            DebugInfo.debugProperties = new Properties();
            FileInputStream fis = new FileInputStream(targetFile);
            DebugInfo.debugProperties.load(fis);

            debugLoaded = true;
            fis.close();

        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception", e);
            debugLoaded = false;
        }
    }

    public boolean isDebugLoaded() {
        return debugLoaded;
    }

    public Properties getDebugProperties() {
        return debugProperties;
    }

    public static boolean isSendLogEnabled() {
        boolean isEnabled = false;
        if( null != debugProperties ) {
            if( debugProperties.containsKey(SEND_LOG_KEY) ) {
                // Boolean.valueOf accepts only "true" in any letter case; "yes" or "1" give false.
                isEnabled = Boolean.valueOf(debugProperties.get(SEND_LOG_KEY).toString());
            }
        }
        return isEnabled;
    }

    /**
     *
     *  Logcat 로그 덤프를 저장한다 (format: time)
     *
     */
    public static void saveLogcat(String saveDir) {
        String fileName = "logcat_"+ System.currentTimeMillis() + ".txt";
        // -d dumps the buffer and exits, -f names the output file and -v time stamps each line.
        String[] cmd = new String[] {"logcat", "-d",
                                     "-f", saveDir + "/" + fileName,
                                     "-v" , "time"
                                    };
        try {
            // exec does not wait, so the file may still be growing when this returns; a start
            // failure is only printed.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
