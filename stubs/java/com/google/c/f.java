// Stand-in for obfuscated Gson com.google.c.f (Gson). Hands on to the served Gson 2.10.
package com.google.c;

import com.google.gson.Gson;

public class f {

    private final Gson gson;

    f(Gson gson) {
        this.gson = gson;
    }

    /** The JSON tree of the object; its toString() is the JSON text. */
    public Object b(Object src) {
        return gson.toJsonTree(src);
    }
}
