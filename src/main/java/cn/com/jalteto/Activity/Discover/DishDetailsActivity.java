/*
 * Shows the nutrition details of one dish chosen by id. After reading the id and title from the
 * launching Intent, the activity registers a receiver for the dish-detail action and sends a
 * tagged request through sendAction. A matching reply is parsed with Gson; the calorie value goes
 * into a headline field and four nutrient rows (energy, protein, fat, carbohydrate) are inflated
 * and appended to a container. Failed replies only show the returned message.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Food.DishDetailEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DishDetailsActivity extends BaseActivity
{
	public static final String		  FOOD_NAME	 = "foodName";
	/**
	 * Tag sent with the request and checked on the reply, so only this screen's answer is handled.
	 */
	private final String			  TAG		 = "DishDetailsActivity";

	private IntentFilter			  mIntentFilter;
	private BroadcastReceiver		  mReceiver;

	private TextView				  tv_food_calorie_value;
	private LinearLayout			  llayout_component;
	private TextView				  tv_all_component;

	/** 菜Id */
	private int						  dishID;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_details);

		// The id must be read before the request is sent, and the receiver registered before it,
		// or the reply could arrive unheard.
		initData();
		initLayout();
		initAction();
		getDishCalorieDetail();
	}

	@Override
	protected void onDestroy()
	{
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void initData()
	{
		// Defaults to 0 when the caller gives no dish id.
		dishID = getIntent().getIntExtra("DishID", 0);
		// First title comes from the "dishName" extra; initLayout may replace it.
		setTitle(getIntent().getStringExtra("dishName"));
	}

	private void initLayout()
	{
		// A FOOD_NAME extra, when present, overrides the title set in initData.
		String title = getIntent().getStringExtra(FOOD_NAME);
		if (title != null)
		{
			setTitle(title);
		}
		tv_food_calorie_value = (TextView) findViewById(R.id.tv_food_calorie_value);
		tv_all_component = (TextView) findViewById(R.id.tv_all_component);
		llayout_component = (LinearLayout) findViewById(R.id.llayout_component);
	}

	private void initAction()
	{
		if (mIntentFilter == null)
		{
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("DishLogic.ACTION_GET_DISH_DETAIL");
		}

		if (mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					String action = intent.getAction();
					if ("DishLogic.ACTION_GET_DISH_DETAIL".equals(action))
					{
						String tag = intent.getStringExtra("DishLogic.EXTRA_TAG");
						// Other screens' replies use the same action, hence the tag filter.
						if (tag.equals(TAG))
						{
							getDishCalorieDetailResult(intent);
						}
					}
				}
			};
		}
		registerReceiver(mReceiver, mIntentFilter);
	}

	private void getDishCalorieDetail()
	{
		Intent intent = new Intent();
		intent.setAction("DishLogic.ACTION_GET_DISH_DETAIL");
		intent.putExtra("DishLogic.EXTRA_TAG", TAG);
		intent.putExtra("AttachedInfo", "");
		// The dish id is the only lookup key in the request.
		intent.putExtra("DishID", dishID);
		sendAction(intent);
	}

	private void getDishCalorieDetailResult(Intent intent)
	{
		String tag = intent.getStringExtra("DishLogic.EXTRA_TAG");
		String code = intent.getStringExtra("DishLogic.RES_CODE");

		if (tag.equals(TAG))
		{
			// "000" marks success; other codes fall through to the toast below.
			if (code.equals("000"))
			{
				String responseBody = intent
						.getStringExtra("DishLogic.RES_BODY");
				Gson gson = new Gson();
				// The body is a single dish object, not a paged list, so plain Gson parsing into
				// DishDetailEntity is enough.
				DishDetailEntity entity = gson.fromJson(responseBody,
						DishDetailEntity.class);

				// Prefixing an empty string turns the number into text, e.g. 120 shows as "120".
				tv_food_calorie_value.setText(""
						+ entity.getCaloric_KCal());

				// Each row pairs a label with the value plus its unit, e.g. protein 8 becomes "8g"
				// and energy 120 becomes "120kcal".
				List<FoodNameValue> list = new ArrayList<FoodNameValue>();
				list.add(new FoodNameValue("能量", entity.getCaloric_KCal() + "kcal"));
				list.add(new FoodNameValue("蛋白质", entity.getProtein() + "g"));
				list.add(new FoodNameValue("脂肪", entity.getFat() + "g"));
				list.add(new FoodNameValue("碳水化合物", entity.getCHO() + "g"));
				// Rows are appended without clearing the container, so each successful reply adds
				// four more rows.
				for (int i = 0; i < list.size(); i++)
				{
					View view = LayoutInflater.from(this).inflate(
							R.layout.view_food_value, null);
					TextView tv_food_componet_name = (TextView) view
							.findViewById(R.id.tv_food_componet_name);
					TextView tv_food_componet_value = (TextView) view
							.findViewById(R.id.tv_food_componet_value);
					tv_food_componet_name.setText(list.get(i).foodName);
					tv_food_componet_value.setText(list.get(i).foodValue);
					llayout_component.addView(view);
				}
			}
			else
			{
				// Error path: the server message is shown as a toast and the view is left
				// unchanged.
				String msg = intent.getStringExtra("DishLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}

	/**
	 * Simple label and display-text pair used to build the nutrient rows.
	 */
	class FoodNameValue
	{
		public FoodNameValue(String foodName, String foodValue)
		{
			this.foodName = foodName;
			this.foodValue = foodValue;
		}

		String foodName;
		String foodValue;
	}
}
