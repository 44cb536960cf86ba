/*
 * Shows a contact dialog with the phone number and account ID passed to create. The left button
 * calls or dials the number, the right button launches a fixed external app's launcher activity,
 * and a long press on the account row copies the account text to the clipboard. Every click that
 * reaches onClick ends by dismissing the dialog.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.NotifyUtil;

/**
 * Acts as its own click listener for the close icon and both buttons.
 */
public class DialogPhone extends Dialog implements View.OnClickListener{

    private Context mContent;
    private TextView tv_weichat;
    private TextView tv_pohne;
    private LinearLayout ll_weichat;

    private String mPhoneNum;
    private String mWeichatNum;

    /**
     * Only constructs the dialog; the layout and views are set up in onCreate when it is first
     * shown.
     */
    public static DialogPhone create(Context context, String PhoneNum, String weichatNum) {
        DialogPhone dialogShare = new DialogPhone(context, R.style.dialog_view, PhoneNum, weichatNum);
        return dialogShare;
    }

    private DialogPhone(Context context, int theme, String PhoneNum, String weichatNum) {
        super(context, theme);
        this.mContent = context;
        this.mPhoneNum = PhoneNum;
        this.mWeichatNum = weichatNum;
    }

    /**
     * The text views are filled from the values passed to create, and the long-press copy reads
     * the text view, not mWeichatNum directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        tv_pohne = (TextView) findViewById(R.id.tv_pohne);
        tv_weichat = (TextView) findViewById(R.id.tv_weichat);
        tv_pohne.setText(this.mPhoneNum);
        tv_weichat.setText(this.mWeichatNum);
        ll_weichat = (LinearLayout)findViewById(R.id.ll_weichat);
        ll_weichat.setLongClickable(true);
        findViewById(R.id.im_close_dialog).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        ll_weichat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the shown text through the clipboard service of the dialog's context.
                // Returning false reports the long press as not consumed.
                ClipboardManager cmb = (ClipboardManager) mContent.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_weichat.getText());
                NotifyUtil.showToast("已复制");
                return false;
            }
        });
    }

    public DialogPhone showDialog() {
        if (!isShowing()) {
            show();
        }
        return DialogPhone.this;
    }

    public DialogPhone dismissDailog() {
        if (isShowing()) {
            dismiss();
        }
        return DialogPhone.this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_close_dialog:
                this.dismiss();
                break;

            // ACTION_CALL needs the CALL_PHONE runtime permission. Without it the dialer is opened
            // with the number filled in instead.
            case R.id.btn_left:
                // The URI is "tel:" followed by the number as passed.
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.mPhoneNum));
                if (ActivityCompat.checkSelfPermission(mContent, android.Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    intent1.setAction(Intent.ACTION_DIAL);
                }
                mContent.startActivity(intent1);
                break;
            case R.id.btn_right: // 打开微信
                Intent intent = new Intent();
                // The target package and activity are fixed in code; FLAG_ACTIVITY_NEW_TASK lets
                // the start work from a context that is not an activity.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                this.mContent.startActivity(intent);
                break;
            default:
                break;
        }
        // Runs after every case, including default, so any click routed here closes the dialog;
        // dismissDailog does nothing if the close case already dismissed it.
        this.dismissDailog();
    }
}
