// Stand-in for Samsung In-App Purchase library (com.sec.android.iap.lib, obfuscated): owned-items listener.
package com.sec.android.iap.lib.b;

import com.sec.android.iap.lib.c.b_2;
import com.sec.android.iap.lib.c.c;

import java.util.ArrayList;

public interface a_2 {
    void a(b_2 error, ArrayList<c> items);
}
