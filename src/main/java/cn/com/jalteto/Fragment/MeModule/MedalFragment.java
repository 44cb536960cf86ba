/*
 * Shows a member's medals in a pull-to-refresh grid and opens a dimmed popup with medal details
 * and share buttons when a cell is tapped. Data requests go out as intents through
 * GApplication.sendAction, and the reply comes back as a broadcast caught by the receiver built in
 * initAction, which parses the JSON page and hands it to reloadData. The fields pageIndex and
 * medalEntityItems are shared by the request, the receiver, the adapter and the popup.
 * onCreateView must run before any broadcast arrives, since the receiver touches gridview and
 * empty_medal.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Mine.MedalEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MedalFragment extends Fragment {
    /**
     * Next page to request: pull-down resets it to 1, and each successful reply advances it by
     * one, so pull-up asks for the following page.
     */
    int pageIndex = 1;
    // 当前Member
    private int otherMemberID;
    private GApplication mApp;
    private PullToRefreshGridView gridview;
    private ImageView iv_medal;
    private TextView tv_medal_name;
    private TextView tv_medal_describe;
    private CommonAdapter adapter;
    // 广播
    private BroadcastReceiver mReceiver;
    // 过滤器
    private IntentFilter mIntentFilter;
    private ImageView empty_medal;

    /**
     * Window attributes kept so the popup can dim the activity to 0.7 alpha and restore it to 1 on
     * dismiss.
     */
    private WindowManager.LayoutParams layoutParams;
    private Window window;
    private int screenHeight;

    /**
     * Single backing list for the adapter and for popup lookups by position; it is appended to,
     * and only cleared when page 1 arrives.
     */
    private ArrayList<MedalEntity> medalEntityItems = new ArrayList<MedalEntity>();


    public MedalFragment() {
    }

    /**
     * Passing a nonzero id shows that member's medals instead of the current account's.
     */
    public MedalFragment(int otherMemberID) {
        this.otherMemberID = otherMemberID;
    }

    /**
     * Appends the given page to the held list rather than replacing it, picks the empty-state
     * image from isMy, and creates and binds the adapter only on first use; later calls just
     * notify it.
     */
    public void reloadData(ArrayList<MedalEntity> lstImageItem, Boolean isMy) {
        this.medalEntityItems.addAll(lstImageItem);
        if (isMy) {
            empty_medal.setImageResource(R.mipmap.empty_medal);
        } else {
            empty_medal.setImageResource(R.mipmap.other_empty);
        }
        if (adapter == null) {
            adapter = new CommonAdapter<MedalEntity>(getActivity(), R.layout.item_medal, medalEntityItems) {
                @Override
                protected void convert(ViewHolder viewHolder, MedalEntity item, int position) {
                    viewHolder.setText(R.id.tv_title, item.getName());
                    // Status 2 shows the locked image with no count; any other status shows the
                    // unlocked image and total count.
                    if (item.getStatus() == 2) {
                        viewHolder.setImageUrl(R.id.iv_defalt, item.getImgLock(), 0);
                        viewHolder.setVisible(R.id.tv_mydal_count, false);
                    } else {
                        viewHolder.setImageUrl(R.id.iv_defalt, item.getImgUnlock(), 0);
                        viewHolder.setVisible(R.id.tv_mydal_count, true);
                        viewHolder.setText(R.id.tv_mydal_count, item.getTotalCount());
                    }
                }
            };
            gridview.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (mReceiver != null) {
            // Unregisters the receiver that initAction registers once, when it is built.
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initAction runs before gridview is assigned, which is fine because the receiver only
        // reads gridview when a broadcast arrives after the request sent below.
        View view = inflater.inflate(R.layout.fragment_medal, null);
        Activity act = this.getActivity();
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);

        initAction();
        mApp = GApplication.getApplication();
        screenHeight = metric.heightPixels;
        window = act.getWindow(); // 得到当前窗体
        layoutParams = window.getAttributes(); // 当前窗体属性

        empty_medal = (ImageView) view.findViewById(R.id.iv_empty_medal);
        gridview = (PullToRefreshGridView) view.findViewById(R.id.gridview);
        gridview.setEmptyView(empty_medal);
        // The adapter outlives the view, so a recreated view is rebound to the existing data.
        if (adapter != null) {
            gridview.setAdapter(adapter);
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMedalDetailsView(view, position);
            }
        });
        //上啦与下拉刷新
        gridview.setMode(PullToRefreshBase.Mode.BOTH);
        gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageIndex = 1;
                requestData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                requestData(pageIndex);
            }
        });

        // mApp was set above; requestData needs it to send the action.
        requestData(pageIndex);
        return view;
    }

    public void requestData(int pageIndex) {
        Intent allMedal = new Intent();
        // A value of 0 falls back to the signed-in account id parsed from Account; otherwise the
        // given member is queried. Page size is sent as the string "20".
        allMedal.putExtra("MemberID", otherMemberID == 0 ? (Integer.valueOf(Account.getsMemberId())) : otherMemberID);
        allMedal.putExtra("PageSize", "20");
        allMedal.putExtra("PageIndex", pageIndex);
        allMedal.setAction("MineLogic.ACTION_GET_MY_MEDALS");
        mApp.sendAction(allMedal);
    }


    /**
     * Builds a new full-window popup for the tapped medal, dims the window while it shows, and
     * wires share buttons from the medal's status.
     */
    private void showMedalDetailsView(View view, final int position) {
        View pop_photo_view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_medal_prompt, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        lp.setMargins(20, 0, 20, 0);
        final PopupWindow popView = new PopupWindow(pop_photo_view);
        popView.setHeight(lp.height);
        popView.setWidth(lp.width);
        // A background drawable together with outside-touchable and focusable lets touches outside
        // and the back key dismiss the popup.
        popView.setBackgroundDrawable(new BitmapDrawable());
        popView.setOutsideTouchable(true);
        popView.setFocusable(true);
     final   int status  =    medalEntityItems.get(position).getStatus();
        // Restores full window opacity however the popup is closed.
        popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                window.setAttributes(layoutParams);
            }
        });
        if (popView.isShowing()) {
            popView.dismiss();
        } else {
            layoutParams.alpha = 0.7f;
            window.setAttributes(layoutParams);
            iv_medal = (ImageView) pop_photo_view.findViewById(R.id.iv_medal);
            tv_medal_name = (TextView) pop_photo_view.findViewById(R.id.tv_medal_name);
            tv_medal_describe = (TextView) pop_photo_view.findViewById(R.id.tv_medal_describe);
            // The share row is hidden for status 2 and shown for every other status.
            if (status == 2) {
                LinearLayout  linearLayout_share = (LinearLayout) pop_photo_view.findViewById(R.id.linearLayout_share);
                linearLayout_share.setVisibility(View.GONE);
            }else {
                LinearLayout     linearLayout_share = (LinearLayout) pop_photo_view.findViewById(R.id.linearLayout_share);
                linearLayout_share.setVisibility(View.VISIBLE);
            }
            tv_medal_name.setText(medalEntityItems.get(position).getName());
            tv_medal_describe.setText(medalEntityItems.get(position).getDescription());
            // The popup always uses the unlocked image, even for status 2 medals.
            ImageLoaderTool.displaySrcImage(iv_medal, medalEntityItems.get(position).getImgUnlock(), 0);
            popView.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, screenHeight - popView.getHeight());
        }


        // Share buttons get click handlers only for status 1; for other statuses the buttons do
        // nothing.
        if (status==1) {
            pop_photo_view.findViewById(R.id.bt_share_weichat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getShareData(position, ShareManager.ShareType.kShareTypeWeChat);
                }
            });
            pop_photo_view.findViewById(R.id.bt_share_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShareData(position, ShareManager.ShareType.kShareTypeQQ);
                }
            });
            pop_photo_view.findViewById(R.id.bt_share_sina).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShareData(position, ShareManager.ShareType.kShareTypeSinaWeibo);
                }
            });
        }
        // Tapping anywhere on the popup's root view closes it.
        pop_photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
    }

    /**
     * Builds the filter and receiver once and reuses them. Registration happens once, when the
     * receiver is built.
     */
    private void initAction() {
        // 初始化Action
        if (mIntentFilter == null) {
            // The one action here is the same string that requestData sends, so the reply
            // broadcast is matched.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_MEDALS");
        }
        // True when otherMemberID is 0, and passed to reloadData as isMy, so the own-account empty
        // image is used.
        final Boolean isOther;
        if (otherMemberID == 0) {
            isOther = true;
        } else {
            isOther = false;
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String resultObject = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    // Stops the refresh spinner for every broadcast, before any parsing, so it
                    // also stops on errors.
                    gridview.onRefreshComplete();
                    if (action.equals("MineLogic.ACTION_GET_MY_MEDALS")) {
                        if (resultObject != null) {
                            try {
                                Gson gson = new Gson();
                                JSONObject jsonObject = null;
                                jsonObject = new JSONObject(resultObject);
                                // Only a mark of "1" is treated as success; any other mark leaves
                                // the list and pageIndex untouched.
                                if (jsonObject.optString("mark").equals("1")) {
                                    String dataObject = jsonObject.optString("DataObject");
                                    // 直接使用
                                    ArrayList<MedalEntity> medalList = gson.fromJson(dataObject, new TypeToken<List<MedalEntity>>() {
                                    }.getType());
                                    // Copies the parsed list, turning a null DataObject into an
                                    // empty page.
                                    ArrayList<MedalEntity> unlockList = new ArrayList<MedalEntity>();
                                    if (medalList != null) {
                                        for (int i = 0; i < medalList.size(); i++) {
                                            unlockList.add(medalList.get(i));
                                        }
                                    }
                                    // The first page replaces what is held.
                                    if (pageIndex == 1) {
                                        medalEntityItems.clear();
                                    }
                                    reloadData(unlockList, isOther);
                                    // Advances only after a successful page, e.g. after page 1
                                    // loads pageIndex becomes 2 and the next pull-up fetches page
                                    // 2.
                                    pageIndex++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no result object, an empty page is appended so the adapter
                            // still exists and the empty image is set.
                            reloadData(new ArrayList<MedalEntity>(), isOther);
                        }
                    }
                }
            };
            // Registered against the host activity; onDestroy unregisters it.
            getActivity().registerReceiver(mReceiver, mIntentFilter);
        }
    }

    /**
     * 获取勋章的分享数据并分享
     */
    private void getShareData(int position, final ShareManager.ShareType type) {
        DataManagement dataManagement = new DataManagement();
        JSONObject jsonObject = new JSONObject();
        // Medal id and name are read now, so the callback uses the values for the tapped position.
        final String medalId = medalEntityItems.get(position).getMedalID();
        final String medalName = medalEntityItems.get(position).getName();
        try {
            jsonObject.put("MedalIDs", medalId);
            // The request carries only MedalIDs; the callback below receives the response.
            dataManagement.getShareData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.setOrdersGoods(new OrdersGoods() {

            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (jObjec != null) {
                    // The share text, link and icon come from the response's ResultObject; the
                    // title is the medal name captured above.
                    JSONObject resultObject = jObjec.optJSONObject("ResultObject");
                    String titleStr = medalName;
                    String contentStr = resultObject.optString("Summary");
                    String shareUrl = resultObject.optString("ShareLink");
                    String imageUrl = resultObject.optString("Icon");
                    // mShareListener reports the outcome with a toast.
                    ShareManager.getInstance().shareWeb(getActivity(), type, titleStr, contentStr, imageUrl, null, shareUrl, mShareListener);
                }
            }
            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });
    }
    // 分享
    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {
        @Override
        public void onShareSuccess(ShareManager.ShareType type) {

            NotifyUtil.showToast("分享成功");
        }

        @Override
        public void onShareFailed(ShareManager.ShareType type, int code, String message) {

            NotifyUtil.showToast("分享失败:" + message);
        }

        @Override
        public void onShareCancel(ShareManager.ShareType type, int requestCode, int resultCode) {

            // Only a cancel with request code 10103 and result code 0 is reported as success;
            // every other cancel shows the cancel toast.
            if (requestCode == 10103 && resultCode == 0) {
                NotifyUtil.showToast("分享成功");
            } else {
                NotifyUtil.showToast("取消分享");
            }
        }
    };
}
