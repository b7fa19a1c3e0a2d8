/*
 * The common base of the Fetcher implementations; HttpFetcher extends it.
 */
package com.cysanex.common.network;

public abstract class BaseFetcher implements Fetcher {
}
