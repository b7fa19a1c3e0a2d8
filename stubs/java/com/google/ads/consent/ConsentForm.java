/*
 * Stand-in for com.google.ads.consent.ConsentForm (and its Builder) of the Google consent library,
 * which no registry here serves. It holds no form and loads nothing: as for a user outside the
 * consent region, load() answers on the main thread that no form is shown, so the caller goes on
 * through onConsentFormError; show() answers that no form is ready, as the library does before a
 * form has loaded.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    public void load() {
        report("No consent form: the user is outside the consent region.");
    }

    public void show() {
        report("Consent form is not ready to be displayed.");
    }

    private void report(final String errorDescription) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormError(errorDescription);
                }
            }
        });
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
