/*
 * Wraps a parsed server response (status, request id and handshake) in a ContentResponseParser.
 * The nested Builder passes the raw response string to Parser, whose constructor may throw
 * ResponseParsingException. Its create override delegates to newInstance.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.mediation.ResponseStatus;

public class ContentResponseParser extends ParsedResponse {

    private ContentResponseParser(ResponseStatus status, String requestId, Handshake handshake) {
        super(status, requestId, handshake);
    }

    public static class Builder extends Parser {

        public Builder(String response) throws ResponseParsingException {
            super(response);
        }

        @Override
        protected Object create(ResponseStatus status, String requestId, Handshake handshake) {
            return newInstance(status, requestId, handshake);
        }

        /**
         * Separate from create, so a subclass of Builder can return its own ContentResponseParser
         * subtype. The private constructor is reachable here only because Builder is nested.
         */
        protected ContentResponseParser newInstance(ResponseStatus status, String requestId, Handshake handshake) {
            return new ContentResponseParser(status, requestId, handshake);
        }
    }
}
