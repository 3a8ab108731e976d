// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Acts as a device with Play services
// available and one Google account (GoogleAuthUtil.ACCOUNT_NAME) signed in: once the client is
// connected, the account API gives that account's name.
package com.google.android.gms.plus;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The API and the scope are plain strings here, whereas the library's are Api and Scope objects.
 */
public class Plus {
    /** The Plus API. */
    public static final Object c = "Plus.API";
    /** The plus.login scope. */
    public static final Object d = "https://www.googleapis.com/auth/plus.login";
    /** The account API. */
    public static final Account h = new Account();

    public static class Account {
        /** clearDefaultAccount: the next connect signs the same (only) account in again. */
        public void b(GoogleApiClient client) {
        }

        /** getAccountName: the device's account while connected, null otherwise. */
        public String c(GoogleApiClient client) {
            return client.f() ? GoogleAuthUtil.ACCOUNT_NAME : null;
        }
    }
}
