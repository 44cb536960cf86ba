/*
 * Draws one row per record from the subclass accessors. The time string goes through
 * ViewUtil.getStringHMForDate, the content is shown as it is, and the pictures are added as square
 * thumbnails. The share and edit labels report the row position to the registered
 * PaySportRecordAdapterInterface, and the caller maps that position back to its own list.
 */
package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;

import java.util.List;

/**
 * 付费用户记录列表（饮食、运动）：时间、内容、图片，每条可分享、可编辑. A subclass reads the
 * record's time, content and pictures off its own entity types.
 */
public abstract class PayRecordAdapter<T, I> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;
    private PaySportRecordAdapterInterface mPaySportRecordAdapterInterface;

    protected PayRecordAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected abstract String getExcDate(T entity);

    protected abstract String getContent(T entity);

    protected abstract List<I> getImages(T entity);

    protected abstract String getImageUrl(I image);

    public void setmPaySportRecordAdapterInterface(PaySportRecordAdapterInterface anInterface) {
        mPaySportRecordAdapterInterface = anInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pay_record, null);
        }
        T entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(ViewUtil.getStringHMForDate(getExcDate(entity)));
        ((TextView) convertView.findViewById(R.id.tv_record_content)).setText(getContent(entity));

        LinearLayout images = (LinearLayout) convertView.findViewById(R.id.ll_record_images);
        // Clearing first is required because a recycled row still carries the thumbnails of the
        // record it showed before. Without it, pictures would pile up across rows.
        images.removeAllViews();
        List<I> pictures = getImages(entity);
        // A record with a null picture list keeps an empty strip.
        if (pictures != null) {
            for (I image : pictures) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderTool.displaySrcImage(imageView, getImageUrl(image), R.mipmap.placehold_image);
                // Each thumbnail passes 72 through ViewUtil.DPTOPX for both width and height, so
                // all thumbnails are the same square size.
                images.addView(imageView, new LinearLayout.LayoutParams(ViewUtil.DPTOPX(mContext, 72), ViewUtil.DPTOPX(mContext, 72)));
            }
        }

        // Listeners are rebound on every bind with this call's position. The interface is looked
        // up at click time, so a listener set later still gets clicks and an unset one drops them.
        convertView.findViewById(R.id.tv_record_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaySportRecordAdapterInterface != null) {
                    mPaySportRecordAdapterInterface.sendAdapterClickDataForShare(position);
                }
            }
        });
        convertView.findViewById(R.id.tv_record_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaySportRecordAdapterInterface != null) {
                    mPaySportRecordAdapterInterface.sendAdapterClickDataForEdit(position);
                }
            }
        });
        return convertView;
    }

    public interface PaySportRecordAdapterInterface {
        void sendAdapterClickDataForShare(int position);

        void sendAdapterClickDataForEdit(int position);
    }
}
