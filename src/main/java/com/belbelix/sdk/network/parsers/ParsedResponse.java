/*
 * Base for every parsed response: a status, an optional message and a handshake. The Parser<T>
 * constructor parses the JSON text and requires OK and EMPTY responses to carry a handshake.
 * Subclass constructors then read their own fields from json. build() clears the handshake for
 * ERROR and passes the final values to the subclass's create.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.mediation.ResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParsedResponse {

    private final ResponseStatus status;
    private final String message;
    private final Handshake handshake;

    ParsedResponse(final ResponseStatus status,
                   final String message,
                   final Handshake handshake) {
        this.status = status;
        this.message = message;
        this.handshake = handshake;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public Handshake getHandshake() {
        return handshake;
    }

    public String getMessage() {
        return message;
    }

    abstract static class Parser<T> {

        /**
         * The parsed body, kept so subclass constructors can read their own keys from it.
         */
        final JSONObject json;

        ResponseStatus status;
        Handshake.Parser handshake;

        String message;

        /**
         * Throws on malformed JSON, with the raw text in the message. Also throws when the status
         * parses to null, and for an OK or EMPTY status without a "handshake" object.
         */
        Parser(final String jsonResponse) throws ResponseParsingException {

            try {
                json = new JSONObject(jsonResponse);

                status = ResponseStatus.parse(json.optString("status", null));
                if (json.optJSONObject("handshake") != null) {
                    handshake = new Handshake.Parser(json.optJSONObject("handshake"));
                }

                message = json.optString("message", null);

            } catch (final JSONException e) {
                throw new ResponseParsingException("Couldn't parse response: [" + jsonResponse + "]", e);
            }

            if (status == null) {
                throw new ResponseParsingException("Received response with [unknown] status");
            } else if (status == ResponseStatus.OK || status == ResponseStatus.EMPTY) {
                if (handshake == null) {
                    throw new ResponseParsingException("Response haven't: [handshake]");
                }
            }
        }

        public T build() {

            if (status == null) {
                throw new IllegalStateException();
            }
            if (this.status == ResponseStatus.ERROR) {
                // error responses carry no handshake
                handshake = null;
            }
            if (status == ResponseStatus.OK || status == ResponseStatus.EMPTY) {
                if (handshake == null) {
                    throw new IllegalStateException();
                }
            }

            // ERROR responses always reach create with a null handshake. Statuses other than OK,
            // EMPTY and ERROR pass on whatever handshake was parsed.
            return create(this.status, this.message, handshake != null ? handshake.build() : null);
        }

        /**
         * Called last in build(); subclasses assemble their own response here.
         */
        protected abstract T create(ResponseStatus status, String message, Handshake handshake);

    }

}
