/*
 * Lifecycle states of an ad. isLoaded is true for LOADED and also for the later IMPRESSION and
 * CLICK states, so an ad that has been seen or clicked still reports itself ready.
 */
package com.belbelix.sdk.base;

/**
 * State machine for ad loading and display
 */
public enum AdState {

    INITIAL {
        @Override
        public boolean isLoaded() {
            return false;
        }
    },
    LOADING {
        @Override
        public boolean isLoaded() {
            return false;
        }
    },
    LOADED {
        @Override
        public boolean isLoaded() {
            return true;
        }
    },
    IMPRESSION {
        @Override
        public boolean isLoaded() {
            return true;
        }
    },
    CLICK {
        @Override
        public boolean isLoaded() {
            return true;
        }
    };

    public abstract boolean isLoaded();
}
