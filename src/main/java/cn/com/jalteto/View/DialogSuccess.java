/*
 * Shows a brief result dialog, themed dialog_loading, whose icon and message are chosen by the
 * values passed to create and applied in onCreate.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

/**
 * 成功提示框
 */
public class DialogSuccess extends Dialog {

    private int showImageResource;
    private String showTitle;
    private ImageView im_success;
    private TextView tv_success;

    public static DialogSuccess create(Context context, int showImage, String showTitleStr) {
        DialogSuccess dialogSuccess = new DialogSuccess(context, R.style.dialog_loading, showImage, showTitleStr);
        return dialogSuccess;
    }

    private DialogSuccess(Context context, int themeResId, int showImage, String showTitleStr) {
        super(context, themeResId);
        showImageResource = showImage;
        showTitle = showTitleStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        im_success = (ImageView) findViewById(R.id.im_success);
        tv_success = (TextView) findViewById(R.id.tv_success);
        // The image argument works as a code: 0 shows the default ic_right_green icon, -1 hides
        // the icon, and any other value is used as a drawable resource id.
        if (showImageResource == 0) {
            im_success.setVisibility(View.VISIBLE);
            im_success.setImageResource(R.mipmap.ic_right_green);
        } else if (showImageResource == -1) {
            im_success.setVisibility(View.GONE);
        } else {
            im_success.setVisibility(View.VISIBLE);
            im_success.setImageResource(showImageResource);
        }
        // An empty title hides the text view instead of showing a blank line.
        if (showTitle.isEmpty()) {
            tv_success.setVisibility(View.GONE);
        } else {
            tv_success.setVisibility(View.VISIBLE);
            tv_success.setText(showTitle);
        }
    }
}
