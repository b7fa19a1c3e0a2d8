/*
 * An IOException thrown by ConnectivityInterceptor; getMessage always returns the same fixed text.
 */
package com.cysanex.common.network;

import java.io.IOException;

public class NoConnectionException extends IOException {
    @Override
    public String getMessage() {
        return "No network connectivity!";
    }
}
