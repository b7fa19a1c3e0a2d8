/*
 * Decodes an image stream into a Bitmap with a capped pixel count, returning null instead of
 * throwing when reading fails or memory runs out. decodeStream serializes callers and passes the
 * stream to decodeScaled. decodeScaled buffers all the bytes and reads only the image bounds. It
 * then shrinks a target width to the shorter screen side and below HEAP_LIMIT_FOR_BITMAPS, and
 * decodes again with a sample factor from calculateSampleSize.
 */
package com.belbelix.sdk.network;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.belbelix.sdk.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * To decode bitmaps without wasting the available memory of the heap or running out of memory.
 */
final class BitmapDecoder {

	/**
	 * Shared by all callers, so only one decode, with its full byte copy, runs at a time.
	 */
	private static final Object lock = new Object();

	// Upper bound in bytes for a decoded bitmap (4 bytes per pixel)
	private static final long HEAP_LIMIT_FOR_BITMAPS = 2 * 512 * 512 * 4;


	static Bitmap decodeStream(final InputStream stream) {
		synchronized (lock) {
			try {
				return decodeScaled(stream);
			} catch (final IOException e) {
				return null;
			} catch (final OutOfMemoryError e) {
				return null;
			}
		}
	}

	private static Bitmap decodeScaled(final InputStream stream) throws IOException {
		final byte[] data = IOUtils.toByteArray(stream);

		final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		final int maxWidth = Math.min(dm.widthPixels, dm.heightPixels);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		final float aspect = (float) options.outHeight / (float) options.outWidth;
		final int outSampleWidth = options.outWidth;
		if (options.outWidth > maxWidth) {
			options.outWidth = maxWidth;
			options.outHeight = (int) (aspect * maxWidth);
		}

		// Shrinks both sides by 10% per pass until 4 bytes per pixel fits the 2,097,152-byte
		// limit; e.g. 2000x1500 on a 1080-wide screen goes 1080x810, 972x729, 874x656, 786x590,
		// and 2000/786 rounded up then gives sample 3.
		while (estimateBytes(options) > HEAP_LIMIT_FOR_BITMAPS) {
			options.outWidth *= 0.9f;
			options.outHeight *= 0.9f;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(outSampleWidth, options.outWidth);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static long estimateBytes(final BitmapFactory.Options options) {
		return 4L * options.outWidth * options.outHeight;
	}

	private static int calculateSampleSize(final int originalWidth,
	                                       final int desiredWidth) {
		int sample = 1;
		// Integer division rounded up; a zero target, or an image already no wider than the target, keeps
		// sample 1.
		if (desiredWidth != 0 && originalWidth > desiredWidth) {
			sample = (originalWidth + desiredWidth - 1) / desiredWidth;
		}

		return sample;
	}

}
