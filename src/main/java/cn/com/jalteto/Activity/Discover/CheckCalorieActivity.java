/*
 * Shows a menu of three image tiles and opens a different screen for each tap: food calories,
 * sport calories, or the user's device list. The activity is its own click listener, so every tap
 * goes through onClick, which logs a named statistics event and then starts the matching activity.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.MyDeviceActivity;
import cn.com.jalteto.Manager.StatisticsManager;

public class CheckCalorieActivity extends BaseActivity
{
    private final String TAG = "CheckCalorieActivity";
    /**
     * Tappable tiles, looked up once in initLayout; they must exist in the layout or the listener
     * calls below fail.
     */
    private ImageView  iv_food_calorie, iv_sport_calorie, iv_device_connent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_calorie);
    	setTitle("查热量");
        initLayout();

    }
    
    private void initLayout()
    {
        iv_food_calorie = (ImageView)findViewById(R.id.iv_food_calorie);
        iv_sport_calorie = (ImageView)findViewById(R.id.iv_sport_calorie);
        iv_device_connent = (ImageView)findViewById(R.id.iv_device_connent);
        
        // Passing this routes all three tiles to onClick below.
        iv_food_calorie.setOnClickListener(this);
        iv_sport_calorie.setOnClickListener(this);
        iv_device_connent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_food_calorie:
            {
                // The event is recorded before the next screen is started, so a tap is counted
                // even if the user backs out at once.
                StatisticsManager.event("checkHeat_FoodHeat");
                Intent    toFood    = new Intent();
                toFood.setClass(this,FoodCalorieActivity.class);
                startActivity(toFood);
            }           
            break;
            case R.id.iv_sport_calorie:
            {
                StatisticsManager.event("checkHeat_SportHeat");
                Intent    toSport   = new Intent();
                toSport.setClass(this,SportCalorieActivity.class);
                startActivity(toSport);
            }
            break;
            case R.id.iv_device_connent:
            {
                StatisticsManager.event("checkHeat_ElectronicScale");
                // The device screen is the only target built with the Intent constructor; the
                // effect matches setClass above.
                Intent intent = new Intent(this, MyDeviceActivity.class);
                startActivity(intent);
            }
            break;
            default:
            {
                // Any other view id, such as views set up by BaseActivity, falls back to the
                // parent's click handling.
                super.onClick(v);
            }
            break;
        }
    }

    
    
}
