/* Stand-in for the customised, obfuscated StickyGridHeaders library (com.tonicartos:stickygridheaders):
   header-click listener; position is the clicked header's section. */
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.widget.AdapterView;

public interface j {
    void a(AdapterView<?> parent, View view, long position);
}
