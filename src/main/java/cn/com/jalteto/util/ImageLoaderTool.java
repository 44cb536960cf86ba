package cn.com.jalteto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.com.ralratra.network.HttpUtil;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows images from the server's addresses in image views, through the image loader.
 */
public class ImageLoaderTool {

    public interface ImageLoaderToolListener {
        void onImageLoaderToolLoadSuccess(String url, Bitmap loadBitmap);
    }

    public static void initImageLoader(Context context) {
        // ImageLoader throws IllegalStateException for display calls made before this has run;
        // calling it again does nothing.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(options(0, 0)).build());
        }
    }

    /** Shows the image, with the placeholder (0 for none) while it loads or when it fails. */
    public static void displaySrcImage(ImageView imageView, String url, int placeholder) {
        ImageLoader.getInstance().displayImage(HttpUtil.toServer(url), imageView, options(placeholder, 0));
    }

    /** Shows the image with rounded corners of the largest radius given, in pixels. */
    public static void displayRoundImage(ImageView imageView, String url, int placeholder, int... radius) {
        // No radius, or only ones of 0 or less, gives square corners.
        int max = 0;
        for (int r : radius) {
            max = Math.max(max, r);
        }
        ImageLoader.getInstance().displayImage(HttpUtil.toServer(url), imageView, options(placeholder, max));
    }

    /** Shows a local or remote image through Glide. */
    public static void displayImgaeForGlide(Context context, String path, ImageView imageView) {
        // Glide ties the request to the lifecycle of the context.
        Glide.with(context).load(HttpUtil.toServer(path)).into(imageView);
    }

    /** Loads the image and hands the bitmap to the listener once it is there. */
    public static void loadImage(final String url, final ImageLoaderToolListener listener) {
        ImageLoader.getInstance().loadImage(HttpUtil.toServer(url), options(0, 0), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The listener gets the url as passed, not the server address, so it can match its
                // own request; failures never reach it.
                if (listener != null && loadedImage != null) {
                    listener.onImageLoaderToolLoadSuccess(url, loadedImage);
                }
            }
        });
    }

    private static DisplayImageOptions options(int placeholder, int radius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        // 0 means no placeholder, as no resource has id 0.
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        if (radius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radius));
        }
        return builder.build();
    }
}
