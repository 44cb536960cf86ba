/*
 * Singleton that shows one success dialog at a time and closes it 1000 ms later. The
 * three-argument show does nothing while a dialog is held, and the four-argument one replaces the
 * held dialog and may install a listener. dismiss closes the current dialog and then calls the
 * stored listener. Each timer captures its own dialog and dismisses only if that dialog is still
 * current, so a replaced dialog's timer cannot close its successor.
 */
package cn.com.jalteto.util;

import android.app.Activity;
import android.os.Handler;

import cn.com.jalteto.View.DialogSuccess;

public class SuccessDialogUtil {


    private static SuccessDialogUtil _instance;

    private DialogSuccess mCurrentDialog = null;

    /**
     * Kept across calls: a null argument does not clear it, so once set it fires on later
     * dismisses too, including those of three-argument dialogs.
     */
    private DismissListener mOnDissmissListener;

    public interface DismissListener {
        public void onDismissDialog();
    }

    public synchronized static SuccessDialogUtil getInstance() {

        if (_instance == null)
            _instance = new SuccessDialogUtil();
        return _instance;
    }

    public void show(Activity ac, int showImageResource, String showTitle) {
            if (mCurrentDialog == null) {
                mCurrentDialog = DialogSuccess.create(ac,showImageResource,showTitle);
                mCurrentDialog.show();

                final DialogSuccess dialog = mCurrentDialog;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mCurrentDialog == dialog)
                            dismiss();
                    }

                }, 1000);
            }


    }

    /**
     * Always creates a new dialog, dismissing an earlier one first.
     */
    public void show(Activity ac, int showImageResource, String showTitle, DismissListener mListener) {
                if (mCurrentDialog != null) {
                    // Closed directly rather than through dismiss(), so the listener is not called
                    // for the replaced dialog.
                    mCurrentDialog.dismiss();
                    mCurrentDialog = null;
                }
                if (mListener != null) {
                    mOnDissmissListener = mListener;
                }

                mCurrentDialog = DialogSuccess.create(ac,showImageResource,showTitle);
                mCurrentDialog.show();
                final DialogSuccess dialog = mCurrentDialog;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mCurrentDialog == dialog)
                            dismiss();

                    }

                }, 1000);
    }

        public void dismiss() {
            if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
                mCurrentDialog.dismiss();
                mCurrentDialog = null;
                if (mOnDissmissListener != null)
                    mOnDissmissListener.onDismissDialog();
            }
        }

}
