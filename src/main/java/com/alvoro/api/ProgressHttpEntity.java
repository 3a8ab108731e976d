/*
 * Builds a multipart request body that reports upload progress. writeTo wraps the destination
 * stream in a ProgressOutputStream, so every byte the multipart superclass writes is counted and
 * passed to the ProgressListener.
 */
package com.alvoro.api;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class ProgressHttpEntity extends MultipartEntity {

    private final ProgressListener listener;

    public ProgressHttpEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public ProgressHttpEntity(final HttpMultipartMode mode,
                              final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public ProgressHttpEntity(final HttpMultipartMode mode,
                              final String boundary, final Charset charset,
                              final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outputStream) throws IOException {
        // A new wrapper is made per call, so the byte count restarts at zero each time the entity
        // is written. The listener must be non-null, because the wrapper calls it without
        // checking.
        super.writeTo(new ProgressOutputStream(outputStream, listener));
    }
}
