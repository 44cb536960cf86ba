/*
 * Lists survey reports by name and answer time. Tapping a row starts ReportActivity with the
 * report's address under the "report_url" extra. The list is held as given and must not be null,
 * since getCount reads its size directly.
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
import cn.com.ralratra.entity.Mine.ReportDetailEntity;

import java.util.List;

/**
 * 测评报告 rows: the survey's name and answer time; a row opens its report.
 */
public class ReportListByTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<ReportDetailEntity> list;
    private final LayoutInflater inflater;

    public ReportListByTypeAdapter(Context context, List<ReportDetailEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_list_by_type, null);
        }
        TextView tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
        TextView tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
        // The entity is final so the click listener below can capture the entity of this bind. The
        // listener is replaced on each bind, so a recycled row opens the report it currently
        // shows.
        final ReportDetailEntity entity = list.get(position);
        tv_report_name.setText(entity.getSurveyName());
        // 测评报告的答卷时间为时间戳
        tv_report_time.setText(DateUtil.stamp2yMd(entity.getAnswerSheetTime()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("report_url", entity.getSurveyReportUrl());
                // The activity is started from the constructor's context, the same one used for
                // the inflater.
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
