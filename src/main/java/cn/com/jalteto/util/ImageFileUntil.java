package cn.com.jalteto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.ImagePayEntity;

/**
 * Image files for upload and display: shrinks photos to at most MAX_SIDE pixels a side and
 * writes them as JPEG, saves bitmaps to files, and makes thumbnails.
 */
public class ImageFileUntil {

    private static final int MAX_SIDE = 1280;

    /** Shrinks and compresses the photo to targetPath; the entity holds the file and its size. */
    public static ImageEntity compressImage(String srcPath, String targetPath, int quality) {
        // compress fills size with the width and height.
        int[] size = new int[2];
        String path = compress(srcPath, targetPath, quality, size);
        ImageEntity entity = new ImageEntity();
        entity.setImgUrl(path);
        entity.setImgWidth(size[0]);
        entity.setImgHeight(size[1]);
        return entity;
    }

    /** As compressImage, for the paid plan's records. */
    public static ImagePayEntity compressImageForPay(String srcPath, String targetPath, int quality) {
        int[] size = new int[2];
        String path = compress(srcPath, targetPath, quality, size);
        ImagePayEntity entity = new ImagePayEntity();
        entity.setImgUrl(path);
        entity.setWidth(size[0]);
        entity.setHeight(size[1]);
        return entity;
    }

    /** Shrinks and compresses the photo to targetPath and answers the path of the result. */
    public static String compressImageForPath(String srcPath, String targetPath, int quality) {
        return compress(srcPath, targetPath, quality, new int[2]);
    }

    /** Writes the bitmap as a JPEG into the app's picture folder and answers its path. */
    public static String compressImageForPath(Bitmap bitmap) {
        File file = newFile(".jpg");
        if (!write(bitmap, Bitmap.CompressFormat.JPEG, 90, file)) {
            return null;
        }
        return file.getPath();
    }

    /** Writes the bitmap as a PNG into the app's picture folder and answers its path. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = newFile(".png");
        if (!write(bitmap, Bitmap.CompressFormat.PNG, 100, file)) {
            return null;
        }
        return file.getPath();
    }

    /** The image file behind the uri, cut to exactly width by height from its centre. */
    public static Bitmap getThumbnail(Uri uri, int width, int height) {
        // Decodes at four times the larger side so the centre crop has pixels to spare without
        // loading the whole photo. Only a uri whose path names a file can be read; otherwise this
        // answers null.
        Bitmap bitmap = decode(uri.getPath(), Math.max(width, height) * 4);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT frees the decoded bitmap once it is cut.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** The bitmap scaled, keeping its proportions, to fit within width by height. */
    public static Bitmap ratio(Bitmap bitmap, int width, int height) {
        // The scale may enlarge as well; a width or height of 0 still gives at least 1 pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Writes the shrunk photo to targetPath and puts its width and height in size. When the photo
     * can't be read or the file can't be written, answers srcPath itself.
     */
    private static String compress(String srcPath, String targetPath, int quality, int[] size) {
        Bitmap bitmap = decode(srcPath, MAX_SIDE);
        if (bitmap == null) {
            // The photo is not readable, so the sizes come from bounds decoding and the original
            // file is passed on as is.
            BitmapFactory.Options options = bounds(srcPath);
            size[0] = options.outWidth;
            size[1] = options.outHeight;
            return srcPath;
        }
        size[0] = bitmap.getWidth();
        size[1] = bitmap.getHeight();
        File target = new File(targetPath);
        boolean written = write(bitmap, Bitmap.CompressFormat.JPEG, quality, target);
        // The bitmap is recycled here, since only the file leaves this method.
        bitmap.recycle();
        return written ? target.getPath() : srcPath;
    }

    /** Decodes the file, sampled and scaled so that no side exceeds maxSide. */
    private static Bitmap decode(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = bounds(path);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Halves only while the result stays at least maxSide, so the scaling below only shrinks:
        // a 4000-pixel side with maxSide 1280 samples by 2 to 2000, then scales to 1280.
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options: the bounds ones have inJustDecodeBounds set and would decode no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap; recycling it then would break the
            // result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static File newFile(String suffix) {
        // Named by the current millisecond: two saves in the same millisecond write the same file.
        File dir = new File(Environment.getExternalStorageDirectory(), "namecard");
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        File dir = file.getParentFile();
        // When the folder cannot be made, opening the stream throws and write answers false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
