/*
 * Shows searched foods as rows with an add area, and runs one shared bottom dialog in which the
 * user types an amount for the chosen food. Tapping a row's add area stores its position in
 * clickIndex, fills in the dialog title and unit, shows the dialog and raises the keyboard. Typing
 * updates a calorie preview for that entry, and confirming writes the amount into the entity and
 * hands it to the AdapterOnClickListener. The dialog and its views are built once in the
 * constructor and reused for every row, so clickIndex is the only link between the dialog and the
 * list.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.TipActivity;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.ArrayList;
import java.util.List;

public class DietSearchCommendAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContent;
    private List<SearchFoodEntity> infoList = new ArrayList<SearchFoodEntity>();
    private LayoutInflater inflater;

    private EditText et_addfood;
    private TextView tv_addffood_cancel;
    private TextView tv_addffood_sure;
    private TextView tv_addfood_kcal;
    private Dialog dialog;
    /**
     * Position of the row whose add area opened the dialog. Both the text watcher and the confirm
     * handler read it, so it must be set before either runs.
     */
    private int clickIndex;
    private final TextView tv_dialog_title;
    private final TextView tv_dialog_unit;
    private final ImageView im_tips;
    public DietSearchCommendAdapter(Context context, List<SearchFoodEntity> list) {
        mContent = context;
        infoList = list;
        inflater = LayoutInflater.from(context);
        // dialogBottom casts the context to Activity, so this adapter must be built with an
        // Activity context or the constructor throws ClassCastException.
        dialog = dialogBottom(mContent, R.layout.dialog_add_food, true);

        et_addfood = (EditText) dialog.findViewById(R.id.et_addfood_weight);
        et_addfood.setFocusable(true);
        tv_addffood_cancel = (TextView) dialog.findViewById(R.id.tv_addffood_cancel);
        tv_addffood_sure = (TextView) dialog.findViewById(R.id.tv_addffood_sure);
        dialog.findViewById(R.id.tv_addfood_placeholde).setOnClickListener(this);
        tv_addfood_kcal = (TextView) dialog.findViewById(R.id.tv_addfood_kcal);

        tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_unit = (TextView) dialog.findViewById(R.id.tv_dialog_unit);

        im_tips = (ImageView) dialog.findViewById(R.id.im_tips);
        tv_addffood_cancel.setOnClickListener(this);
        tv_addffood_sure.setOnClickListener(this);
        im_tips.setOnClickListener(this);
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
                // An empty field leaves the calorie label showing its last value.
                if (!ss.equals("")) {
                    int num = 0;
                    // A result of -1 from stringToInt is treated as unparseable, and the amount
                    // falls back to 0.
                    if (StringUtils.stringToInt(ss) != -1) {
                        num = StringUtils.stringToInt(ss);
                    }
                    double nu = infoList.get(clickIndex).getPerUnit();

                    // Calories scale with the typed amount divided by the per-unit amount,
                    // truncated toward zero. For example, 150 typed with perUnit 100 and
                    // perUnitCalorie 52 gives 150 / 100.0 * 52 = 78.0, shown as "78kcal". nu is a
                    // double, so this is not integer division.
                    tv_addfood_kcal.setText((int) (num / nu * infoList.get(clickIndex).getPerUnitCalorie()) + "kcal");
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list is counted as empty.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Row views are looked up once and cached in a ViewHolder stored as the tag, and recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_food, null);
            viewHolder = new ViewHolder();

            viewHolder.addFood = (RelativeLayout) convertView.findViewById(R.id.rl_addfood);
            viewHolder.foodKcal = (TextView) convertView.findViewById(R.id.tc_search_foodkacl);
            viewHolder.foodName = (TextView) convertView.findViewById(R.id.tc_search_foodtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchFoodEntity info = infoList.get(position);

        viewHolder.foodName.setText(info.getFoodName());
        // Status 1 shows amount, unit and calories, for example "100g/52kcal". Status 3 shows a
        // no-data message in place of a calorie figure.
        if (info.getStatus() == 1){
            viewHolder.foodKcal.setText(info.getPerUnit()+info.getFoodUnit()+"/"+info.getPerUnitCalorie()+"kcal");
        }else if(info.getStatus() == 3) {
            viewHolder.foodKcal.setText("暂无数据");
        }

        viewHolder.addFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All rows share the one dialog, so recording the position here is what ties the
                // later preview and confirm to this food.
                clickIndex = position;
                dialog.show();
                tv_dialog_unit.setText(infoList.get(position).getFoodUnit());
                tv_dialog_title.setText(infoList.get(position).getFoodName());
                // The keyboard request is posted 100 ms later, so it runs only after the call to
                // show() has returned.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showSoftInput(mContent, et_addfood);
                    }
                }, 100);

            }
        });

        return convertView;
    }

    class ViewHolder {
        RelativeLayout addFood;
        TextView foodName;
        TextView foodKcal;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Tapping the placeholder area raises the keyboard for the amount field.
            case R.id.tv_addfood_placeholde:
                ViewUtil.showSoftInput(mContent, et_addfood);
                break;
            // Cancel dismisses the dialog and clears the amount, so the next opening starts empty.
            case R.id.tv_addffood_cancel:
                dialog.dismiss();
                et_addfood.setText("");
                break;
            case R.id.tv_addffood_sure:
                dialog.dismiss();
                // An empty amount just closes the dialog without updating the entity or notifying
                // the listener.
                if (!TextUtils.isEmpty(et_addfood.getText())){
                    // The typed text is parsed with Integer.valueOf, so it must be a whole number
                    // that fits in an int.
                    infoList.get(clickIndex).setFoodCompleted(Integer.valueOf(et_addfood.getText().toString()));
                    // calorie is set to the per-unit calorie figure, not to the scaled value shown
                    // in the dialog preview.
                    infoList.get(clickIndex).setCalorie(infoList.get(clickIndex).getPerUnitCalorie());
                    // The listener is called without a null check, so setAdapterOnClickListener
                    // must be called before the user can confirm.
                    adapterOnClickListener.sendAdapterClickData(clickIndex,infoList.get(clickIndex));
                    et_addfood.setText("");
                }
                break;

            // The tips icon opens TipActivity from the adapter's context.
            case R.id.im_tips:
                Intent toTip = new Intent();
                toTip.setClass(mContent, TipActivity.class);
                mContent.startActivity(toTip);


                break;
        }

    }

    /**
     * 设置dialog在屏幕底部
     */
    public static Dialog dialogBottom(Context activity, int layoutResID, boolean isCancel) {
        // Builds a dialog with the given layout, anchored to the bottom of the window and
        // stretched to the display width. isCancel decides whether a touch outside closes it. The
        // context must be an Activity, because its WindowManager supplies the display size.
        Dialog dialog = new Dialog(activity, R.style.dialog_view_style);
        dialog.setContentView(layoutResID);
        dialog.setCanceledOnTouchOutside(isCancel);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager m = ((Activity) activity).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用   
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Only the width is changed; every other window attribute keeps the value it already had.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        window.setAttributes(p);

        return dialog;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    private AdapterOnClickListener adapterOnClickListener;

    /**
     * Receives the position and the updated entity after an amount is confirmed. The entity is the
     * same object held in the adapter's list.
     */
    public interface AdapterOnClickListener {
        public void sendAdapterClickData(int position, SearchFoodEntity searchFoodEntity);
    }
}
