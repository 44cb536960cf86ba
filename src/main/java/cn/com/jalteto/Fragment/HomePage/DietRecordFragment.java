/*
 * Shows the dietitian's remark and four meal tiles for the current day, and opens the diet-record
 * screen for a tapped meal. Data arrives through setLastData and is drawn by updateViews, which
 * also runs on onShow. Both calls draw only when an entity is set and the fragment is showing, so
 * data given while the fragment is hidden appears on the next onShow. The remark text can be
 * folded and unfolded. LineRunnable, posted after the text is set, shows the fold toggle only when
 * the last laid-out line is ellipsized.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.DietRecordActivity;
import cn.com.jalteto.Activity.HomePage.HistoryRamarkActivity;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.HomePageTaskEntity;
import cn.com.ralratra.entity.HomePageEntity.Meal;
import cn.com.ralratra.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DietRecordFragment extends BaseFragment implements View.OnClickListener{
    
    private Logger mLogger = Logger.getLogger(getClass().getSimpleName());
    private RelativeLayout rl_diet_top,rl_click_addfood,rl_diet_remark,rl_click_breakfast,rl_click_lunch,rl_click_dinner;
    private TextView tv_breakfast_kcal,tv_lunch_kcal,tv_dinner_kcal,tv_addfood_kcal,tv_diet_remark,tv_diet_unfold;
    private ImageView im_breakfast_select,im_lunch_select,im_dinner_select,im_addfood_select;
    private RelativeLayout rl_top;
    private boolean isUnfold = false;//是否展开

    /**
     * Latest task data. It stays null until setLastData is called, and both drawing and meal taps
     * check for it first.
     */
    private HomePageTaskEntity homePageTaskEntity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_record, null);
        initView(view);
        requestWindowNoTopView(true);
        return view;
    }
    
    private void initView(View view) {
        rl_diet_top = (RelativeLayout) view.findViewById(R.id.rl_diet_top);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        tv_diet_remark = (TextView) view.findViewById(R.id.tv_diet_remark);
        // No extra spacing is added, and a 1.2 multiplier is applied to each line's height.
        tv_diet_remark.setLineSpacing(0,1.2f);
        tv_diet_unfold = (TextView) view.findViewById(R.id.tv_diet_unfold);
        im_breakfast_select = (ImageView) view.findViewById(R.id.im_breakfast_select);
        im_dinner_select = (ImageView) view.findViewById(R.id.im_dinner_select);
        im_lunch_select = (ImageView) view.findViewById(R.id.im_lunch_select);
        im_addfood_select = (ImageView) view.findViewById(R.id.im_addfood_select);
        rl_click_addfood = (RelativeLayout) view.findViewById(R.id.rl_click_addfood);
        rl_click_breakfast = (RelativeLayout) view.findViewById(R.id.rl_click_breakfast);
        rl_click_lunch = (RelativeLayout) view.findViewById(R.id.rl_click_lunch);
        rl_click_dinner = (RelativeLayout) view.findViewById(R.id.rl_click_dinner);
        tv_breakfast_kcal = (TextView) view.findViewById(R.id.tv_breakfast_kcal);
        tv_lunch_kcal = (TextView) view.findViewById(R.id.tv_lunch_kcal);
        tv_dinner_kcal = (TextView) view.findViewById(R.id.tv_dinner_kcal);
        tv_addfood_kcal = (TextView) view.findViewById(R.id.tv_addfood_kcal);
        rl_click_addfood.setOnClickListener(this);
        rl_click_breakfast.setOnClickListener(this);
        rl_click_lunch.setOnClickListener(this);
        rl_click_dinner.setOnClickListener(this);
        tv_diet_unfold.setOnClickListener(this);
        rl_top.setOnClickListener(this); 
        
        rl_diet_remark = (RelativeLayout) view.findViewById(R.id.rl_diet_remark);
        rl_diet_remark.setOnClickListener(this);
    }
    
    /**
     * Stores the data, then tries to draw it straight away. If the fragment is not showing, the
     * drawing waits for onShow.
     */
    public void setLastData(HomePageTaskEntity homeTaskEntity){
        homePageTaskEntity = homeTaskEntity;
        updateViews();
    }
        
    private void updateViews(){
        if(homePageTaskEntity!=null&&isShowing()){
            // A remark count of 0 hides the whole remark block. A count above 1 also shows the
            // link to the remark history, and a count of exactly 1 shows the text without that
            // link.
            if (homePageTaskEntity.getRemarkNum() == 0) {
                rl_diet_top.setVisibility(RelativeLayout.GONE);
            }else{
                rl_diet_top.setVisibility(RelativeLayout.VISIBLE);
                if (homePageTaskEntity.getRemarkNum() > 1) {
                    rl_diet_remark.setVisibility(RelativeLayout.VISIBLE);
                }else{
                    rl_diet_remark.setVisibility(RelativeLayout.GONE);
                }
                tv_diet_remark.setText(homePageTaskEntity.getDietitianRemark());
                // Posted so that the check runs after the new text has been laid out, when
                // ellipsis counts are known.
                tv_diet_remark.post(new LineRunnable());
            }
            
            Collection<Meal> meal = new ArrayList<Meal>();
            
            List<Meal> mMealList = homePageTaskEntity.getMeals();
            // Meal types 11 to 14 fill the breakfast, lunch, dinner and extra-meal tiles in that
            // order. Other types are ignored, and a tile with no matching meal keeps its previous
            // state.
            for (int i = 0; i < mMealList.size(); i++) {
                Meal mMeal = mMealList.get(i);
                int mealType = mMeal.getMealType();
                int mealStatus = mMeal.getMealStatus();
                if (mealType == 11) {
                    setMealStatus(mealStatus, mMeal, im_breakfast_select, tv_breakfast_kcal);
                } else if (mealType == 12) {
                    setMealStatus(mealStatus, mMeal, im_lunch_select,tv_lunch_kcal);
                } else if (mealType == 13) {
                    setMealStatus(mealStatus, mMeal, im_dinner_select,tv_dinner_kcal);
                }  else if (mealType == 14) {
                    setMealStatus(mealStatus, mMeal, im_addfood_select,tv_addfood_kcal);
                } 
            }
        }
    }
    
    /**
     * Status 1 clears the selected state and leaves the calorie text untouched. Any other status
     * selects both views and writes the calorie, so a calorie of 450 shows as "450kcal".
     */
    private void setMealStatus(int mealStatus,Meal mMeal,ImageView imageView,TextView textView){
        if (mealStatus == 1) {
            imageView.setSelected(false);
            textView.setSelected(false);
        } else {
            imageView.setSelected(true);
            textView.setSelected(true);
            textView.setText(mMeal.getCalorie() + "kcal");
        }
    }
    
    @Override
    public void onShow() {
        super.onShow();
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // Each meal tile logs its own statistics event and then opens the record screen at tab
        // index 0 to 3 (breakfast, lunch, dinner, extra meal).
        switch (v.getId()) {
        case R.id.rl_diet_remark:
            Intent intent = new Intent(getActivity(),HistoryRamarkActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_diet_unfold:
            unfoldAnimation();
            break;
        case R.id.rl_click_breakfast:
            StatisticsManager.event("home_Breakfast");
            pushView(0);
            break;
        case R.id.rl_click_lunch:
            StatisticsManager.event("home_Lunch");
            pushView(1);
            break;
        case R.id.rl_click_dinner:
            StatisticsManager.event("home_Supper");
            pushView(2);
            break;
        case R.id.rl_click_addfood:
            StatisticsManager.event("home_AddMeals");
            pushView(3);
            break;
            
        default:
            break;
        }
        
    }
      
    private void pushView(int index){
    	 Intent mintent = new Intent(getActivity(),DietRecordActivity.class);
    	 mintent.putExtra("currentIndex", index);
    	 // This needs homePageTaskEntity to be set, so a tap that happens before setLastData
    	 // does nothing. Plan type 9 is sent as "isCustom", and every other plan type as "isNominte".
    	 if (homePageTaskEntity == null) {
    		 return;
    	 }
    	 if (homePageTaskEntity.getWeightPlanType() != 9) {
    		 mintent.putExtra("pushType", "isNominte");
         } else {
        	     mintent.putExtra("pushType", "isCustom");
         }
    	 // The date comes from the task data, but the plan execution ID is read from Account at
    	 // tap time.
    	 mintent.putExtra("currentDate",homePageTaskEntity.getCurrentDate());
    	 mintent.putExtra("weightPlanExecutionID",Account.getLatestPlanID());
    	 getActivity().startActivity(mintent);    
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    
    /**
     * Switches between a 3-line limit and no limit, and sets the toggle label to match. The flag
     * is flipped last, so it records the state now shown.
     */
    private void unfoldAnimation(){
        if (isUnfold) {
            tv_diet_remark.setMaxLines(3);
            tv_diet_remark.invalidate(); 
            tv_diet_unfold.setText("点击展开");
            
        } else {
            tv_diet_remark.setMaxLines(Integer.MAX_VALUE);
            tv_diet_remark.invalidate();
            tv_diet_unfold.setText("点击收起");
        }
        isUnfold = !isUnfold;
    }
    
    /**
     * If the text has not been laid out yet (null layout), this does nothing. Otherwise it checks
     * only the last line, because a positive ellipsis count there means the text was cut off and
     * the toggle is needed.
     */
    class LineRunnable implements Runnable{

        @Override
        public void run() {
                Layout l = tv_diet_remark.getLayout();
                if(l == null)
                    return;
                int lines = l.getLineCount();
                if(lines > 0){
                    if(l.getEllipsisCount(lines-1) > 0){
                        tv_diet_unfold.setVisibility(TextView.VISIBLE);
                    }else{
                        tv_diet_unfold.setVisibility(TextView.GONE);
                    }
                }
        }
        
    }
}
