/*
 * Shows the dialog_loading layout in a dialog with the dialog_loading style; create() is the only
 * way to build one, with an Activity as its context.
 */
package cn.com.jalteto.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cc.quareren.R;

/**
 * 加载提示框
 */
public class DialogLoading extends Dialog {

    public static DialogLoading create(Activity activity) {
        return new DialogLoading(activity, R.style.dialog_loading);
    }

    private DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
