/*
 * Loads, orients, samples and saves images. Loading reads the image's pixel size without decoding
 * it, picks a power-of-two sample factor against a target derived from the screen, and decodes at
 * that factor. It then applies a (rotation, mirror) pair, which readOrientation takes from
 * MediaStore or, failing that, from EXIF. Content URIs are resolved to file paths, and the data is
 * copied into the app's external cache when no path column exists. The cache helpers post a
 * StorageUnavailableEvent and return null when external storage is not mounted. Most failures are
 * reported to Crashlytics and turned into null or empty results.
 */
package com.cynefen.bimoo.helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.view.Display;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.events.StorageUnavailableEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ImageHelper {

    /**
     * JPEG quality, 0 to 100, passed to Bitmap.compress in saveBitmapAsJpeg.
     */
    private static int jpegQuality = 75;

    public static Bitmap loadScaledBitmap(Display display, String imagePath, Pair<Integer, Integer> imageOrientation) {
        Bitmap scaledImage;

        Pair<Integer, Integer> imageSize = ImageHelper.readImageSize(imagePath);

        Point displaySize = new Point();
        int width, height;
        // Display.getSize exists from API 13; older devices use the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(displaySize);
            width = displaySize.x;
            height = displaySize.y;
        }
        else {
            width = display.getWidth();
            height = display.getHeight();
        }
        // The target box is 75% of the screen width and 50% of its height; a 1080x1920 display
        // gives 810x960.
        int targetWidth = (int) (width * 0.75f);
        int targetHeight = (int) (height * 0.5f);

        // The sample factor is computed from the unrotated file size against this box.
        int inSampleSize = ImageHelper.calculateInSampleSize(imageSize.first, imageSize.second, targetWidth, targetHeight);
        Bitmap sampledBitmap = ImageHelper.decodeSampled(imagePath, inSampleSize);
        // Can be null when rotation fails.
        scaledImage = ImageHelper.rotateAndFlip(sampledBitmap, imageOrientation);

        return scaledImage;
    }

    public static Bitmap loadBitmap(String imageUrl, Pair<Integer, Integer> imageOrientation, int inSampleSize) {
        // decodeFile takes a local file path, so imageUrl must name a file on disk; the caller
        // picks the sample factor.
        Bitmap bitmap = ImageHelper.decodeSampled(imageUrl, inSampleSize);
        bitmap = ImageHelper.rotateAndFlip(bitmap, imageOrientation);

        return bitmap;
    }

    public static Pair<Integer, Integer> readImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; an unreadable
        // file leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        return new Pair<Integer, Integer>(imageWidth, imageHeight);
    }

    /**
     * Applies a (degrees, mirror) pair, where mirror -1 flips horizontally after the rotation; the
     * identity pair (0, 1) returns the input untouched.
     */
    private static Bitmap rotateAndFlip(Bitmap bitmap, Pair<Integer, Integer> orientation) {
        if ((orientation.first != 0 || orientation.second != 1)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation.first);

            if (orientation.second != 1) {
                matrix.postScale(orientation.second, 1);
            }

            try {
                // createBitmap can return the same instance when the matrix changes nothing, so
                // the source is recycled only when a new bitmap was made.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            catch (OutOfMemoryError e) {
                // Running out of memory or a null input both end in a null result.
                Crashlytics.logException(e);
                bitmap = null;
            }
            catch (NullPointerException e) {
                Crashlytics.logException(e);
                bitmap = null;
            }
        }

        return bitmap;
    }

    public static Bitmap decodeSampled(String imagePath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the target. For
     * 4000x3000 against 810x960 the halves are 2000 and 1500; both exceed, so the factor becomes
     * 2; then 1500/2 = 750 is not above 960, so it stops at 2. An image that already fits keeps a
     * factor of 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns (rotation in degrees, mirror of 1 or -1), defaulting to (0, 1).
     */
    public static Pair<Integer, Integer> readOrientation(Context context, Uri imageUri) {
        int rotation = 0;
        int mirror = 1;
        boolean readOrientationSettings = false;
        Cursor cursor = null;
        try {
            // The MediaStore orientation column holds only a rotation, so this path never sets
            // mirror.
            cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            // A null cursor throws NullPointerException here, which falls through to the EXIF
            // path.
            if (cursor.moveToFirst()) {
                rotation = cursor.getInt(0);
                readOrientationSettings = true;
            }
        }
        catch (NullPointerException e) {
            // Fall back to the EXIF data below
        }
        catch (IllegalStateException e) {
            // Fall back to the EXIF data below
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached when MediaStore gave no row; the EXIF orientation tag also encodes flips.
        if (!readOrientationSettings) {
            try {
                String imagePath = resolveFilePath(context, imageUri);
                ExifInterface exif = new ExifInterface(imagePath);
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        rotation = 0;
                        mirror = -1;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // A turn of -90 degrees is the same as a turn of 270.
                        rotation = -90;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        rotation = 180;
                        mirror = -1;
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        // Transpose is applied as a 90-degree turn followed by a horizontal
                        // mirror.
                        rotation = 90;
                        mirror = -1;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        rotation = -90;
                        mirror = -1;
                        break;
                    // Undefined and any unlisted tag value keep the default (0, 1).
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        break;
                }
            }
            catch (IOException e) {
                // An IO error leaves the default orientation in place.
                Crashlytics.logException(e);
            }
            catch (NullPointerException e) {
                Crashlytics.logException(e);
            }
        }

        return new Pair<Integer, Integer>(rotation, mirror);
    }

    public static String resolveFilePath(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String filePath = null;
            try {
                cursor = context.getContentResolver().query(contentUri, null, null, null, null);
                if (cursor == null) {
                    filePath = contentUri.getPath();
                }
                else {
                    cursor.moveToFirst();
                    // DATA is the MediaStore column holding a file path; when a provider lacks it,
                    // its stream is copied into the cache instead.
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                    if (idx > -1) {
                        filePath = cursor.getString(idx);
                    }
                    else {
                        filePath = copyToCache(context, contentUri);
                    }
                }
            }
            catch (NullPointerException e) {
                Crashlytics.logException(e);
                // Failures here return an empty string, while copyToCache itself returns null on
                // an IO error.
                filePath = "";
            }
            catch (IllegalStateException e) {
                Crashlytics.logException(e);
                filePath = "";
            }
            catch (Exception e) {
                Crashlytics.log("unexpected cursor exception");
                Crashlytics.logException(e);
                filePath = "";
            }

            return filePath;
        }
        finally {
            // The cursor is closed after the return value is computed, on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String copyToCache(Context context, Uri imageUri) {
        // A random UUID names the copy, so each call gets its own file; the result is null when
        // storage is not mounted.
        File dstFile = createCacheFile(UUID.randomUUID().toString());
        String filePath;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
            // A null dstFile makes this constructor throw NullPointerException, which
            // resolveFilePath catches and reports.
            OutputStream outputStream = new FileOutputStream(dstFile);
            final byte buffer[] = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            inputStream.close();
            outputStream.close();
            filePath = dstFile.getPath();
        }
        catch (IOException e) {
            filePath = null;
            Crashlytics.logException(e);
        }

        return filePath;
    }

    public static void deleteCacheFile(String fileName) {
        // A null name is ignored, and deleteFile ignores a null File from getCacheFile.
        if (fileName != null) {
            File file = getCacheFile(fileName);
            deleteFile(file);
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static File createCacheFile(String fileName) {
        File file = getCacheFile(fileName);
        try {
            // createNewFile returns false without error when the file exists, so an existing cache
            // file is kept and reused.
            file.createNewFile();
        }
        catch (IOException e) {
            file = null;
            Crashlytics.logException(e);
        }
        return file;
    }

    /**
     * Returns null when external storage is not mounted, after posting a StorageUnavailableEvent.
     */
    public static File getCacheFile(String fileName) {
        File file = null;
        File directory;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // The app's external cache directory holds every file these helpers create.
            directory = BimooApplication.getInstance().getExternalCacheDir();
            file = new File(directory, fileName);
        }
        else {
            // No external storage available
            EventBus.getDefault().post(new StorageUnavailableEvent());
        }

        return file;
    }

    public static String saveBitmapAsJpeg(Bitmap bitmap, String photoUrl) {
        String filePath;

        try {
            // photoUrl is used directly as the file name inside the cache directory.
            File file = createCacheFile(photoUrl);

            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // Compresses the whole image into memory first, then writes the bytes in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, ImageHelper.jpegQuality, byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();

            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(b);
            outputStream.flush();
            outputStream.close();
            // The bitmap is recycled only after a successful write, so the caller must not draw it
            // afterwards; on failure it is not recycled and null is returned.
            bitmap.recycle();
            filePath = file.getAbsolutePath();
        }
        catch (FileNotFoundException e) {
            filePath = null;
            Crashlytics.logException(e);
        }
        catch (IOException e) {
            filePath = null;
            Crashlytics.logException(e);
        }
        catch (OutOfMemoryError e) {
            filePath = null;
            Crashlytics.logException(e);
        }
        catch (NullPointerException e) {
            // A null file from createCacheFile surfaces here through the FileOutputStream
            // constructor.
            filePath = null;
            Crashlytics.logException(e);
        }

        return filePath;
    }
}
