/*
 * Binds article entities to list rows. Position 0 uses a larger layout with the cover image, and
 * every other position uses a layout with the thumbnail. Both show the title and summary, with
 * nulls shown as empty text, and titles of read articles turn grey.
 */
package cn.com.jalteto.Adapter.Article;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Article.ArticleEntity;

import java.util.ArrayList;

//知识文章适配器
public class ArticleListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ArticleEntity> articleList;
    private LayoutInflater inflater;

    public ArticleListAdapter(Context context, ArrayList<ArticleEntity> articleList) {
        this.context = context;
        // Held by reference, not copied, so the adapter reflects whatever the caller's list holds.
        this.articleList = articleList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated on every call. Because of this, a
        // recycled first-row layout can never show up at another position, and a grey title never
        // carries over to an unread article.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.item_knowledge_first, null);
            ImageView iv_article_photo = (ImageView) convertView
                    .findViewById(R.id.iv_article_photo);
            TextView tv_article_title = (TextView) convertView
                    .findViewById(R.id.tv_article_title);
            TextView tv_article_content = (TextView) convertView
                    .findViewById(R.id.tv_article_content);
            // The first row shows the full cover image, while the other rows use getThumbnail.
            ImageLoaderTool.displaySrcImage(iv_article_photo, articleList.get(position).getCover(), 0);
            tv_article_title.setText(articleList.get(position).getArticleTitle() == null ? "" : articleList.get(position).getArticleTitle());
            // Only an isReaded value of 1 turns the title grey; any other value keeps the layout's
            // default color.
            if (articleList.get(position).getIsReaded() == 1) {
                tv_article_title.setTextColor(ContextCompat.getColor(context,R.color.c999999));
            }
            tv_article_content.setText(articleList.get(position).getSummary() == null ? "" : articleList.get(position).getSummary());
        } else {
            convertView = inflater.inflate(R.layout.item_knowledge, null);
            ImageView iv_article_photo = (ImageView) convertView
                    .findViewById(R.id.iv_article_photo);
            TextView tv_article_title = (TextView) convertView
                    .findViewById(R.id.tv_article_title);
            TextView tv_article_content = (TextView) convertView
                    .findViewById(R.id.tv_article_content);
            // Same binding as the first row, but with the thumbnail image and the item_knowledge
            // layout.
            ImageLoaderTool.displaySrcImage(iv_article_photo, articleList.get(position).getThumbnail(), 0);
            if (articleList.get(position).getIsReaded() == 1) {
                tv_article_title.setTextColor(ContextCompat.getColor(context,R.color.c999999));
            }
            // The color is set before the text here, which has the same effect as the first row's
            // order.
            tv_article_title.setText(articleList.get(position).getArticleTitle() == null ? "" : articleList.get(position).getArticleTitle());
            tv_article_content.setText(articleList.get(position).getSummary() == null ? "" : articleList.get(position).getSummary());
        }

        return convertView;

    }

}
