/*
 * Lists success cases, each with a bold title, a summary and an optional grid of images. Each
 * getView call builds a new CommShowImageAdapter for the row's image URLs and attaches it to the
 * row's GridView. A row with several images gets three columns; a row with one image gets a single
 * column.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.ralratra.entity.Article.SuccessCaseDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SuccessAdapter extends BaseAdapter {

    private Context mContent;
    private LayoutInflater mInflater;
    private List<SuccessCaseDetailEntity> caseList = new ArrayList<SuccessCaseDetailEntity>();

    public SuccessAdapter(Context context, List<SuccessCaseDetailEntity> caseDetailEntityList){
        mContent = context;
        mInflater = LayoutInflater.from(context);
        caseList = caseDetailEntityList;
    }

    @Override
    public int getCount() {
        return caseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the case entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row's views are looked up once and kept in the tag; recycled rows read them back
        // from it.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_success_detail,null);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_success_item_title);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_success_item_content);
            viewHolder.imageGridView = (GridView) convertView.findViewById(R.id.gv_success_item);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SuccessCaseDetailEntity successCaseDetailEntity = caseList.get(position);
        viewHolder.titleTv.setText(successCaseDetailEntity.getCaseTitle());
        // 标题字体加粗
        TextPaint tp = viewHolder.titleTv.getPaint();
        // Bolding is set on the title's text paint rather than through a typeface.
        tp.setFakeBoldText(true);

        viewHolder.contentTv.setText(successCaseDetailEntity.getSummary());

        // getImgUrls is read without a null check, so each entity is expected to hold a list,
        // which may be empty; an empty list hides the grid.
        if (successCaseDetailEntity.getImgUrls().size() == 0){
            viewHolder.imageGridView.setVisibility(View.GONE);
        }else {
            viewHolder.imageGridView.setVisibility(View.VISIBLE);
            CommShowImageAdapter showImageAdapter = new CommShowImageAdapter(mContent,successCaseDetailEntity.getImgUrls());
            // More than one image uses three columns; a single image uses one.
            if (successCaseDetailEntity.getImgUrls().size() > 1){
                viewHolder.imageGridView.setNumColumns(3);
            }else {
                viewHolder.imageGridView.setNumColumns(1);
            }
            // A new inner adapter is set on every bind, so a recycled row never keeps the previous
            // case's images.
            viewHolder.imageGridView.setAdapter(showImageAdapter);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView titleTv;
        TextView contentTv;
        GridView imageGridView;
    }
}
