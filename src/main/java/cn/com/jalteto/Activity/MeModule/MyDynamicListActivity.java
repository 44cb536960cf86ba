/*
 * Shows a screen that places a MyDynamicFragment in flayout_main and keeps a list of posts,
 * infoEntityList, that several result handlers change. getDynamicInfo asks the application,
 * through sendAction, for page 1 of 20 posts, with the id from Account.getsMemberId() as
 * FriendsID. The receiver built in initAction sends each reply by its action string: list replies
 * go to dynamicInfoResult, which replaces the list, and like replies go to priseResult, which
 * updates one row. onActivityResult copies edits made on a post's detail screen back to the row at
 * clickindex, and each change ends with dynamicAdapter being told to redraw.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Adapter.CommuityAdapter.CommDynamicAdapter;
import cn.com.jalteto.Fragment.MeModule.MyDynamicFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicListActivity extends FragmentActivity{

    private MyDynamicFragment dynamicFragment;
    private GApplication mApp;
    private CommDynamicAdapter dynamicAdapter;
    private RelativeLayout rl_empty;
    /**
     * The list that dynamicInfoResult clears and refills, and that priseResult and
     * onActivityResult edit by position.
     */
    private List<CommunityListEntity> infoEntityList=new ArrayList<CommunityListEntity>();
    /**
     * onActivityResult checks for this request code before it touches any row.
     */
    private static int REFRESHCOMMENTNUM = 10086;
    /**
     * Position in infoEntityList of the row whose detail screen was opened. onActivityResult reads
     * it when that screen returns.
     */
    private int clickindex;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored; the fragment is rebuilt below.
        super.onCreate(null);
        setContentView(R.layout.activity_my_dynamic_list);
        ImageView iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This instance is the one committed into flayout_main. commit() only schedules the
        // transaction, so the fragment is attached after onCreate returns.
        MyDynamicFragment myDynamicFragment=new MyDynamicFragment(0);
        FragmentManager manager=this.getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.add(R.id.flayout_main,myDynamicFragment);
        transaction.commit();
        dynamicFragment=new MyDynamicFragment(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            getApplicationContext().unregisterReceiver(mReceiver);
        }
    }

    /**
     * dynamicInfoResult handles the reply, which the initAction receiver picks out by this same
     * action string.
     */
    private void getDynamicInfo() {
        Intent intent = new Intent();
        // 附带参数
        intent.putExtra("PageSize", "20");
        intent.putExtra("PageIndex", "1");
        intent.putExtra("FriendsID", Account.getsMemberId());
        // 设置动作
        intent.setAction("MineLogic.ACTION_GET_MY_DYNAMIC");
        // 发送
        mApp.sendAction(intent);
    }

    /**
     * The filter and receiver are created once and reused. Each call registers again on the
     * application context, which outlives this activity, so onDestroy unregisters it there.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();

            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_DYNAMIC");//获取动态信息
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_DYNAMIC");//获取动态信息
            mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_PRISE");//点赞，取消点赞
            mIntentFilter.addAction("CommunityLogic.ACTION_DELETCOMMUNTITY");//删除动态
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();//获取返回意图
                    // The DELETCOMMUNTITY case is caught here, so delete replies never reach the
                    // other two handlers.
                    if("MineLogic.ACTION_GET_MY_DYNAMIC".equals(action)){
                        dynamicInfoResult(intent);//我的动态列表
                    }else if("CommunityLogic.ACTION_DYNAMIC_PRISE".equals(action)){
                        priseResult(intent);//点赞结果
                    }else if("CommunityLogic.ACTION_DELETCOMMUNTITY".equals(action)){//删除动态

                    }
                }
            };
        }
        getApplicationContext().registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * A code of "000" means success. The body is a JSON object with IsPraise (1 or 0) and
     * PraiseCount, and it is applied to the row named by the position extra. A missing position
     * gives -1, and nothing changes.
     */
    private void priseResult(Intent intent) {
        String code=intent.getStringExtra("CommunityLogic.RES_CODE");
        if(code.equals("000")){
            String infoStr=intent.getStringExtra("CommunityLogic.RES_BODY");
            if(infoStr!=null&&!infoStr.equals("")){
                int position=intent.getIntExtra("position",-1);
                if(position!=-1){
                    Gson gson=new Gson();
                    // Parsed into a raw HashMap, Gson stores JSON numbers as Double, so the values
                    // are read as double and then cast. For example,
                    // {"IsPraise":1,"PraiseCount":5} becomes 1.0 and 5.0, and the row ends up with
                    // IsPraise 1 and PraiseCount 5.
                    HashMap<String,Double> priseInfo=gson.fromJson(infoStr, HashMap.class);//IsPraise是否点过赞的，yes:1,no:0  PraiseCount:点赞数
                    double IsPraise=priseInfo.get("IsPraise");
                    double PraiseCount=priseInfo.get("PraiseCount");
                    // position is used straight as an index into infoEntityList, so it must be in
                    // range for the list as it is now.
                    infoEntityList.get(position).setIsPraise((int) IsPraise);
                    infoEntityList.get(position).setPraiseCount((int) PraiseCount);

                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        }else{
            // On failure the message is read from the AccountLogic key, even though the code came
            // from the CommunityLogic key.
            String msg=intent.getStringExtra("AccountLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    //动态列表的返回结果
    private void dynamicInfoResult(Intent intent) {
        // The body is parsed twice. JSONObject is used first, only to check DataObject, and then
        // PageBaseEntity.json2Entity turns the whole string into typed entities.
        String code=intent.getStringExtra("MineLogic.RES_CODE");
        if(code.equals("000")){
            String infoStr=intent.getStringExtra("MineLogic.RESULT_OBJECT");//动态列表信息
            JSONObject json=null;
            try {
                json= new JSONObject(infoStr);
                String dataObject=json.optString("DataObject");
                // optString turns a JSON null DataObject into the text "null", which this test
                // catches. In that case nothing on screen changes.
                if(dataObject!=null&&!dataObject.equals("null")){
                    PageBaseEntity<CommunityListEntity> entity=new PageBaseEntity<CommunityListEntity>();
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson builds CommunityListEntity items and not plain maps.
                    Type type=new TypeToken<PageBaseEntity<CommunityListEntity>>(){}.getType();//TypeToken()泛型
                    entity=entity.json2Entity(infoStr, type);//取得动态列表信息
                    List<CommunityListEntity> listInfo=entity.getDataObject();
                    if(listInfo.size()>0&&listInfo!=null){
                        // The list is cleared and refilled in place, so anything holding
                        // infoEntityList keeps the same list object.
                        infoEntityList.clear();
                        infoEntityList.addAll(listInfo);
                        dynamicAdapter.notifyDataSetChanged();
                        rl_empty.setVisibility(View.GONE);
                    }else{
                        // An empty page shows rl_empty but leaves the rows that were already
                        // loaded in the list.
                        rl_empty.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged, and the list and empty view stay as they were.
                e.printStackTrace();
            }
        }else{
            String msg=intent.getStringExtra("AccountLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // clickindex must still point at the row that was opened. When the returned data has
        // isDelet set, that row is removed. Otherwise each count falls back to its current value
        // if its extra is absent. A null data is ignored.
        if (requestCode == REFRESHCOMMENTNUM && data != null) {
            CommunityListEntity communityListEntity=infoEntityList.get(clickindex);
            if(data.getBooleanExtra("isDelet", false)){
                // Removing the row shifts every later row down by one, so clickindex now names the
                // next row.
                infoEntityList.remove(clickindex);
            }else{
                // Example: if data carries commentNum 7 and no priseNum, ReplyCount becomes 7 and
                // PraiseCount keeps its current value.
                communityListEntity.setIsComment(data.getIntExtra("isComment", communityListEntity.getIsComment()));
                communityListEntity.setIsPraise(data.getIntExtra("isPrise", communityListEntity.getIsPraise()));
                communityListEntity.setPraiseCount(data.getIntExtra("priseNum", communityListEntity.getPraiseCount()));
                communityListEntity.setReplyCount(data.getIntExtra("commentNum", communityListEntity.getReplyCount()));
            }
            if (dynamicAdapter != null) {
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }
}
