/*
 * Shows a meal photo and lets the user place food tags on it, then captures the tagged layout as a
 * PNG, compresses it, uploads it and submits a diet-photo record. For the user's own photo
 * (lookType 1) the composite (mask) image is uploaded first, then the original image, and only
 * then is the record sent; in other modes only the composite is uploaded and the image path comes
 * from the stored URL. When lookType is 2 the screen first fetches another user's photo record by
 * ID and shows its image and tags. Upload results come back through the DataManagement callback,
 * while record and photo results come back as broadcasts handled in initAction. WatermarkModel and
 * SelectedLabelSingleton are shared singletons that hold tag positions and food selections. On
 * success it broadcasts to a meal-specific action and returns to DietRecordActivity.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.HomeModule.SelectedLabelSingleton;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.Model.Watermark;
import cn.com.jalteto.Model.WatermarkModel;
import cn.com.jalteto.View.FoodLabelLayout;
import cn.com.jalteto.View.WatermarkLayout;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.FoodLabelEntity;
import cn.com.ralratra.entity.HomePageEntity.PhotoRecordEntity;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.logger.Logger;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;
import cn.com.ralratra.store.ConstantUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建饮食标签界面
 */
public class FoodLabelActivity extends BaseActivity {

    /**
     * Sent as HomePageLogic.EXTRA_TAG with the diet-photo request.
     */
    private final String TAG = "FoodLabelActivity";

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private ImageView im_food_label;
    private TextView tv_right_foodlabel;
    private FoodLabelLayout mFoodLabelLayout;
    private WatermarkLayout mWatermarkLayout;
    /**
     * ID of the photo record to fetch in browse mode; -1 means none, and getPhotoRecord then sends
     * nothing.
     */
    private int foodImgID;
    private TextView mlabel1, mlabel2, mlabel3;
    private ImageView imtap;
    /**
     * Passed through unchanged as WeightPlanTaskItemID; it is -1 when the starting intent lacks
     * it.
     */
    private int weightPlanTaskItemID;

    private Logger mLogger = Logger.getLogger(getClass().getSimpleName());
    private String imagePath ,originalityPath;
    /**
     * 1 (the default) means the user's own photo, and only then is the original image uploaded
     * too; 2 makes onCreate fetch another user's photo record.
     */
    private int type;
    /**
     * Meal slot 0 to 4, which chooses the broadcast action after a successful upload; any other
     * value leaves that action unset.
     */
    private int dietType;
    private String code;
    /**
     * Also acts as the upload-chain state: null means the next upload result is the composite, and
     * non-null means it is the original.
     */
    private String maskImagePath; // 蒙版图
    private final int CODE_REQUEST_SELECT_FOOD = 257;

    private DataManagement dataManagement = new DataManagement();
    /**
     * Snapshot rebuilt in each onStart; imgClick opens the selector only when it is non-empty.
     */
    private List<SearchFoodEntity> foodLabels = new ArrayList<>();
    /**
     * Becomes true once the selector has been opened, after which onStart prefers the user's
     * current selection.
     */
    private boolean isClickNext=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodlabel);
        // Local file of the user's photo; in browse mode it is replaced by the image URL from the
        // fetched record.
        imagePath = getIntent().getStringExtra("imagePath");
        weightPlanTaskItemID = getIntent().getIntExtra("weightPlanTaskItemID", -1);
        foodImgID = getIntent().getIntExtra("foodImageId", -1);
        type = getIntent().getIntExtra("lookType", 1);
        dietType = getIntent().getIntExtra("dietType", -1);
        setTitle("添加标签");
        initRightView();
        initView();
        initAction();




        // In browse mode the image is shown later, when the record broadcast arrives; otherwise
        // the local file is loaded at once with a 0.1 thumbnail.
        if (type == 2) { // 浏览别人图片
            getPhotoRecord();
        } else {
            Glide.with(this).load(imagePath).centerCrop().thumbnail(0.1f).placeholder(null).error(null).into(im_food_label);
        }


        // Drives a two-step upload. For an own photo, updataImage nulls maskImagePath and uploads
        // the composite; the first success stores its server path in maskImagePath and uploads
        // imagePath; the second success finds maskImagePath set, stores originalityPath and calls
        // updataDietPhoto. In other modes the first success goes straight to updataDietPhoto.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {
                    // 先上传蒙版图，再上传原图
                    if(maskImagePath == null){
                        maskImagePath = jObjec.optString("ResultObject");
                        if(type == 1) {
                            dataManagement.uploadImg(imagePath, "DataManagement.REQUET_UPLOAD_IMG", false);
                        } else {
                            updataDietPhoto();
                        }
                    } else {
                        originalityPath = jObjec.optString("ResultObject");
                        updataDietPhoto();
                    }
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                LoadingUtil.getInstance().dismiss();
                NotifyUtil.showToast("上传失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Both result types arrive on one receiver; any action other than UPDATAIMAGE is treated as a
     * photo-record result.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_UPDATAIMAGE");
            mIntentFilter.addAction("HomePageLogic.ACTION_PHOTORECORD");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePageLogic.ACTION_UPDATAIMAGE"))
                        getUpdataResult(intent);
                    else
                        getPhotoRecordResult(intent);
                }
            };
        }
        // Registered in onCreate and unregistered in onDestroy, so results are received for the
        // whole activity lifetime, even while it is paused.
        registerReceiver(mReceiver, mIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void initView() {
        im_food_label = (ImageView) findViewById(R.id.im_food_label);
        mWatermarkLayout = (WatermarkLayout) findViewById(R.id.wl_foodlabel);
        mFoodLabelLayout = (FoodLabelLayout) findViewById(R.id.fll_foodlabel);

        mlabel1 = (TextView) findViewById(R.id.tv_lanel1);
        mlabel2 = (TextView) findViewById(R.id.tv_lanel2);
        mlabel3 = (TextView) findViewById(R.id.tv_lanel3);
        imtap = (ImageView) findViewById(R.id.iv_imtap);

        // tv_right_foodlabel is created in initRightView, which must run before initView or this
        // call would throw a NullPointerException.
        tv_right_foodlabel.setOnClickListener(this);
        im_food_label.setOnClickListener(this);
        // The layout reports its current tags, and datasStatus switches the hint texts to match.
        mWatermarkLayout.setWatermarkDadaHandle(new WatermarkLayout.WatermarkDadaHandle() {
            @Override
            public void getData(List<Watermark> datas) {
                datasStatus(datas);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every start, including the return from SelectFoodlabelActivity. Before the
        // selector has been opened it uses the original label list; afterwards it uses the current
        // selection, falling back to the original list when the selection is empty.
        foodLabels.clear();
        if(isClickNext) {
            if (SelectedLabelSingleton.getSelectedLabelSingleton().getLabelList().size() == 0) {
                foodLabels.addAll(SelectedLabelSingleton.getSelectedLabelSingleton().getOriginalLabelList());
            } else {
                foodLabels.addAll(SelectedLabelSingleton.getSelectedLabelSingleton().getLabelList());
            }
        }else{
            foodLabels.addAll(SelectedLabelSingleton.getSelectedLabelSingleton().getOriginalLabelList());
        }
    }

    private void initRightView() {
        // Inflated with no parent and handed to addRightOptions; its text view starts the
        // compose-and-upload step in onClick.
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_foodlabel, null);
        tv_right_foodlabel = (TextView) rightOption.findViewById(R.id.tv_right_foodlabel);
        tv_right_foodlabel.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    private void updataImage(String imagePathStr) {
        // The reset makes the callback treat the first upload success as the composite.
        maskImagePath = null;
        dataManagement.uploadImg(imagePathStr, "DataManagement.REQUET_UPLOAD_IMG", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<SearchFoodEntity> foodList = SelectedLabelSingleton.getSelectedLabelSingleton().getLabelList();
        WatermarkModel.getInstance().setFoodEntityList(foodList);
        mWatermarkLayout.reloadWatermarks();
    }

    /**
     * 将截屏数据转化为一张图片
     */
    public String saveBitmap(Bitmap bitmap) {
        // Keeps its initial value if writing fails, and onClick detects that with isEmpty and
        // aborts.
        String path = "";
        // A fixed file in the external storage root; it is deleted first so each composite
        // replaces the previous one.
        File f = new File(Environment.getExternalStorageDirectory() + "/a.png");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            path = f.getPath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 上传饮食图片
     */
    private void updataDietPhoto() {
        // inJustDecodeBounds reads only the image size into outWidth and outHeight, with no
        // pixels, for the Height and Width extras.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_UPDATAIMAGE");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("WeightPlanTaskItemID", weightPlanTaskItemID);
        intent.putExtra("MixImgUrl", maskImagePath);
        if(type == 1){
            intent.putExtra("ImgUrl", originalityPath);
        }else{
            String[] spStr = imagePath.split("/U");
            if(spStr.length >= 2){
                String contentStr = spStr[1];
                contentStr = "/U" + contentStr;
                intent.putExtra("ImgUrl", contentStr);
            }
        }

        intent.putExtra("Height", options.outHeight);
        intent.putExtra("Width", options.outWidth);
        intent.putExtra("Mood", "");
        // Each watermark becomes a FoodLabelEntity carrying its food, amount, unit, x as Left and
        // y as Top, with status always 1; the list is sent as a JSON array string in Tags.
        List<FoodLabelEntity> labelList = new ArrayList<>();
        List<Watermark> watermarklList = WatermarkModel.getInstance().getWatermarkList();
        for (int i = 0; i < watermarklList.size(); i++) {
            Watermark waterMark = watermarklList.get(i);
            FoodLabelEntity foodLabelEntity = new FoodLabelEntity();
            foodLabelEntity.setFoodID(waterMark.getFoodId());
            foodLabelEntity.setFoodAmount(waterMark.getFoodAmount());
            foodLabelEntity.setFoodUnit(waterMark.getFoodUnit());
            foodLabelEntity.setTop(waterMark.getY());
            foodLabelEntity.setLeft(waterMark.getX());
            mLogger.info("watermark=" + waterMark.getFoodName() + ",x=" + waterMark.getX() + ",y=" + waterMark.getY());
            // The four corners map to direction codes 3 to 6; any other direction leaves the code
            // unset.
            if (waterMark.getDirection() == Watermark.WatermarkDirection.kWatermarkDirectionLeftTop) {
                foodLabelEntity.setDirection(3);
            } else if (waterMark.getDirection() == Watermark.WatermarkDirection.kWatermarkDirectionLeftBottom) {
                foodLabelEntity.setDirection(4);
            } else if (waterMark.getDirection() == Watermark.WatermarkDirection.kWatermarkDirectionRightTop) {
                foodLabelEntity.setDirection(5);
            } else if (waterMark.getDirection() == Watermark.WatermarkDirection.kWatermarkDirectionRightBottom) {
                foodLabelEntity.setDirection(6);
            }
            foodLabelEntity.setStatus(1);
            labelList.add(foodLabelEntity);
        }
        Gson gson = new Gson();
        String tags = gson.toJson(labelList);
        intent.putExtra("Tags", tags);
        // The result comes back as an ACTION_UPDATAIMAGE broadcast, which getUpdataResult handles.
        sendAction(intent);
    }

    /**
     * 获取别人图片上传的信息
     */
    private void getPhotoRecord() {
        // Without an ID no request is sent, so in browse mode the image view stays empty.
        if (foodImgID != -1) {
            Intent intent = new Intent();
            intent.setAction("HomePageLogic.ACTION_PHOTORECORD");
            intent.putExtra("FoodImgID", foodImgID);
            sendAction(intent);
        }

    }

    /**
     * 获取上传图片结果
     */
    private void getUpdataResult(Intent intent) {
        // "000" is the success code; any other code shows the returned message.
        code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (code.equals("000")) {
            // Full URL of the uploaded composite, made from the base image URL and the path stored
            // from the first upload.
            String imgPath = ConstantUtil.getBaseImageUrl() + maskImagePath;

            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            Intent intent2 = new Intent();
            // The broadcast and navigation happen only when the body, the new image ID, is
            // non-empty; otherwise the dialog just closes and the screen stays open.
            if (infoStr != null && !infoStr.equals("")) {
                // With dietType outside 0 to 4 the broadcast is still sent, but with no action
                // set.
                if (dietType == 0) {
                    intent2.setAction("HomePageLogic.ACTION_DIET_BREAKFAST");
                } else if (dietType == 1) {
                    intent2.setAction("HomePageLogic.ACTION_DIET_LUNCH");
                } else if (dietType == 2) {
                    intent2.setAction("HomePageLogic.ACTION_DIET_DINNER");
                } else if (dietType == 3) {
                    intent2.setAction("HomePageLogic.ACTION_DIET_ADDFOODAM");
                } else if (dietType == 4) {
                    intent2.setAction("HomePageLogic.ACTION_DIET_ADDFOODPM");
                }
                intent2.putExtra("IMAGEPATH", imgPath);
                intent2.putExtra("IMAGEID", infoStr);
                LocalBroadcastManager.getInstance(FoodLabelActivity.this).sendBroadcast(intent2);
                Intent intent11 = new Intent(FoodLabelActivity.this, DietRecordActivity.class);
                intent11.putExtra("TYPE", "IMAGEPATH");
                // CLEAR_TOP brings an existing DietRecordActivity to the front and clears the
                // activities above it; finish also closes this screen in case no
                // DietRecordActivity was in the stack.
                intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent11);

                finish();
            }
            LoadingUtil.getInstance().dismiss();
        } else {
            LoadingUtil.getInstance().dismiss();
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * 获取图片信息
     */
    private void getPhotoRecordResult(Intent intent) {
        code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            Gson gson = new Gson();
            PhotoRecordEntity photoRecordEntity = gson.fromJson(infoStr, PhotoRecordEntity.class);
            // The record's tags become the selected watermark list before reloadWatermarks draws
            // them.
            WatermarkModel.getInstance().setSelectWatermarkList(photoRecordEntity.getTags());
            // From here on imagePath holds the server URL, which updataDietPhoto later splits for
            // ImgUrl.
            imagePath = photoRecordEntity.getImgUrl();
            ImageLoaderTool.displaySrcImage(im_food_label, imagePath, R.mipmap.placehold_image);
            mWatermarkLayout.reloadWatermarks();
        } else {
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_food_label:
                imgClick();
                break;
            case R.id.iv_imtap:
                imgClick();
                break;
            case R.id.tv_right_foodlabel:// 合成图片
                // The tap hint is hidden before the layout is captured as a bitmap.
                imtap.setVisibility(View.GONE);
                StatisticsManager.event("photoRecord_CreatPhoto");
                LoadingUtil.getInstance().show(FoodLabelActivity.this);
                Bitmap bitmap = mFoodLabelLayout.getBitmap();
                String path = saveBitmap(bitmap);
                if (path.isEmpty()) {
                    LoadingUtil.getInstance().dismiss();
                    NotifyUtil.showToast("上传失败");
                    break;
                }
                // The compressed copy goes under /sdcard/namecard/ and is named with the current
                // time in milliseconds, so each run writes a new file; 50 is passed as the
                // compression setting.
                String targetPath = "/sdcard/namecard/"+ Calendar.getInstance().getTimeInMillis();
                updataImage(ImageFileUntil.compressImageForPath(path, targetPath, 50));//压缩

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    public void imgClick() {
        StatisticsManager.event("photoRecord_TagButton");
        imtap.setVisibility(View.GONE);
        // With no foods recorded it shows a how-to hint instead of opening the selector, and
        // isClickNext stays false.
        if (foodLabels.size() == 0) {
            mlabel1.setText("如何添加标签？");
            mlabel2.setText("您需要先录入食物名称和重量才会生成标签哦");
            mlabel3.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(FoodLabelActivity.this,
                    SelectFoodlabelActivity.class);
            startActivityForResult(intent, CODE_REQUEST_SELECT_FOOD);
            // Takes effect at the next onStart, when the selector returns.
            isClickNext = true;
        }
    }

    /**
     * Only the list size is used: empty shows the add-a-tag hints and the tap icon, while
     * non-empty shows the drag, delete and direction hints.
     */
    public void datasStatus(List dadas) {
        if (dadas.size() == 0) {

            imtap.setVisibility(View.VISIBLE);
            mlabel1.setText("点击图片添加标签");
            mlabel2.setText("选择已添加的食物生成标签");
            mlabel3.setVisibility(View.GONE);
        } else {

            imtap.setVisibility(View.GONE);
            mlabel1.setText("拖动标签改变位置");
            mlabel2.setText("长按标签可删除");
            mlabel3.setVisibility(View.VISIBLE);
            mlabel3.setText("单击标签可切换方向");
        }
    }
}
