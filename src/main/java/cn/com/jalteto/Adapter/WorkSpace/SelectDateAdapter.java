/*
 * Shows a strip of work-schedule dates, marks today, highlights the day whose schedule-day number
 * matches the one being viewed, and disables dates after today. State is shared through getView:
 * binding today's row sets the cut-off index, while binding or tapping a row moves the remembered
 * selected view. Taps are reported by position to the listener given through the setter, which
 * must be set before any date is tapped.
 */
package cn.com.jalteto.Adapter.WorkSpace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.DateUtil;
import cn.com.ralratra.entity.WorkSpace.WorkScheduleEntity;

import java.util.ArrayList;

public class SelectDateAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 禁用的item数目 根据时间进行增加！
     */
    private int mDisableNum;
    /**
     * 查看的项目天数
     */
    private int mLookDayNum;
    /**
     * Remembers the row drawn as selected, so that a tap can clear it before selecting the tapped
     * row.
     */
    private LinearLayout mClickView;
    private ArrayList<WorkScheduleEntity> mWorkScheduleEntityList;
    private AdapterOnClickListener mAdapterOnClickListener;

    public SelectDateAdapter(Context context, ArrayList<WorkScheduleEntity> workscheduleentity, int daynum) {

        mContext = context;
        mWorkScheduleEntityList = workscheduleentity;
        // Starting at the list size means no position exceeds the cut-off, so all dates stay
        // enabled until today's row has been bound.
        mDisableNum = mWorkScheduleEntityList.size();
        mLookDayNum = daynum;
    }

    @Override
    public int getCount() {
        return mWorkScheduleEntityList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHoler viewHoler;
        if (convertView == null) {
            viewHoler = new ViewHoler();
            convertView = View.inflate(mContext, R.layout.item_worksapce_date, null);
            convertView.setTag(viewHoler);

            viewHoler.ll_workspace_date = (LinearLayout) convertView.findViewById(R.id.ll_workspace_date);

            viewHoler.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHoler.tv_daynum = (TextView) convertView.findViewById(R.id.tv_daynum);

        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        WorkScheduleEntity workScheduleEntity = mWorkScheduleEntityList.get(position);
        viewHoler.tv_daynum.setText(workScheduleEntity.getScheduleDays() + "");

        /**
         * 设置当天的背景状态
         */

        String todayStr = DateUtil.getTodayStr();
        String timeStr = workScheduleEntity.getScheduleTime();

        // Today's row is found by running both dates through simpleDate2Md, the same conversion
        // used for the row label. The match also records its position as the cut-off.
        if (DateUtil.simpleDate2Md(todayStr).equals(DateUtil.simpleDate2Md(timeStr))) {
            viewHoler.ll_workspace_date.setBackgroundResource(R.drawable.view_workapce_today_status);
            mDisableNum = position;
        } else {
            viewHoler.ll_workspace_date.setBackgroundResource(R.drawable.work_date);
        }
        // Which row starts out selected depends on its schedule-day number matching mLookDayNum,
        // not on its position.
        if (workScheduleEntity.getScheduleDays() == mLookDayNum) {
            viewHoler.ll_workspace_date.setSelected(true);
            mClickView = viewHoler.ll_workspace_date;
        } else {
            viewHoler.ll_workspace_date.setSelected(false);
        }


        // With seven dates and today at position 2, the cut-off becomes 2 and positions 3 to 6 are
        // disabled. This happens only once position 2 has been bound, because the value changes
        // inside getView.
        if (position > mDisableNum) {
            /**
             * 不可点击
              */
            viewHoler.ll_workspace_date.setEnabled(false);
            viewHoler.tv_daynum.setEnabled(false);
            convertView.setFocusable(true);
        } else {
            viewHoler.ll_workspace_date.setEnabled(true);
            viewHoler.tv_daynum.setEnabled(true);
            convertView.setFocusable(false);

        }

        final ViewHoler holer = viewHoler;
        viewHoler.ll_workspace_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects the previously remembered row, then selects this one and reports its
                // position, so only the tapped row stays selected.
                if (mClickView != null) {
                    mClickView.setSelected(false);
                }
                mClickView = holer.ll_workspace_date;
                mClickView.setSelected(true);
                mAdapterOnClickListener.sendAdapterClickData(position);
            }
        });
        viewHoler.tv_date.setText(DateUtil.simpleDate2Md(workScheduleEntity.getScheduleTime()));
        return convertView;
    }

    class ViewHoler {
        LinearLayout ll_workspace_date;
        TextView tv_date;
        TextView tv_daynum;
    }

    public AdapterOnClickListener getmAdapterOnClickListener() {
        return mAdapterOnClickListener;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }
}
