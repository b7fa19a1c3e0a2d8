/*
 * IOException subtype for failures the server itself reports, so it passes through any
 * IOException-declaring path while staying distinguishable by type.
 */
package com.belbelix.sdk.network;

import java.io.IOException;

public class ServerException extends IOException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }

    public ServerException(String message) {
        super(message);
    }

    public ServerException() {
        super();
    }
}
