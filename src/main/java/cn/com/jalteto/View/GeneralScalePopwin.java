/*
 * Popup window, shown centred, that lets the user pick a numeric value on a ScaleScrollView ruler
 * and then submit or delete it. getView builds the layout and wires the close and submit buttons.
 * The caller then sets the range with setScaleMaxAndMin and, optionally, the title, the current
 * value and whether deleting is allowed. Submit parses the number shown in mValue and passes it to
 * GeneralScaleHandle. Delete opens a DialogSheet confirmation that passes the same displayed
 * number to DeleteGeneralInterface. Every button closes the popup.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

/**
 * 量尺popwin
 */
public class GeneralScalePopwin extends PopwinAbstrat implements View.OnClickListener {
    private boolean isService = false;// 是否为服务记录，影响删除确认框的文案
    ImageView mClose;
    TextView mSubimt;
    TextView tv_Title;
    TextView mValue;
    private ScaleScrollView mScaleView;
    private int mMaxValue;
    private int mMinValue;
    private Context mContext;
    private double mCurrentValue;
    private TextView tv_general_delete_record;
    String mTitle;

    private GeneralScaleHandle mGeneralScaleHandle;
    private DeleteGeneralInterface mDeleteGeneralInterface;

    public GeneralScalePopwin(Context c) {
        super(c);
        setmContext(c);
    }

    public GeneralScalePopwin(Context c, int width, int height) {
        super(c, width, height);
    }

    public GeneralScalePopwin(Context c, int width, int height, int animStyle) {
        super(c, width, height, animStyle);
    }

    public GeneralScalePopwin(Context context, String mTitle) {
        super(context);
        mContext = context;
        tv_Title.setText(mTitle);
    }

    public int getmMaxValue() {
        return mMaxValue;
    }

    public void setmMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public int getmMinValue() {
        return mMinValue;
    }

    public void setmMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    @Override
    public void show() {
        // Guards against showing twice and always centres the popup.
        if (!isShowing()) {
            super.show(Gravity.CENTER);
        }
    }

    @Override
    public View getView() {
        View popview = mInflater.inflate(R.layout.popwin_general_scale, null);
        tv_Title = (TextView) popview.findViewById(R.id.tv_title);
        mClose = (ImageView) popview.findViewById(R.id.iv_close);
        mValue = (TextView) popview.findViewById(R.id.tv_value);
        mSubimt = (TextView) popview.findViewById(R.id.tv_commit);
        tv_general_delete_record = (TextView) popview.findViewById(R.id.tv_general_delete_record);
        mScaleView = (ScaleScrollView) popview.findViewById(R.id.ruler_weight);
        // The delete button is not wired here; setDeleteAble attaches its listener only when
        // deleting is allowed.
        mClose.setOnClickListener(this);
        mSubimt.setOnClickListener(this);

        return popview;
    }

    /**
     * 根据规则设置量尺的最大值和最小值
     *
     * @param mMaxValue
     * @param mMinValue
     */
    public void setScaleMaxAndMin(int mMaxValue, int mMinValue, double mCurrentValue) {
        setmMaxValue(mMaxValue);
        setmMinValue(mMinValue);
        // The ruler receives the maximum multiplied by ten but the minimum unchanged, e.g. 200 and
        // 30 become 2000 and 30. mValue is then handed to the ruler through setmTextView, and
        // onClick later reads the number back from it.
        mScaleView.setMaxAndMin(mMaxValue * 10, mMinValue, mCurrentValue);
        mScaleView.setmTextView(mValue);
    }

    //设置删除按钮的可删除圆点
    public void setDeleteAble(boolean deleteAble) {
        // Does nothing before getView has bound the view. Enabled uses the c666666 colour and the
        // img_delete_record_able icon and attaches the click listener; disabled uses ccccccc and
        // the disable icon.
        if (tv_general_delete_record != null) {
            if (deleteAble) {//可删除
                tv_general_delete_record.setTextColor(mContext.getResources().getColor(R.color.c666666));
                Drawable drawableDelete = mContext.getResources().getDrawable(R.drawable.img_delete_record_able);
                // setCompoundDrawables needs explicit bounds, so they are set to the drawable's
                // minimum size.
                drawableDelete.setBounds(0, 0, drawableDelete.getMinimumWidth(), drawableDelete.getMinimumHeight());
                tv_general_delete_record.setCompoundDrawables(drawableDelete, null, null, null);
                tv_general_delete_record.setOnClickListener(this);
            } else {
                tv_general_delete_record.setTextColor(mContext.getResources().getColor(R.color.ccccccc));
                Drawable drawableDelete = mContext.getResources().getDrawable(R.drawable.img_delete_record_disable);
                drawableDelete.setBounds(0, 0, drawableDelete.getMinimumWidth(), drawableDelete.getMinimumHeight());
                tv_general_delete_record.setCompoundDrawables(drawableDelete, null, null, null);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_general_delete_record://删除
                // The confirmation is a separate DialogSheet, so it is shown first and the popup
                // closes at once; the deletion callback runs later from the sheet.
                showDeleteDialog();
                dismiss();
                break;
            case R.id.tv_commit:
                if (mGeneralScaleHandle != null) {
                    // The submitted value is parsed from the displayed text rather than read from
                    // the ruler, so mValue must hold a plain number.
                    double value = Double.valueOf(mValue.getText().toString().trim());
                    mGeneralScaleHandle.subimt(value);
                }
                dismiss();
                break;
        }
    }

    /**
     * 展示删除确认框
     */
    private void showDeleteDialog() {
        final DialogSheet deleteDialog = DialogSheet.create(mContext);
        deleteDialog.setOnClickListener(new DialogSheet.DialogOnClickListener() {
            @Override
            public void left() {
                super.left();
            }

            @Override
            public void right() {
                // Only the right-hand confirm button deletes; the left button just closes the
                // sheet.
                super.right();
                if (mDeleteGeneralInterface != null) {
                    double value = Double.valueOf(mValue.getText().toString().trim());//当前值
                    mDeleteGeneralInterface.delete(value);
                }
            }
        });
        // resetTvValue only updates a showing dialog, so show must come before it; the null
        // alignment centres the message.
        deleteDialog.show();
        if (isService) {
            deleteDialog.resetTvValue("确定要删除这条记录吗", "删除后轻体教练对该记录的点评也会删除哦", "取消", "确定", null);
        } else {//不是服务记录的弹窗文案
            deleteDialog.resetTvValue("确定要删除这条记录吗", "", "取消", "确定", null);
        }
    }


    /**
     * 如果有记录，设置当前的记录的值
     *
     * @param value
     */
    public void setCurrentValue(double value) {
        // Maps a stored value to the ruler's position. For example, value 60.5 with max 200 and
        // min 30 gives 605 - 200 + 30 = 435, truncated to int. Call setScaleMaxAndMin first, since
        // the max and min getters are read here.
        int centralValue = (int) (value * 10 - this.getmMaxValue() + this.getmMinValue());
        mScaleView.setmCurrent(centralValue);
        mScaleView.setText();
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
        tv_Title.setText(mTitle);
    }

    /**
     * 是否为服务记录
     *
     * @param service
     */
    public void setService(boolean service) {
        this.isService = service;
    }

    public GeneralScaleHandle getmGeneralScaleHandle() {
        return mGeneralScaleHandle;
    }

    public void setmGeneralScaleHandle(GeneralScaleHandle mGeneralScaleHandle) {
        this.mGeneralScaleHandle = mGeneralScaleHandle;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void addDeleteGeneral(DeleteGeneralInterface deleteGeneralInterface) {
        this.mDeleteGeneralInterface = deleteGeneralInterface;
    }

    public interface GeneralScaleHandle {
        public void subimt(double value);
    }

    //删除记录
    public interface DeleteGeneralInterface {
        public void delete(double value);
    }
}
