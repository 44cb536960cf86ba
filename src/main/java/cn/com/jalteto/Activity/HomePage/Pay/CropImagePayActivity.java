/*
 * Lets the user crop an image and then passes the cropped file on to the tag screen. onCreate
 * reads the source path and four integer extras, each -1 when absent, and loads the image into the
 * clip layout. The title bar's right button calls startCropper. It clips the bitmap, compresses it
 * to a file in a background task, and sends the new path with the same four extras to
 * AddTagsActivity before closing.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.AddTagsActivity;
import cn.com.jalteto.util.ClipImageLayout;
import cn.com.jalteto.util.ImageFileUntil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 裁剪图片
 */
public class CropImagePayActivity extends BaseActivity implements View.OnClickListener {

	private ClipImageLayout mCropImageView;
	private String imagePath;
	/**
	 * These four values are read once in onCreate and copied unchanged into the intent that starts
	 * AddTagsActivity.
	 */
	private int mFoodRecordID, mFoodType , mOperationType , mFoodImgID ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		setTitle("裁剪图片");

		// The right-title view is inflated with no parent and handed to addRightOptions. Its
		// button reports clicks to this activity's onClick.
		View rightOption = LayoutInflater.from(this).inflate(
				R.layout.view_right_title, null);
		TextView tv_nav_right = (TextView) rightOption
				.findViewById(R.id.tv_nav_right);
		tv_nav_right.setText("完成");
		tv_nav_right.setOnClickListener(this);
		addRightOptions(rightOption);
		imagePath = getIntent().getStringExtra("imagePath");
		mFoodRecordID = getIntent().getIntExtra("FoodRecordID", -1);
		mFoodType = getIntent().getIntExtra("dietType", -1);
		mOperationType = getIntent().getIntExtra("OperationType", -1);
		mFoodImgID = getIntent().getIntExtra("FoodImgID",-1);
		mCropImageView = (ClipImageLayout) findViewById(R.id.im_crop);
		// startCropper clips whatever this layout holds, so the image loaded from imagePath here
		// is the one the user crops.
		mCropImageView.initBitmapClipImageLayout(imagePath,0);
	}

	@Override
	public void onClick(View v) {
		// Only the right-title button is handled here; any other id falls through to the base
		// class.
		switch (v.getId()) {
		case R.id.tv_nav_right:
			startCropper(v);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	public void startCropper(View view) {
		// The bitmap is clipped on the calling thread when execute() evaluates its argument, and
		// it arrives as params[0]. All the work runs in doInBackground; the other callbacks only
		// call super.
		new AsyncTask<Bitmap,Void,Void>(){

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
				Bitmap bm = params[0];
				// This local imagePath hides the field and holds the compressed file's path. When
				// it is null, the activity closes without opening the tag screen.
				String imagePath = ImageFileUntil.compressImageForPath(bm);
				if (imagePath == null) {
					finish();
					return null;
				}
				Log.d("裁剪后的图片路径",imagePath);
				Intent intent = new Intent(CropImagePayActivity.this, AddTagsActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("FoodRecordID", mFoodRecordID);
				intent.putExtra("dietType", mFoodType);
				intent.putExtra("OperationType", mOperationType);
				intent.putExtra("FoodImgID",mFoodImgID);
				startActivityForResult(intent, 1221);
				// The activity finishes in both outcomes, right after the result activity is
				// started.
				finish();
				return null;
			}
		}.execute(mCropImageView.clip());
	}

	/**
	 * 将bitmap存入文件
	 * @param path 文件路径
	 * @param bitmap bitmap
     */
	private void insertImage(String path, Bitmap bitmap) {
		// Writes the bitmap as a PNG at quality 100. The file is created even when bitmap is null,
		// a FileNotFoundException is swallowed, and the stream is closed in finally whenever it
		// was opened.
		OutputStream outputStream = null;
		File file = null;
		try {
			file = new File(path);
			outputStream = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			}
		} catch (FileNotFoundException e) {
		}finally {
			if (outputStream != null) {
				try{outputStream.close();}catch(Throwable t){}
			}
		}
	}
}
