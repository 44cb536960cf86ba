/*
 * Shows the image at the passed path in a ClipImageLayout for cropping and forwards the cropped
 * result to the next screen. onCreate reads the crop type and the food and plan IDs from the
 * launching intent. It adds a "下一步" title button and a cover overlay that hides the drag hint and
 * removes itself on its first tap. Pressing the button clips the bitmap on the UI thread. A
 * background AsyncTask then stores the bitmap through ImageFileUntil and starts FoodLabelActivity
 * for crop type "free" or AddTagsActivity otherwise, passing the IDs along and finishing.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.ClipImageLayout;
import cn.com.jalteto.util.ImageFileUntil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageActivity extends BaseActivity implements View.OnClickListener  {
    /*自定义控件*/
    private ClipImageLayout mCropImageView;
    private String imagePath;
    private ImageView im_crop;
    private String mCropType;
    private int weightPlanTaskItemID;
    private int foodImgID;
    private int type;
    private int dietType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        setTitle("裁剪");
        final View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        // The cover reacts only to the first tap, because the handler clears its own listener and
        // hides the view.
        final RelativeLayout rlcover =(RelativeLayout) findViewById(R.id.rl_cover);
        rlcover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropImageView.setDragFigureHidden();
                rlcover.setOnClickListener(null);
                rlcover.setVisibility(View.GONE);
            }
        });
        TextView tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setText("下一步");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
        mCropType = getIntent().getStringExtra("cropType");
        imagePath=getIntent().getStringExtra("imagePath");
        weightPlanTaskItemID=getIntent().getIntExtra("weightPlanTaskItemID", -1);
        foodImgID=getIntent().getIntExtra("foodImageId",-1);
        // Read with a default of 1, but startCropper sends a fixed lookType of 1 rather than this
        // field.
        type=getIntent().getIntExtra("lookType", 1);
        dietType=getIntent().getIntExtra("dietType", -1);

        mCropImageView=(ClipImageLayout) findViewById(R.id.im_crop);
        // The image path from the intent is loaded into the crop view, with 0 as the second
        // argument.
        mCropImageView.initBitmapClipImageLayout(imagePath, 0);

    }
    /**
     * Writes the bitmap as PNG to the given path; the quality value of 100 has no effect because
     * PNG is lossless. A null bitmap still leaves the file created and empty, and exceptions from
     * opening or closing the stream are caught without being reported.
     */
    private void insertImage( String path, Bitmap source) {
        OutputStream outputStream = null;

        try {
            File file = new File(path);
            outputStream =new FileOutputStream(file);

            if (source != null) {
                source.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }

        } catch (FileNotFoundException ex) {

        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_crop:
                break;
            case R.id.tv_nav_right:
                startCropper(v);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * The bitmap is clipped by mCropImageView.clip() on the calling thread when execute is
     * invoked, and it arrives in doInBackground as params[0].
     */
    public void startCropper(View view) {
        new AsyncTask<Bitmap, Void, Void>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Bitmap... params) {
                Bitmap bm=params[0];

                String imagePath = ImageFileUntil.compressImageForPath(bm);
                // If no stored path comes back, the screen closes without opening a next step.
                if (imagePath == null) {
                    finish();
                    return null;
                }
                Log.d("裁剪后的图片路径", imagePath);
                final Intent intent;
                // Any crop type other than "free" leads to AddTagsActivity.
                if (mCropType.equals("free")) {
                    intent = new Intent(CropImageActivity.this, FoodLabelActivity.class);
                } else {
                    intent = new Intent(CropImageActivity.this, AddTagsActivity.class);
                }
                    intent.putExtra("imagePath", imagePath);
                    intent.putExtra("foodImageId", foodImgID);
                    intent.putExtra("weightPlanTaskItemID",weightPlanTaskItemID);
                    intent.putExtra("lookType", 1);
                    intent.putExtra("dietType", dietType);
                // Launched with request code 1008, and this activity finishes right after starting
                // the next one.
                startActivityForResult(intent, 1008);

                finish();
                return null;
            }
        }.execute(mCropImageView.clip());

    }

}
