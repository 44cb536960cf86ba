/*
 * Shows a list of images as square cells sized from the screen width: a single image gets one
 * large square, and two or more get small squares a third of the usable width.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of shown images: one image fills the row, several are split in three.
 */
public class CommShowImageAdapter extends BaseAdapter {

    private Context mContext;
    private int largeImageWH;//单张大图宽高
    private int smallImageWH;//多张小图宽高
    private List<ImageEntity> imageList = new ArrayList<ImageEntity>();

    public CommShowImageAdapter(Context context, List<ImageEntity> imageList) {
        mContext = context;
        this.imageList = imageList;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The display width goes through ViewUtil.PXTODP, the margins come off in that unit and
        // DPTOPX converts back; a width of 360 gives a large side of 360-30=330 and a small side
        // of (360-30-14)/3=105 by integer division, before DPTOPX.
        int width = ViewUtil.PXTODP(context, wm.getDefaultDisplay().getWidth());
        largeImageWH = ViewUtil.DPTOPX(context, width - 30);
        smallImageWH = ViewUtil.DPTOPX(context, (width - 30 - 14) / 3);
    }

    @Override
    public int getCount() {
        return imageList != null ? imageList.size() : 0;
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
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_comm_gv_selectphoto, null);
        }
        ImageView photoImage = (ImageView) convertView.findViewById(R.id.img_comm_selected_photo);
        ImageLoaderTool.displaySrcImage(photoImage, imageList.get(position).getImgUrl(), 0);
        // The choice follows the size of the whole list, not the position, so every cell in one
        // grid has the same size.
        int wh = imageList.size() > 1 ? smallImageWH : largeImageWH;
        // Set on every call because a recycled cell may carry the size from an earlier list.
        convertView.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
        return convertView;
    }
}
