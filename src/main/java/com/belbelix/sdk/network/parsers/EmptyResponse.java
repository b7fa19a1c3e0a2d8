/*
 * Response type with only the shared status, message and handshake fields. Its Parser adds nothing
 * to the base parser's validation.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.mediation.ResponseStatus;

public class EmptyResponse extends ParsedResponse {

    private EmptyResponse(final ResponseStatus status,
                          final String message,
                          final Handshake handshake) {
        super(status, message, handshake);
    }

    public static class Parser extends ParsedResponse.Parser<EmptyResponse> {

        public Parser(final String jsonResponse) throws ResponseParsingException {
            super(jsonResponse);
        }

        /**
         * Reached from the base build() after status and handshake are checked; it hands off to
         * createResponse.
         */
        @Override
        protected EmptyResponse create(final ResponseStatus status,
                                       final String message,
                                       final Handshake handshake) {
            return createResponse(status, message, handshake);
        }

        /**
         * Creates the response from values the base parser has already checked.
         */
        protected EmptyResponse createResponse(final ResponseStatus status,
                                               final String message,
                                               final Handshake handshake) {
            return new EmptyResponse(status, message, handshake);
        }
    }

}
