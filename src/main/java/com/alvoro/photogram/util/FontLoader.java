/*
 * Builds the list of selectable fonts by scanning fixed system font folders and the app's
 * assets/fonts folder. System fonts are keyed by absolute path and named by FontNameReader;
 * packaged fonts are keyed by bare asset file name, so callers must tell the two key forms apart.
 */
package com.alvoro.photogram.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FontLoader {
    /*
     * Maps font file paths to font names; returns null when no font was found.
     */
    public static HashMap<String, String> loadFontMap(Context context) {
        String fontPaths[] = { "/system/fonts",
                               "/system/font",
                               "/data/fonts"     };

        HashMap<String, String> fontMap = new HashMap<>();

        // 1. loads system fonts and the user custom installed fonts
        FontNameReader fontNameReader = new FontNameReader(); // To get font-name
        for(String source : fontPaths) {
            File dir = new File(source);
            if( !dir.exists() ) {
                continue;
            }

            File[] files = dir.listFiles();
            if( null == files ) {
                continue;
            }

            for (File file : files) {
                String fontName = fontNameReader.readName(file.getAbsolutePath());
                // Files for which FontNameReader returns no name are left out.
                if (fontName == null)
                    continue;

                fontMap.put(file.getAbsolutePath(), fontName);
            }
        }

        // 2. loads packaged fonts in assets/fonts
        try {
            String[] fontlist = context.getAssets().list("fonts");
            if( null != fontlist ) {
                for (String name : fontlist) {
                    // The display name drops the last extension: "Roboto-Bold.ttf" becomes
                    // "Roboto-Bold". Since these keys are not absolute paths, they cannot replace
                    // system entries.
                    fontMap.put(name, name.substring(0, name.lastIndexOf('.')));
                }
            }
        } catch (IOException e) { e.printStackTrace(); }

        if( fontMap.isEmpty() )
            return null;

        return fontMap;
    }

}
