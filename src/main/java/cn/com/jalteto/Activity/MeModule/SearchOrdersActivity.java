/*
 * Shows an order search screen. The keyboard's search action opens the order list, passing the
 * typed text as GoodsName when it is not empty. The cancel label closes the screen, and the labels
 * group is filled with five sample text labels. Views are injected by ButterKnife, and clicks on
 * the bound ids arrive at onClick, which switches on the view id.
 */
package cn.com.jalteto.Activity.MeModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.View.LabelsViewGroup;

/**
 * Description :搜索订单
 */

public class SearchOrdersActivity extends Activity {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.tv_clearHistory)
    TextView tvClearHistory;
    @Bind(R.id.ll_searchHistory)
    LinearLayout llSearchHistory;
    @Bind(R.id.activity_search_orders)
    LinearLayout activitySearchOrders;
    @Bind(R.id.viewgroup_labels)
    LabelsViewGroup viewgroupLabels;
    /**
     * Holds this activity as a Context. It is assigned in onCreate before the label loop uses it.
     */
    private Context mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_orders);
        // Must follow setContentView so the ids exist, and precede the loop because
        // viewgroupLabels is null until bound.
        ButterKnife.bind(this);
        setTitle("订单搜索");
        mContent = this;
        // Adds five TextViews whose text ends in 0 through 4.
        for (int i = 0; i < 5; i++) {
            TextView textView = new TextView(mContent);
            textView.setText("就会看到世界咖啡"+i);
            viewgroupLabels.addView(textView);
        }


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed and returns true. Other actions return false,
                // so the default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(SearchOrdersActivity.this, MyOrderListActivity.class);
                    // With empty text the list opens without a GoodsName extra. Whitespace-only
                    // text is not empty and is passed as it is.
                    if (!etSearch.getText().toString().equals("")){
                        intent.putExtra("GoodsName",etSearch.getText().toString());
                    }
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

    }

    @OnClick({R.id.tv_cancle, R.id.tv_clearHistory, R.id.ll_searchHistory, R.id.activity_search_orders})
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes this screen and returns to the previous one.
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_clearHistory:
                break;
            case R.id.ll_searchHistory:
                break;
            case R.id.activity_search_orders:
                break;
        }
    }
}
