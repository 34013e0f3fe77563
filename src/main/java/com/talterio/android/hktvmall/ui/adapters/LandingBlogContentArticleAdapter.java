/*
 * Lists blog articles in a RecyclerView, one cell per article showing its name, its image and an
 * ad badge. The badge appears only when the article has a mabsRefId. setData drops the first
 * article of the given list, keeps at most eight after it, and refreshes the list. The view type
 * is the cell's layout id, which onCreateViewHolder inflates directly. A click on a cell's article
 * layout reaches the listener from setListener through the ViewHolder, with the cell's adapter
 * position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LandingBlogContentArticleAdapter extends RecyclerView.Adapter<LandingBlogContentArticleAdapter.ViewHolder> {

    private List<BlogContent.BlogContentArticle> mArticles;
    private BlogContent mData;

    private RecyclerOnItemClickListener mListener;

    /**
     * Upper bound on the source index in setData, so only indices 1 to 8 can be copied, which is
     * at most eight articles.
     */
    private static final int BLOG_LIMITED = 9;

    public LandingBlogContentArticleAdapter() {
        mArticles = new ArrayList<>();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the layout id from getItemViewType, passed straight to inflate; false leaves
        // attaching the cell to RecyclerView.
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_blog_content_list_cell;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
        BlogContent.BlogContentArticle article = getItem(position);
        if (article != null) {
            vh.tvArticlesText.setText(article.name);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(article.image.url), vh.sdvArticleImg,
                    Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            String mabsRefId = article.mabsRefId;

            // A null or empty mabsRefId hides the badge; the state is set on every bind, so a
            // recycled cell never keeps a stale badge.
            if (mabsRefId == null || TextUtils.isEmpty(mabsRefId)) {
                vh.sdvArticleAd.setVisibility(View.GONE);
            } else {
                // Raises the badge above its siblings in the same parent, so it draws over the
                // article image.
                vh.sdvArticleAd.bringToFront();
                vh.sdvArticleAd.setVisibility(View.VISIBLE);
            }
        }
    }

    public BlogContent.BlogContentArticle getItem(int position) {
        return mArticles.get(position);
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes what is shown without
     * any notify.
     */
    public List<BlogContent.BlogContentArticle> getmArticles() {
        return mArticles;
    }

    public void setData(List<BlogContent.BlogContentArticle> article) {
        this.mArticles.clear();

        if(article != null) { // the first article is skipped
            List<BlogContent.BlogContentArticle> articleList = new ArrayList<>();
            // Example: 5 articles copy indices 1 to 4 (four items), 12 articles copy indices 1 to
            // 8, and 0 or 1 article copies nothing.
            int minValue = Math.min(article.size(), BLOG_LIMITED);
            for(int i=1; i < minValue; i++) {
               BlogContent.BlogContentArticle articleData = new BlogContent.BlogContentArticle();
               // The adapter holds the same article objects as the caller's list, not copies of
               // them.
               articleData = article.get(i);
               articleList.add(articleData);
            }

            if(articleList.size() > 0)
                this.mArticles.addAll(articleList);
        }

        // Runs even for null input, so the now-empty list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mArticles.size();
    }

    public void setListener(RecyclerOnItemClickListener listener) {
        mListener = listener;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdvArticleImg)  SimpleDraweeView sdvArticleImg;
        @BindView(R.id.tvArticlesText)  TextView tvArticlesText;
        @BindView(R.id.llArticleLayout)  LinearLayout llArticleLayout;
        @BindView(R.id.sdvArticleAd)  SimpleDraweeView sdvArticleAd;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llArticleLayout)
        protected void onItemCick(View view) {
            // The position can be RecyclerView.NO_POSITION if the cell is being removed when
            // clicked.
            if(mListener != null) mListener.onItemClick(getAdapterPosition(), view);
        }
    }
}
