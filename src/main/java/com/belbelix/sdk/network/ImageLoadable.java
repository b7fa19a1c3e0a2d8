/*
 * Loads a bitmap for a Loader from either a web URL or a local content or file URI. load picks a
 * path by URI scheme. http and https go through a new HttpClient whose response factory decodes
 * the body only on a 2xx status, while content and file URIs are opened through the
 * ContentResolver. Any other scheme, a failed decode or a non-success status leaves the result
 * null, which load reports as an IOException.
 */
package com.belbelix.sdk.network;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.Keep;

import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.http.HttpResponse;
import com.belbelix.sdk.network.http.ResponseContent;
import com.belbelix.sdk.network.http.ResponseContentFactory;
import com.belbelix.sdk.utils.IOUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of the {@link Loader.Loadable} interface, made specifically in order to be able
 * to load an image (bitmap) in the context of a {@link Loader}
 */
@Keep
public class ImageLoadable implements Loader.Loadable {

    private final Context context;

    private final String url;

    private volatile boolean isCanceled;

    /**
     * Volatile so that a reader on another thread sees the bitmap the loading thread stored.
     */
    private volatile Bitmap result;

    /**
     * Parameterized constructor
     *
     * @param context The application context
     * @param url     the image url
     */
    public ImageLoadable(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Bitmap getResult() {
        return result;
    }

    @Override
    public void cancelLoad() {
        isCanceled = true;
    }

    @Override
    public boolean isLoadCanceled() {
        return isCanceled;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        final Uri parsedUri = Uri.parse(url);

        if (HttpUriDecoder.isHttpUri(parsedUri)) {
            result = HttpUriDecoder.downloadBitmap(parsedUri);
        } else if (LocalUriDecoder.isLocalUri(parsedUri)) {
            result = LocalUriDecoder.loadLocalBitmap(context, parsedUri);
        }

        // Covers both an unsupported scheme and a decode that produced no bitmap.
        if (result == null) {
            throw new IOException("Failed to decode stream.");
        }
    }

    /**
     * a helper responsible for downloading an image from an http(s) url
     */
    static final class HttpUriDecoder {

        static boolean isHttpUri(Uri uri) {
            final String scheme = uri.getScheme();
            return "http".equals(scheme) || "https".equals(scheme);
        }

        static Bitmap downloadBitmap(Uri uri) throws IOException {
            // A new client is created for each download.
            final HttpClient httpClient = new HttpClient(false);

            final HttpRequest request = new HttpRequest.Builder()
                    .setUrl(uri.toString())
                    .build();

            final HttpResponse<Bitmap> response = httpClient.execute(request, new BitmapContentFactory());
            return response.getContent();
        }
    }

    static class BitmapContentFactory implements ResponseContentFactory<Bitmap> {

        @Override
        public ResponseContent<Bitmap> create(int statusCode, InputStream contentStream) {
            return new BitmapContent(statusCode, contentStream);
        }

        private static final class BitmapContent implements ResponseContent<Bitmap> {

            private final Bitmap bitmap;

            private BitmapContent(int statusCode, InputStream contentStream) {
                // Only 2xx statuses are decoded; for example, the body of a 404 response never
                // reaches the decoder, and the bitmap is null.
                if (statusCode >= 200 && statusCode < 300) {
                    bitmap = BitmapDecoder.decodeStream(contentStream);
                } else {
                    bitmap = null;
                }
            }

            public Bitmap getBitmap() {
                return bitmap;
            }

            @Override
            public Bitmap getContent() {
                return getBitmap();
            }
        }
    }

    static final class LocalUriDecoder {

        static boolean isLocalUri(Uri uri) {
            return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ||
                    ContentResolver.SCHEME_FILE.equals(uri.getScheme());
        }

        /**
         * A missing file surfaces as a FileNotFoundException, which is an IOException and passes
         * through load unchanged.
         */
        static Bitmap loadLocalBitmap(Context context, Uri uri) throws FileNotFoundException {
            InputStream in = null;

            try {
                in = context.getContentResolver().openInputStream(uri);

                // A null stream from the resolver is treated as no bitmap rather than as an error,
                // so load then raises its own IOException.
                if (in == null) {
                    return null;
                }

                return BitmapDecoder.decodeStream(in);
            } finally {
                // The stream is closed on every path, including when decoding throws.
                IOUtils.closeQuietly(in);
            }
        }
    }
}
