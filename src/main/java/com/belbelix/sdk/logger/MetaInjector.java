/*
 * A hook that lets the remote channel add metadata to each event before it is queued.
 */
package com.belbelix.sdk.logger;

interface MetaInjector {
    void injectMeta(LogEvent logEvent);
}
