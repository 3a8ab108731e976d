package com.alvoro.api;

import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Routes everything the superclass writes through ProgressOutputStream so upload progress reaches
 * the listener.
 */
public class ProgressHttpEntity extends b.a.b.a.a.f {

    private final ProgressListener listener;

    /**
     * The listener is called on every write and is not null-checked.
     */
    public ProgressHttpEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public ProgressHttpEntity(final b.a.b.a.a.c paramContentBody,
                              final ProgressListener listener) {
        super(paramContentBody);
        this.listener = listener;
    }

    public ProgressHttpEntity(final b.a.b.a.a.c paramContentBody,
                              final String boundary, final Charset charset,
                              final ProgressListener listener) {
        super(paramContentBody, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outputStream) {
        // A fresh ProgressOutputStream per call means the reported count restarts at 0 for each
        // writeTo.
        super.writeTo(new ProgressOutputStream(outputStream, listener));
    }
}
