/*
 * Lists collected foods page by page. requestData sends the page index and a page size of 20
 * through the application object, and a broadcast receiver for the same action parses each reply
 * into foodList. pageIndex is shared state: it is set to 1 for the first load and for pull-down,
 * left unchanged for pull-up, and advanced after each successful reply. As a result, page 1
 * replaces the list while later pages are appended. Tapping a row opens the food details screen,
 * with a collection type chosen from the food's ID.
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

import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Mine.FoodEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏食物
 */
public class FoodFragment extends Fragment {
    private GApplication mApp;
    private BroadcastReceiver broadcastReceiver;
    private PullToRefreshListView listview;
    /**
     * Next page to request. It starts at 1 and is incremented only when a reply succeeds.
     */
    private int pageIndex = 1;
    private final static int pageSize = 20;
    /**
     * Holds every loaded page in order. It is never null, and it is cleared when a page-1 reply
     * arrives.
     */
    private ArrayList<FoodEntity> foodList = new ArrayList<>();
    private ImageView iv_empty_food;

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return foodList == null ? 0 : foodList.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_food, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setText(foodList.get(position).getFoodName());

            TextView tv_kcal = (TextView) convertView.findViewById(R.id.tv_kcal);
            // Shows the per-unit calories with a kcal suffix, for example 120 is shown as
            // "120kcal".
            tv_kcal.setText(foodList.get(position).getPerUnitCalorie() + "kcal");

            TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            // Joins the per-unit amount and the unit name into one label.
            tv_desc.setText(foodList.get(position).getPerUnit() + foodList.get(position).getFoodUnit());
            return convertView;
        }
    };

    public FoodFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from the container are not
        // applied to its root.
        View view = inflater.inflate(R.layout.fragment_food, null);
        initView(view);
        // mApp must be set before requestData runs at the end of this method.
        mApp = (GApplication) getActivity().getApplication();
        initAction();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), FoodDetailsActivity.class);
                int foodId = Integer.valueOf(foodList.get(position).getFoodID());
                // A positive food ID sends CollectionType 1; zero or a negative ID sends 3. Both
                // IDs and Type 1 are passed along either way.
                if (foodId > 0) {
                    intent.putExtra("CollectionType", 1);
                } else {
                    intent.putExtra("CollectionType", 3);
                }
                intent.putExtra("FoodID", foodList.get(position).getFoodID());
                intent.putExtra("OutsideFoodID", foodList.get(position).getOutsideFoodID());
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        pageIndex = 1;
        requestData(pageIndex);
        return view;
    }


    public void initAction() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MineLogic.DIET_SEARCHFOOD_COMMEND");
        // Creation and registration both happen only on the first call, so building the view again
        // does not register the receiver twice.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("MineLogic.DIET_SEARCHFOOD_COMMEND")) {
                        getCollectionFoodData(intent);
                    }
                }


            };
            getActivity().registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 解析数据
     *
     * @param intent
     */
    private void getCollectionFoodData(Intent intent) {
        String code = intent.getStringExtra("MineLogic.RES_CODE");
        // Only code "000" counts as success. Anything else, including a missing code, toasts the
        // reply's message and leaves pageIndex unchanged, so the next pull-up asks for the same
        // page again.
        if (code != null && code.equals("000")) {
            String infoStr = intent.getStringExtra("MineLogic.RESULT_OBJECT");
            PageBaseEntity<FoodEntity> entity = new PageBaseEntity<FoodEntity>().json2Entity(infoStr, new TypeToken<PageBaseEntity<FoodEntity>>() {
            }.getType());
            List<FoodEntity> listInfo = entity.getDataObject();
            // Page 1 replaces the list and later pages are appended. For example, after 20 items
            // pageIndex is 2, and a successful pull-up reply adds up to 20 more and moves
            // pageIndex to 3.
            if (pageIndex == 1) {
                foodList.clear();
            }
            foodList.addAll(listInfo);
            // The empty-state check runs only for page 1, so an empty later page leaves the list
            // visible.
            if (pageIndex == 1) {
                if (foodList.size() != 0) {
                    iv_empty_food.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    iv_empty_food.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
            pageIndex++;
        } else {
            String msg = intent.getStringExtra("MineLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
        // Ends the pull-to-refresh indicator after both successful and failed replies.
        listview.onRefreshComplete();
    }

    /**
     * 请求数据
     */
    public void requestData(int page) {
        Intent intent = new Intent();
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", page);
        intent.setAction("MineLogic.DIET_SEARCHFOOD_COMMEND");
        mApp.sendAction(intent);
    }

    public void initView(View view) {
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        // OnRefreshListener2 gives separate callbacks: pull-down reloads from page 1 and pull-up
        // loads the next page.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                requestData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests pageIndex as the last successful reply left it, which is the first page
                // not yet loaded.
                requestData(pageIndex);
            }
        });
        listview.setAdapter(adapter);
        iv_empty_food = (ImageView) view.findViewById(R.id.iv_empty_food);
    }
}
