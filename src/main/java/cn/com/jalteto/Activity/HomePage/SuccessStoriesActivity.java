/*
 * Shows success stories in a grid backed by paged server data, with each image sized from half the
 * screen width, and opens SuccessStoryDetailActivity with the tapped case's id. Pull-down resets
 * pageIndex to 1 and pull-up requests the current pageIndex; each request goes through
 * DataManagement with a page size of 20. The OrdersGoods callback ends the refresh animation and
 * parses ResultObject into a PageBaseEntity. It then replaces caseEntityList when the page was 1,
 * or appends to it otherwise, and advances pageIndex. The anonymous adapter reads caseEntityList
 * directly, so the list is updated before notifyDataSetChanged.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.Discover.SuccessStoryDetailActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Case.CaseEntity;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成功故事
 */
public class SuccessStoriesActivity extends BaseActivity {

	private PullToRefreshGridView gridview;
	private DataManagement dataManagement;
	/**
	 * Next page to request; starts at 1, is reset to 1 on pull-down and goes up by one after each
	 * successful parse.
	 */
	int pageIndex = 1;
	/**
	 * Pixel edge length of each case image, computed once in onCreate from the screen width.
	 */
	private int largeImageWH;
	/**
	 * Null until the first successful page arrives; getCount treats null as zero rows.
	 */
	private List<CaseEntity> caseEntityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_success_stories);

		gridview = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SuccessStoriesActivity.this,
						SuccessStoryDetailActivity.class);
				// The position indexes caseEntityList directly, matching how getView picks the
				// row's data.
				intent.putExtra("caseId",
						caseEntityList.get(position).getCaseID());
				startActivity(intent);
			}
		});
		setTitle("成功故事");

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Example: a screen 1080 px wide gives 1080 / 2 - 30 = 510 px, which is converted to dp
		// and back to px before being used as the image side.
		int width = wm.getDefaultDisplay().getWidth();
		largeImageWH = ViewUtil.PXTODP(this,( width / 2 -30));
		largeImageWH = ViewUtil.DPTOPX(this,largeImageWH);
		
		StatisticsManager.event("page_SucceedSample");

		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// A refresh starts over at page 1, which makes the success callback replace the
				// list instead of appending to it.
				pageIndex = 1;
				requestData(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// pageIndex already points past the last loaded page, so pull-up fetches the next
				// one.
				requestData(pageIndex);
			}
		});

		// BOTH enables pull-down refresh and pull-up loading together.
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicator();

		dataManagement = new DataManagement();
		requestData(pageIndex);

		dataManagement.setOrdersGoods(new OrdersGoods() {

			@Override
			public void requestSuccessful(JSONObject jObjec, String tag) {
				// Both callbacks end the refresh, so the pull indicator stops whether or not the
				// request succeeded.
				gridview.onRefreshComplete();
				if (jObjec != null) {

					JSONObject resultObject = jObjec
							.optJSONObject("ResultObject");
					PageBaseEntity<CaseEntity> entity = new PageBaseEntity<CaseEntity>()
							.json2Entity(resultObject.toString(),
									new TypeToken<PageBaseEntity<CaseEntity>>() {
									}.getType());

					if (entity != null) {

						// Page 1 means a fresh load, so the old rows are dropped; for example,
						// after two pages of 20 rows, a pull-down leaves only the new 20.
						if (pageIndex == 1) {
							caseEntityList = new ArrayList<CaseEntity>();
							caseEntityList.clear();
						}
						// The page number advances after each parsed response, so the next pull-up
						// asks for the page after this one.
						pageIndex++;

						caseEntityList.addAll(entity.getDataObject());
						adapter.notifyDataSetChanged();
					}

				}

			}

			@Override
			public void requestFailed(JSONObject jObjec, String tag) {
				gridview.onRefreshComplete();
			}
		});
	}

	private void initIndicator() {

		// The flags (true, false) address only the header loading layout; (false, true) below
		// addresses only the footer.
		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("刷新中...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载中...");// 加载时
		endLabels.setReleaseLabel("松开加载数据...");// 上拉达到一定距离时，显示的提示
	}

	public void requestData(int pageIndex) {
		JSONObject parameter = new JSONObject();

		try {
			// The page size is sent as a string and the page index as a number.
			parameter.put("PageSize", "20");
			parameter.put("PageIndex", pageIndex);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Results come back through the OrdersGoods listener set in onCreate on the same
		// DataManagement instance.
		dataManagement.getSuccessCaseList(parameter,
				"DataManagement.DM_GET_SUCCESS_CASE_LIST");
	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_success_stories, null);
			}

			ImageView iv_caseImg = (ImageView) convertView
					.findViewById(R.id.iv_caseImg);

			ViewGroup.LayoutParams imageViewLayoutParams = iv_caseImg
					.getLayoutParams();
			// Every row, recycled or new, gets the same square size, so the grid cells match.
			imageViewLayoutParams.width = largeImageWH;
			imageViewLayoutParams.height = largeImageWH;
			iv_caseImg.setLayoutParams(imageViewLayoutParams);

			TextView tv_caseDesc = (TextView) convertView
					.findViewById(R.id.tv_caseDesc);
			TextView iv_caseName = (TextView) convertView
					.findViewById(R.id.tv_caseName);

			tv_caseDesc.setText(caseEntityList.get(position).getDescription());
			iv_caseName.setText(caseEntityList.get(position).getRealName());
			ImageLoaderTool.displayRoundImage(iv_caseImg, caseEntityList.get(position).getImgUrl(), 0, 12, 0);

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// getItemId and getItem return placeholders; the item click reads caseEntityList by
			// position instead.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return caseEntityList == null ? 0 : caseEntityList.size();
		}
	};
}
