/*
 * Base for the app's popups: each constructor inflates the subclass's view through getView and
 * wraps it in a PopupWindow. The window gets a half-transparent background, takes focus, and does
 * not close on an outside touch. Callers must call setParent before any show method, since every
 * show path asserts that the parent view is non-null. setCancelAble switches focus and
 * outside-touch dismissal together, while dismiss and isShowing also accept a null window. The two
 * nested interfaces give callers click and item-select callbacks that receive the popup itself.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cc.quareren.R;

import junit.framework.Assert;

/**
 * 
 * <br/>
 * 类描述: popwwinow抽象类,所有的popwindow均需要从此类派生 <br/>
 * 功能详细描述:将popwindow的大部分基本操作整合到此类
 * 
 */
public abstract class PopwinAbstrat {

	protected Context mContext;
	protected PopupWindow mPop;
	protected LayoutInflater mInflater;
	protected View mParent;
	protected IPopSelect mSelecte;
	protected View mContentView;
	protected int mAnimStyle;

	public PopwinAbstrat(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		// getView is called from the constructor, so a subclass override runs before the
		// subclass's own constructor body and field initializers, and can rely only on mInflater
		// and the other fields set above.
		mContentView = getView();
		initPopWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public PopwinAbstrat(Context c, int width, int height) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mContentView = getView();
		initPopWindow(width, height);
	}

	public PopwinAbstrat(Context c, int width, int height, int animStyle) {
		// The delegated constructor already builds a content view and a window, and the lines
		// below build them again, so getView runs twice and the later window replaces the first.
		this(c, width, height);
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mContentView = getView();
		mAnimStyle = animStyle;
		initPopWindow(width, height, animStyle);
	}

	public abstract View getView();

	public void setParent(View parent) {
		mParent = parent;
	}

	public void setSelectListener(IPopSelect select) {
		mSelecte = select;
	}

	protected void initPopWindow(int width, int height) {
		mPop = new PopupWindow(mContentView, width, height);
		mPop.setBackgroundDrawable(new ColorDrawable(mContext.getResources()
				.getColor(R.color.half_transparent)));
		// INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets a soft keyboard open for inputs in
		// the popup and resizes the content to fit around it.
		mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置其他属性
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(false);
		mPop.update();
	}

	protected void initPopWindow(int width, int height, int animStyle) {
		mPop = new PopupWindow(mContentView, width, height);
		mPop.setBackgroundDrawable(new ColorDrawable(mContext.getResources()
				.getColor(R.color.half_transparent)));
		mPop.setAnimationStyle(animStyle);
		mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置其他属性
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(false);
		mPop.update();
	}

	/**
	 * 
	 * 设置点击外部消失
	 * 
	 */
	public void setCancelAble(boolean flag) {
		// false also removes focus, so the popup stops taking key events such as back; true lets
		// an outside touch close it.
		mPop.setFocusable(flag);
		mPop.setOutsideTouchable(flag);
		mPop.update();
	}

	public void show() {
		if (mPop != null && !mPop.isShowing()) {
			// Assert.assertNotNull throws a junit AssertionFailedError when setParent has never
			// been called.
			Assert.assertNotNull("Popwindow's parent view Can't be Null!", mParent);
			mPop.showAtLocation(mParent, Gravity.CENTER, 0, 0);
		}
	}

	public void show(int gravity) {
		if (mPop != null && !mPop.isShowing()) {
			Assert.assertNotNull("Popwindow's parent view Can't be Null!", mParent);
			mPop.showAtLocation(mParent, gravity, 0, 0);
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mPop != null && !mPop.isShowing()) {
			Assert.assertNotNull("Popwindow's parent view Can't be Null!", mParent);
			// The window is placed against mParent; the parent argument is not used.
			mPop.showAtLocation(mParent, gravity, x, y);
		}
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		if (mPop != null && !mPop.isShowing()) {
			Assert.assertNotNull("Popwindow's parent view Can't be Null!", mParent);
			mPop.showAsDropDown(anchor, xoff, yoff);
			// showAsDropDown takes no gravity itself; gravity only reaches the afterShow hook,
			// which is empty here so subclasses can override it.
			afterShow(anchor, xoff, yoff, gravity);
		}
	}

	public void afterShow(View anchor, int xoff, int yoff, int gravity) {

	}

	public void dismiss() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	protected boolean isShowing() {
		return mPop != null && mPop.isShowing();
	}

	public PopupWindow getPop() {
		return mPop;
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		if (mPop != null) {
			mPop.setOnDismissListener(onDismissListener);
		}
	}

	public interface PopOnClickListener {
		public void onClick(PopwinAbstrat popwin, View view);
	}

	public interface IPopSelect {
		public void onItemSelect(PopwinAbstrat popwin, View view, int position);
	}

}
