// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Acts as a device with Play services
// available and one Google account (ACCOUNT_NAME) signed in: getToken gives that account an OAuth-like
// token derived from the account name and scope (same inputs, same token); any other account, or an
// empty scope, fails as on a device (GoogleAuthException).
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleAuthUtil {
    /** The one Google account on this "device". */
    public static final String ACCOUNT_NAME = "photogram.tester@gmail.com";

    /**
     * No network call and no main-thread check are made, whereas the library's getToken throws
     * IllegalStateException when called on the main thread.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (!ACCOUNT_NAME.equals(accountName)) throw new GoogleAuthException("BadUsername");
        if (scope == null || !scope.startsWith("oauth2:") || scope.length() == "oauth2:".length()) {
            throw new GoogleAuthException("Unknown");
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("ya29.");
            for (int i = 0; i < 24; i++) sb.append(String.format("%02x", d[i] & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
