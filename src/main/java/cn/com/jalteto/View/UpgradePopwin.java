package cn.com.jalteto.View;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.NotifyUtil;

/**
 * 版本升级: tells what the new version brings and sends the member to the app store to upgrade.
 * The launch screen waits behind it, so it is not dismissed by touching outside.
 */
public class UpgradePopwin extends PopwinAbstrat implements View.OnClickListener {

    private TextView tv_upgrade_content;

    public UpgradePopwin(Context c) {
        super(c);
        setCancelAble(false);
    }

    @Override
    public View getView() {
        View v = mInflater.inflate(R.layout.popwin_upgrade, null);
        tv_upgrade_content = (TextView) v.findViewById(R.id.tv_upgrade_content);
        v.findViewById(R.id.tv_upgrade).setOnClickListener(this);
        return v;
    }

    /** 更新内容 */
    public void setUpgradeContent(String content) {
        tv_upgrade_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upgrade) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mContext.getPackageName()));
            // Needed when mContext is not an Activity, since starting an activity from another
            // kind of context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no app store installed, startActivity throws ActivityNotFoundException, and the
            // member just gets a toast.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                NotifyUtil.showToast("没有找到应用市场");
            }
        }
    }
}
