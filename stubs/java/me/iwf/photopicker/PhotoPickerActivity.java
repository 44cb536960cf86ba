/*
 * The list shows raw paths: the already chosen photos come first, then the gallery's photos, with
 * duplicates skipped. Ticks live only in the ListView's checked positions. The cap on chosen
 * photos is kept by unticking a row again after a tap that goes over it.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library's picker screen: lists the gallery's photos (and the ones
 * already chosen) to tick, up to the most allowed; 拍照 takes a photo with the camera app;
 * 完成 answers RESULT_OK with the ticked paths under {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> mPhotos = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mList;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<String> original = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (original != null) {
            mPhotos.addAll(original);
        }
        loadGallery();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        if (intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                }
            });
            bar.addView(camera);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, getChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mPhotos);
        mList.setAdapter(mAdapter);
        for (int i = 0; original != null && i < original.size(); i++) {
            mList.setItemChecked(i, true);
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList.isItemChecked(position) && getChecked().size() > mMaxCount) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + mMaxCount + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Adds the gallery's photos, newest first (none without the permission to read them). */
    private void loadGallery() {
        Cursor c;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            return;
        }
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            String path = c.getString(0);
            if (path != null && !mPhotos.contains(path)) {
                mPhotos.add(path);
            }
        }
        c.close();
    }

    private ArrayList<String> getChecked() {
        ArrayList<String> checked = new ArrayList<>();
        SparseBooleanArray states = mList.getCheckedItemPositions();
        for (int i = 0; i < mPhotos.size(); i++) {
            if (states.get(i)) {
                checked.add(mPhotos.get(i));
            }
        }
        return checked;
    }

    /** Keeps the camera's photo in a file and adds it, ticked when there is room. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Without EXTRA_OUTPUT the camera app hands back only a small thumbnail in the "data"
        // extra, so the file saved below holds that thumbnail rather than a full-size photo.
        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null) {
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mPhotos.add(0, file.getAbsolutePath());
        ArrayList<String> checked = getChecked();
        mAdapter.notifyDataSetChanged();
        mList.clearChoices();
        for (int i = 0; i < mPhotos.size(); i++) {
            mList.setItemChecked(i, checked.contains(mPhotos.get(i)));
        }
        if (checked.size() < mMaxCount) {
            mList.setItemChecked(0, true);
        }
    }
}
