/*
 * Loads the dynamic layout template for one ad unit, using a still-valid cached copy when there is
 * one and otherwise downloading it with a conditional request. load checks the TemplateCache, and
 * on a miss or a stale entry calls fetchTemplate. fetchTemplate makes sure a handshake has stored
 * a template URL in AdUnitStorage, fetches that URL, parses the body as a JSON array of layouts,
 * stamps it with the ETag and Cache-Control expiry, and saves it. The result and the cancel flag
 * are volatile, so the thread running load and the thread reading getResult or cancelling see each
 * other's writes.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.json2view.DynamicLayoutTemplate;
import com.belbelix.sdk.json2view.TemplateCache;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.http.HttpResponse;
import com.belbelix.sdk.network.http.ResponseContent;
import com.belbelix.sdk.network.http.ResponseContentFactory;
import com.belbelix.sdk.utils.CacheControl;
import com.belbelix.sdk.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of the {@link Loader.Loadable} interface, made specifically in order to be able
 * to load a {@link DynamicLayoutTemplate} in the context of a {@link Loader}
 */
public class DynamicLayoutTemplateLoadable implements Loader.Loadable {

    private final Context context;

    private final String adUnitId;

    private final AdUnitStorage adUnitStorage;

    private final HandshakeCall handshakeCall;

    private final HttpClient httpClient;

    /**
     * Set by cancelLoad. load never reads it, so cancelling only informs whoever checks
     * isLoadCanceled.
     */
    private volatile boolean canceled;

    /**
     * Null until load succeeds, and still null after a load that throws.
     */
    private volatile DynamicLayoutTemplate template;

    /**
     * Constructor
     *
     * @param context       The application context
     * @param adUnitId      the ad unit for which templates will be fetched
     * @param adUnitStorage the ad unit storage instance for the given ad unit
     * @param handshakeCall the handshake call instance for the given ad unit
     * @param httpClient    the http client to be used for performing the network requests
     */
    public DynamicLayoutTemplateLoadable(Context context,
                                         String adUnitId,
                                         AdUnitStorage adUnitStorage,
                                         HandshakeCall handshakeCall,
                                         HttpClient httpClient) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adUnitStorage = adUnitStorage;
        this.handshakeCall = handshakeCall;
        this.httpClient = httpClient;
    }

    /**
     * Non-null only after load has returned without an exception.
     */
    public DynamicLayoutTemplate getResult() {
        return template;
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }

    @Override
    public boolean isLoadCanceled() {
        return canceled;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        final DynamicLayoutTemplate cachedTemplate = TemplateCache.load(context, adUnitId);

        // A cached template that is still valid is used without any network access.
        if (cachedTemplate != null && cachedTemplate.isValid()) {
            template = cachedTemplate;
        } else {
            try {
                // The cached ETag lets the server report that the cached copy is still current;
                // with no cache entry the ETag is null.
                String eTag = cachedTemplate == null ? null : cachedTemplate.getETag();
                fetchTemplate(eTag);
            } catch (IOException e) {
                // if we have a cached template, we will use this
                if (cachedTemplate != null && cachedTemplate.hasLayout()) {
                    template = cachedTemplate;
                } else {
                    throw e;
                }
            }

        }
    }

    private void fetchTemplate(String eTag) throws IOException {
        // The template URL comes from the handshake, so a handshake runs first when the stored one
        // is missing or no longer valid.
        if (!adUnitStorage.hasValidHandshake()) {
            handshakeCall.execute(context);
        }

        final DynamicLayoutTemplate existingTemplate = adUnitStorage.getDynamicLayoutTemplate();
        // If storage still has no template after the handshake, there is no URL to fetch. This is
        // reported as an IOException so that load can still fall back to the cache.
        if (existingTemplate == null) {
            throw new IOException("Failed to load dynamic layout template: url is empty");
        }

        final String url = existingTemplate.getUrl();
        final HttpRequest request = new HttpRequest.Builder()
                .addHeader("If-None-Match", eTag)
                .setUrl(url)
                .build();
        // The factory parses the body into a template that carries this URL.
        final HttpResponse<DynamicLayoutTemplate> response = httpClient.execute(request, new TemplateContentFactory(url));

        final DynamicLayoutTemplate content = response.getContent();
        if (content == null) {
            throw new IOException("Failed to load dynamic layout template");
        }

        // The expiry comes from the response's Cache-Control header and the new ETag from its ETag
        // header; both are set on a copy built from the parsed template.
        final CacheControl cacheControl = new CacheControl.Builder(response.getHeader("Cache-Control")).build();
        final DynamicLayoutTemplate fetchedTemplate = content.newBuilder()
                .setETag(response.getHeader("ETag"))
                .setExpiration(cacheControl.getExpirationMillis())
                .build();

        // Only a template that passes isValid is cached and returned; anything else fails the load
        // just like a network error.
        if (fetchedTemplate != null && fetchedTemplate.isValid()) {
            TemplateCache.save(context, adUnitId, fetchedTemplate);
            template = fetchedTemplate;
        } else {
            throw new IOException("Failed to load dynamic layout template");
        }
    }

    /**
     * A {@link ResponseContentFactory} implementation for creating
     * a {@link TemplateContent} from the http response
     */
    private static class TemplateContentFactory implements ResponseContentFactory<DynamicLayoutTemplate> {

        private final String url;

        private TemplateContentFactory(String url) {
            this.url = url;
        }

        @Override
        public ResponseContent<DynamicLayoutTemplate> create(int statusCode, InputStream contentStream) throws IOException {
            return new TemplateContent(contentStream, url);
        }

        /**
         * A {@link ResponseContent} implementation for building a {@link DynamicLayoutTemplate}
         * using the {@link DynamicLayoutTemplate.Builder} and the http response inputstream
         */
        private static final class TemplateContent implements ResponseContent<DynamicLayoutTemplate> {

            private final DynamicLayoutTemplate template;

            private TemplateContent(InputStream contentStream, String url) throws IOException {
                // The whole body is read into memory and decoded as UTF-8, whatever charset the
                // response declares.
                final String charset = "UTF-8";
                final String body = new String(IOUtils.toByteArray(contentStream), Charset.forName(charset));

                try {
                    final DynamicLayoutTemplate.Builder builder = new DynamicLayoutTemplate.Builder()
                            .setUrl(url)
                            .addLayouts(new JSONArray(body));

                    template = builder.build();

                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }

            public DynamicLayoutTemplate getTemplate() {
                return template;
            }

            @Override
            public DynamicLayoutTemplate getContent() {
                return getTemplate();
            }
        }
    }
}
