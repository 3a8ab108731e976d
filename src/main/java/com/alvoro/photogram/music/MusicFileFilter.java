/*
 * Limits a directory listing to downloaded music files, which are those whose names end in ".dat";
 * the match is case-sensitive and the directory argument is ignored.
 */
package com.alvoro.photogram.music;

import java.io.File;
import java.io.FilenameFilter;

class MusicFileFilter implements FilenameFilter {
    final MusicListAdapter2 adapter_;

    MusicFileFilter(MusicListAdapter2 adapter) {
        this.adapter_ = adapter;
    }

    @Override
    public boolean accept(File file, String filename) {
        if (filename.endsWith(".dat")) {
            return true;
        }
        return false;
    }
}
