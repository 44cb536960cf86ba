/*
 * Shows every label from the SelectedLabelSingleton's original list as a checkable list, lets the
 * user toggle single rows or all rows at once, and writes the chosen subset back to the singleton.
 * Row state lives in the adapter's position-keyed selection map. After every change,
 * ergodicAllSelect rebuilds selectLabel from that map, marks each entity's isChoose and syncs the
 * select-all icon. The send button passes selectLabel to the singleton and finishes with
 * RESULT_OK, while the close button finishes without touching the singleton.
 */
package cn.com.jalteto.Activity.HomePage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.HomeModule.SelectFoodLabelAdapter;
import cn.com.jalteto.Adapter.HomeModule.SelectedLabelSingleton;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 餐点标签列表
 */
public class SelectFoodlabelActivity extends BaseActivity {
	private ListView lv_selectlabel;
	private SelectFoodLabelAdapter selectFoodLabelAdapter;
	private TextView tv_selectlabel_send;
	private ImageView im_selectlabel_selectall;
	/**
	 * Working copy of all labels, filled once in onCreate; its indices match the adapter rows and
	 * the keys of the adapter's selection map.
	 */
	private List<SearchFoodEntity> foodLabelList = new ArrayList<SearchFoodEntity>();
	/**
	 * Labels currently chosen; seeded from the singleton's label list and rebuilt from scratch by
	 * ergodicAllSelect, and handed back to the singleton only on send.
	 */
	private List<SearchFoodEntity> selectLabel = new ArrayList<SearchFoodEntity>();
	/**
	 * Set by ergodicAllSelect; the select-all click reads it to decide whether to clear or set
	 * every row.
	 */
	private boolean isAllSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity的上标题
		requestWindowNoTopView(true);
		setContentView(R.layout.activity_selectfoodlabel);
		foodLabelList.addAll(SelectedLabelSingleton.getSelectedLabelSingleton()
				.getOriginalLabelList());
		selectLabel.addAll(SelectedLabelSingleton.getSelectedLabelSingleton()
				.getLabelList());

		initView();

		// Equal sizes of the original and selected lists are taken to mean everything is selected,
		// and only the icon is set here; for example 5 of 5 lights it, while 4 of 5 does not.
		if (SelectedLabelSingleton.getSelectedLabelSingleton()
				.getOriginalLabelList().size() == SelectedLabelSingleton
				.getSelectedLabelSingleton().getLabelList().size()) {
			// 全选
			im_selectlabel_selectall.setSelected(true);
		} else {
			// 非全选
			im_selectlabel_selectall.setSelected(false);
		}
	}

	private void initView() {
		findViewById(R.id.im_selectlabel_close).setOnClickListener(this);
		lv_selectlabel = (ListView) findViewById(R.id.lv_selectlabel);
		tv_selectlabel_send = (TextView) findViewById(R.id.tv_selectlabel_send);
		tv_selectlabel_send.setOnClickListener(this);
		selectFoodLabelAdapter = new SelectFoodLabelAdapter(this, foodLabelList);
		lv_selectlabel.setAdapter(selectFoodLabelAdapter);
		lv_selectlabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the tapped row's flag in the adapter's map, then redraws the list and
				// recomputes selectLabel and the select-all state.
				selectFoodLabelAdapter.getIsSelected().put(position,
						!selectFoodLabelAdapter.getIsSelected().get(position));
				selectFoodLabelAdapter.notifyDataSetChanged();
				ergodicAllSelect();
			}
		});

		findViewById(R.id.ll_selectlabel_selectall).setOnClickListener(this);
		im_selectlabel_selectall = (ImageView) findViewById(R.id.im_selectlabel_selectall);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_selectlabel_close:
			finish();
			break;
		case R.id.ll_selectlabel_selectall:
			// If the last recompute found every row selected, this pass clears all rows; otherwise
			// it selects all of them, so each tap toggles between the two states.
			for (int i = 0; i < foodLabelList.size(); i++) {
				if (isAllSelect) {
					selectFoodLabelAdapter.getIsSelected().put(i, false);
				} else {
					selectFoodLabelAdapter.getIsSelected().put(i, true);

				}
			}
			selectFoodLabelAdapter.notifyDataSetChanged();
			ergodicAllSelect();
			break;
		case R.id.tv_selectlabel_send:
			// Only this path passes selectLabel to the singleton; closing leaves the singleton's
			// list as it was.
			StatisticsManager.event("photoTag_CreatPhoto");
			// 点击确定选择
			SelectedLabelSingleton.getSelectedLabelSingleton().setLabelList(
					selectLabel);
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 遍历选择
	 */
	private void ergodicAllSelect() {
		// Starting from an empty list makes rows deselected since the last pass drop out.
		selectLabel.clear();
		for (int i = 0; i < foodLabelList.size(); i++) {

			if (selectFoodLabelAdapter.getIsSelected().get(i)) {
				selectLabel.add(foodLabelList.get(i));
				// isChoose is set to 2 for selected labels and 1 for unselected ones, so the
				// entities carry the state as well as the map.
				foodLabelList.get(i).setIsChoose(2);
			} else {
				foodLabelList.get(i).setIsChoose(1);
			}
		}

		// An empty label list gives 0 == 0, so the select-all icon then shows as selected.
		if (selectLabel.size() == foodLabelList.size()) {
			isAllSelect = true;
		} else {
			isAllSelect = false;
		}
		im_selectlabel_selectall.setSelected(isAllSelect);
	}

}
