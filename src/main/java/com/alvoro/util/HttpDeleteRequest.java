/*
 * Represents a DELETE request built on the entity-enclosing request base, so a body can be
 * attached with setEntity; getMethod supplies the verb.
 */
package com.alvoro.util;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteRequest extends HttpEntityEnclosingRequestBase{

    public final static String METHOD_NAME = "DELETE";

    public String getMethod() {
        return METHOD_NAME;
    }

    public HttpDeleteRequest(final String uri) {
        super();
        // URI.create throws IllegalArgumentException on a malformed string.
        setURI(URI.create(uri));
    }

    public HttpDeleteRequest(final URI uri) {
        super();
        setURI(uri);
    }

    public HttpDeleteRequest() {
        super();
    }
}
