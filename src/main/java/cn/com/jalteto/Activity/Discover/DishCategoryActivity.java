/*
 * Lists the dishes of one dish type, whose id and display name arrive as Intent extras. A
 * broadcast receiver is registered for the dish-list action, and a request carrying this screen's
 * tag is sent through sendAction. When a reply with the same action and tag is broadcast back, the
 * paged JSON body is parsed and the dishes are bound to the pull-to-refresh list. The receiver
 * lives from onCreate until onDestroy.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Food.DishCalorieAdapter;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Food.DishDetailEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DishCategoryActivity extends BaseActivity
{
	public static final String		  CATEGORY_NAME	 = "categoryName";
	/**
	 * Sent as the request tag and compared on each reply, so this screen reacts only to replies to
	 * its own requests.
	 */
	private final String			  TAG			 = "DishCategoryActivity";
	private GlPullToRefreshListView   listview_catelorie;
	private String					  dishTypeName;

	private IntentFilter			  mIntentFilter;
	private BroadcastReceiver		  mReceiver;

	private int						  typeId;
	/**
	 * Page number sent with the request; onCreate asks for page 1.
	 */
	private int						  pageIndex		 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_category);

		// initData must run first because initLayout and setTitle use dishTypeName; initAction
		// registers the receiver before the request is sent so the reply is not missed.
		initData();
		initLayout();
		initAction();
		setTitle(dishTypeName);
		getDishListByType(pageIndex);
	}

	@Override
	protected void onDestroy()
	{
		// Balances the registerReceiver call made in initAction.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void initData()
	{
		dishTypeName = getIntent().getStringExtra("FoodDishName");
		// Falls back to 0 when the caller supplies no type id, and that 0 is then sent as the
		// type.
		typeId = getIntent().getIntExtra("DishTypeID", 0);
	}

	private void initLayout()
	{
		if (dishTypeName != null)
		{
			setTitle(dishTypeName);
		}
		listview_catelorie = (GlPullToRefreshListView) findViewById(R.id.listview_catelorie);
	}

	private void initAction()
	{
		// Both null checks keep a second call from building a new filter or receiver, but
		// registerReceiver still runs each time.
		if (mIntentFilter == null)
		{
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("DishLogic.ACTION_GET_DISH_LIST");
		}

		if (mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					String action = intent.getAction();
					if ("DishLogic.ACTION_GET_DISH_LIST".equals(action))
					{
						String tag = intent.getStringExtra("DishLogic.EXTRA_TAG");
						// Replies for other screens share this action, so the tag check filters
						// them out.
						if (tag.equals(TAG))
						{
							getDishListByTypeResult(intent);
						}
					}
				}
			};
		}
		registerReceiver(mReceiver, mIntentFilter);
	}

	private void getDishListByType(int pageIndex)
	{
		Intent intent = new Intent();
		intent.setAction("DishLogic.ACTION_GET_DISH_LIST");
		intent.putExtra("DishLogic.EXTRA_TAG", TAG);
		// Empty attached info; the reply is matched by tag alone.
		intent.putExtra("AttachedInfo", "");
		intent.putExtra("DishTypeID", typeId);
		intent.putExtra("PageIndex", pageIndex);
		sendAction(intent);
	}

	private void getDishListByTypeResult(Intent intent)
	{
		String tag = intent.getStringExtra("DishLogic.EXTRA_TAG");
		String code = intent.getStringExtra("DishLogic.RES_CODE");

		if (tag.equals(TAG))
		{
			// "000" is the success code; any other code shows the server message as a toast.
			if (code.equals("000"))
			{
				String responseBody = intent
						.getStringExtra("DishLogic.RES_BODY");
				PageBaseEntity<DishDetailEntity> entity = new PageBaseEntity<DishDetailEntity>();
				// The TypeToken carries the generic type so Gson can fill a PageBaseEntity of
				// DishDetailEntity rather than raw maps.
				entity = entity.json2Entity(responseBody,
						new TypeToken<PageBaseEntity<DishDetailEntity>>()
						{
						}.getType());
				List<DishDetailEntity> dishList = entity.getDataObject();
				// With no dishes the list is left as it was, which on the first load means no
				// adapter at all.
				if (dishList == null || dishList.size() == 0)
				{
					return;
				}

				// Each successful reply builds a new adapter, replacing the list's previous
				// contents.
				DishCalorieAdapter adater = new DishCalorieAdapter(this,
						dishList);
				listview_catelorie.setAdapter(adater);
			}
			else
			{
				String msg = intent.getStringExtra("DishLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}
}
