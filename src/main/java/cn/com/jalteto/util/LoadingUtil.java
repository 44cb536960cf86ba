/*
 * Lazily created process-wide singleton that holds at most one loading dialog. show closes any
 * earlier dialog before creating one for the given activity, and dismiss closes and forgets it.
 * showToast posts a short toast with the application context.
 */
package cn.com.jalteto.util;

import android.app.Activity;
import android.widget.Toast;

import cc.quareren.GApplication;

import cn.com.jalteto.View.DialogLoading;

public class LoadingUtil {

    private static LoadingUtil _instance;
    private DialogLoading mCurrentDialog = null;

    public synchronized static LoadingUtil getInstance() {

        if (_instance == null) _instance = new LoadingUtil();
        return _instance;
    }

    public void show(Activity ac) {
        if (mCurrentDialog != null){
            if (mCurrentDialog.isShowing()){
                mCurrentDialog.dismiss();
            }
            mCurrentDialog = null;
        }
        mCurrentDialog = DialogLoading.create(ac);
        mCurrentDialog.show();
    }

    public void dismiss() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
            // A held dialog that is no longer showing is kept here until the next show replaces
            // it.
            mCurrentDialog = null;
        }
    }

    public void showToast(String str) {
        Toast.makeText(GApplication.getApplication(),str,Toast.LENGTH_SHORT).show();
    }



}
