package cn.com.jalteto.View.commonListAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout: rows are inflated once and reused through {@link ViewHolder},
 * and the subclass fills each row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held as given; after changing it, call notifyDataSetChanged().
     */
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId, List<T> datas) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes every recycled row was built from mItemLayoutId.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /** Fills the row of the item at the position. */
    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
