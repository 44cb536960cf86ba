/*
 * Lists searched sports, held as SearchFoodEntity rows, and lets the user enter an amount for one
 * of them in a bottom dialog that all rows share. A row tap records its index in clickIndex,
 * titles and shows the dialog and raises the keyboard, while a TextWatcher shows calories for the
 * typed amount. Confirm sends the item's name and the raw input to the AdapterOnClickListener as a
 * HashMap without changing the entity; cancel only closes. Both clear the input afterwards. The
 * constructor builds the dialog, so the context must be an Activity.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述 ：用来展示运动的适配器
 */

public class SearchSportAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Sports reuse the food entity type and the food row and dialog layouts.
     */
    private List<SearchFoodEntity> searchFooaArr = new ArrayList<>();
    private LayoutInflater inflater;

    private Context mContext;

    private Dialog dialog;
    private TextView tv_addffood_cancel;
    private TextView tv_addffood_sure;
    private EditText et_addfood;
    private TextView tv_addfood_kcal;
    private TextView tv_dialog_title;
    /**
     * Index of the row whose dialog is open; set by a row tap and read by the watcher and the
     * confirm handler.
     */
    private int clickIndex;

    private AdapterOnClickListener adapterOnClickListener;

    public SearchSportAdapter(Context context, List<SearchFoodEntity> searchFooaArr) {
        this.searchFooaArr = searchFooaArr;
        this.mContext = context;
        inflater = LayoutInflater.from(context);

        dialog = dialogBottom(mContext, R.layout.dialog_add_food, true);
        et_addfood = (EditText) dialog.findViewById(R.id.et_addfood_weight);
        tv_addffood_cancel = (TextView) dialog.findViewById(R.id.tv_addffood_cancel);
        tv_addffood_sure = (TextView) dialog.findViewById(R.id.tv_addffood_sure);
        tv_addfood_kcal = (TextView) dialog.findViewById(R.id.tv_addfood_kcal);
        tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);

        tv_addffood_cancel.setOnClickListener(this);
        tv_addffood_sure.setOnClickListener(this);
        et_addfood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                if (!ss.equals("")) {
                    int num = 0;
                    // When stringToInt yields -1, num stays 0 and the dialog shows 0kcal.
                    if (StringUtils.stringToInt(ss) != -1) { //判断edittext的数是否有效
                        num = StringUtils.stringToInt(ss);
                    }
                    // The calories are multiplied by num before dividing by nu, so a partial unit
                    // still counts. For example, 45 with perUnit 30 and 100 kcal gives 100 * 45 / 30 =
                    // 150kcal.
                    int nu = searchFooaArr.get(clickIndex).getPerUnit();
                    tv_addfood_kcal.setText(searchFooaArr.get(clickIndex).getPerUnitCalorie() * num / nu + "kcal");
                }
            }
        });
    }

    @Override
    public int getCount() {
        return searchFooaArr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_food, null);
            holder = new ViewHolder();

            holder.addFood = (RelativeLayout) convertView.findViewById(R.id.rl_addfood);
            holder.foodKcal = (TextView) convertView.findViewById(R.id.tc_search_foodkacl);
            holder.foodName = (TextView) convertView.findViewById(R.id.tc_search_foodtitle);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchFoodEntity info = searchFooaArr.get(position);
        holder.foodName.setText(info.getFoodName());
        holder.foodKcal.setText(info.getPerUnit() + info.getFoodUnit() + "/" + info.getPerUnitCalorie() + "kcal");
        holder.addFood.setOnClickListener(new View.OnClickListener() {  //点击+号调起单位数量
            @Override
            public void onClick(View v) {
                clickIndex = position;
                dialog.show();
                tv_dialog_title.setText(searchFooaArr.get(position).getFoodName());
                // The keyboard is requested 100 ms after show on the UI thread's looper, since
                // this Handler is created inside a click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showSoftInput(mContext, et_addfood);
                    }
                }, 100);
            }
        });

        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addffood_cancel:
                dialog.dismiss();
                et_addfood.setText("");
                break;
            case R.id.tv_addffood_sure:
                dialog.dismiss();
                // Unlike the food adapter, there is no empty check here, so the map is sent even
                // with no input; "FoodCompleted" holds the field's Editable rather than a String.
                HashMap<String, Object> infoMap = new HashMap<>();
                infoMap.put("FoodName", searchFooaArr.get(clickIndex).getFoodName());
                infoMap.put("FoodCompleted", et_addfood.getText());
                // setAdapterOnClickListener must have been called before a confirm tap reaches
                // this line.
                adapterOnClickListener.sendAdapterClickData(clickIndex, infoMap);
                et_addfood.setText("");
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView foodName;
        TextView foodKcal;
        RelativeLayout addFood;
    }

    /**
     * Same bottom, full-width dialog builder as in the food adapter; the context must be an
     * Activity for the cast.
     */
    public static Dialog dialogBottom(Context context, int layoutResID, boolean canceledOnTouchOutside) {
        Dialog dialog = new Dialog(context, R.style.dialog_view_style);
        dialog.setContentView(layoutResID);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);

        final WindowManager m = ((Activity) context).getWindowManager();
        final Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用

        WindowManager.LayoutParams lp;
        lp = w.getAttributes();
        lp.width = d.getWidth(); //宽度
        w.setAttributes(lp);
        return dialog;
    }


    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public interface AdapterOnClickListener {
        /**
         * The raw map carries the keys "FoodName" and "FoodCompleted" filled in by the confirm
         * handler.
         */
        void sendAdapterClickData(int position, HashMap infoMap);
    }
}
