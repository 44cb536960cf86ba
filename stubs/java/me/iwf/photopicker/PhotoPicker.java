package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library: builder() and start() open {@link PhotoPickerActivity}
 * for a result; its answer holds the chosen file paths under {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int mPhotoCount = 9;
        private boolean mShowCamera = true;
        private ArrayList<String> mSelected;

        /** Most photos that may be chosen. */
        public PhotoPickerBuilder setPhotoCount(int count) {
            mPhotoCount = count;
            return this;
        }

        /** Whether the picker offers to take a photo. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mShowCamera = showCamera;
            return this;
        }

        /** Paths that are already chosen (null for none). */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            mSelected = selected;
            return this;
        }

        /** Opens the picker for a result with {@link #REQUEST_CODE}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, mPhotoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
            if (mSelected != null) {
                intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, mSelected);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
