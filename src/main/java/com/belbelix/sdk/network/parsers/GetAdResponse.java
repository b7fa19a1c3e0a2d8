/*
 * Parses a single-ad response. Besides the shared status, message and handshake, it reads the "ad"
 * object as one mediation command and turns it into a ShowAdCommand. The Builder parses in its
 * constructor and takes the ad network id through setAdNetworkId. The base build() then calls
 * create, which assembles the command.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.ResponseStatus;

public class GetAdResponse extends ParsedResponse {

    private final ShowAdCommand command;

    private GetAdResponse(final ResponseStatus status,
                          final String message,
                          final Handshake handshake,
                          final ShowAdCommand command) {
        super(status, message, handshake);
        this.command = command;
    }

    public ShowAdCommand getMediationCommand() {
        return command;
    }

    public static class Builder extends Parser<GetAdResponse> {

        private MediationResponse.CommandHolder.Command adCommand;
        private String adNetworkId;

        /**
         * A missing "ad" object leaves adCommand null, and createResponse then uses an empty
         * Command.
         */
        public Builder(final String jsonResponse) throws ResponseParsingException {
            super(jsonResponse);
            if (json.optJSONObject("ad") != null) {
                adCommand = new MediationResponse.CommandHolder.Command(json.optJSONObject("ad"));
            }
        }

        /**
         * Must be called before build(), because the id is read only when the response is created.
         */
        public Builder setAdNetworkId(String adNetworkId) {
            this.adNetworkId = adNetworkId;
            return this;
        }

        @Override
        protected GetAdResponse create(final ResponseStatus status,
                                       final String message,
                                       final Handshake handshake) {
            return createResponse(status, message, handshake);
        }

        protected GetAdResponse createResponse(final ResponseStatus status,
                                               final String message,
                                               final Handshake handshake) {

            // An empty Command has no source, so its holder gives a null command and the response
            // carries null.
            if (adCommand == null) {
                adCommand = new MediationResponse.CommandHolder.Command();
            }
            MediationResponse.CommandHolder adHolder = adCommand.build();
            // The id from setAdNetworkId goes where mediation responses pass their token. The cast
            // expects the "ad" object to hold a SHOW_AD command.
            ShowAdCommand command = (ShowAdCommand) adHolder.createCommand(adNetworkId);
            return new GetAdResponse(status, message, handshake, command);
        }

    }

}
