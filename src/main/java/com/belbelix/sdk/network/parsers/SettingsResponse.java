/*
 * Parses a settings response: an endpoint string and an optional "settings" object. Each
 * upper-case key in that object feeds its own builder: remote logger, do-not-disturb, in-feed
 * positioning, ad pools, cooldown, template URL and impression checking. The Parser reads
 * everything in its constructor after the base checks. The base build() calls create, which builds
 * Settings only if the object was present. Any section missing from the JSON stays null in
 * Settings, so readers must check each field.
 */
package com.belbelix.sdk.network.parsers;

import com.belbelix.sdk.base.AdPoolSettings;
import com.belbelix.sdk.base.DoNotDisturb;
import com.belbelix.sdk.base.Handshake;
import com.belbelix.sdk.base.InFeedAdPoolSettings;
import com.belbelix.sdk.base.RemoteLoggerSettings;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativead.StreamAdPositioning;

import org.json.JSONObject;

public class SettingsResponse extends ParsedResponse {

    /**
     * Null when the response had no "settings" object.
     */
    public final Settings settings;
    /**
     * Null unless the status was OK; see createResponse.
     */
    private final String endpoint;

    SettingsResponse(final ResponseStatus status,
                     final String message,
                     final Handshake handshake,
                     final String endpoint,
                     final Settings settings) {
        super(status, message, handshake);

        this.endpoint = endpoint;
        this.settings = settings;

    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Null-safe access to the package-private logger settings; returns null when there were no
     * settings.
     */
    public RemoteLoggerSettings getRemoteLoggerSettings() {
        return settings == null ? null : settings.remoteLogger;
    }

    /**
     * A missing "settings" object leaves settingsBuilder null, and the response then carries null
     * settings.
     */
    public static class Parser extends ParsedResponse.Parser<SettingsResponse> {

        private Settings.SettingsBuilder settingsBuilder;
        private String endpoint;

        public Parser(final String jsonResponse) throws ResponseParsingException {

            super(jsonResponse);

            // optString without a fallback gives an empty string for a missing key, so an OK
            // response without "endpoint" yields "".
            endpoint = json.optString("endpoint");

            if (json.optJSONObject("settings") != null) {
                settingsBuilder = new Settings.SettingsBuilder(json.optJSONObject("settings"));
            }
        }

        @Override
        protected SettingsResponse create(final ResponseStatus status,
                                          final String message,
                                          final Handshake handshake) {
            return createResponse(status, message, handshake);
        }

        protected SettingsResponse createResponse(final ResponseStatus status,
                                                  final String message,
                                                  final Handshake handshake) {

            final SettingsResponse response;

            // Any status other than OK discards the endpoint, even if the body carried one.
            if (status != ResponseStatus.OK) {
                endpoint = null;
            }
            response = new SettingsResponse(status, message, handshake, endpoint,
                    settingsBuilder == null ? null : settingsBuilder.build());

            return response;
        }
    }

    public static class Settings {

        /**
         * Package-private; code outside this package reads it through getRemoteLoggerSettings.
         */
        final RemoteLoggerSettings remoteLogger;
        public final DoNotDisturb doNotDisturb;
        public final StreamAdPositioning inFeed;
        public final AdPoolSettings adPool;
        public final InFeedAdPoolSettings inFeedAdPool;
        public final Cooldown cooldown;
        /**
         * Only the URL taken from the "TEMPLATE" object.
         */
        public final String template;
        public final ImpressionOptions impressionOptions;

        Settings(final DoNotDisturb doNotDisturb,
                 final StreamAdPositioning inFeed,
                 final AdPoolSettings adPool,
                 final InFeedAdPoolSettings inFeedAdPool,
                 final Cooldown cooldown,
                 final RemoteLoggerSettings remoteLogger,
                 final ImpressionOptions impressionOptions,
                 final String template
        ) {
            this.doNotDisturb = doNotDisturb;
            this.inFeed = inFeed;
            this.adPool = adPool;
            this.inFeedAdPool = inFeedAdPool;
            this.cooldown = cooldown;
            this.remoteLogger = remoteLogger;
            this.template = template;
            this.impressionOptions = impressionOptions;
        }

        static class TemplateHolder {

            /**
             * Keeps only the "url" string of the template object; a missing url becomes an empty
             * string.
             */
            static class Template {
                private final String url;

                Template(final JSONObject jsonObject) {
                    this.url = jsonObject.optString("url");
                }

                String getUrl() {
                    return url;
                }
            }
        }

        private static final class SettingsBuilder {

            private DoNotDisturb.DoNotDisturbBuilder doNotDisturbBuilder;
            private StreamAdPositioning.Parser inFeedBuilder;
            private AdPoolSettings.Builder adPoolBuilder;
            private InFeedAdPoolSettings.Builder adPoolInFeedBuilder;
            private Cooldown.CooldownBuilder cooldownBuilder;
            private RemoteLoggerSettings.Builder remoteLoggerBuilder;
            private TemplateHolder.Template templateBuilder;
            private ImpressionOptions.Builder impressionBuilder;

            /**
             * A section is parsed only when its key holds a JSON object. Otherwise its builder
             * stays null and the built field is null.
             */
            private SettingsBuilder(final JSONObject jsonObject) {

                if (jsonObject.optJSONObject("REMOTE_LOGGER") != null) {
                    remoteLoggerBuilder = new RemoteLoggerSettings.Builder(jsonObject.optJSONObject("REMOTE_LOGGER"));
                }

                // A "DO_NOT_DISTURB" object is parsed in full. A value that is not an object, such
                // as true, goes to the next branch.
                if (jsonObject.optJSONObject("DO_NOT_DISTURB") != null) {
                    doNotDisturbBuilder = new DoNotDisturb.DoNotDisturbBuilder(jsonObject.optJSONObject("DO_NOT_DISTURB"));
                } else if (jsonObject.has("DO_NOT_DISTURB")) {
                    // key present without an object: enabled
                    doNotDisturbBuilder = new DoNotDisturb.DoNotDisturbBuilder().setEnabled(true);
                }

                if (jsonObject.optJSONObject("IN_FEED") != null) {
                    inFeedBuilder = new StreamAdPositioning.Parser(jsonObject.optJSONObject("IN_FEED"));
                }

                if (jsonObject.optJSONObject("AD_POOL") != null) {
                    adPoolBuilder = new AdPoolSettings.Builder(jsonObject.optJSONObject("AD_POOL"));
                }

                if (jsonObject.optJSONObject("AD_POOL_IN_FEED") != null) {
                    adPoolInFeedBuilder = new InFeedAdPoolSettings.Builder(jsonObject.optJSONObject("AD_POOL_IN_FEED"));
                }

                if (jsonObject.optJSONObject("COOLDOWN") != null) {
                    cooldownBuilder = new Cooldown.CooldownBuilder(jsonObject.optJSONObject("COOLDOWN"));
                }

                if (jsonObject.optJSONObject("TEMPLATE") != null) {
                    templateBuilder = new TemplateHolder.Template(jsonObject.optJSONObject("TEMPLATE"));
                }
                if (jsonObject.optJSONObject("IMPRESSION_CHECKING") != null) {
                    impressionBuilder = new ImpressionOptions.Builder(jsonObject.optJSONObject("IMPRESSION_CHECKING"));
                }

            }

            private Settings build() {

                // Arguments follow the constructor's parameter order, not the field order: remote
                // logger comes before impression options, and the template URL is last. The
                // in-feed pool builder is finished with buildSettings.
                return new Settings(doNotDisturbBuilder == null ? null : doNotDisturbBuilder.build(),
                        inFeedBuilder == null ? null : inFeedBuilder.build(),
                        adPoolBuilder == null ? null : adPoolBuilder.build(),
                        adPoolInFeedBuilder == null ? null : adPoolInFeedBuilder.buildSettings(),
                        cooldownBuilder == null ? null : cooldownBuilder.build(),
                        remoteLoggerBuilder == null ? null : remoteLoggerBuilder.build(),
                        impressionBuilder == null ? null : impressionBuilder.build(),
                        templateBuilder == null ? null : templateBuilder.getUrl()
                );
            }
        }


        /**
         * Cooldown durations in milliseconds; null means the response gave no usable value.
         */
        public static final class Cooldown {

            public Long impressionMs;
            public Long clickMs;
            public Long emptyMs;
            public Long errorMs;

            private Cooldown(final Long impressionMs,
                             final Long clickMs,
                             final Long emptyMs,
                             final Long errorMs) {
                this.impressionMs = impressionMs;
                this.clickMs = clickMs;
                this.emptyMs = emptyMs;
                this.errorMs = errorMs;
            }

            static final class CooldownBuilder {

                private Long impressionMs;
                private Long clickMs;
                private Long emptyMs;
                private Long errorMs;

                CooldownBuilder() {

                }

                /**
                 * Values arrive in seconds and are multiplied by 1000L, so the product is a long
                 * and cannot overflow int: {"click": 30} gives clickMs 30000. A value of exactly
                 * -1 counts as absent.
                 */
                CooldownBuilder(final JSONObject jsonObject) {
                    if (jsonObject.optInt("impression", -1) != -1) {
                        impressionMs = jsonObject.optInt("impression") * 1000L;
                    }

                    if (jsonObject.optInt("click", -1) != -1) {
                        clickMs = jsonObject.optInt("click") * 1000L;
                    }

                    if (jsonObject.optInt("responseEmpty", -1) != -1) {
                        emptyMs = jsonObject.optInt("responseEmpty") * 1000L;
                    }

                    if (jsonObject.optInt("responseError", -1) != -1) {
                        errorMs = jsonObject.optInt("responseError") * 1000L;
                    }
                }

                /**
                 * Negative durations are dropped: {"impression": -5} becomes -5000 in the
                 * constructor and then null here.
                 */
                Cooldown build() {
                    if (impressionMs != null && impressionMs < 0) {
                        impressionMs = null;
                    }

                    if (clickMs != null && clickMs < 0) {
                        clickMs = null;
                    }

                    if (emptyMs != null && emptyMs < 0) {
                        emptyMs = null;
                    }

                    if (errorMs != null && errorMs < 0) {
                        errorMs = null;
                    }

                    return new Cooldown(impressionMs, clickMs, emptyMs, errorMs);
                }

            }
        }
    }

}
