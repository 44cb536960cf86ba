/*
 * Feeds a list of past remarks into list rows, each showing a formatted time and a remark body
 * that folds to three lines or unfolds fully. Fold state lives in the isUnfold map keyed by row
 * position. getView reads that map to size the body and label the toggle, and the toggle's click
 * handler flips both the view and the map entry. After binding, a LineRunnable is posted to the
 * body TextView so it can measure the laid-out text and hide the toggle when nothing is cut off.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.HistoryRemarkEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述 ：历史备注的适配器
 */

public class HistoryRemarkAdapter extends BaseAdapter {
    private Context mContent;
    private List<HistoryRemarkEntity> historyRemarkEntityList = new ArrayList<>();
    /**
     * Fold state per list position, where true means unfolded; a position with no entry is read
     * through Boolean.TRUE.equals, so it counts as folded.
     */
    private HashMap<Integer, Boolean> isUnfold;

    public HistoryRemarkAdapter(Context mContent, List<HistoryRemarkEntity> historyRemarkEntityList) {
        this.mContent = mContent;
        this.historyRemarkEntityList = historyRemarkEntityList;
        isUnfold = new HashMap<>();
        // Pre-fills positions 0 to 99 as folded; later positions start with no entry, which reads
        // as folded too.
        initDate();
    }

    public HashMap<Integer, Boolean> getIsUnfold() {
        return isUnfold;
    }

    /**
     * Replacing the map also resets every position it lacks to folded on the next bind.
     */
    public void setIsUnfold(HashMap<Integer, Boolean> isUnfold) {
        this.isUnfold = isUnfold;
    }

    private void initDate() {
        for (int i = 0; i < 100; i++) {        // 初始化都待收起状态
            isUnfold.put(i, false);
        }
    }

    @Override
    public int getCount() {
        // Both branches yield size(), so the count is simply the list size.
        return (historyRemarkEntityList.size() == 0 ? 0 : historyRemarkEntityList.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the remark entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is created once per inflated row and stored as its tag, so a recycled row
        // skips the findViewById lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_history_remark, null);
            holder = new ViewHolder();
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_reamrk_time);
            holder.contenetTV = (TextView) convertView.findViewById(R.id.tv_remark_content);
            holder.clickTV = (TextView) convertView.findViewById(R.id.tv_remark_unfold);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryRemarkEntity remarkEntity = historyRemarkEntityList.get(position);
        holder.timeTV.setText(ViewUtil.changeToDateForHistotyRemark(remarkEntity.getExecDate()));
        holder.contenetTV.setText(remarkEntity.getDietitianRemark());
        // Example: with the initial map, position 5 gives false, so the body gets 3 max lines and
        // the label reads "点击展开".
        boolean unfold = Boolean.TRUE.equals(getIsUnfold().get(position));
        holder.contenetTV.setMaxLines(unfold ? Integer.MAX_VALUE : 3);
        holder.clickTV.setText(unfold ? "点击收起" : "点击展开");
        // Posting defers the line check until the text and maxLines set above have been laid out.
        holder.contenetTV.post(new LineRunnable(holder.contenetTV, holder.clickTV));
        // The anonymous listener can only capture effectively final locals; the listener is set
        // again on every bind, so a recycled row always toggles its current position.
        final ViewHolder finalHolder = holder;
        holder.clickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(getIsUnfold().get(position))) {   // 已展开，再次点击收起
                    finalHolder.contenetTV.setMaxLines(3);
                    finalHolder.contenetTV.invalidate();
                    finalHolder.clickTV.setText("点击展开");
                } else {                            // 已收起，点击之后展开
                    finalHolder.contenetTV.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.contenetTV.invalidate();
                    finalHolder.clickTV.setText("点击收起");
                }
                // The flip runs after the view update, so the branch above still read the old
                // state.
                getIsUnfold().put(position, !Boolean.TRUE.equals(getIsUnfold().get(position)));       // 点击之后，当position的状态反转
            }
        });
        return convertView;
    }

    /**
     * 根据当前行数来控制“收起”、“展开”是否显示
     */
    class LineRunnable implements Runnable {

        private TextView contentTV;
        private TextView clickTV;

        public LineRunnable(TextView contentTextView, TextView clickTextView) {
            contentTV = contentTextView;
            clickTV = clickTextView;
        }

        @Override
        public void run() {
            // getLayout is null until the TextView has been laid out; in that case the toggle
            // keeps whatever visibility it had.
            Layout l = contentTV.getLayout();
            if (l != null) {
                int lines = l.getLineCount();
                if (lines > 0) {
                    // An ellipsis on the last visible line means maxLines cut the text, and more
                    // than three lines means the row is expanded; either way the expand/collapse
                    // toggle is shown. Otherwise it is hidden.
                    if (l.getEllipsisCount(lines - 1) > 0 || lines > 3) {
                        // 有省略部分
                        clickTV.setVisibility(View.VISIBLE);
                    } else {
                        // 没有省略部分
                        clickTV.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    class ViewHolder {
        TextView timeTV;                    // 时间
        TextView contenetTV;                // 内容
        TextView clickTV;
    }

}
