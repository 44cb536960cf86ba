/*
 * Shows the shipment for one order. onCreate sends a "Distribution/GetDelivery" request with the
 * "OrderID" extra (0 when absent) through DataManagement. The success handler turns the
 * ResultObject JSON into one LogisticsEntity and adds the "OrderImgUrl" extra as its image. The
 * entity is appended to datas, the list shared with the CommonAdapter, and the adapter redraws.
 * Failures are ignored, so the list stays empty.
 */
package cn.com.jalteto.Activity.MeModule;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Mine.LogisticsEntity;
import cn.com.ralratra.logic.DataManagement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLogisticsActivity extends BaseActivity {
    private List<LogisticsEntity> datas;
    private CommonAdapter mAdapter;

    @Bind(R.id.listView) ListView listView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_logistics);
        ButterKnife.bind(this);
        DataManagement mDataManagement = new DataManagement();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("OrderID", getIntent().getIntExtra("OrderID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes out before the success handler is installed and before mAdapter exists;
        // the handler uses mAdapter, so it depends on the reply being delivered after onCreate
        // returns.
        mDataManagement.theRequestData("Distribution/GetDelivery", parameter);
        datas = new ArrayList<>();
        mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override public void onSuccessfu(JSONObject result, String code, String tag) {
                if (tag.equals("Distribution/GetDelivery")) {
                    // The server's ResultMsg is toasted on every successful reply, before any
                    // parsing.
                    NotifyUtil.showToast(result.optString("ResultMsg"));
                    String ResultObject = result.optString("ResultObject");
                    JSONObject jsonObject;
                    try {
                        // ResultObject comes as a JSON string inside the reply and is parsed a
                        // second time; if that parse fails, nothing is added.
                        jsonObject = new JSONObject(ResultObject);
                        LogisticsEntity logisticsEntity=new LogisticsEntity();
                        logisticsEntity.setLogisticsSource(jsonObject.optString("CarrierName"));
                        logisticsEntity.setOrderImgUrl(getIntent().getStringExtra("OrderImgUrl"));
                        logisticsEntity.setOrdersNumber(jsonObject.optString("ShippingCode"));
                        // Each successful reply appends another row; nothing clears datas.
                        datas.add(logisticsEntity);
                        mAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override public void onFailure(JSONObject result, String code, String tag) {

            }
        });
        // Built over the same datas list the handler appends to, so notifyDataSetChanged is enough
        // to show new rows.
        mAdapter = new CommonAdapter<LogisticsEntity>(this, R.layout.item_logistics, datas) {
            @Override protected void convert(final ViewHolder viewHolder, final LogisticsEntity item,
                int position) {
                viewHolder.setText(R.id.tv_orderNumber, "运单编号：" + item.getOrdersNumber());
                viewHolder.setText(R.id.tv_logisticsSource, "承运来源：" + item.getLogisticsSource());
                viewHolder.setImageUrCorners(R.id.iv_ordeImg,item.getOrderImgUrl() ,0, 6);
            }
        };
        listView.setAdapter(mAdapter);

        setTitle("查看物流");
    }
}
