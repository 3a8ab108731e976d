// Stand-in for Samsung In-App Purchase library (com.sec.android.iap.lib, obfuscated): an owned item.
package com.sec.android.iap.lib.c;

public class c {
    private final String itemId;
    private final String expiryDate;

    public c(String itemId, String expiryDate) {
        this.itemId = itemId;
        this.expiryDate = expiryDate;
    }

    /** Item id. */
    public String a() {
        return itemId;
    }

    /** Subscription end date, "yyyy.MM.dd hh:mm:ss". */
    public String l() {
        return expiryDate;
    }
}
