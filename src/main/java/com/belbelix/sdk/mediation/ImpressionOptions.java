/*
 * Extends the visibility threshold with a checking time, built either from defaults or from a JSON
 * object whose checkingTime and minSquare keys fill the two values.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * @see VisibilityOptions
 */
public class ImpressionOptions extends VisibilityOptions {

    final long checkingTime;

    ImpressionOptions(int minViewablePercent, long checkingTime) {
        super(minViewablePercent);
        this.checkingTime = checkingTime;
    }

    public static class Builder {

        private Long checkingTime;
        private Integer minViewablePercent;

        public Builder() {
        }

        public Builder(@NonNull JSONObject jsonObject) {
            // -1 serves as the absent marker, so a missing key, or an explicit -1, leaves the
            // field null for build() to default.
            if (jsonObject.optLong("checkingTime", -1) != -1) {
                checkingTime = jsonObject.optLong("checkingTime");
            }
            if (jsonObject.optInt("minSquare", -1) != -1) {
                minViewablePercent = jsonObject.optInt("minSquare");
            }
        }

        /**
         * @return an instance of {@link ImpressionOptions} from the internal json literal or default values
         */
        @NonNull
        public ImpressionOptions build() {
            // Times below 100 become 500 and a non-positive percent becomes 50; for
            // {"checkingTime":50,"minSquare":0} the result is 500 ms and 50 percent. The defaults
            // are written back into the builder.
            if (checkingTime == null || checkingTime < 100) {
                checkingTime = 500L;
            }
            if (minViewablePercent == null || minViewablePercent <= 0) {
                minViewablePercent = 50;
            }
            return new ImpressionOptions(minViewablePercent, checkingTime);
        }

    }
}
