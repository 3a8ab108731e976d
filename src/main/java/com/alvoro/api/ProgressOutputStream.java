/*
 * Forwards writes to the wrapped stream and, after each forwarded piece, tells the listener the
 * total number of bytes written through this instance.
 */
package com.alvoro.api;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener listener;
    private long bytesWritten;

    public ProgressOutputStream(final OutputStream outputStream,
                                final ProgressListener listener) {
        super(outputStream);
        this.listener = listener;
        bytesWritten = 0L;
    }

    @Override
    public void write(byte[] buffer, int offset, int length)
            throws IOException {

        // Array writes go out in pieces of at most 1 MB, with a callback after each. For example,
        // a length of 2621440 is written as 1048576, 1048576 and then 524288 bytes, reporting
        // totals of 1048576, 2097152 and 2621440. A zero length writes and reports nothing.
        int start = 0;
        int bytesToWriteNext;
        while (length > start) {
            final int oneMb = 1024*1024;

            // Write in chunks of at most 1 MB so progress is reported regularly
            bytesToWriteNext = length - start;
            if (bytesToWriteNext >  oneMb){
                bytesToWriteNext = oneMb;
            }
            out.write(buffer, offset + start, bytesToWriteNext);
            start += bytesToWriteNext;
            bytesWritten += bytesToWriteNext;
            listener.onProgress(bytesWritten);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        listener.onProgress(bytesWritten);
    }
}
