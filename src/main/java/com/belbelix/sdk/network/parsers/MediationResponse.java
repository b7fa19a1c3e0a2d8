/*
 * Parses a mediation response into an ordered list of commands plus settings: refresh interval,
 * delay interval and a native video flag. The Builder constructor reads the "mediation" array and
 * turns each element into a CommandHolder.Command. Each Command keeps the builder for one of three
 * kinds: client ad, server ad or show ad. When the base build() calls create, each Command becomes
 * a CommandHolder whose source, if present, makes the final MediationCommand with the shared
 * mediationToken. Invalid entries give holders without a source and are dropped, so the result can
 * hold fewer commands than the array had.
 */
package com.belbelix.sdk.network.parsers;

import android.text.TextUtils;

import com.belbelix.sdk.base.CommandType;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.model.NativeAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationResponse extends ParsedResponse {

    /**
     * Read-only and in the order of the "mediation" array, with invalid entries already removed.
     */
    private final List<MediationCommand> commands;
    private final MediationSettings settings;

    private MediationResponse(final ResponseStatus status,
                              final String message,
                              final Handshake handshake,
                              final List<MediationCommand> commands,
                              final MediationSettings settings) {

        super(status, message, handshake);

        this.commands = Collections.unmodifiableList(commands);
        this.settings = settings;
    }

    public List<MediationCommand> getMediationCommands() {
        return commands;
    }

    /**
     * settings is always built by createResponse, so these getters never see null; defaults apply
     * when "adPlaceSettings" was absent.
     */
    public int getRefreshInterval() {
        return settings.refreshInterval;
    }

    public int getDelayInterval() {
        return settings.delayInterval;
    }

    public boolean isNativeVideoAllowed() {
        return settings.nativeVideoAllowed;
    }

    public static class Builder extends Parser<MediationResponse> {

        /**
         * Null when the "mediation" array is missing or empty; otherwise it has one entry per
         * array element.
         */
        private List<CommandHolder.Command> commandBuilders;
        private MediationSettings.Builder settingsBuilder;
        private final String mediationToken;

        public Builder(final String jsonResponse) throws ResponseParsingException {
            super(jsonResponse);

            final JSONArray commands = json.optJSONArray("mediation");
            if (commands != null && commands.length() > 0) {
                commandBuilders = new ArrayList<CommandHolder.Command>();
                for (int i = 0; i < commands.length(); i++) {
                    final JSONObject commandObject = commands.optJSONObject(i);
                    commandBuilders.add(commandObject != null ? new CommandHolder.Command(commandObject) : new CommandHolder.Command());
                }
            }

            if (json.optJSONObject("adPlaceSettings") != null) {
                settingsBuilder = new MediationSettings.Builder(json.optJSONObject("adPlaceSettings"));
            }

            mediationToken = json.optString("mediationToken");

            // Only an OK response must carry commands. Other statuses pass without them and
            // produce an empty command list.
            if (status == ResponseStatus.OK) {
                if (!json.has("mediationToken")) {
                    throw new ResponseParsingException("Response haven't: [mediationToken]");
                } else if (commandBuilders == null || commandBuilders.isEmpty()) {
                    throw new ResponseParsingException("Response haven't: [mediation]");
                }
            }
        }

        @Override
        protected MediationResponse create(final ResponseStatus status,
                                           final String message,
                                           final Handshake handshake) {
            return createResponse(status, message, handshake);
        }

        protected MediationResponse createResponse(final ResponseStatus status,
                                                   final String message,
                                                   final Handshake handshake) {

            // Without "adPlaceSettings" the defaults apply: refresh -1, delay 0, native video off.
            if (settingsBuilder == null) {
                settingsBuilder = new MediationSettings.Builder();
            }

            final List<MediationCommand> commands = new ArrayList<MediationCommand>();
            if (commandBuilders != null && !commandBuilders.isEmpty()) {
                // Example: entries SHOW_AD with an adNetworkId, an unknown command, and
                // GET_SERVER_AD without requestData. Only the first yields a command, so the list
                // has one element.
                for (CommandHolder.Command builder : commandBuilders) {
                    final CommandHolder command = builder.build();
                    final MediationCommand mediationCommand = command.createCommand(mediationToken);
                    if (mediationCommand != null) {
                        commands.add(mediationCommand);
                    }
                }
            }

            return new MediationResponse(status, message, handshake, commands, settingsBuilder.build());
        }
    }

    /**
     * Wraps at most one CommandSource. A holder without one stands for an invalid or incomplete
     * entry, and its createCommand returns null.
     */
    static class CommandHolder {

        private final CommandSource source;

        private CommandHolder(final CommandSource source) {
            this.source = source;
        }

        MediationCommand createCommand(final String mediationToken) {
            if (source != null) {
                return source.createCommand(mediationToken);
            } else {
                return null;
            }
        }

        /**
         * Each implementation combines its parsed fields with the response's mediation token to
         * make a concrete MediationCommand.
         */
        private interface CommandSource {

            MediationCommand createCommand(final String mediationToken);
        }


        /**
         * Source for a GET_CLIENT_AD command: an ad network id plus its flattened settings map.
         */
        private static class ClientAdSource implements CommandSource {

            private final String adNetworkId;
            private final Map<String, String> params;

            private ClientAdSource(final String adNetworkId, final Map<String, String> params) {
                this.adNetworkId = adNetworkId;
                this.params = Collections.unmodifiableMap(params);
            }

            @Override
            public MediationCommand createCommand(final String mediationToken) {
                return new GetClientAdCommand(mediationToken, adNetworkId, params);
            }

            private static class ClientAdBuilder {
                private final String adNetworkId;
                private ParamsHolder.ParamsBuilder settings;

                /**
                 * Reads "adNetworkId" and, only if it is an object, "adNetworkSettings" from the
                 * command's params object.
                 */
                private ClientAdBuilder(final JSONObject commandParams) {
                    adNetworkId = commandParams.optString("adNetworkId", null);
                    if (commandParams.optJSONObject("adNetworkSettings") != null) {
                        settings = new ParamsHolder.ParamsBuilder(commandParams.optJSONObject("adNetworkSettings"));
                    }
                }

                /**
                 * A missing or empty adNetworkId returns null, so the holder has no source and the
                 * entry is dropped. Missing settings become an empty map.
                 */
                private ClientAdSource build() {
                    if (TextUtils.isEmpty(adNetworkId)) {
                        return null;
                    }
                    if (settings == null) {
                        settings = new ParamsHolder.ParamsBuilder();
                    }

                    return new ClientAdSource(adNetworkId, settings.build().params);
                }

            }
        }

        /**
         * Source for a GET_SERVER_AD command: the "requestData" string and the settings map.
         */
        private static class ServerAdSource implements CommandSource {

            private final Map<String, String> params;
            private final String requestData;

            private ServerAdSource(final Map<String, String> params, final String requestData) {
                this.params = Collections.unmodifiableMap(params);
                this.requestData = requestData;
            }

            @Override
            public MediationCommand createCommand(final String mediationToken) {
                return new GetServerAdCommand(mediationToken, requestData, params);
            }

            private static class ServerAdBuilder {

                private ParamsHolder.ParamsBuilder settings;
                private final String requestData;

                private ServerAdBuilder(final JSONObject commandParams) {
                    if (commandParams.optJSONObject("adNetworkSettings") != null) {
                        settings = new ParamsHolder.ParamsBuilder(commandParams.optJSONObject("adNetworkSettings"));
                    }
                    requestData = commandParams.optString("requestData", null);
                }

                /**
                 * Only a missing "requestData" rejects the entry. Unlike the client builder's id
                 * check, this check accepts an empty string.
                 */
                private ServerAdSource build() {
                    if (requestData == null) {
                        return null;
                    }
                    if (settings == null) {
                        settings = new ParamsHolder.ParamsBuilder();
                    }

                    return new ServerAdSource(settings.build().params, requestData);
                }

            }

        }


        /**
         * Source for a SHOW_AD command. It carries the ad network id, the settings map, the
         * optional "html" and "vast" strings, native ad data and tracking callbacks.
         */
        static class ShowAdSource implements CommandSource {

            private final String adNetworkId;
            private final Map<String, String> params;
            private final String html;
            private final String vast;
            private final NativeAdData nativeAd;
            private final Callbacks callbacks;

            @Override
            public MediationCommand createCommand(final String mediationToken) {
                return createShowAdCommand(mediationToken);
            }

            private ShowAdSource(final String adNetworkId,
                                 final Map<String, String> params,
                                 final String html,
                                 final String vast,
                                 final NativeAdData nativeAd,
                                 final Callbacks callbacks) {
                this.adNetworkId = adNetworkId;
                this.params = Collections.unmodifiableMap(params);
                this.html = html;
                this.vast = vast;
                this.nativeAd = nativeAd;
                this.callbacks = callbacks;
            }

            /**
             * Returns the specific ShowAdCommand type. createCommand delegates here, so both paths
             * build the same command.
             */
            public ShowAdCommand createShowAdCommand(final String mediationToken) {
                return new ShowAdCommand(mediationToken, adNetworkId, html, vast, nativeAd, params, callbacks);
            }

            /**
             * ShowAdSource builder
             */
            public static class ShowAdBuilder {

                private final String adNetworkId;
                private ParamsHolder.ParamsBuilder settings;
                private final String html;
                private final String vast;
                private final NativeAdData.Builder nativeAdBuilder;
                private final Callbacks.Builder callbacksBuilder;

                /**
                 * Native ad data is read from the whole params object, while callbacks come from
                 * its "callbacks" object. A missing "callbacks" gives empty URL lists.
                 */
                public ShowAdBuilder(final JSONObject showAdObject) {

                    adNetworkId = showAdObject.optString("adNetworkId", null);
                    if (showAdObject.optJSONObject("adNetworkSettings") != null) {
                        settings = new ParamsHolder.ParamsBuilder(showAdObject.optJSONObject("adNetworkSettings"));
                    }
                    html = showAdObject.optString("html", null);
                    vast = showAdObject.optString("vast", null);
                    nativeAdBuilder = new NativeAdData.Builder(showAdObject);
                    callbacksBuilder = new Callbacks.Builder(showAdObject.optJSONObject("callbacks"));
                }

                /**
                 * Only a missing adNetworkId rejects the entry. html and vast may both be null.
                 */
                public ShowAdSource build() {
                    if (adNetworkId == null) {
                        return null;
                    }
                    if (settings == null) {
                        settings = new ParamsHolder.ParamsBuilder();
                    }

                    return new ShowAdSource(adNetworkId, settings.build().params, html, vast,
                            nativeAdBuilder != null ? nativeAdBuilder.build() : null,
                            callbacksBuilder.build());
                }
            }

        }


        /**
         * Builds a CommandHolder from a mediation command object.
         */
        public static class Command {

            private ShowAdSource.ShowAdBuilder showAdBuilder;
            private ServerAdSource.ServerAdBuilder serverAdBuilder;
            private ClientAdSource.ClientAdBuilder clientAdBuilder;

            public Command() {
                // nothing to do here
            }

            /**
             * If CommandType.parse gives null or "params" is not an object, the command is logged
             * and skipped: no builder is set, and build() returns a holder without a source.
             */
            public Command(final JSONObject commandObject) {

                final CommandType commandType = CommandType.parse(commandObject.optString("command", null));

                final JSONObject params = commandObject.optJSONObject("params");
                if (commandType == null || params == null) {
                    Logger.warn(String.format("Skipping invalid command [%s]", commandObject));
                    return;
                }
                // At most one builder is set per command, so the order of checks in build() never
                // has to choose between two.
                switch (commandType) {
                    case GET_CLIENT_AD:
                        clientAdBuilder = new ClientAdSource.ClientAdBuilder(params);
                        break;
                    case GET_SERVER_AD:
                        serverAdBuilder = new ServerAdSource.ServerAdBuilder(params);
                        break;
                    case SHOW_AD:
                        showAdBuilder = new ShowAdSource.ShowAdBuilder(params);
                        break;
                    // Reached for command types that have no builder here. The entry then builds
                    // into a holder without a source.
                    default:
                        Logger.warn(String.format("Unknown command received [%s], skipping.", commandObject));
                }
            }

            /**
             * Always returns a holder. The chosen builder's own build() may still return null, for
             * example a client ad with no adNetworkId, which leaves the holder without a source.
             */
            CommandHolder build() {
                if (clientAdBuilder != null) {
                    return new CommandHolder(clientAdBuilder.build());
                }
                if (serverAdBuilder != null) {
                    return new CommandHolder(serverAdBuilder.build());
                }
                if (showAdBuilder != null) {
                    return new CommandHolder(showAdBuilder.build());
                }
                return new CommandHolder(null);
            }
        }

        /**
         * Flattens a JSON settings object into a map from string to string.
         */
        private static class ParamsHolder {

            private final Map<String, String> params;

            private ParamsHolder(final Map<String, String> params) {
                this.params = Collections.unmodifiableMap(params);
            }

            private static class ParamsBuilder {
                private Map<String, String> params;

                /**
                 * Used when a command has no "adNetworkSettings" object.
                 */
                private ParamsBuilder() {
                    this.params = Collections.emptyMap();
                }

                /**
                 * Each value is stored as its string form. {"timeout": 5, "mode": "x"} becomes
                 * {"timeout"="5", "mode"="x"}, and a nested object becomes its JSON text.
                 */
                private ParamsBuilder(final JSONObject commandParams) {
                    params = new HashMap<>();
                    final Iterator<String> paramsIterator = commandParams.keys();
                    while (paramsIterator.hasNext()) {
                        final String key = paramsIterator.next();
                        final String val = commandParams.optString(key);
                        params.put(key, val);
                    }
                }

                private ParamsHolder build() {
                    if (params == null) {
                        params = Collections.emptyMap();
                    }

                    return new ParamsHolder(params);
                }
            }

        }
    }

}
