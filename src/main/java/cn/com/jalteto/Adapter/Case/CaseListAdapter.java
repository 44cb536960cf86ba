/*
 * Binds each row of a database Cursor to a story view showing a photo and a description. newView
 * inflates view_discover_story once per row view and caches its two child views in a
 * CaseListViewHolder tag; bindView then copies the current cursor row into those views.
 */
package cn.com.jalteto.Adapter.Case;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;

public class CaseListAdapter extends CursorAdapter {
    private Context mContext;

    public CaseListAdapter(Context context, Cursor c) {
        // Passing true turns on CursorAdapter's auto-requery when the cursor's content changes.
        super(context, c, true);
        mContext = context;
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_discover_story, null);
        CaseListViewHolder viewHolder = new CaseListViewHolder();
        viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
        viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_story_title);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CaseListViewHolder viewHolder = (CaseListViewHolder) view.getTag();
        // The cursor must hold columns named img_url, description and case_id; getColumnIndex
        // returns -1 for a missing one.
        String photoUrl = cursor.getString(cursor.getColumnIndex("img_url"));
        String desc = cursor.getString(cursor.getColumnIndex("description"));
        cursor.getString(cursor.getColumnIndex("real_name"));
        String caseId = cursor.getString(cursor.getColumnIndex("case_id"));
        ImageLoaderTool.displaySrcImage(viewHolder.iv_photo, photoUrl, 0);
        viewHolder.tv_title.setText(desc);
        // Keyed tags live alongside the holder set with the plain setTag in newView, so the row's
        // values can be read back from the view without the cursor.
        view.setTag(R.id.iv_photo, photoUrl);
        view.setTag(R.id.tv_story_title, desc);
        view.setTag(R.id.tag_caseId, caseId);
    }

    class CaseListViewHolder {
        public ImageView iv_photo;
        public TextView tv_title;
    }
}
