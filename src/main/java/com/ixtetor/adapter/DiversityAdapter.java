/*
 * Drives a RecyclerView grid of episode cells for a list of ProjectCommNums. Each cell shows its
 * 1-based number, a state label and a lock or unlock icon. The owner sets the selected position,
 * the charge flag and the free-episode count through setters, then refreshes the adapter itself,
 * because none of the setters notify. A tap on a cell goes to the registered OnItemClickLiteners
 * with the position and the episode.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.ProjectCommNums;
import com.ixtetor.view.SlantedTextView;

import java.util.List;

/**
 *剧集选择Adapter
 *
 */
public class DiversityAdapter extends RecyclerView.Adapter{
    private List<ProjectCommNums> data;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The selected adapter position, where -1 means nothing is selected. The selected cell is
     * drawn highlighted and skips the state labels.
     */
    private int clickTemp = -1;
    /**
     * The number of leading free episodes. With the default of -1, every episode counts as past
     * the free range once charging is on.
     */
    private int freeEpisode = -1;
    /**
     * Only the exact value "Y" turns on the charge icon. The empty default leaves it off.
     */
    private String isCharge = "";

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public int getFreeEpisode() {
        return freeEpisode;
    }

    public void setFreeEpisode(int freeEpisode) {
        this.freeEpisode = freeEpisode;
    }

    /**
     * This only stores the position. The caller has to notify the adapter before the old and new
     * cells are redrawn.
     */
    public void setSeclection(int position){
        clickTemp=position;
    }

    public DiversityAdapter(Context mContext, List<ProjectCommNums> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_diversity, parent, false);
        return new DiversityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds one cell's views. bind resets them on every call, because RecyclerView hands the same
     * holder to different positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView num;


        private TextView numType;
        private SlantedTextView slantedTextView;
        private ImageView ivLoke;
        /**
         * The episode most recently bound to this holder, replaced on each bind.
         */
        public ProjectCommNums data;
        private ImageView ivUnLock;
        private RelativeLayout diversity;
        public ViewHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            numType = itemView.findViewById(R.id.num_type);
            slantedTextView = itemView.findViewById(R.id.slan_tv);
            ivLoke = itemView.findViewById(R.id.ic_lock);
            ivUnLock = itemView.findViewById(R.id.iv_un_lock);

            diversity=itemView.findViewById(R.id.diversity);
        }


        public void bind(final ProjectCommNums data, final int position) {
            this.data = data;
            // The label is 1-based: position 0 shows "1".
            num.setText((position + 1) + "");

            // All the optional views are hidden first, so that flags from the episode previously
            // bound to this recycled holder do not leak into this one.
            numType.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
            slantedTextView.setVisibility(View.GONE);
            ivLoke.setVisibility(View.GONE);
            // liteners is read when the tap happens, so it can be registered after binding. It
            // must be set before any cell is tapped, because it is called without a null check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    liteners.onItemClick(position,data);
                }
            });
            // The selected cell gets the title text color and the diversity background, and shows
            // only its number. The state blocks below all check that the position is not the
            // selected one, so none of them apply here.
            if(position==clickTemp){
                num.setTextColor(mContext.getResources().getColor(R.color.title));
                diversity.setBackgroundResource(R.color.diversity);
                numType.setVisibility(View.GONE);
                slantedTextView.setVisibility(View.GONE);
                ivLoke.setVisibility(View.GONE);
                num.setVisibility(View.VISIBLE);
            }else{
                num.setTextColor(mContext.getResources().getColor(R.color.play_black));
                diversity.setBackgroundResource(R.color.text_color_withe);
                num.setVisibility(View.VISIBLE);
            }

            // State codes are compared ignoring case. "A" adds the is_in_the_film label under the
            // number.
            if(!(position == clickTemp) && "A".equalsIgnoreCase(data.getEpisodeState())){
                numType.setVisibility(View.VISIBLE);
                num.setVisibility(View.VISIBLE);
                numType.setText(mContext.getString(R.string.is_in_the_film));
            }

            // "H" adds the for_the_delivery_of label and a slanted corner tag holding the
            // episode's heal state text.
            if(!(position == clickTemp) && "H".equalsIgnoreCase(data.getEpisodeState())){
                numType.setVisibility(View.VISIBLE);
                num.setVisibility(View.VISIBLE);
                slantedTextView.setVisibility(View.VISIBLE);
                numType.setText(mContext.getString(R.string.for_the_delivery_of));
                slantedTextView.setText(data.getHealState());
            }
            // An unselected "N" episode hides its number and labels and shows only the ic_lock
            // image.
            if(!(position == clickTemp) && "N".equalsIgnoreCase(data.getEpisodeState())){
                num.setVisibility(View.GONE);
                numType.setVisibility(View.GONE);
                slantedTextView.setVisibility(View.GONE);
                ivLoke.setVisibility(View.VISIBLE);
            }

            // "N" episodes stop here, so the charge icon stays hidden for them, even when
            // selected.
            if("N".equalsIgnoreCase(data.getEpisodeState())){
                ivUnLock.setVisibility(View.GONE);
                return;
            }
            // For example, with freeEpisode 3, position 3 is episode 4, and 3 < 4, so the icon
            // appears. Positions 0 to 2 are free and keep it hidden.
            if("Y".equals(isCharge) && (freeEpisode < (position + 1))){//收费 已开始收费
                ivUnLock.setVisibility(View.VISIBLE);
                // Only the exact value "Y" for playPermission gives the unlock drawable. Anything
                // else gives the lock drawable.
                if("Y".equals(data.getPlayPermission())){//有权限
                    ivUnLock.setImageResource(R.drawable.dram_ic_unlock);
                }else{
                    ivUnLock.setImageResource(R.drawable.dram_ic_lock);
                }
            }else{
                ivUnLock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Package-visible and null until setOnItemClickLiteners is called.
     */
    OnItemClickLiteners liteners;
    public void setOnItemClickLiteners(OnItemClickLiteners liteners){
        this.liteners =liteners;
    }
    public interface OnItemClickLiteners{
        void onItemClick(int position, ProjectCommNums data);
    }
}
