/*
 * Receives a request's outcome: JSON text on success, or an error code and message.
 */
package io.presage.core;

public interface RequestCallback {
    void onSuccess(String jsonData);

    void onError(int errorCode, String message);
}
