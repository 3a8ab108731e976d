/*
 * Unchecked exception with message, message-with-cause and cause-only constructors, so callers
 * need not declare it.
 */
package com.alvoro.text;

/** Unchecked exception used by the picture classes */
public class PictureException extends RuntimeException {
    public PictureException(String message) {
        super(message);
    }

    public PictureException(String message, Throwable cause) {
        super(message, cause);
    }

    public PictureException(Throwable cause) {
        super(cause);
    }
}
