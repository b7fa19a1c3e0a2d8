/*
 * Stream helpers: copying through a 4 KB buffer, reading a stream fully into memory, writing a
 * stream to a file, and closing without throwing. copy and toByteArray leave the caller's streams
 * open. writeTo closes both its output file and the input stream.
 */
package com.belbelix.sdk.utils;

import androidx.annotation.Keep;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    private IOUtils() {
    }

    private static long copyLarge(InputStream from, OutputStream to) throws IOException {
        return copyWithBuffer(from, to, new byte[4096]);
    }

    private static long copyWithBuffer(InputStream from, OutputStream to, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // read returns -1 only at end of stream. A zero-length read writes nothing and loops
        // again.
        while (-1 != (n = from.read(buffer))) {
            to.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Null is ignored and close failures are swallowed, so these can run in finally blocks without
     * masking an earlier exception.
     */
    public static void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }

        } catch (IOException ignored) {
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static int copy(final InputStream from, final OutputStream to) throws IOException {
        final long count = copyLarge(from, to);
        // Past Integer.MAX_VALUE bytes the data is still fully copied, but -1 is returned instead
        // of a truncated int.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Buffers the whole remaining stream in memory. The input is not closed.
        copy(inputStream, result);

        return result.toByteArray();
    }

    @Keep
    public static void writeTo(final File destination,
                               final InputStream inputStream) throws IOException {
        OutputStream output = null;
        InputStream inner = null;
        try {
            // Creates destination, or truncates it if it exists, before any byte is read.
            output = new FileOutputStream(destination);
            // Closing this wrapper in finally also closes the caller's inputStream, even when the
            // copy fails.
            inner = new BufferedInputStream(inputStream);
            final byte[] data = new byte[4096];
            int count;

            while ((count = inner.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();

        } finally {
            closeQuietly(output);
            closeQuietly(inner);
        }
    }

}
