// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Acts as a device with Play services
// available and one Google account (GoogleAuthUtil.ACCOUNT_NAME) signed in.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
