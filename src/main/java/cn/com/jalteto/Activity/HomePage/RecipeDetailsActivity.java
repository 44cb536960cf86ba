/*
 * Shows the ingredient list of one recipe, passed in as JSON in the "recipeEntity" extra, and lets
 * the user mark the food as a favourite and scale the ingredient quantities by the number of
 * servings. onCreate parses the entity, registers a receiver for three action strings and then
 * sends three requests through sendAction; replies with the same action strings arrive at that
 * receiver, which updates the favourite icon or installs the adapter. The servings count mFooodNum
 * is shared between onClick and the inner adapter, so changing it and calling notifyDataSetChanged
 * redraws every quantity. The receiver is unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.ralratra.entity.HomePageEntity.RecipeDetailsEntity;
import cn.com.ralratra.entity.HomePageEntity.RecipeItemsEntity;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeDetailsActivity extends BaseActivity{
	private ListView lv_recipe_details;
	private ImageView im_nav_right;
	private Gson mGson = new Gson();
	private SearchFoodEntity mSearchFoodEntity;
	private RecipeDetailsAdapter mRecipeDetailsAdapter;
	private TextView tv_food_num;
	/**
	 * Servings multiplier read by the adapter for every row; the subtract button never lets it
	 * drop below 1.
	 */
	private int mFooodNum = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_details);
		String infoStr = getIntent().getStringExtra("recipeEntity");
		// Every later request reads its IDs from this entity, so the rest of onCreate depends on
		// this parse succeeding.
		mSearchFoodEntity = mGson.fromJson(infoStr, SearchFoodEntity.class);
		setTitle(mSearchFoodEntity.getFoodName());
		initNavRightView();
		tv_food_num = (TextView) findViewById(R.id.tv_food_num);
		lv_recipe_details = (ListView) findViewById(R.id.lv_recipe_details);
		findViewById(R.id.im_add).setOnClickListener(this);
		findViewById(R.id.im_subduct).setOnClickListener(this);
		// The receiver is registered here, before the requests below are sent, so their reply
		// broadcasts already have a listener.
		initAction();
		getCollectionStatus();
		getRecipeDetails();
	}
	
	@Override
	protected void onDestroy() {
		// mReceiver is only set inside initAction, so it is still null if onCreate stopped before
		// reaching that call.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	private void initNavRightView() {
		View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_collection, null);
		im_nav_right = (ImageView) rightOption.findViewById(R.id.im_right_collection);
		im_nav_right.setOnClickListener(this);
		addRightOptions(rightOption);
    }
	
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	/**
	 * The filter and the receiver are built once, lazily; the receiver sends each action to its
	 * own result handler.
	 */
	private void initAction(){
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_COLLECTION");// 收藏食物或者取消收藏食物
			mIntentFilter.addAction("FoodLogic.ACTION_GET_RECIPE_DETAILS");// 获取菜谱详情
			mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS");// 查询食物收藏状态
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if ("FoodLogic.ACTION_GET_FOOD_COLLECTION".equals(action)) {// 收藏食物或者取消收藏食物
						getCollectionFoodResult(intent);
					} else if("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS".equals(action)){//查询食物收藏状态
						getCollectionStatusResult(intent);
					} else if (action.equals("FoodLogic.ACTION_GET_RECIPE_DETAILS")) {// 获取菜谱详情
						getRecipeDetailsInfo(intent);
					}
				}
			};
		}

		registerReceiver(mReceiver, mIntentFilter);
	}
	
	/**获取食物收藏状态
	* getCollectionStatus void
	*/
	private void getCollectionStatus(){
		Intent intent = new Intent();
		intent.setAction("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS");
		int foodid = mSearchFoodEntity.getFoodID();
		// A food ID of 0 means the entity has no internal ID, so the outside ID is queried with
		// CollectionType 3; for example, FoodID 0 and OutsideFoodID 57 send CollectionID 57 with
		// type 3, and FoodID 12 sends 12 with type 1.
		if (foodid == 0) {
			foodid = mSearchFoodEntity.getOutsideFoodID();
			intent.putExtra("CollectionType", 3);
		}else {
			intent.putExtra("CollectionType", 1);
		}
		intent.putExtra("CollectionID", foodid);
		intent.putExtra("Mode", 2);
		sendAction(intent);
	}
	
	private void getCollectionFood(){
		Intent intent = new Intent();
		intent.setAction("FoodLogic.ACTION_GET_FOOD_COLLECTION");
		intent.putExtra("OutFoodID", mSearchFoodEntity.getOutsideFoodID());  // 食物ID（外部）
		intent.putExtra("FoodID", mSearchFoodEntity.getFoodID());  // 食物ID
		intent.putExtra("Mode", 2);
		sendAction(intent);
	}
	
	private void getRecipeDetails(){
		Intent intent = new Intent();
		intent.setAction("FoodLogic.ACTION_GET_RECIPE_DETAILS");
		// This takes the opposite priority from the status query: the outside ID is used first and
		// the internal FoodID only when the outside ID is 0.
		int dishId = mSearchFoodEntity.getOutsideFoodID();
		if (dishId == 0) {
			dishId = mSearchFoodEntity.getFoodID();
		}
		intent.putExtra("DishID", dishId);  // 菜谱id 
		sendAction(intent);
	}
	
	private void getCollectionFoodResult(Intent intent){
		String code = intent.getStringExtra("FoodLogic.RES_CODE");
		if (code.equals("000")) {
			String responseBody = intent.getStringExtra("FoodLogic.RES_BODY");
			// An empty body or "0" means the food is no longer a favourite; any other integer,
			// such as "1", selects the icon. A body that is not a number makes Integer.valueOf
			// throw NumberFormatException.
			if (responseBody.isEmpty() || 0 == Integer.valueOf(responseBody)) {
				im_nav_right.setSelected(false);
				NotifyUtil.showToast("取消收藏食物");
			}else {
				im_nav_right.setSelected(true);
				NotifyUtil.showToast("收藏食物");
			}
		}else {
			String msg = intent.getStringExtra("FoodLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
	
	private void getRecipeDetailsInfo(Intent intent){
		String code = intent.getStringExtra("FoodLogic.RES_CODE");
		if (code.equals("000")) {
			String resonseBody = intent.getStringExtra("FoodLogic.RES_BODY");
			Gson gson = new Gson();
			// A new adapter is created for each successful reply, replacing any earlier one.
			RecipeDetailsEntity recipeDetailsEntity = gson.fromJson(resonseBody, RecipeDetailsEntity.class);
			mRecipeDetailsAdapter = new RecipeDetailsAdapter(recipeDetailsEntity.getDishItems());
			lv_recipe_details.setAdapter(mRecipeDetailsAdapter);
		}else {
			String msg = intent.getStringExtra("FoodLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
	
	private void getCollectionStatusResult(Intent intent){
		String code = intent.getStringExtra("FoodLogic.RES_CODE");
		if (code.equals("000")) {
			String resonseBody = intent.getStringExtra("FoodLogic.RES_BODY");
			try {
				JSONObject object = new JSONObject(resonseBody);
				// A missing IsCollection field counts as 0, which means not a favourite; malformed
				// JSON is only logged, and the icon keeps its current state.
				int isCollection = object.optInt("IsCollection", 0);
				if (isCollection == 1) {
					im_nav_right.setSelected(true);
				} else {
					im_nav_right.setSelected(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			String msg = intent.getStringExtra("FoodLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.im_right_collection:
			getCollectionFood();
			break;
		case R.id.im_add:
			// The count is parsed back from the displayed text without its "人份" suffix, not taken
			// from mFooodNum; for example, "2人份" becomes 2, then 3, and is shown as "3人份".
			String strAddFoodNum = tv_food_num.getText().toString().replace("人份", ""); 
			int count = StringUtils.stringToInt(strAddFoodNum);
			++count;
			mFooodNum = count;
			if (mRecipeDetailsAdapter != null) {
				mRecipeDetailsAdapter.notifyDataSetChanged();
			}
			tv_food_num.setText(mFooodNum+"人份");
			break;
		case R.id.im_subduct:
			String strReduceFoodNum = tv_food_num.getText().toString().replace("人份", ""); 
			int count2 = StringUtils.stringToInt(strReduceFoodNum);
			--count2;
			// Clamps at one serving: "1人份" becomes 0, which is raised back to 1.
			count2 = count2 <= 1 ? 1 : count2;
			mFooodNum = count2;
			tv_food_num.setText(mFooodNum+"人份");
			if (mRecipeDetailsAdapter != null) {
				mRecipeDetailsAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adapter over the recipe's item list; getItem returns the position rather than the entity.
	 */
	private class RecipeDetailsAdapter extends BaseAdapter{
		private ArrayList<RecipeItemsEntity> mRecipeItemsEntities = new ArrayList<RecipeItemsEntity>();
		
		public RecipeDetailsAdapter(ArrayList<RecipeItemsEntity> recipeItemsEntities) {
			super();
			this.mRecipeItemsEntities = recipeItemsEntities;
		}

		@Override
		public int getCount() {
			return mRecipeItemsEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(parent.getContext(), R.layout.item_recipe_food, null);
				viewHolder.foodNameTV = (TextView) convertView.findViewById(R.id.tv_food_name);
				viewHolder.foodWeightTV = (TextView) convertView.findViewById(R.id.tv_food_weight);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.foodNameTV.setText(mRecipeItemsEntities.get(position).getFoodName());
			// Shows the stored quantity multiplied by the current servings, followed by the unit
			// string; for example, quantity 50 at 3 servings shows 150 in the quantity's numeric
			// format, then the unit.
			viewHolder.foodWeightTV.setText((mRecipeItemsEntities.get(position).getFoodQuantity() * mFooodNum ) + mRecipeItemsEntities.get(position).getFoodQuantityUnit());
			return convertView;
		}
		
		class ViewHolder{
			TextView foodNameTV;
			TextView foodWeightTV;
		}
		
	}
}
