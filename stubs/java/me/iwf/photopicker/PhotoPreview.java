package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library's preview: builder() and start() open
 * {@link PhotoPagerActivity} for a result; its answer holds the photos that are left, under
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> mPhotos = new ArrayList<>();
        private int mCurrentItem;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            mPhotos = photos;
            return this;
        }

        /** Index of the photo shown first. */
        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mCurrentItem = currentItem;
            return this;
        }

        /** Opens the preview for a result with {@link #REQUEST_CODE}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(EXTRA_PHOTOS, mPhotos);
            intent.putExtra(EXTRA_CURRENT_ITEM, mCurrentItem);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
