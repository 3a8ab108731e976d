package com.alvoro.photogram.music;

import android.text.util.Linkify;

import java.util.regex.Matcher;

/**
 * Linkify prefixes the empty result with the scheme, so every match gets the same link.
 */
class CopyrightUrlFilter implements Linkify.TransformFilter {
    final MusicListAdapter2 adapter_;

    @Override
    public String transformUrl(Matcher matcher, String url) {
        return "";
    }

    CopyrightUrlFilter(MusicListAdapter2 adapter) {
        this.adapter_ = adapter;
    }
}
