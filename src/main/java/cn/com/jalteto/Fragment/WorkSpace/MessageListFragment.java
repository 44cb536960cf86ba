/*
 * Shows workspace messages filtered by a message type, loaded a page at a time. A request
 * broadcast carries type codes, a type name and a page number through sendAction. The reply comes
 * back on the same action with the tag and type name echoed. getMessageResult sets the type label
 * from that name and appends or replaces rows depending on the page. It then rebuilds the adapter
 * and restores the scroll position. The label text is the shared state: the footer's next-page
 * request and the type popup's preselected row are both chosen from it.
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

import cn.com.jalteto.Activity.MeModule.WorkCenterLatestActivity;
import cn.com.jalteto.Adapter.WorkSpace.MessageListAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.View.MessageTypeSelectPopwin;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMessageEntity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Echoed in replies; getMessageResult drops any reply whose tag differs.
	 */
	public final String TAG = "MessageListFragment";

	private RelativeLayout rlayout_choice;
	private TextView tv_choice_name;
	private ListView pull_refresh_list;

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;

	private MessageListAdapter mMessageListAdapter;
	private List<WorkSpaceMessageEntity> mMessageList = new ArrayList<WorkSpaceMessageEntity>();;
	/**
	 * Holds the next page to request; getMessageResult advances it after each successful reply.
	 */
	private int mPageIndex = 1;
	/**
	 * Row that setSelection scrolls to after the adapter is rebuilt.
	 */
	private int mCurrentSelectPosition=1;

	private View mFootView;
	
	private MessageTypeSelectPopwin popwin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowNoTopView(true);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_workspace_message, null);
		initLayout(v);
		initAction();
		// The initial load asks for page 1 with no type codes under the all-types name.
		getMessageList("", mPageIndex, "全部");
		return v;
	}

	private void initLayout(View v) {
		rlayout_choice = (RelativeLayout) v.findViewById(R.id.rlayout_choice);
		tv_choice_name = (TextView) v.findViewById(R.id.tv_choice_name);
		pull_refresh_list = (ListView) v.findViewById(R.id.pull_refresh_list);

		rlayout_choice.setOnClickListener(this);
		
		mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_message_foot, null);
		// The footer loads the next page of the currently selected message type
		mFootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is the only record of the active filter. Its text picks the
				// comma-separated type codes sent with the next page.
				String currentTypeName = tv_choice_name.getText().toString().trim();
				// Saving the first visible row here lets the list return to it once the appended
				// page rebuilds the adapter.
				mCurrentSelectPosition = pull_refresh_list.getFirstVisiblePosition();
				if (currentTypeName.equals("饮食")) {
					getMessageList("41,42,43,44", mPageIndex, "饮食");
				}
				else if (currentTypeName.equals("运动")) {
					getMessageList("5", mPageIndex, "运动");
				}
				else if (currentTypeName.equals("生活习惯")) {
					getMessageList("7", mPageIndex, "生活习惯");
				}
				else if (currentTypeName.equals("身体数据")) {
					getMessageList("8,61,62,63,64,65,66", mPageIndex, "身体数据");
				} else {
					getMessageList("", mPageIndex, "全部");
				}
			}
		});

		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long position) {
				Intent mIntent = new Intent(getActivity(), WorkCenterLatestActivity.class);
				
				// Rows map one-to-one to mMessageList by index, which holds as long as the footer
				// stays after the data rows.
				WorkSpaceMessageEntity mWorkSpaceMemberEntity=mMessageList.get(index);
				mIntent.putExtra("ScheduleTaskID", mWorkSpaceMemberEntity.getScheduleTaskID());
				mIntent.putExtra("RecordID", mWorkSpaceMemberEntity.getRecordID());
				mIntent.putExtra("userName", mWorkSpaceMemberEntity.getMemberName());
				mIntent.putExtra("userHead", mWorkSpaceMemberEntity.getHeadImgUrl());
				startActivity(mIntent);
			}
		});
	}

	private void initAction() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MESSAGE_LIST");
		}

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();

					if ("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MESSAGE_LIST".equals(action)) {

						getMessageResult(intent);
					}
				}
			};
		}

		// Paired with the unregister in onDestroy on the same activity.
		this.getActivity().registerReceiver(mReceiver, mIntentFilter);
	}

	public void getData(String type,int pageIndex) {
		// The type name is fixed to the all-types label, which the reply then writes into the
		// label whatever codes are passed.
		getMessageList(type, pageIndex, "全部");
	}

	private void getMessageList(String type, int pageIndex, String typeName) {
		Intent mIntent = new Intent();
		mIntent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MESSAGE_LIST");
		mIntent.putExtra("WorkSpaceLogic.EXTRA_TAG", TAG);
		mIntent.putExtra("TaskType", type);
		mIntent.putExtra("TaskTypeName", typeName);
		mIntent.putExtra("PageIndex", pageIndex);
		sendAction(mIntent);
	}

	private void getMessageResult(Intent intent) {
		String mCurrentTag = intent.getStringExtra("WorkSpaceLogic.EXTRA_TAG");
		String resCode = intent.getStringExtra("WorkSpaceLogic.RES_CODE");
		if (mCurrentTag.equals(TAG)) {
			String resBody = intent.getStringExtra("WorkSpaceLogic.RES_BODY");
			String typeName = intent.getStringExtra("TaskTypeName");
			// The label is set before the result code is checked, so it changes even when the
			// request fails.
			tv_choice_name.setText(typeName);
			if (resCode.equals("000") && resBody != null) {
				PageBaseEntity<WorkSpaceMessageEntity> mPageEntity = new PageBaseEntity<WorkSpaceMessageEntity>().json2Entity(resBody,
						new TypeToken<PageBaseEntity<WorkSpaceMessageEntity>>() {
						}.getType());
				if (mPageEntity != null && mPageEntity.getDataObject() != null) {
					int pageIndex=intent.getIntExtra("PageIndex", 1);
					// Page 1 starts over. For example, the first reply clears the list and sets
					// the page to 1, and the increment below makes it 2, so the footer then
					// requests page 2; a page-2 reply appends and moves it to 3. Resetting the
					// saved position to 0 scrolls back to the top.
					if(pageIndex==1){
						mMessageList.clear();
						mPageIndex=1;
						mCurrentSelectPosition=0;
					}
					mPageIndex++;
					mMessageList.addAll(mPageEntity.getDataObject());
					
					// A non-empty page shows the footer once, and an empty page removes it, which
					// ends paging. These changes come before setAdapter because older Android
					// versions require footers to be added before an adapter is set.
					if(mPageEntity.getDataObject().size()>0&&pull_refresh_list.getFooterViewsCount()<=0){
						pull_refresh_list.addFooterView(mFootView);
					}else if(mPageEntity.getDataObject().size()<=0&&pull_refresh_list.getFooterViewsCount()>0){
						pull_refresh_list.removeFooterView(mFootView);
					}
					
					// A fresh adapter is set on every reply, which resets the scroll; setSelection
					// then restores the saved row.
					mMessageListAdapter = new MessageListAdapter(getActivity(), mMessageList);
					pull_refresh_list.setAdapter(mMessageListAdapter);
					pull_refresh_list.setSelection(mCurrentSelectPosition);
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
		switch (v.getId()) {
		case R.id.rlayout_choice:
			// Maps the current label to the popup's matching row id, defaulting to the all-types
			// row for any unknown text.
			int choiceId = R.id.rlayout_all;
			String currentTypeName = tv_choice_name.getText().toString().trim();
			if (currentTypeName.equals("饮食")) {
				choiceId = R.id.rlayout_diet;
			}
			else if (currentTypeName.equals("运动")) {
				choiceId=R.id.rlayout_sport;
			}
			else if (currentTypeName.equals("生活习惯")) {
				choiceId=R.id.rlayout_life_style;
			}
			else if (currentTypeName.equals("身体数据")) {
				choiceId=R.id.rlayout_body_data;
			} else {
				choiceId = R.id.rlayout_all;
			}
			
			// The popup is built once and reused; later taps only show it and move the selection.
			if(popwin==null){
				popwin=new MessageTypeSelectPopwin(getActivity(),mApp);
				popwin.setParent(getActivity().getWindow().getDecorView());
			}
			popwin.show();
			// The current selection is applied after show, each time the popup opens.
			popwin.setCurrentSelect(choiceId);
			break;
		}
	}
}
