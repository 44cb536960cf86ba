/*
 * Shows the workspace member list and lets the user open a member's details or the member search
 * screen. Building the view binds an adapter to mMemberList, registers a receiver, then broadcasts
 * a request for page 1 with an empty name through sendAction. A reply is expected on the same
 * action with this fragment's tag echoed back. getMemberResult checks that tag, parses the JSON
 * page, and replaces the list contents in place; a failed reply shows its message as a toast. The
 * receiver stays registered until onDestroy.
 */
package cn.com.jalteto.Fragment.WorkSpace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.WorkSpace.SearchMemberActivity;
import cn.com.jalteto.Activity.WorkSpace.UserDetailsActivity;
import cn.com.jalteto.Adapter.WorkSpace.MemberListAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMemberEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MemberListFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Sent as the request tag and compared against the reply's tag, so changing it stops replies
	 * from being matched.
	 */
	private final String TAG = "MemberListFragment";
	
	private RelativeLayout rlayout_search;
	private TextView tv_member_count;
	private ListView listview_members;
	
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	
	private MemberListAdapter mMemberListAdapter;
	/**
	 * The adapter keeps this same list object, so updates must clear and refill it rather than
	 * assign a new list.
	 */
	private List<WorkSpaceMemberEntity> mMemberList = new ArrayList<WorkSpaceMemberEntity>();

	private ArrayList<WorkSpaceMemberEntity> mWorkSpaceMemberEntities;
	
	private int mPageIndex = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowNoTopView(true);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_workspace_member, null);
		initLayout(v);
		initAction();
		// The first load runs after initAction has registered the receiver, so its reply can be
		// caught.
		getMemberList("", 1);
		return v;
	}

	private void initLayout(View v) {
		rlayout_search = (RelativeLayout) v.findViewById(R.id.rlayout_search);
		tv_member_count = (TextView) v.findViewById(R.id.tv_member_count);
		listview_members = (ListView) v.findViewById(R.id.listview_members);

		// The adapter is bound once here; later results reach the screen only through
		// notifyDataSetChanged on this list.
		mMemberListAdapter = new MemberListAdapter(getActivity(), mMemberList);
		listview_members.setAdapter(mMemberListAdapter);
		
		rlayout_search.setOnClickListener(this);
		listview_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long position) {
				// The member is taken from mMemberList, which is the list shown on screen.
				// The full entity is passed as JSON so the details
				// screen can rebuild it.
				Intent mIntent = new Intent(getActivity(),UserDetailsActivity.class);
				mIntent.putExtra("ServicePlanID", mMemberList.get(index).getServicePlanID());
				mIntent.putExtra("MemberEntity", new Gson().toJson(mMemberList.get(index)));
				startActivity(mIntent);
			}
		});
		
	}
	
	private void initAction() {
        // The null checks let a re-created view reuse the existing filter and receiver objects.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();

                    if ("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST".equals(action)) {
                        getMemberResult(intent);
                        
                    }
                }
            };
        }

        // Registered on the hosting activity, which is the same activity onDestroy uses to
        // unregister it.
        this.getActivity().registerReceiver(mReceiver, mIntentFilter);
	}
	
	/**
	 * Public entry that forwards a name filter and page number to the same request path as the
	 * initial load.
	 */
	public void getData(String MemberName, int pageIndex){
		getMemberList(MemberName, pageIndex);
	}
	
    /**
     * Request and reply share one action string; the tag and extras here are what getMemberResult
     * later reads back.
     */
    private void getMemberList(String MemberName, int pageIndex) {
        Intent mIntent = new Intent();
        mIntent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST");
        mIntent.putExtra("WorkSpaceLogic.EXTRA_TAG", TAG);
        mIntent.putExtra("MemberName", MemberName);
        mIntent.putExtra("PageIndex", pageIndex);
        sendAction(mIntent);
    }
    
    private void getMemberResult(Intent intent) {
        String mCurrentTag = intent.getStringExtra("WorkSpaceLogic.EXTRA_TAG");
        String resCode = intent.getStringExtra("WorkSpaceLogic.RES_CODE");
        // Replies carrying any other tag are ignored, so several callers can share this broadcast
        // action.
        if (mCurrentTag.equals(TAG)) {
        	String resBody = intent.getStringExtra("WorkSpaceLogic.RES_BODY");
            // Only code "000" with a non-null body is parsed; every other case falls through to
            // the toast using RES_MSG.
            if (resCode.equals("000") && resBody != null) {
            	PageBaseEntity<WorkSpaceMemberEntity> mPageEntity = new PageBaseEntity<WorkSpaceMemberEntity>().json2Entity(resBody, 
         			   new TypeToken<PageBaseEntity<WorkSpaceMemberEntity>>(){}.getType());
            	mWorkSpaceMemberEntities=(ArrayList<WorkSpaceMemberEntity>) mPageEntity.getDataObject();
            	if(mPageEntity!=null&&mPageEntity.getDataObject()!=null){
            		// The count is the size of the returned page, e.g. a reply with 20 entries
            		// shows 20.
            		tv_member_count.setText("共有用户"+mPageEntity.getDataObject().size()+"个");
            		// Each reply replaces the shown rows, so only the latest page is ever listed.
            		mMemberList.clear();
                	mMemberList.addAll(mPageEntity.getDataObject());
                	mMemberListAdapter.notifyDataSetChanged();
            	}

            } else {
                String mMsg = intent.getStringExtra("WorkSpaceLogic.RES_MSG");
                NotifyUtil.showToast(mMsg);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            this.getActivity().unregisterReceiver(mReceiver);
        }
    }

	@Override
	public void onClick(View v) {
		// Only the search row is handled; any other clicked view does nothing.
		switch (v.getId()) {
			case R.id.rlayout_search:
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), SearchMemberActivity.class);
				startActivity(mIntent);
				break;
		}
	}

}
