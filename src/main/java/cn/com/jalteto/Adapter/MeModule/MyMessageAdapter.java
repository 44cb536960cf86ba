/*
 * Shows messages of one kind at a time and chooses the row layout from the current messageType.
 * Each row view is tagged with the enum constant it was inflated for, so a recycled row of another
 * kind is replaced by a fresh inflation. Only the notice kind binds data, reading a NoticeEntity
 * at the row position for its title and summary; the fans, praise and comments kinds show their
 * layouts unfilled.
 */
package cn.com.jalteto.Adapter.MeModule;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.entity.Mine.NoticeEntity;

import java.util.ArrayList;

/**
 *  消息的Adapter
 */
public class MyMessageAdapter extends BaseAdapter {


    /**
     * Set by the constructor and changed by reloadData; getView reads it for each row.
     */
    public JaltetoEnum.kMessageType messageType;
    /**
     * Raw list whose element type depends on messageType; it stays null until reloadData runs, so
     * getCount reports no rows until then.
     */
    public ArrayList arrayList;
    public MyMessageAdapter(JaltetoEnum.kMessageType messageType) {
        this.messageType = messageType;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // The != checks compare enum constants by identity, which holds because each constant is a
        // single instance.
        if (this.messageType == JaltetoEnum.kMessageType.kFANS) {
            if (convertView == null || convertView.getTag() != JaltetoEnum.kMessageType.kFANS) {
                convertView = View.inflate(parent.getContext(), R.layout.item_new_fans, null);
                convertView.setTag(JaltetoEnum.kMessageType.kFANS);
            }
        } else if (this.messageType == JaltetoEnum.kMessageType.kPRAISE) {
            if (convertView == null || convertView.getTag() != JaltetoEnum.kMessageType.kPRAISE) {
                convertView = View.inflate(parent.getContext(), R.layout.item_praise, null);
                convertView.setTag(JaltetoEnum.kMessageType.kPRAISE);
            }
        } else if (this.messageType == JaltetoEnum.kMessageType.kCOMMENTS) {
            if (convertView == null || convertView.getTag() != JaltetoEnum.kMessageType.kCOMMENTS) {
                convertView = View.inflate(parent.getContext(), R.layout.item_comments, null);
                convertView.setTag(JaltetoEnum.kMessageType.kCOMMENTS);
            }
        } else {
            // Any type other than fans, praise or comments, including a null messageType, falls
            // through to the notice layout.
            if (convertView == null || convertView.getTag() != JaltetoEnum.kMessageType.kNOTICE) {
                convertView = View.inflate(parent.getContext(), R.layout.item_notice, null);
                convertView.setTag(JaltetoEnum.kMessageType.kNOTICE);
            }
            TextView title = ((TextView) convertView.findViewById(R.id.tv_title));
            // Entries are cast to NoticeEntity here, so in this branch the list passed to
            // reloadData has to hold NoticeEntity objects.
            NoticeEntity noticeEntity = (NoticeEntity) arrayList.get(position);
            title.setText(noticeEntity.getTitle());
            TextView desc = ((TextView) convertView.findViewById(R.id.tv_desc));
            desc.setText(noticeEntity.getSummary());

        }
        return convertView;
    }

    public void reloadData(JaltetoEnum.kMessageType messageType, ArrayList arrayList) {
        // The list is replaced and the view refreshed on every call, with the same type or another.
        this.messageType = messageType;
        this.arrayList = arrayList;
        notifyDataSetChanged();
        Log.v("MyMessageAdapter", "arrayList" + arrayList);
    }
}
