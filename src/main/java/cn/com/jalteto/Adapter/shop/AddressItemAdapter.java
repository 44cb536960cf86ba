/*
 * Shows each saved address as a row with the contact name, phone, the address pieces joined
 * together and a mark for the default one. A tap opens AddressDetailActivity with that address. A
 * null list gives no rows.
 */
package cn.com.jalteto.Adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.shop.AddressDetailActivity;
import cn.com.ralratra.entity.Goods.AddressEntity;

import java.util.List;

/**
 * Rows of the saved addresses: contact, phone, full address and the default mark. Tapping a row
 * opens AddressDetailActivity to edit (or delete) that address.
 */
public class AddressItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressEntity> mList;

    public AddressItemAdapter(Context context, List<AddressEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        }
        // The entity is final so the row's click listener sends the address of this bind, and
        // recycled rows get a new listener each time. Province, city, district and street are
        // joined with no separators.
        final AddressEntity entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getContactMan());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(entity.getTelphone());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(entity.getProviceName()
                + entity.getCityName() + entity.getDistrictName() + entity.getAddressInfo());
        // IsDefault "1" is the default address.
        ((ImageView) convertView.findViewById(R.id.iv_selected)).setImageResource(
                "1".equals(entity.getIsDefault()) ? R.mipmap.ic_com_selected : R.mipmap.pay_uncheck);
        // Opens the detail screen with HandleType 2 and the whole entity serialized into a Bundle
        // under "addressEntity", so AddressEntity has to be Serializable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressDetailActivity.class);
                intent.putExtra("HandleType", 2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressEntity", entity);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
