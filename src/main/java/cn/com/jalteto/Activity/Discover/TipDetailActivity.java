/*
 * Shows the detail page of one tip: it reads the information id and title from the launching
 * intent, sets the title, then sends a request action carrying that id and this screen's TAG
 * through sendAction. A receiver registered for the same action string picks up the reply and
 * handles it only when the reply's tag equals TAG. On result code "000" the reply body is shown as
 * the top image, and the flow layout gets one card for each row the food-detail content provider
 * returns for that id. onCreate runs initAction before getTipDetail so the receiver is already
 * registered when the request goes out, and onDestroy unregisters it.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.FlowLayout;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.store.JalteToContract;

/**
 * 小贴士详情
 *
 */

public class TipDetailActivity extends BaseActivity {

    /**
     * Stamped on every request and compared on every reply, so replies meant for other screens
     * that use the same action are ignored.
     */
    private final String TAG="TipDetailActivity";
    public static final String IMG_URL="ImgUrl";
    public static final String INFORMATION_ID="InformationID";
    public static final String INFORMATION_TITEL="InformationTitle";

    private String informationTitle;//资讯标题
    private String imgUrl;//头像背景地址
    private int informationId;//资讯编号


    private ImageView iv_top_photo;//顶部图片
    private FlowLayout flowlayout_tip_detail;//流式布局具体内容

    //注册广播接收
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_detail);
        initData();
        initLayout();
        initAction();
        getTipDetail();
    }

    private void initData()
    {
        Intent intent = getIntent();
        // A missing id falls back to 0, which is then sent and used in the query as is.
        informationId=intent.getIntExtra(INFORMATION_ID,0);
        informationTitle=intent.getStringExtra(INFORMATION_TITEL);
        imgUrl=intent.getStringExtra(IMG_URL);
        setTitle(informationTitle);
    }

    private void initLayout()
    {
        iv_top_photo= (ImageView) findViewById(R.id.iv_top_photo);
        flowlayout_tip_detail= (FlowLayout) findViewById(R.id.flowlayout_tip_detail);
    }

    private void initAction()
    {
        // The null checks let initAction reuse the existing filter and receiver instead of
        // building new ones.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_INFO_DETAIL");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if ("FoodLogic.ACTION_GET_FOOD_INFO_DETAIL".equals(action))
                    {
                        String tag=intent.getStringExtra("FoodLogic.EXTRA_TAG");
                        if(tag.equals(TAG))
                        {
                            getTipDetailResult(intent);
                        }
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void getTipDetail()
    {
        Intent getDetail=new Intent();
        getDetail.setAction("FoodLogic.ACTION_GET_FOOD_INFO_DETAIL");
        getDetail.putExtra("InformationID",informationId);
        getDetail.putExtra("FoodLogic.EXTRA_TAG",TAG);
        sendAction(getDetail);
    }

    private void getTipDetailResult(Intent intent)
    {
        String tag=intent.getStringExtra("FoodLogic.EXTRA_TAG");
        String code=intent.getStringExtra("FoodLogic.RES_CODE");
        if(tag.equals(TAG))
        {
            if(code.equals("000"))
            {
                String info=intent.getStringExtra("FoodLogic.RES_BODY");
                // The reply body string is passed to the image loader as the source of the top
                // image.
                ImageLoaderTool.displaySrcImage(iv_top_photo,info, 0);
                // The selection is built by appending the integer id to the column name; a null
                // projection and sort order mean all columns in the provider's default order.
                Cursor cursor=getContentResolver().query(JalteToContract.FOOD_DETAIL_URI,null,
                        "information_id="+informationId,null,null);
                if(cursor!=null)
                {
                    int screenW= DensityUtil.getScreenWidth(this);
                    // Three 45 px gaps (left, middle, right) are taken from the screen width and
                    // the rest is split into two columns: on a 1080 px screen, (1080 - 135) / 2 =
                    // 472 px per card, with a fixed height of 217 dp converted to pixels. One
                    // params object is shared by every card.
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams((screenW-45*3)/2, (int)DensityUtil.dp2px(getResources(),217));
                    // Only the left and top margins are set; the right-hand gap comes from the
                    // width arithmetic above.
                    params.setMargins(45,45,0,0);
                    while(cursor.moveToNext())
                    {
                        LayoutInflater inflater= LayoutInflater.from(this);
                        // Inflated with no parent, so the card's size comes from the params given
                        // to addView.
                        View v=inflater.inflate(R.layout.item_food_detail, null);

                        ImageView iv_photo=(ImageView)v.findViewById(R.id.iv_item_food_photo);
                        TextView tv_name=(TextView)v.findViewById(R.id.tv_item_food_name);
                        TextView tv_summary=(TextView)v.findViewById(R.id.tv_item_food_quantity);

                        ImageLoaderTool.displaySrcImage(iv_photo,cursor.getString(cursor.getColumnIndex("img_url")),0);
                        tv_name.setText(cursor.getString(cursor.getColumnIndex("label_title")));
                        tv_summary.setText(cursor.getString(cursor.getColumnIndex("summary")));
                        flowlayout_tip_detail.addView(v, params);
                    }
                    // Closed only after every row has been turned into a card.
                    cursor.close();
                }
            }
            else
            {
                // For any code other than "000" the server message is shown as a toast and the
                // layout is left unchanged.
                String msg=intent.getStringExtra("FoodLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
