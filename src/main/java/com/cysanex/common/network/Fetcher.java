/*
 * A contract for running a request for a URI and reporting its outcome through the given
 * HttpExchange.
 */
package com.cysanex.common.network;

import com.cysanex.common.model.AppException;

public interface Fetcher {
    void execute(String uri, HttpExchange exchange, boolean reportErrors) throws AppException;
}
