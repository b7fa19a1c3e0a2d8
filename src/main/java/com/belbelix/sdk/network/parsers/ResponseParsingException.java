/*
 * Checked exception that the response parsers throw when a body is not valid JSON or lacks a field
 * its status requires.
 */
package com.belbelix.sdk.network.parsers;

public class ResponseParsingException extends Exception {

    public ResponseParsingException(final String detailMessage) {
        super(detailMessage);
    }

    public ResponseParsingException(final Throwable throwable) {
        super(throwable);
    }

    public ResponseParsingException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
