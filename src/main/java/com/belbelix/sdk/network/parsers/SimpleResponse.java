/*
 * Response carrying nothing beyond the shared status, message and handshake. Its Parser relies
 * entirely on the base parser's checks.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.mediation.ResponseStatus;

public class SimpleResponse extends ParsedResponse {

    private SimpleResponse(final ResponseStatus status,
                           final String message,
                           final Handshake handshake) {
        super(status, message, handshake);
    }

    public static class Parser extends ParsedResponse.Parser<SimpleResponse> {

        public Parser(final String jsonResponse) throws ResponseParsingException {
            super(jsonResponse);
        }

        /**
         * Invoked by the base build() once status and handshake are settled; it forwards to
         * createResponse.
         */
        @Override
        protected SimpleResponse create(final ResponseStatus status,
                                        final String message,
                                        final Handshake handshake) {
            return createResponse(status, message, handshake);
        }

        /**
         * Just wraps the checked values. Any rule on status or handshake belongs in the base
         * parser.
         */
        protected SimpleResponse createResponse(final ResponseStatus status,
                                                final String message,
                                                final Handshake handshake) {
            return new SimpleResponse(status, message, handshake);
        }
    }

}
