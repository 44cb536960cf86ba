/*
 * Shows a bottom sheet of share targets, one action slot whose icon and label depend on two flags,
 * and an optional report row. dynamicShowType picks delete/report versus collect,
 * isSelfOrCollection picks which of the pair, and mIsShowReport shows or hides ll_report. A tap
 * logs an event through StatisticsManager for most buttons, calls the matching listener method
 * when a listener is set, and then closes the sheet. isSelfOrCollection has to be set through
 * showDialog before the first show, because onCreate reads it.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Manager.StatisticsManager;

public class DialogShare extends Dialog implements View.OnClickListener {
    private DialogOnClickListener onClickListener;
    private ImageView im_share_delect_report;
    private TextView tv_share_delect_report;
    private LinearLayout ll_report;
    private boolean dynamicShowType;//动态作用:true：删除/举报。false：收藏/已收藏。
    private boolean isSelfOrCollection;//true:自己、已收藏。false：别人、未收藏。
    private Context mContent;
    private boolean mIsShowReport;

    /**
     * Builds the dialog with the bottom style at full width and content height. The layout set on
     * the window here is replaced when onCreate calls setContentView on first show.
     */
    public static DialogShare create(Context context, boolean isDynamicShowType, boolean isShowReport){
        DialogShare dialogShare = new DialogShare(context,R.style.dialog_bottom, isDynamicShowType, isShowReport);
        Window window = dialogShare.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(context, R.layout.dialog_share, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialogShare;
    }

    /**
     * Stores the flags only; isSelfOrCollection stays false until showDialog sets it.
     */
    private DialogShare(Context context, int theme, boolean isDynamicType, boolean isShowReport){
        super(context, theme);
        dynamicShowType = isDynamicType;
        mContent = context;
        mIsShowReport = isShowReport;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.rl_share_weixin_circle).setOnClickListener(this);
        findViewById(R.id.rl_share_weixin).setOnClickListener(this);
        findViewById(R.id.rl_share_qq).setOnClickListener(this);
        findViewById(R.id.rl_share_qq_zone).setOnClickListener(this);
        findViewById(R.id.rl_share_sina).setOnClickListener(this);
        findViewById(R.id.rl_share_delect_report).setOnClickListener(this);
        findViewById(R.id.rl_share_cancel).setOnClickListener(this);
        im_share_delect_report = (ImageView) findViewById(R.id.im_share_delect_report);
        tv_share_delect_report = (TextView) findViewById(R.id.tv_share_delect_report);
        ll_report = (LinearLayout) findViewById(R.id.ll_report);
        // A Dialog runs onCreate only on its first show, so this icon and text reflect the flags
        // at that moment. Later showDialog calls change only the value that onClick reads.
        if (dynamicShowType){
            if (isSelfOrCollection){
                im_share_delect_report.setImageResource(R.mipmap.ic_delect_communityt);
                tv_share_delect_report.setText("删除");
            }else{
                im_share_delect_report.setImageResource(R.mipmap.ic_share_report);
                tv_share_delect_report.setText("举报");
            }
        }else{
            if(isSelfOrCollection){
                im_share_delect_report.setImageResource(R.mipmap.ic_collection_green_circle);
                tv_share_delect_report.setText("已收藏");
            }else{
                im_share_delect_report.setImageResource(R.mipmap.ic_collection_gray_circle);
                tv_share_delect_report.setText("收藏");
            }
        }
        if (mIsShowReport){
            ll_report.setVisibility(View.VISIBLE);
        }else{
            ll_report.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag only while the dialog is not showing, and before show(), so the first show's
     * onCreate sees it.
     */
    public DialogShare showDialog(boolean isSelfOrCollection){
        if (!isShowing()){
            this.isSelfOrCollection = isSelfOrCollection;
            show();
        }
        return this;
    }

    public DialogShare dismissDailog(){
        if (isShowing()){
            dismiss();
        }
        return this;
    }

    /**
     * Every click, including ids not listed below, ends in dismissDailog, so the sheet always
     * closes after a tap. With no listener set, only the callback is skipped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_share_weixin_circle://微信朋友圈
                StatisticsManager.event("shareMenu_WechatTimeLine");
                if (onClickListener!=null){
                    onClickListener.clickShareWeiChatCircle();
                }
                break;
            case R.id.rl_share_weixin://微信好友
                StatisticsManager.event("shareMenu_WechatFriends");
                if (onClickListener!=null){
                    onClickListener.clickShareWeiChat();
                }
                break;
            case R.id.rl_share_qq://qq好友
                StatisticsManager.event("shareMenu_QQFriends");
                if (onClickListener!=null){
                    onClickListener.clickShareQQ();
                }
                break;
            case R.id.rl_share_qq_zone://qq空间
                StatisticsManager.event("shareMenu_QQZone");
                if (onClickListener!=null){
                    onClickListener.clickShareQQZone();
                }
                break;
            case R.id.rl_share_sina://微博
                StatisticsManager.event("shareMenu_Weibo");
                if (onClickListener!=null){
                    onClickListener.clickShareSina();
                }
                break;
            case R.id.rl_share_delect_report://删除/举报/收藏
                // Logs only when isSelfOrCollection is true. The callback fires in both cases, and
                // the listener decides what the slot does.
                if (isSelfOrCollection){
                    StatisticsManager.event("shareMenu_CollectButton");
                }
                if (onClickListener!=null){
                    onClickListener.clickDelectOrReportOrCollection();
                }
                break;
            // Cancel only logs; the dismissal after the switch closes the sheet.
            case R.id.rl_share_cancel:
                StatisticsManager.event("shareMenu_CancelButton");
                break;
            default:
                break;
        }
        dismissDailog();
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public DialogShare setOnClickListener(DialogOnClickListener onClickListener){
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Every method has an empty default body, so a caller overrides only the targets it handles.
     */
    public static abstract class DialogOnClickListener{
        public void clickShareWeiChatCircle(){};

        public void clickShareWeiChat(){};

        public void clickShareQQ(){};

        public void clickShareQQZone(){};

        public void clickShareSina(){};

        public void clickDelectOrReportOrCollection(){};

     }

}
