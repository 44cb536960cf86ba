/*
 * Shares content to QQ. The starting intent's extras are passed as the share bundle to the Tencent
 * SDK, with this activity as the listener. The SDK's result comes back through onActivityResult
 * and is handed to Tencent.onActivityResultData. The listener methods report success, failure or
 * cancel to ShareManager under the QQ share type. The activity finishes right away when there is
 * no intent or no extras, and also after the result is forwarded.
 */
package cn.com.jalteto.Activity.Share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.Manager.ThirdpartyManager;
import cn.com.ralratra.logger.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class TencentActivity extends Activity implements IUiListener {

    private Logger mLogger = Logger.getLogger(getClass().getSimpleName());

    /**
     * Kept from onActivityResult so onCancel can pass them on to ShareManager.
     */
    private int mRequestCode;
    private int mResultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent or no extras there is nothing to share, so the activity closes without
        // calling the SDK.
        if (intent == null) {
            finish();
            return;
        }
        Bundle b = intent.getExtras();
        if(b == null) {
            finish();
            return;
        }
        Tencent tencent = ThirdpartyManager.getInstance().getTencent(this);
        tencent.shareToQQ(this, b, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stored before forwarding, so they are already set if the listener's onCancel runs during
        // that call.
        mRequestCode = requestCode;
        mResultCode = resultCode;

        Tencent tencent = ThirdpartyManager.getInstance().getTencent(this);
        if (tencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, this);

        // The activity finishes after the result is forwarded, whatever the outcome.
        finish();
    }

    @Override
    public void onComplete(Object response) {
        ShareManager.getInstance().onShareSuccess(ShareManager.ShareType.kShareTypeQQ);
        mLogger.info("on qq share complete");
    }

    @Override
    public void onError(UiError uiError) {
        ShareManager.getInstance().onShareFailed(ShareManager.ShareType.kShareTypeQQ, uiError.errorCode, uiError.errorMessage);
        mLogger.info("on qq share onError:" + uiError.errorCode + ",msg=" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        ShareManager.getInstance().onShareCancel(ShareManager.ShareType.kShareTypeQQ, mRequestCode, mResultCode);
        mLogger.info("on qq share cancel");
    }
}
