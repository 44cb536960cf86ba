/*
 * Shows a centred dialog with a diet photo, a title and an editable caption, and shares that
 * content to one of four targets. create stores the caller's Intent, image URL and title. onCreate
 * runs on the first show: it binds the views, fills in the title and image, and wires the four
 * share buttons to onClick. The in-app qingai target forwards the caption through the stored
 * Intent. The other three load the image by URL and hand a bitmap to ShareManager, which reports
 * the outcome through mShareListener; they cast the Context from create to Activity, so it must be
 * one.
 */
package cn.com.jalteto.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;

/**
 * 分享饮食中间弹窗
 */
public class DialogShareDiet extends Dialog implements View.OnClickListener {

    public ImageView dietImage;
    public TextView tv_dietType;
    public EditText ed_diet_share_content;
    public ImageView im_diet_share_qingai;
    public ImageView im_diet_share_qq;
    public ImageView im_diet_share_weichatcircle;
    private ImageView im_diet_share_weichat;
    /**
     * Static, so every instance shares it and each call to create replaces it; the Enter-key
     * listener reads it to hide the keyboard.
     */
    private static InputMethodManager imManger;
    private Context mContent;
    private String imageUrl;
    private String title;
    private Intent intent;

    private DialogShareDiet(Context context, int themeResId, Intent intent, String imageUrl, String title) {
        super(context, themeResId);
        this.imageUrl = imageUrl;
        this.intent = intent;
        mContent = context;
        this.title = title;
    }

    /**
     * The only way to build the dialog, since the constructor is private; it caches the input
     * method service before applying the dialog_view theme.
     */
    public static DialogShareDiet create(Context context, Intent intent, String imageUrl, String title) {
        imManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        DialogShareDiet share = new DialogShareDiet(context, R.style.dialog_view, intent, imageUrl, title);
        return share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diet_share);
        dietImage = (ImageView) findViewById(R.id.im_diet_share_photo);
        tv_dietType = (TextView) findViewById(R.id.tv_diet_share_diettype);
        ed_diet_share_content = (EditText) findViewById(R.id.ed_diet_share_content);
        im_diet_share_qingai = (ImageView) findViewById(R.id.im_diet_share_qingai);
        im_diet_share_qq = (ImageView) findViewById(R.id.im_diet_share_qq);
        im_diet_share_weichatcircle = (ImageView) findViewById(R.id.im_diet_share_weichatcircle);
        im_diet_share_weichat = (ImageView) findViewById(R.id.im_diet_share_weichat);
        // title and imageUrl come from create, so they are already set when onCreate first runs.
        tv_dietType.setText(title);
        ImageLoaderTool.displaySrcImage(dietImage, imageUrl, 0);
        im_diet_share_qingai.setOnClickListener(this);
        im_diet_share_qq.setOnClickListener(this);
        im_diet_share_weichatcircle.setOnClickListener(this);
        im_diet_share_weichat.setOnClickListener(this);
        //对回车键监听
        ed_diet_share_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, and the keyboard is hidden using the
                // dialog window's token. Returning true consumes the key so no line break reaches
                // the caption; other keys return false and pass through.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    imManger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    public DialogShareDiet dismissDailog() {
        if (isShowing()) {
            dismiss();
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_diet_share_qingai://青爱
                // The caption is read at tap time and passed under the extra key contentStr. The
                // caller's Intent decides which screen opens, and the dialog closes right after
                // starting it.
                intent.putExtra("contentStr", ed_diet_share_content.getText().toString());
                mContent.startActivity(intent);
                dismiss();
                break;
            case R.id.im_diet_share_qq://QQ
                // The share starts only inside the load-success callback, so nothing happens until
                // the image for imageUrl has loaded. This branch sends the result of
                // ImageFileUntil.compressImageForPath, whereas the two branches below send the raw
                // bitmap.
                ImageLoaderTool.loadImage(imageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                    @Override
                    public void onImageLoaderToolLoadSuccess(String imagePath, Bitmap bitmap) {
                        ShareManager.getInstance().shareImage((Activity) mContent, ShareManager.ShareType.kShareTypeQQ, ImageFileUntil.compressImageForPath(bitmap), mShareListener);
                    }
                });
                break;
            case R.id.im_diet_share_weichatcircle://微信朋友圈
                ImageLoaderTool.loadImage(imageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                    @Override
                    public void onImageLoaderToolLoadSuccess(String imagePath, Bitmap bitmap) {
                        ShareManager.getInstance().shareImage((Activity) mContent, ShareManager.ShareType.kShareTypeWeChatTimeline, bitmap, mShareListener);
                    }
                });
                break;
            case R.id.im_diet_share_weichat://微信
                ImageLoaderTool.loadImage(imageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                    @Override
                    public void onImageLoaderToolLoadSuccess(String imagePath, Bitmap bitmap) {
                        ShareManager.getInstance().shareImage((Activity) mContent, ShareManager.ShareType.kShareTypeWeChatFriends, bitmap, mShareListener);
                    }
                });
                break;
        }
    }

    /**
     * One result handler serves all three bitmap shares. Only success closes the dialog, so after
     * a failure or a cancel the user can still pick another target.
     */
    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {
        @Override
        public void onShareSuccess(ShareManager.ShareType shareType) {
            NotifyUtil.showToast("分享成功");
            dismissDailog();
        }

        @Override
        public void onShareFailed(ShareManager.ShareType shareType, int reqCode, String error) {
            NotifyUtil.showToast("分享失败:" + error);
        }

        @Override
        public void onShareCancel(ShareManager.ShareType shareType, int permissionCode, int resultCode) {
            // A cancel callback with permissionCode 10103 and resultCode 0 is still reported to
            // the user as a success; any other pair shows the cancel toast.
            if (permissionCode == 10103 && resultCode == 0) {
                NotifyUtil.showToast("分享成功");
            } else {
                NotifyUtil.showToast("取消分享");
            }
        }
    };

}
