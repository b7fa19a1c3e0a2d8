/*
 * Callbacks through which HttpRequestTask reports start, retry, success, failure, cancel and
 * finish, and through which it turns a response entity into a body object.
 */
package com.mobvista.msdk.base.common.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

interface RequestCallback {
    void sendStartMessage();

    void sendFinishMessage();

    void sendSuccessMessage(Header[] headers, Object body);

    void sendFailedMessage(int statusCode);

    void sendCancelMessage();

    void sendRequestProgressMessage(int complete, int total);

    void sendRetryMessage(int delay, Exception e);

    Object processResponse(Header[] headers, HttpEntity resp) throws Exception;
}
