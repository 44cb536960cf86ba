/*
 * Lists the user's collected sports in a paged pull-to-refresh list and opens a sport detail
 * screen on tap. A request intent is sent through GApplication.sendAction, and the reply broadcast
 * is routed by the receiver to getCollectionSportData, which fills movementEntityList and
 * refreshes baseAdapter. pageIndex ties the two together: pull-down resets it to 1, and each
 * successful reply moves it forward. onCreateView wires the views, registers the receiver and only
 * then sends the first request.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.SportDetailsActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Mine.MovementEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MovementFrament extends Fragment {

    private BroadcastReceiver broadcastReceiver;
    /**
     * Next page to fetch; page 1 replaces the list, and later pages append to it.
     */
    private int pageIndex = 1;
    private static final int pageSize = 20;
    private GApplication mApp;
    // ------------------UI-----------------------
    private PullToRefreshListView listView;
    private ImageView iv_empty_movement;

    /**
     * Sends no member id, only paging, and uses an integer page size of 20.
     */
    public void requestData(int pageIndex) {

        Intent action = new Intent();
        action.putExtra("PageSize", pageSize);
        action.putExtra("PageIndex", pageIndex);
        action.setAction("MineLogic.ACTION_GET_COLLECTION_MOVEMENT");
        mApp.sendAction(action);
    }

    /**
     * A filter is built on every call, but the receiver is created and registered only once;
     * onDestroy unregisters it.
     */
    private void initAction() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MineLogic.ACTION_GET_COLLECTION_MOVEMENT");
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("MineLogic.ACTION_GET_COLLECTION_MOVEMENT")) {
                        getCollectionSportData(intent);
                    }
                }
            };
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }


    private List<MovementEntity> movementEntityList = new ArrayList<>();

    /**
     * 获取用户的收藏运动
     */
    private void getCollectionSportData(Intent intent) {

        // "000" marks success; any other code shows the server message in a toast and keeps
        // pageIndex unchanged.
        String code = intent.getStringExtra("MineLogic.RES_CODE");
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("MineLogic.RESULT_OBJECT");

            PageBaseEntity<MovementEntity> entity = new PageBaseEntity<>();
            entity = entity.json2Entity(infoStr, new TypeToken<PageBaseEntity<MovementEntity>>() {
            }.getType());

            // A page-1 reply clears the old list before appending, so a pull-down refresh replaces
            // the content.
            List<MovementEntity> listInfo = entity.getDataObject();
            if (pageIndex == 1) {
                movementEntityList.clear();
            }
            movementEntityList.addAll(listInfo);
            // The empty image and list visibility are decided only on page 1, so an empty later
            // page never hides loaded items.
            if (pageIndex == 1) {
                if (movementEntityList.size() != 0) {
                    iv_empty_movement.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    iv_empty_movement.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            baseAdapter.notifyDataSetChanged();

            // Advances after each successful reply, e.g. page 1 sets it to 2 for the next pull-up.
            pageIndex++;


        } else {
            String msg = intent.getStringExtra("MineLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
        // Called on both the success and error paths, so the pull indicator always stops.
        listView.onRefreshComplete();
    }

    /**
     * Reads straight from movementEntityList; getItem and getItemId carry no data, so callers use
     * the list by position.
     */
    BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return movementEntityList == null ? 0 : movementEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when given one, inflating only for new rows.
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(MovementFrament.this.getContext()).inflate(R.layout.item_collection_movement, null);
            } else {
                view = convertView;
            }
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_title.setText(movementEntityList.get(position).getSportName());
            // Shows the calorie factor followed by the "kcal" suffix.
            tv_desc.setText(movementEntityList.get(position).getCalorieFactor() + "kcal");
            return view;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_movement, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        iv_empty_movement = (ImageView) view.findViewById(R.id.iv_empty_movement);
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MovementFrament.this.getContext(), SportDetailsActivity.class);
                // Passes the tapped sport's id, name, description and calorie factor as extras to
                // the detail screen.
                intent.putExtra("SportID", movementEntityList.get(position).getSportID());
                intent.putExtra("SportName", movementEntityList.get(position).getSportName());
                intent.putExtra("Description", movementEntityList.get(position).getDescription());
                intent.putExtra("CalorieFactor", movementEntityList.get(position).getCalorieFactor());
                startActivity(intent);

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                requestData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(pageIndex);
            }
        });
        // mApp and the receiver are set before the first request, so the reply is caught and
        // sendAction has an app to use.
        mApp = (GApplication) getActivity().getApplication();
        initAction();
        pageIndex = 1;
        requestData(pageIndex);
        return view;
    }


}
