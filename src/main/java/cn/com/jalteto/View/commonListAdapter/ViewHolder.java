package cn.com.jalteto.View.commonListAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalteto.util.ImageLoaderTool;

/**
 * The views of one row of a {@link CommonAdapter}: each view is looked up once and kept, and the
 * setters fill them by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against parent but not attached, so the list adds it with the parent's layout
        // params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    /** The holder of a reused row, or a new row of the layout when there is none to reuse. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row without a holder tag is not reused; a new row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Each id is looked up in the row once and later calls use the cache. An id not found
        // stays null and is looked up again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: the caller's type must match the view, or the assignment throws
        // ClassCastException.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** Loads the image at the address; the resource (0 for none) shows while it loads, when it fails or when the address is empty. */
    public ViewHolder setImageUrl(int viewId, String url, int placeholderRes) {
        ImageView view = getView(viewId);
        ImageLoaderTool.displaySrcImage(view, url, placeholderRes);
        return this;
    }

    /** As {@link #setImageUrl}, with the corners rounded by the radius in dp. */
    public ViewHolder setImageUrCorners(int viewId, String url, int placeholderRes, int cornerDp) {
        ImageView view = getView(viewId);
        // Converts dp to px, rounded: 5 dp at density 1.5 gives 7.5 + 0.5, so 8 px.
        int radius = (int) (cornerDp * view.getResources().getDisplayMetrics().density + 0.5f);
        ImageLoaderTool.displayRoundImage(view, url, placeholderRes, radius);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
