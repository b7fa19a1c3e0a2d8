/*
 * Response that holds only the shared status, message and handshake. Its Parser adds no fields or
 * checks beyond the base parser.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.mediation.ResponseStatus;

public class BasicResponse extends ParsedResponse {

    private BasicResponse(final ResponseStatus status,
                          final String message,
                          final Handshake handshake) {
        super(status, message, handshake);
    }

    public static class Parser extends ParsedResponse.Parser<BasicResponse> {

        public Parser(final String jsonResponse) throws ResponseParsingException {
            super(jsonResponse);
        }

        /**
         * Called by the base build() after its status and handshake checks; it delegates to
         * createResponse.
         */
        @Override
        protected BasicResponse create(final ResponseStatus status,
                                       final String message,
                                       final Handshake handshake) {
            return createResponse(status, message, handshake);
        }

        /**
         * Only constructs the response, since the base parser has already checked the values.
         */
        protected BasicResponse createResponse(final ResponseStatus status,
                                               final String message,
                                               final Handshake handshake) {
            return new BasicResponse(status, message, handshake);
        }
    }

}
