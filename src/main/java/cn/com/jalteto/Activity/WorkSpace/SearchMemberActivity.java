/*
 * Shows a locally stored member search history and runs member searches through a broadcast round
 * trip. onCreate binds the views, registers a receiver for the member-list action, then fills
 * memberList from the MEMBER_SEARCH_URI content provider and hands that same list to the adapter.
 * A search from edit_key is sent through sendAction, tagged with TAG. When the matching broadcast
 * returns code "000", the list is reloaded from the provider rather than parsed from the reply,
 * and the footer and history label are toggled by whether any rows exist. The footer clears both
 * the provider rows and the in-memory list, and the receiver is unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.WorkSpace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.WorkSpace.MemberListAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMemberEntity;
import cn.com.ralratra.store.JalteToContract;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberActivity extends BaseActivity
{

    /**
     * TAG goes out with each request and is checked on each reply, so replies to other screens
     * using the same broadcast action are ignored.
     */
    private final String TAG = "SearchMemberActivity";
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.iv_clean)
    ImageView iv_clean;
    @Bind(R.id.tv_search_text)
    TextView tv_search_text;//搜索记录
    @Bind(R.id.edit_key)
    EditText edit_key;
    @Bind(R.id.listview_members)
    ListView listview_members;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * reassigned; notifyDataSetChanged then shows the new rows.
     */
    private List<WorkSpaceMemberEntity> memberList = new ArrayList<WorkSpaceMemberEntity>();//成员列表，数据来自于数据库
    private MemberListAdapter mMemberListAdapter;
    /**
     * The footer is inflated once in initData and is added or removed as rows appear or disappear;
     * tapping it wipes the history.
     */
    private View foodView;
    private int mPageIndex = 1;

    //用于动态注册广播
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    public SearchMemberActivity()
    {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_search);
        // Binding must come before initLayout and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initLayout();
        initAction();
        initData();
    }

    private void initLayout()
    {
        edit_key.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The text is trimmed, so whitespace-only input such as "  " also hides the clear
                // button.
                if (edit_key.getText().toString().trim().equals(""))
                {
                    iv_clean.setVisibility(View.INVISIBLE);
                }
                else
                {
                    iv_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 动态注册广播
     */
    private void initAction()
    {
        // The filter and receiver are created only when still null, so the same objects are
        // reused.
        if (mIntentFilter == null)
        {
            mIntentFilter = new IntentFilter();
            // 获得服务下的成员列表
            mIntentFilter.addAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST");
        }
        if (mReceiver == null)
        {
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    if ("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST".equals(action))
                    {
                        getMemberResult(intent);
                    }
                }
            };
        }
        // This registration is balanced by unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void initData()
    {
        //从本地获取搜索记录
        Cursor cursor = getContentResolver().query(JalteToContract.MEMBER_SEARCH_URI, null, null, null, null);
        // With a null cursor no rows are read and the history starts empty.
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                WorkSpaceMemberEntity item = new WorkSpaceMemberEntity();
                // Columns are looked up by name in a cursor queried with a null projection, so the
                // provider must return these column names.
                item.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                item.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                item.setHeadImgUrl(cursor.getString(cursor.getColumnIndex("head_img_url")));
                item.setMemberID(cursor.getInt(cursor.getColumnIndex("member_id")));
                item.setMemberName(cursor.getString(cursor.getColumnIndex("member_name")));
                item.setServicePlanID(cursor.getInt(cursor.getColumnIndex("service_plan_id")));
                memberList.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        // The adapter gets the memberList reference itself, not a copy made here.
        mMemberListAdapter = new MemberListAdapter(this, memberList);
        listview_members.setAdapter(mMemberListAdapter);
        // The view is inflated with no parent; the ListView supplies its layout params when it is
        // added as a footer.
        foodView = LayoutInflater.from(this).inflate(R.layout.view_search_member_foot, null);
        foodView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //清空memberList，同时清空数据库持久化数据
                getContentResolver().delete(JalteToContract.MEMBER_SEARCH_URI, null, null);
                // The footer and label stay in place after clearing until a later successful reply
                // removes them.
                memberList.clear();
                //更新界面，此时已是空白列表
                mMemberListAdapter.notifyDataSetChanged();
            }
        });
        // The footer goes in only when history exists; otherwise the history label is hidden.
        if (memberList.size() > 0)
        {
            listview_members.addFooterView(foodView);
        }
        else
        {
            tv_search_text.setVisibility(View.GONE);
        }
        listview_members.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(SearchMemberActivity.this, UserDetailsActivity.class);
                // No header views are added, so the tapped position indexes memberList directly.
                intent.putExtra("ServicePlanID", memberList.get(position).getServicePlanID());
                // The whole entity travels as a JSON string, with its service plan id also sent as
                // a separate int.
                intent.putExtra("MemberEntity", new Gson().toJson(memberList.get(position)));
                startActivity(intent);
            }
        });
    }

    /**
     * 获得服务下的成员列表
     *
     * @param KeyWord
     * @param PageIndex
     */
    private void getMemberList(String KeyWord, int PageIndex)
    {
        Intent intent = new Intent();
        intent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST");
        intent.putExtra("WorkSpaceLogic.EXTRA_TAG", TAG);
        intent.putExtra("MemberName", KeyWord);
        intent.putExtra("PageIndex", PageIndex);
        // Each request asks for a page of 10; onEditorAction always passes page 1.
        intent.putExtra("PageSize", 10);
        intent.putExtra("needStore", true);
        sendAction(intent);
    }

    private void getMemberResult(Intent intent)
    {
        String Tag = intent.getStringExtra("WorkSpaceLogic.EXTRA_TAG");
        String ResCode = intent.getStringExtra("WorkSpaceLogic.RES_CODE");
        // Replies carrying a different tag fall through without any effect.
        if (Tag.equals(TAG))
        {
            //获得服务下的成员列表
            String strResBody = intent.getStringExtra("WorkSpaceLogic.RES_BODY");
            // Success requires code "000" and a non-null body, but the body itself is not read
            // here.
            if (ResCode.equals("000") && strResBody != null)
            {
                memberList.clear();//更新数据
                //搜索结果获取到后再从数据库获取更新后数据
                Cursor cursor = getContentResolver().query(JalteToContract.MEMBER_SEARCH_URI, null, null, null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        WorkSpaceMemberEntity item = new WorkSpaceMemberEntity();
                        item.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                        item.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                        item.setHeadImgUrl(cursor.getString(cursor.getColumnIndex("head_img_url")));
                        item.setMemberID(cursor.getInt(cursor.getColumnIndex("member_id")));
                        item.setMemberName(cursor.getString(cursor.getColumnIndex("member_name")));
                        item.setServicePlanID(cursor.getInt(cursor.getColumnIndex("service_plan_id")));
                        memberList.add(item);
                    }
                }
                if (cursor != null)
                    cursor.close();
                mMemberListAdapter.notifyDataSetChanged();
                // Example: with empty history there is no footer and the label is gone; a reply
                // that leaves 3 rows in the provider adds the footer and shows the label. If the
                // rows later drop to 0, the second branch removes them again.
                if (memberList.size() > 0 && listview_members.getFooterViewsCount() == 0)
                {
                    listview_members.addFooterView(foodView);
                    tv_search_text.setVisibility(View.VISIBLE);
                }
                else if (memberList.size() <= 0 && listview_members.getFooterViewsCount() > 0)
                {
                    listview_members.removeFooterView(foodView);
                    tv_search_text.setVisibility(View.GONE);
                }
            }
            else
            {
                // Any other result shows the reply's message as a toast.
                String ResMsg = intent.getStringExtra("WorkSpaceLogic.RES_MSG");
                NotifyUtil.showToast(ResMsg);
            }
        }
    }

    @OnEditorAction(R.id.edit_key)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        // IME_NULL is the action id delivered for a hardware Enter key, so Enter searches as well
        // as the keyboard's search key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
        {
            // Returning true consumes the action, so the input method does not apply its default
            // handling.
            handled = true;
            // An empty keyword is still sent as a search.
            String KeyWord = edit_key.getText().toString().trim();
            //默认显示第一页
            getMemberList(KeyWord.toString(), 1);
        }
        return handled;
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.iv_clean})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clean:
                edit_key.setText("");
                break;
            default:
                // Ids not handled here are passed on to BaseActivity.
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Guarded because the receiver field is only set in initAction.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }
}
