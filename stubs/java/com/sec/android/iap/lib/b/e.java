// Stand-in for Samsung In-App Purchase library (com.sec.android.iap.lib, obfuscated): payment listener.
package com.sec.android.iap.lib.b;

import com.sec.android.iap.lib.c.b_2;

public interface e {
    void a(b_2 error, com.sec.android.iap.lib.c.e purchase);
}
