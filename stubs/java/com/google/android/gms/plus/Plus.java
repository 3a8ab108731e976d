// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Play services report themselves missing.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {
    /** The Plus API. */
    public static final Object c = "Plus.API";
    /** The plus.login scope. */
    public static final Object d = "https://www.googleapis.com/auth/plus.login";
    /** The account API. */
    public static final Account h = new Account();

    public static class Account {
        /** clearDefaultAccount */
        public void b(GoogleApiClient client) {
        }

        /** getAccountName: none while not connected. */
        public String c(GoogleApiClient client) {
            return client.f() ? "" : null;
        }
    }
}
