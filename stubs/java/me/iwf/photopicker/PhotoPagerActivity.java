/*
 * A tap on the photo moves to the next one and wraps from the last back to the first; deleting the
 * only photo left finishes at once with an empty list.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library's preview screen: shows one photo at a time ("2/5"; a tap
 * on the photo shows the next), 删除 drops the shown photo; 完成 or back answers RESULT_OK
 * with the photos that are left under {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> mPhotos;
    private int mCurrent;
    private ImageView mImage;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        mCurrent = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mIndex = new TextView(this);
        bar.addView(mIndex);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPhotos.isEmpty()) {
                    mPhotos.remove(mCurrent);
                }
                if (mPhotos.isEmpty()) {
                    finishWithResult();
                } else {
                    show(Math.min(mCurrent, mPhotos.size() - 1));
                }
            }
        });
        bar.addView(delete);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(done);
        root.addView(bar);

        mImage = new ImageView(this);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPhotos.isEmpty()) {
                    show((mCurrent + 1) % mPhotos.size());
                }
            }
        });
        root.addView(mImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(Math.max(0, Math.min(mCurrent, mPhotos.size() - 1)));
    }

    private void show(int index) {
        mCurrent = index;
        if (mPhotos.isEmpty()) {
            mIndex.setText("0/0");
            return;
        }
        mIndex.setText((index + 1) + "/" + mPhotos.size());
        String path = mPhotos.get(index);
        // A path that contains "://" is parsed as a URI, and any other path is read as a file.
        mImage.setImageURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, mPhotos);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
