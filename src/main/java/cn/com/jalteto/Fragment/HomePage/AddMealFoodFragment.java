/*
 * Shows one of two FoodRecordFragment children inside the fl_addmeal container and switches
 * between them with two tab labels; one child is tagged FORNNOONFOOD and the other AFTERNOONFOOD.
 * The host sets dietType, currentDate, weightPlanExecutionId and isShowFornnoon before onShow.
 * onShow copies these values into newly built children and adds only the selected one. A tab click
 * recolours both labels and calls showFragment, which hides the child at mClickIndex and shows the
 * new one. receiveFoodEntity forwards incoming food data to whichever child isShowFornnoon
 * selects.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ViewUtil;

public class AddMealFoodFragment extends BaseFragment implements View.OnClickListener {

	private final String TAG = AddMealFoodFragment.class.getSimpleName();

	private TextView tv_diet_add_forenoon;
	private TextView tv_diet_add_afternoon;

	/**
	 * Picks the starting tab for initFragment and later decides where receiveFoodEntity sends
	 * data; onClick keeps it in step with the visible child.
	 */
	public boolean isShowFornnoon = true;

	private Fragment[] mFragments;
	private FoodRecordFragment fornnoonFragment;
	private FoodRecordFragment afternoonFragment;

	public JaltetoEnum.DIETTYPE dietType; // 记录饮食的类型
	public String currentDate; // 当前日期
	public int weightPlanExecutionId;
	/**
	 * Index into mFragments of the child now shown: 0 is forenoon and 1 is afternoon.
	 */
	private int mClickIndex;

	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		requestWindowNoTopView(true);
		View view = inflater.inflate(R.layout.fragment_diet_addmeal, null);
		tv_diet_add_forenoon = (TextView) view.findViewById(R.id.tv_diet_add_forenoon);
		tv_diet_add_afternoon = (TextView) view.findViewById(R.id.tv_diet_add_afternoon);

		tv_diet_add_forenoon.setOnClickListener(this);
		tv_diet_add_afternoon.setOnClickListener(this);
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		initFragment();
	}

	/**
	 * Both children are built here, but only the selected one is added; showFragment adds the
	 * other on its first tab click.
	 */
	private void initFragment() {
		FragmentManager fm = getFragmentManager();

		fornnoonFragment = new FoodRecordFragment();
		fornnoonFragment.dietType = dietType;
		fornnoonFragment.currentDate = currentDate;
		fornnoonFragment.weightPlanExecutionId = weightPlanExecutionId;
		fornnoonFragment.foodType = JaltetoEnum.FoodType.FORNNOONFOOD;

		afternoonFragment = new FoodRecordFragment();
		afternoonFragment.dietType = dietType;
		afternoonFragment.currentDate = currentDate;
		afternoonFragment.weightPlanExecutionId = weightPlanExecutionId;
		afternoonFragment.foodType = JaltetoEnum.FoodType.AFTERNOONFOOD;

		mFragments = new Fragment[] { fornnoonFragment, afternoonFragment };

		if (isShowFornnoon) {
			fm.beginTransaction().add(R.id.fl_addmeal, fornnoonFragment).show(fornnoonFragment).commit();
			mClickIndex = 0;
		} else {
			fm.beginTransaction().add(R.id.fl_addmeal, afternoonFragment).show(afternoonFragment).commit();
			mClickIndex = 1;
		}
	}

	/**
	 * Relies on mClickIndex still naming the old child, so callers update it only after this
	 * returns. For example, going from forenoon to afternoon with mClickIndex 0 hides
	 * mFragments[0], adds mFragments[1] if needed and shows it.
	 */
	private void showFragment(int index) {
		FragmentTransaction trx = getFragmentManager().beginTransaction();
		trx.hide(mFragments[mClickIndex]);
		if (!mFragments[index].isAdded()) {
			trx.add(R.id.fl_addmeal, mFragments[index]);
		}
		trx.show(mFragments[index]).commit();

		((FoodRecordFragment) mFragments[index]).onShow();
	}

	/**
	 * 接收搜索食物页面传递的数据
	 * 
	 * @param infoStr
	 */
	public void receiveFoodEntity(String infoStr) {
		// fornnoonFragment and afternoonFragment are null until onShow has run, so onShow must
		// come first.
		if (isShowFornnoon) {
			fornnoonFragment.receiveFoodEntity(infoStr);
		} else {
			afternoonFragment.receiveFoodEntity(infoStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_diet_add_forenoon:
			ViewUtil.setTextViewsColor(getActivity(), R.color.c999999, tv_diet_add_afternoon);
			ViewUtil.setTextViewsColor(getActivity(), R.color.c333333, tv_diet_add_forenoon);
			isShowFornnoon = true;

			showFragment(0);
			mClickIndex = 0;
			break;
		case R.id.tv_diet_add_afternoon:
			ViewUtil.setTextViewsColor(getActivity(), R.color.c999999, tv_diet_add_forenoon);
			ViewUtil.setTextViewsColor(getActivity(), R.color.c333333, tv_diet_add_afternoon);
			isShowFornnoon = false;

			showFragment(1);
			mClickIndex = 1;
			break;

		default:
			break;
		}
	}

}
