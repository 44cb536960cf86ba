/*
 * Lists service reports in a ListView, one row per ServiceReportDetailEntity showing its title
 * and, when present, its push time as a date. How the time is parsed depends on mType from
 * setType: 1001 treats it as a timestamp, any other value as a date string. Tapping a row opens
 * ReportActivity with that report's URL.
 */
package cn.com.jalteto.Adapter.MeModule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.ReportActivity;
import cn.com.jalteto.util.DateUtil;
import cn.com.ralratra.entity.Mine.ServiceReportDetailEntity;

import java.util.List;

public class ServiceReportListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ServiceReportDetailEntity> list;

    /**
     * Picks how push times are parsed; set it before rows are drawn, since setType does not ask
     * the list to rebind.
     */
    private int mType;

    public ServiceReportListAdapter(Context context, List<ServiceReportDetailEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity, so getItem callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled; no holder is kept, so the views are looked up
        // again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_list_by_type, null);
        }

        // 喵视回报时间
        TextView tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
        // 喵视回报文件名
        TextView tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);

        tv_report_name.setText(list.get(position).getServiceReportTitle());

        String stamp = list.get(position).getPushTime();
        // A null or empty push time hides the date, and a row with a time makes it visible again, so a
        // recycled row shows it when the next item has a time.
        if (stamp == null || stamp.equals("")){
            tv_report_time.setVisibility(View.GONE);
        }else {
            tv_report_time.setVisibility(View.VISIBLE);
            // 1001 类型的推送时间为时间戳
            if (mType == 1001) {
                tv_report_time.setText(DateUtil.stamp2yMd(stamp));
            }else {
                tv_report_time.setText(DateUtil.simpleDate2yMd(stamp));
            }
        }

        final int fPosition = position;
        // The listener is replaced on each bind so a recycled row opens the report at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ReportActivity.class);
                intent.putExtra( "report_url", list.get(fPosition).getServiceReportUrl() );
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
