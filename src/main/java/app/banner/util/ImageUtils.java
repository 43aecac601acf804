/*
 * Static helpers for banner images and views. They cover choosing a power-of-two decode sample
 * size, probing a stream's orientation or image type through a list of Glide header parsers,
 * fitting a width to an aspect ratio, checking collections and indexes, and restoring views'
 * transform properties. The two stream probes share one pattern: wrap the stream if it cannot
 * mark, mark it once, then reset after every parser so each parser reads from the same start.
 * isIndexValid builds on isAnyEmpty, and BannerClickListener uses both to choose which model to
 * report.
 */
package app.banner.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public class ImageUtils {
    /**
     * Needs options whose outWidth and outHeight are already filled. Example: a 4000x3000 raw
     * image with 1000x750 requested gives halves 2000x1500. The loop goes 1 to 2 (1500 ≥ 750, 2000
     * ≥ 1000), then 2 to 4 (750 ≥ 750, 1000 ≥ 1000), and stops at 4 (375 < 750), so it returns 4.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        // No downsampling when either requested dimension is 0.
        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        // An image already within both requested bounds keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;
    }


    public static void checkArgument(boolean expression, @NonNull String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns the first result other than -1, taking parsers in list order. It returns -1 for a
     * null stream or when no parser recognises the data.
     */
    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable InputStream is,
            @NonNull ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }
        // Resetting between parsers needs mark support, so a plain stream is wrapped in a buffered
        // stream whose buffers come from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Cap the maximum size that can be reset to 5mb.
        final int MARK_POSITION = 5 * 1024 * 1024;
        // The mark only promises a rewind while no more than this many bytes have been read past
        // it.
        is.mark(MARK_POSITION);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int result;
            try {
                result = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Resetting in finally rewinds the stream even when a parser throws, and the
                // exception still propagates to the caller.
                is.reset();
            }

            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /**
     * Returns the largest width up to oldWidth whose height, at the newWidth:newHeight ratio, fits
     * within oldHeight; a zero old dimension leaves that side unconstrained. Example: old 400x100
     * with new 16x9 gives 400×0.5625 = 225 > 100, so the result is 100/0.5625 = 177. Old 400x300
     * gives 225 ≤ 300, so the result is 400.
     */
    public static int resolveAspectSize(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        if (oldWidth == 0 && oldHeight == 0) {
            return newWidth;
        } else if (oldWidth == 0) {
            return (int) (newWidth * (oldHeight / (double) newHeight));
        } else if (oldHeight == 0) {
            return oldWidth;
        } else if (oldWidth * (newHeight / (double) newWidth) > oldHeight) {
            return (int) (oldHeight / (newHeight / (double) newWidth));
        }

        return oldWidth;
    }

    /**
     * Uses the same mark and reset scheme as getOrientation, returning the first type other than
     * UNKNOWN, or UNKNOWN for a null stream.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getImageType(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable InputStream is,
            @NonNull ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Cap the maximum size that can be reset to 5mb.
        final int MARK_POSITION = 5 * 1024 * 1024;
        is.mark(MARK_POSITION);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }


    /**
     * Returns true if c or any extra collection is null or empty, and false only when every one
     * has elements. When called with c alone, only c is checked.
     */
    public static boolean isAnyEmpty(Collection c, Collection... cArray) {
        if (c == null)
            return true;

        if (c.isEmpty()) {
            return true;
        }

        for (Collection _c : cArray) {
            if (_c == null || _c.isEmpty())
                return true;
        }

        return false;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Integer.MIN_VALUE in either dimension gives false. Otherwise the result is true only within
     * 512x384, both bounds inclusive.
     */
    public static boolean isSmallEnoughToFit(int width, int height) {
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE) {
            return false;
        } else {
            int MAX_WIDTH = 512;
            int MAX_HEIGHT = 384;
            return width <= MAX_WIDTH && height <= MAX_HEIGHT;
        }
    }

    /**
     * Brings each view back to visible, opaque and untransformed. The pivot is set from the
     * measured size, so a view not yet measured gets pivot 0,0. A null list does nothing.
     */
    public static void resetViews(List<? extends View> views) {
        if (views == null)
            return;

        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(view, 1F);
            ViewCompat.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewCompat.setPivotY(view, view.getMeasuredHeight() * 0.5F);

            ViewCompat.setTranslationX(view, 0F);
            ViewCompat.setTranslationY(view, 0F);

            ViewCompat.setScaleX(view, 1F);
            ViewCompat.setScaleY(view, 1F);

            ViewCompat.setRotationX(view, 0F);
            ViewCompat.setRotationY(view, 0F);
            ViewCompat.setRotation(view, 0F);
        }
    }

    /**
     * Returns true when c is non-null and non-empty and index is below its size.
     */
    public static boolean isIndexValid(int index, Collection c) {
        return !isAnyEmpty(c) && index < c.size();
    }

    /**
     * Pairs an optional bitmap with an optional throwable of type S.
     */
    public static class BitmapPair<S extends Throwable> extends Pair<Bitmap, S> {
        public BitmapPair(@Nullable Bitmap first, @Nullable S second) {
            super(first, second);
        }
    }

    /**
     * Scales dp by the display density and truncates toward zero. For example, 10dp at density
     * 2.625 gives 26.25, which becomes 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }



}
