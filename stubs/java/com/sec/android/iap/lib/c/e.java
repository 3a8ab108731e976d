// Stand-in for Samsung In-App Purchase library (com.sec.android.iap.lib, obfuscated): a purchase result.
package com.sec.android.iap.lib.c;

public class e {
    private final String itemId;
    private final String purchaseDate;

    public e(String itemId, String purchaseDate) {
        this.itemId = itemId;
        this.purchaseDate = purchaseDate;
    }

    /** Item id. */
    public String a() {
        return itemId;
    }

    /** Purchase date, "yyyy.MM.dd hh:mm:ss". */
    public String l() {
        return purchaseDate;
    }
}
