/*
 * Serves promotion activities as image pages in a ViewPager. The constructor copies every
 * remaining cursor row into ActivityEntity objects. instantiateItem creates one image per page,
 * and tapping it opens PromotionActivity with that entry's ActivityID. Views are stored by
 * position in viewHashMap, so destroyItem can remove the one it created.
 */
package cn.com.jalteto.Adapter.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.PromotionActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Activity.ActivityEntity;

import java.util.ArrayList;
import java.util.HashMap;

//活动ViewPager适配器
public class ActivityPagerAdapter extends PagerAdapter {

    private ArrayList<ActivityEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Stored but only read in the constructor; the adapter never closes it.
     */
    private Cursor cursor;
    /**
     * Maps a page position to its view; re-creating a page overwrites the entry.
     */
    private HashMap<Integer, ImageView> viewHashMap;

    public ActivityPagerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        viewHashMap = new HashMap<>();
        if (cursor != null) {
            // Reading starts from the cursor's current position. A cursor already at its end
            // yields no pages, and a null cursor leaves the list empty.
            while (cursor.moveToNext()) {
                ActivityEntity activityEntity = new ActivityEntity();
                activityEntity.setActivityID(cursor.getInt(cursor.getColumnIndex("activity_id")));
                activityEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                activityEntity.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
                activityEntity.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
                activityEntity.setConvertRule(cursor.getString(cursor.getColumnIndex("convert_rule")));
                activityEntity.setConvertDate(cursor.getString(cursor.getColumnIndex("convert_date")));
                activityEntity.setConvertQuantity(cursor.getString(cursor.getColumnIndex("convert_quantity")));
                activityEntity.setConvertCount(cursor.getString(cursor.getColumnIndex("convert_count")));
                activityEntity.setActivityStatus(cursor.getInt(cursor.getColumnIndex("activity_status")));
                list.add(activityEntity);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison
        // matches them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found through the position map rather than through the passed object.
        container.removeView(viewHashMap.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The layout root must be an ImageView for this cast to work.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_activity_image, null);
        ImageLoaderTool.displaySrcImage(imageView, list.get(position).getImgUrl(), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PromotionActivity.class);
                // The listener captures position, so each page opens the activity of the entry it
                // shows.
                intent.putExtra("ActivityID", list.get(position).getActivityID());
                context.startActivity(intent);
            }
        });
        viewHashMap.put(position, imageView);
        container.addView(imageView);
        return imageView;
    }
}
