/*
 * Prepares File handles for writing by first removing any existing file at the path, and renames
 * files. File's boolean failures are turned into IOException, and the file itself is never created
 * here.
 */
package com.belbelix.sdk.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static File createFile(File destinationFolder, String filename) throws IOException {
        final File file = new File(destinationFolder, filename);
        // delete returns false both when removal fails and when nothing was there. The exists
        // check tells these apart, so a missing file is not an error.
        if (!file.delete() && file.exists()) {
            throw new IOException("Failure to remove [" + file + "]");
        }

        return file;
    }

    public static File createTempFile(File destinationFolder, String filename) throws IOException {
        final File file = new File(destinationFolder, filename);
        // Same outcome as createFile, but delete is skipped when the file is already absent.
        if (file.exists() && !file.delete() && file.exists()) {
            throw new IOException("Failure to remove [" + file + "]");
        }

        return file;
    }

    public static void renameFile(File destination, File source) throws IOException {
        // A failed rename still counts as success if the destination already exists.
        if (!source.renameTo(destination) && !destination.exists()) {
            throw new IOException("Failure to rename [" + source + "] to [" + destination + "]");
        }
    }
}
