// Stand-in for obfuscated Gson's builder com.google.c.h (GsonBuilder), as called by
// PSlideshowManagementActivity for the batch-delete body. Hands on to the served Gson 2.10.
package com.google.c;

import com.google.gson.GsonBuilder;

public class h {

    private final GsonBuilder builder = new GsonBuilder();

    /** A configuration step (not visible from the caller): keeps ids and URLs unescaped. */
    public h f() {
        builder.disableHtmlEscaping();
        return this;
    }

    /** Builds the serializer. */
    public f i() {
        return new f(builder.create());
    }
}
