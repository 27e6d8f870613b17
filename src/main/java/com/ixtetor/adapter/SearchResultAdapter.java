/*
 * Shows search results as one list: cartoons first, then movies. When both are empty, it shows a
 * single empty-state row instead. The constructor copies both lists into datas once.
 * getItemViewType splits positions by the cartoon list's size, and each holder casts datas entries
 * to its own type.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.bean.SearchMovie;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.PreviewImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private final int TYPE_CARTOON = 1;
    private final int TYPE_MOVIE = 2;
    private final int TYPE_EMPTY = 3;
    private Context context;
    private List<LiveCartoon> cartoon;
    private List<SearchMovie> movie;
    /**
     * Filled only in the constructor; later changes to the lists passed in don't reach it,
     * although getItemViewType still reads cartoon.size() directly.
     */
    private List<Object> datas = new ArrayList<>();
    private LayoutInflater mInflater;

    public SearchResultAdapter(Context context, List<LiveCartoon> lc, List<SearchMovie> sm) {
        this.context = context;
        this.cartoon = lc;
        this.movie = sm;
        this.mInflater = LayoutInflater.from(context);

        if (cartoon != null) {
            datas.addAll(cartoon);
        }
        if (movie != null) {
            datas.addAll(movie);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three constants are the only values getItemViewType returns, so the switch always
        // sets a holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CARTOON:
                View cartoon = mInflater.inflate(R.layout.item_cartoon_project, parent, false);
                holder = new CartoonItemViewHolder(cartoon);
                break;
            case TYPE_MOVIE:
                View movie = mInflater.inflate(R.layout.item_search_movie, parent, false);
                holder = new MovieItemViewHolder(movie);
                break;
            case TYPE_EMPTY:
                View empty = mInflater.inflate(R.layout.layout_empty_view, parent, false);
                holder = new ViewHolder(empty);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-state holder matches neither branch, so it is left as inflated.
        if (holder instanceof CartoonItemViewHolder) {
            CartoonItemViewHolder cartoon = (CartoonItemViewHolder) holder;
            cartoon.bind(position);
        } else if (holder instanceof MovieItemViewHolder) {
            MovieItemViewHolder movie = (MovieItemViewHolder) holder;
            movie.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row when there are no results so that the empty view has a slot to show in.
        return datas.size() == 0 ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The cartoons come first in datas, then the movies. A null cartoon list counts as empty.
        return datas.size() == 0 ? TYPE_EMPTY : (position < (cartoon == null ? 0 : cartoon.size()) ? TYPE_CARTOON : TYPE_MOVIE);
    }

    private class CartoonItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView author;
        private TextView editor;
        private TextView latest;

        public CartoonItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            editor = itemView.findViewById(R.id.editor);
            latest = itemView.findViewById(R.id.latest);
        }

        private void bind(int position) {
            // Guard matching the empty case in getItemCount; that row uses the empty holder, so
            // this holder never binds it.
            if (datas.size() == 0) {
                return;
            }

            Object obj = datas.get(position);
            // The cast holds because getItemViewType only gives this holder positions below the
            // cartoon count.
            LiveCartoon data = (LiveCartoon) obj;

            // The same default cover is used for both the placeholder and error images.
            GlideUtil.setImage(context, data.getCartoonCoverUrl(), cover, R.drawable.jnw_default_cover_home_dynamic,
                    R.drawable.jnw_default_cover_home_dynamic);

            title.setText(data.getCartoonTitle());
            author.setText(data.getProjectOwnerNick());
            editor.setText(data.getEditorNick());
            latest.setText(data.getCurrentEpisode());
        }
    }

    private class MovieItemViewHolder extends RecyclerView.ViewHolder {
        private PreviewImageView previewImageView;
        private TextView title;
        private TextView name;
        private TextView amount;

        public MovieItemViewHolder(View itemView) {
            super(itemView);

            previewImageView = itemView.findViewById(R.id.preview);
            title = itemView.findViewById(R.id.tv_title);
            name = itemView.findViewById(R.id.tv_content);
            amount = itemView.findViewById(R.id.tv_play_amount);
        }

        private void bind(int position) {
            if (datas.size() == 0) {
                return;
            }

            Object obj = datas.get(position);
            // The cast holds because movie rows start at the cartoon count, where the movie
            // entries start in datas.
            SearchMovie data = (SearchMovie) obj;
            GlideUtil.setImage(context, data.projectCoverUrl, previewImageView,
                    R.drawable.jnw_default_cover_home_dynamic, R.drawable.jnw_default_cover_home_dynamic);
            title.setText(data.projectName);
            name.setText(data.projectOwnerNick);
            // Finished projects show the finished label; all others show the update_to string, the
            // current episode and the ji string.
            if ("Y".equals(data.haveFinished)) {
                amount.setText(context.getString(R.string.has_been_finished));
            } else {
                amount.setText(context.getString(R.string.update_to) + data.projectUpdateEpisode + context.getString(R.string.ji));
            }

        }
    }

    /**
     * Holds the inflated empty layout, which needs no binding.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
