/*
 * Runs the coach's work center: two tab labels switch one content area between a member list
 * fragment and a message list fragment, and one overview request fills both labels with counts.
 * onCreate picks up fragments the fragment manager already holds under their class-name tags,
 * shows the member tab, registers the receiver and then sends the request, whose reply passes
 * through getWorkSpaceMainResult. showFragment keeps mCurrentFragment as the visible fragment and
 * hides it before showing the next, so each fragment is added at most once and afterwards only
 * hidden and shown.
 */
package cn.com.jalteto.Activity.WorkSpace;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Fragment.WorkSpace.MemberListFragment;
import cn.com.jalteto.Fragment.WorkSpace.MessageListFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMainEntity;

import com.google.gson.Gson;

/**
 * 工作中心: the coach's members and the latest messages of their members, as two tabs over
 * MemberListFragment and MessageListFragment; the tabs show the counts of the overview
 * (WorkSpaceLogic.ACTION_GET_WORK_SPACE_MAIN).
 */
public class WorkSpaceMainActivity extends BaseActivity {

    /**
     * Sent with the request and checked in the reply, so overview replies meant for other screens
     * are ignored.
     */
    private final String TAG = "WorkSpaceMainActivity";

    private TextView tv_tab_member;
    private TextView tv_tab_message;

    private MemberListFragment mMemberListFragment;
    private MessageListFragment mMessageListFragment;
    /**
     * The fragment now shown in flayout_workspace_content; showFragment hides it when another is
     * chosen.
     */
    private Fragment mCurrentFragment;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workspace_main);
        setTitle("工作中心");
        tv_tab_member = (TextView) findViewById(R.id.tv_tab_member);
        tv_tab_message = (TextView) findViewById(R.id.tv_tab_message);
        tv_tab_member.setOnClickListener(this);
        tv_tab_message.setOnClickListener(this);

        // After the activity is recreated the fragment manager may already hold this fragment
        // under its class-name tag, the same tag showFragment adds it with; reusing it avoids a
        // second copy.
        mMemberListFragment = (MemberListFragment) getFragmentManager().findFragmentByTag(MemberListFragment.class.getName());
        if (mMemberListFragment == null) {
            mMemberListFragment = new MemberListFragment();
        }
        mMessageListFragment = (MessageListFragment) getFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
        // Marking the message fragment as current, though it is not shown, makes the next call
        // hide a restored message fragment; when none was restored this is null and nothing is
        // hidden.
        mCurrentFragment = mMessageListFragment;
        showFragment(mMemberListFragment);
        tv_tab_member.setSelected(true);

        // Registered before the request so that its reply is received.
        initAction();
        getWorkSpaceMain();
    }

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MAIN");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The tag check is done inside getWorkSpaceMainResult rather than here.
                    if ("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MAIN".equals(intent.getAction())) {
                        getWorkSpaceMainResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);
    }

    /** 获取工作中心概况 */
    private void getWorkSpaceMain() {
        Intent intent = new Intent();
        intent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MAIN");
        intent.putExtra("WorkSpaceLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    private void getWorkSpaceMainResult(Intent intent) {
        if (!TAG.equals(intent.getStringExtra("WorkSpaceLogic.EXTRA_TAG"))) {
            return;
        }
        String resCode = intent.getStringExtra("WorkSpaceLogic.RES_CODE");
        String resBody = intent.getStringExtra("WorkSpaceLogic.RES_BODY");
        // Code "000" with a body is success; otherwise the reply's message is shown as a toast and
        // the tab labels keep their text.
        if ("000".equals(resCode) && resBody != null) {
            WorkSpaceMainEntity entity = new Gson().fromJson(resBody, WorkSpaceMainEntity.class);
            if (entity != null) {
                // For example ServiceNumber 12 and MessageNumber 5 give "服务会员(12)" and "最新消息(5)".
                tv_tab_member.setText("服务会员(" + entity.getServiceNumber() + ")");
                tv_tab_message.setText("最新消息(" + entity.getMessageNumber() + ")");
            }
        } else {
            NotifyUtil.showToast(intent.getStringExtra("WorkSpaceLogic.RES_MSG"));
        }
    }

    /** Shows the fragment in the content area; each is added once, then hidden and shown. */
    private void showFragment(Fragment fragment) {
        // Tapping the tab that is already open changes nothing.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Added with its class name as tag, so onCreate can find it again after recreation.
            transaction.add(R.id.flayout_workspace_content, fragment, fragment.getClass().getName());
        }
        transaction.commit();
        // Updated at once, though the committed transaction runs later, so the next call hides the
        // right fragment.
        mCurrentFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_member:
                tv_tab_member.setSelected(true);
                tv_tab_message.setSelected(false);
                showFragment(mMemberListFragment);
                break;
            case R.id.tv_tab_message:
                // Built on its first selection unless onCreate found a restored one.
                if (mMessageListFragment == null) {
                    mMessageListFragment = new MessageListFragment();
                }
                tv_tab_member.setSelected(false);
                tv_tab_message.setSelected(true);
                showFragment(mMessageListFragment);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Undoes the registration made in initAction.
            unregisterReceiver(mReceiver);
        }
    }
}
