// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Play services report themselves missing.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
