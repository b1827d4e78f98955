package com.ralnebex.inno.client.common.json;

/**
 * A JSON text that does not parse, or a value that is missing or of another type than asked for.
 */
public class JsonException extends Exception {

    public JsonException(final String message) {
        super(message);
    }

    public JsonException(final Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
