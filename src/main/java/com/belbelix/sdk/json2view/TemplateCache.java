/*
 * Stores templates as files named id plus ".template" inside a templates folder under the app
 * cache directory. save turns the template into JSON, Base64-encodes its UTF-8 bytes and writes
 * that text. load reverses these steps and rebuilds the template through
 * DynamicLayoutTemplate.Builder. Both ignore I/O, Base64 and JSON errors: save just skips caching
 * and load returns null, which callers see as a cache miss.
 */
package com.belbelix.sdk.json2view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.utils.Base64;
import com.belbelix.sdk.utils.Base64Exception;
import com.belbelix.sdk.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateCache {
    public static void save(@NonNull Context context, @NonNull String id, @NonNull DynamicLayoutTemplate template) {
        final File file = templateFile(context, id);
        // Without a usable cache directory nothing is written.
        if (file == null) {
            return;
        }
        try {
            final byte[] bytes = template.asJson().toString().getBytes(Charset.forName("UTF-8"));
            IOUtils.writeTo(file, new ByteArrayInputStream(Base64.encode(bytes).getBytes("UTF8")));
        } catch (IOException | Base64Exception | JSONException ignore) {
            // If writing to the file was not possible, do not cache
        }
    }

    @Nullable
    public static DynamicLayoutTemplate load(@NonNull Context context, @NonNull String id) {
        final File file = templateFile(context, id);
        // A missing or zero-length file counts as a miss without being opened.
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }

        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            byte[] bytes = Base64.decode(IOUtils.toByteArray(fs));
            final JSONObject json = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
            // This can still return null when the stored URL is empty. Expiry is not checked here,
            // so isValid has to be called separately.
            return new DynamicLayoutTemplate.Builder(json).build();
        } catch (IOException | Base64Exception | JSONException ignore) {
            return null;
        } finally {
            // The stream is closed on both the success and the failure path, and errors while
            // closing are ignored.
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static File templateFile(@NonNull Context context, @NonNull String id) {
        final File cacheDir = cacheDir(context);
        if (cacheDir != null) {
            // The id is used as given in the file name.
            return new File(cacheDir.getAbsolutePath() + "/" + id + ".template");
        }
        return null;
    }

    @Nullable
    private static File cacheDir(@NonNull Context context) {
        final File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/templates");
        // The templates folder is created on first use. If that fails, the error is logged and
        // null makes both save and load do nothing.
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            Logger.error("Failed to create template cache dir");
            return null;
        }
        return cacheDir;
    }
}
