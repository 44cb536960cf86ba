/*
 * Lists candidate locations with title and address, and marks the one whose POI ID matches the ID
 * saved in the private SharedPreferences file getSelectLocation.txt under selectLocationID. The
 * stored ID is read again for every row in getView. So once a new choice is saved, refreshing the
 * list moves the mark without building a new adapter.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.ralratra.entity.CommunityEntity.CommGetLocationEntity;

import java.util.ArrayList;
import java.util.List;

public class CommunityGetLoctionAdapter extends BaseAdapter {
    private Context mContent;
    private List<CommGetLocationEntity> loactionList = new ArrayList<CommGetLocationEntity>();

    public CommunityGetLoctionAdapter(Context context, List<CommGetLocationEntity> loactionList) {
        this.loactionList = loactionList;
        this.mContent = context;
    }

    @Override
    public int getCount() {
        return loactionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not the location entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodlerShowLocation viewHodlerShowLocation;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_comm_getloction, null);
            viewHodlerShowLocation = new ViewHodlerShowLocation();
            // The holder is tagged before its fields are filled; this works because the tag holds
            // the same object the next lines populate.
            convertView.setTag(viewHodlerShowLocation);

            viewHodlerShowLocation.addressTV = (TextView) convertView.findViewById(R.id.comm_loction_address);
            viewHodlerShowLocation.titleTV = (TextView) convertView.findViewById(R.id.comm_loction_name);
            viewHodlerShowLocation.selectImageView = (ImageView) convertView.findViewById(R.id.im_location_selected);
        } else {
            viewHodlerShowLocation = (ViewHodlerShowLocation) convertView.getTag();
        }
        // Read on each call instead of cached, so the mark follows the latest saved choice.
        SharedPreferences sharedPreferences = mContent.getSharedPreferences("getSelectLocation.txt", Context.MODE_PRIVATE);
        String selectLocationID = sharedPreferences.getString("selectLocationID","");
        // Both branches set the visibility, which clears a mark a recycled row may still carry
        // from an earlier position.
        if (selectLocationID.equals(loactionList.get(position).getPOIID())){
            viewHodlerShowLocation.selectImageView.setVisibility(View.VISIBLE);
        }else {
            viewHodlerShowLocation.selectImageView.setVisibility(View.GONE);
        }
        viewHodlerShowLocation.addressTV.setText(loactionList.get(position).getAddress());
        viewHodlerShowLocation.titleTV.setText(loactionList.get(position).getTitle());
        return convertView;
    }

    class ViewHodlerShowLocation {
        TextView addressTV;
        TextView titleTV;
        ImageView selectImageView;
    }
}
