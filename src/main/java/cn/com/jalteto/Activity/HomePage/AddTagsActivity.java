/*
 * Lets the user place text tags on a photo given by intent extras, then renders the tag canvas to
 * a file, uploads it together with the original photo, and sends the tag data on to be saved.
 * Tapping the right-hand "生成" option starts a two-step upload through DataManagement. The first
 * successful reply fills maskImagePath and triggers the upload of imagePath. The second fills
 * originalityPath and calls updataDietPhoto, which hands an intent with the send action to
 * sendAction. The receiver registered in initAction for that same action passes replies to
 * getUpdataResult, which sends a per-meal local broadcast and finishes. Layout changes of the root
 * view show or hide the input bar as the soft keyboard rises or falls.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.FoodLabelLayout;
import cn.com.jalteto.View.TagsMarkLayout;
import cn.com.jalteto.View.TagsMarkView;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.ralratra.entity.HomePageEntity.pay.PayTagEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;
import cn.com.ralratra.store.ConstantUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加标签
 */
public class AddTagsActivity extends BaseActivity implements View.OnLayoutChangeListener {

    @Bind(R.id.iv_tagsBackground)
    ImageView ivTagsBackground;
    @Bind(R.id.ll_label_bottom)
    LinearLayout llLabelBottom;
    @Bind(R.id.tm_foodlabel)
    TagsMarkLayout tmFoodlabel;
    @Bind(R.id.fll_foodlabel)
    FoodLabelLayout fllFoodlabel;
    @Bind(R.id.et_tagsEdit)
    EditText etTagsEdit;
    @Bind(R.id.rl_inputServer)
    RelativeLayout rlInputServer;
    @Bind(R.id.rl_mainView)
    RelativeLayout rlMainView;
    @Bind(R.id.iv_tapImg)
    ImageView ivTapImg;
    @Bind(R.id.tv_tipOne)
    TextView tvTipOne;
    @Bind(R.id.tv_tipTwo)
    TextView tvTipTwo;
    @Bind(R.id.tv_tipThree)
    TextView tvTipThree;
    /**
     * Set to this activity in initTagsData and used as the context for the delete confirmation
     * dialog.
     */
    private Context mContext;
    /**
     * Local photo path from the "imagePath" extra. It is shown as the background, uploaded second,
     * and its bounds are read in updataDietPhoto.
     */
    private String imagePath;
    /**
     * The "生成" option in the title bar. It is made unclickable while an upload runs, and clickable
     * again on an upload failure, on a failed save, or on any reply.
     */
    private TextView tv_right_foodlabel;
    private String code;
    private int mFoodRecordID;//饮食记录ID
    private int mOperationType;//操作类型
    private int mFoodImgID;//图片ID
    /**
     * Any other value, including the default -1, leaves the result intent in getUpdataResult
     * without an action.
     */
    private int mFoodType;//餐次(41,早餐;42,午餐;43,晚餐;44,加餐)

    /**
     * Screen height in pixels, set in viewUtil.
     */
    private int mHeight = 0;
    /**
     * Set to a third of the screen height. On a 1920-pixel-tall screen it is 640, so the root view
     * must shrink or grow by more than 640 pixels in one layout pass to count as a keyboard
     * change.
     */
    private int keyHeight = 0; //判断软键盘弹起/收起的高度阈值

    private InputMethodManager inputManager;//输入框管理器
    /**
     * URL returned by the first upload, the rendered tag image. While it is null, the next
     * successful upload reply is taken as the first of the pair.
     */
    private String maskImagePath;
    /**
     * URL returned by the second upload, the original photo. It is later appended to the base
     * image URL.
     */
    private String originalityPath;
    private DataManagement dataManagement = new DataManagement();
    private final String TAG = AddTagsActivity.class.getSimpleName();
    /**
     * Created once in initAction, registered there and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tags);
        // Must run before the calls below, since each of them reads or writes the bound views.
        ButterKnife.bind(this);
        setTitle("添加标签");
        addRightlabel();
        initTagsData();
        viewUtil();
       /*标签视图状态*/
        isEmptyStatus();
        initAction();
        // One listener serves both uploads. The tag string identifies an upload reply, and whether
        // maskImagePath is still null tells which upload of the pair finished.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {
                    // First reply: maskImagePath is null, so it stores the rendered image URL and
                    // uploads the original photo under the same tag. The second reply then takes
                    // the else branch.
                    if (maskImagePath == null) {
                        maskImagePath = jObjec.optString("ResultObject");
                        dataManagement.uploadImg(imagePath, "DataManagement.REQUET_UPLOAD_IMG", false);
                    } else {
                        originalityPath = jObjec.optString("ResultObject");
                        updataDietPhoto();
                    }
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                // On failure the loading indicator is dismissed here, and the "生成" option
                // becomes clickable again.
                LoadingUtil.getInstance().dismiss();
                tv_right_foodlabel.setClickable(true);
                NotifyUtil.showToast("上传失败");
            }
        });
    }

    /**
     * Builds the filter and receiver only when they are absent, so a repeated call reuses them. It
     * then registers them on this activity.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDDIETTASKIMAGE");

        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the send action is handled, matching the single action in the filter.
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_SENDDIETTASKIMAGE")) {
                        /*上传的结果*/
                        getUpdataResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Each missing integer extra defaults to -1.
     */
    private void initTagsData() {
        mContext = this;
        imagePath = getIntent().getStringExtra("imagePath");
        /*饮食表ID*/
        mFoodRecordID = getIntent().getIntExtra("FoodRecordID", -1);
        /*餐次*/
        mFoodType = getIntent().getIntExtra("dietType", -1);

        /*操作类型*/
        mOperationType = getIntent().getIntExtra("OperationType", -1);
        /*图片ID*/
        mFoodImgID = getIntent().getIntExtra("FoodImgID", -1);

        // Loads the photo center-cropped into the background, showing a tenth-size thumbnail
        // first, with no placeholder or error drawable.
        Glide.with(this).load(imagePath)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(null)
                .error(null)
                .into(ivTagsBackground);
    }

    public void viewUtil() {
        etTagsEdit.setFocusable(true);
        etTagsEdit.addTextChangedListener(watcher);
        //输入框获得焦点
        etTagsEdit.setFocusable(true);
        etTagsEdit.setFocusableInTouchMode(true);
        // On any editor action, non-blank trimmed text renames the current tag through
        // setTagsName, empties the field and keeps the name as the hint. cleanTagsMarkView runs in
        // every case. Returning false leaves the action unconsumed.
        etTagsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String textName = etTagsEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(textName)) {
                    tmFoodlabel.setTagsName(textName);
                    etTagsEdit.setText("");
                    etTagsEdit.setHint(textName);
                }
                tmFoodlabel.cleanTagsMarkView();
                return false;
            }
        });

        //测量屏幕
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        mHeight = metric.heightPixels;  // 屏幕高度（像素）
        // Example: heightPixels 1920 gives keyHeight 640.
        keyHeight = mHeight / 3;


        // Makes the tag canvas square and as wide as the screen, for example 1080 by 1080 on a
        // 1080-pixel-wide screen.
        ViewGroup.LayoutParams para = fllFoodlabel.getLayoutParams();
        para.width = width;
        para.height = width;
        fllFoodlabel.setLayoutParams(para);

        // A double tap raises the keyboard, which shows the input bar through onLayoutChange. A
        // long press asks for confirmation.
        tmFoodlabel.setTagasTapHandle(new TagsMarkLayout.TagasTapHandle() {
            @Override
            public void isDoubleClick() {
                showInput();
            }

            @Override
            public void isLongClick() {
                DialogSheet dialogSheet = DialogSheet.create(mContext);
                dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                    @Override
                    public void left() {
                        super.left();
                    }

                    @Override
                    public void right() {
                        super.right();
                        // Only the confirming button removes the tag and then refreshes the tips,
                        // because the empty state may now apply.
                        tmFoodlabel.removeTagsView();
                        isEmptyStatus();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                });
                dialogSheet.show();
                dialogSheet.resetTvValue("", "确定删除标签？", "取消", "确定", null);
            }
        });

    }

    /**
     * Inflated without a parent and handed to addRightOptions. Its clicks reach this activity's
     * onClick.
     */
    private void addRightlabel() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_foodlabel, null);
        tv_right_foodlabel = (TextView) rightOption.findViewById(R.id.tv_right_foodlabel);
        tv_right_foodlabel.setText("生成");
        tv_right_foodlabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.c333333));
        tv_right_foodlabel.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    /**
     * Switches the tip area between the empty-canvas hint, with the tap image, and the editing
     * instructions, depending on whether tmFoodlabel holds any tags. It is called after setup,
     * after a deletion and on each keyboard change.
     */
    public void isEmptyStatus() {
        if (tmFoodlabel.isEmptyData()) {
            //空状态
            ivTapImg.setVisibility(View.VISIBLE);
            tvTipOne.setText("点击图片添加标签");
            tvTipTwo.setText("给图片打上标签，轻体教练更容易看到哦");
            tvTipThree.setText("");
            TextPaint tpOne = tvTipOne.getPaint();
            tpOne.setFakeBoldText(true);
            TextPaint tpTwo = tvTipTwo.getPaint();
            tpTwo.setFakeBoldText(false);

            TextPaint tpThree = tvTipThree.getPaint();
            tpThree.setFakeBoldText(false);

            tvTipTwo.setTextSize(14f);
            tvTipThree.setVisibility(View.GONE);
        } else {
            //非空状态
            ivTapImg.setVisibility(View.GONE);
            tvTipOne.setText("拖动标签改变位置");
            tvTipTwo.setText("双击标签可编辑，长按标签可删除");
            tvTipThree.setText("单击标签可切换方向");
            TextPaint tpOne = tvTipOne.getPaint();
            tpOne.setFakeBoldText(true);
            TextPaint tpTwo = tvTipTwo.getPaint();
            tpTwo.setFakeBoldText(true);
            TextPaint tpThree = tvTipThree.getPaint();
            tpThree.setFakeBoldText(true);
            tvTipTwo.setTextSize(16f);

            tvTipThree.setVisibility(View.VISIBLE);
        }

    }

    public void showInput() {
        //输入框获得焦点
        etTagsEdit.setFocusable(true);
        etTagsEdit.setFocusableInTouchMode(true);
        etTagsEdit.requestFocus();
        // Opens the keyboard for the edit field. The resulting layout shrink is what reveals the
        // input bar.
        inputManager = (InputMethodManager) etTagsEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etTagsEdit, 0);

    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /*上传饮食图片*/
    private void updataDietPhoto() {
        // Only the bounds of the original photo are decoded, so no pixels are loaded.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Builds the save request. OperationType is set to 1 here rather than to the value read
        // from the extras. Both URLs come from the pair of uploads.
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_SENDDIETTASKIMAGE");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", AddTagsActivity.class.getSimpleName());
        intent.putExtra("FoodImgID", mFoodImgID);//图片ID
        intent.putExtra("OperationType", 1);//操作类型
        intent.putExtra("FoodRecordID", mFoodRecordID);//饮食记录ID
        intent.putExtra("ImgUrl", originalityPath);//原图URL(上传原图后得到)
        intent.putExtra("GenerateImgUrl", maskImagePath);//生成图URL(上传生成图后得到的URL)
        intent.putExtra("Height", options.outHeight);//原图的高
        intent.putExtra("Width", options.outWidth);//原图的宽
        // Starts as an empty string and is overwritten below once the tag list is serialized.
        intent.putExtra("Tags", "");

        // Each tag becomes a PayTagEntity with its title and its mark's x and y turned into
        // strings by concatenation. Its direction is 2 when the mark faces right and 1 otherwise.
        List<TagsMarkView> tagsMarkViews = tmFoodlabel.getTagsMarkData();
        List<PayTagEntity> labelList = new ArrayList<>();
        for (int i = 0; i < tagsMarkViews.size(); i++) {
            TagsMarkView tagsMarkView = tagsMarkViews.get(i);
            PayTagEntity foodLabelEntity = new PayTagEntity();
            foodLabelEntity.setFoodName(tagsMarkView.getTitle());
            foodLabelEntity.setLeft(tagsMarkView.getTagsMark().getX() + "");
            foodLabelEntity.setTop(tagsMarkView.getTagsMark().getY() + "");
            if (tagsMarkView.getTagsMark().isRight()) {
                foodLabelEntity.setDirection(2);
            } else {
                foodLabelEntity.setDirection(1);
            }
            labelList.add(foodLabelEntity);
        }
        Gson gson = new Gson();
        // With no tags the list serializes to an empty JSON array, "[]".
        String tags = gson.toJson(labelList);

        intent.putExtra("Tags", tags);//标签json(名称、位置、方向)
        sendAction(intent);
    }

    /**
     * The option becomes clickable again on every reply.
     */
    private void getUpdataResult(Intent intent) {
        code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        tv_right_foodlabel.setClickable(true);

        // Code "000" dismisses the loading indicator. The result is broadcast and the activity
        // finished only when the body is non-empty; with an empty body the activity stays open.
        // Any other code dismisses the indicator and shows the reply's message.
        if (code.equals("000")) {
            LoadingUtil.getInstance().dismiss();
            String imgPath = ConstantUtil.getBaseImageUrl() + originalityPath;
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            Intent intent2 = new Intent();
            if (infoStr != null && !infoStr.equals("")) {
                // For example, mFoodType 42 selects "LunchFood". The body is parsed to an int and
                // sent as IMAGEID alongside the full image URL.
                if (mFoodType == 41) {// 餐次(41,早餐;42,午餐;43,晚餐;44,加餐)
                    intent2.setAction("BreakfastFood");
                } else if (mFoodType == 42) {
                    intent2.setAction("LunchFood");
                } else if (mFoodType == 43) {
                    intent2.setAction("DinnerFood");
                } else if (mFoodType == 44) {
                    intent2.setAction("AddFood");
                }
                intent2.putExtra("IMAGEPATH", imgPath);
                intent2.putExtra("IMAGEID", StringUtils.stringToInt(infoStr));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
                finish();
            }
        } else {
            LoadingUtil.getInstance().dismiss();
            String msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");

            NotifyUtil.showToast(msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_foodlabel:
                // Hides the tap image before capture and blocks repeat taps until a reply or a
                // failure re-enables the option.
                ivTapImg.setVisibility(View.GONE);
                tv_right_foodlabel.setClickable(false);
                LoadingUtil.getInstance().show(this);
                // 重新生成时，第一次上传结果应再次作为生成图
                maskImagePath = null;
                // Renders the tag canvas to a bitmap and saves it. A null path ends the attempt
                // with a toast before any upload.
                Bitmap bitmap = fllFoodlabel.getBitmap();
                String path = ImageFileUntil.saveBitmap(bitmap);
                if (path == null) {
                    LoadingUtil.getInstance().dismiss();
                    tv_right_foodlabel.setClickable(true);
                    NotifyUtil.showToast("上传失败");
                    break;
                }
                // The target file name is the current time in milliseconds. The saved file is
                // compressed with the value 50 into that path, and the result is uploaded as the
                // first of the pair.
                String namePath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis();
                String newPath = ImageFileUntil.compressImageForPath(path, namePath, 50);
                updataImage(newPath);
                break;
            default:
                // Other clicks fall through to the base activity's handler.
                super.onClick(view);
                break;
        }
    }

    private void updataImage(final String imagePathStr) {
        // The tag string must match the check in requestSuccessful, or the reply is ignored.
        dataManagement.uploadImg(imagePathStr, "DataManagement.REQUET_UPLOAD_IMG", false);
    }

    @Override
    protected void onResume() {
        // Watches the root view's layout so that keyboard changes can be detected in
        // onLayoutChange.
        rlMainView.addOnLayoutChangeListener(this);
        super.onResume();
    }

    @Override
    public void onLayoutChange(View v, int left,
                               int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // A zero bottom in either pass is skipped. With keyHeight 640, bottom moving from 1920 to
        // 1100 is a drop of 820, so it is read as the keyboard opening: the hint shows the current
        // tag name and the input bar appears.
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))) {
            etTagsEdit.setHint(tmFoodlabel.getTagsName());
            rlInputServer.setVisibility(View.VISIBLE);
            isEmptyStatus();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            rlInputServer.setVisibility(View.GONE);
            isEmptyStatus();
        }
    }

}
