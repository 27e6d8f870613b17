/*
 * Shows the actor home list as a stack of sections: a rookie grid, a weekly rank grid, a new
 * casting grid and an invite row. getItemViewType turns each Data's type string into a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks the bind method by
 * the holder's class. Each grid holder builds a new nested grid adapter from data.getBean() on
 * every bind. All holders use the adapter's context to read strings and to start the activity
 * behind their "more" link or invite button.
 */
package com.ixtetor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.InviteActorRuleActivity;
import com.ixtetor.activity.actor.ActorRankActivity;
import com.ixtetor.activity.actor.ActorYoungerActivity;
import com.ixtetor.activity.actor.CastingActivity;
import com.ixtetor.home.ActorListFragment;
import com.ixtetor.view.MyGridView;

import java.util.List;

public class ActorListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_NEW = 1;
    private static final int VIEW_TYPE_RANK = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_INVITE = 4;
    private static final int VIEW_TYPE_ACTOR = 5;
    private LayoutInflater mInflater;

    private Context context;

    /**
     * Held by reference, not copied, so the caller must call a notify method after changing it for
     * the list to stay in step.
     */
    private List<ActorListFragment.Data> list;
    /**
     * These three fields only keep the nested adapter made by the latest bind of that section
     * type. Each bind replaces the value, so with more than one section of a type they point to
     * whichever was bound last.
     */
    private NewActorRankAdapter mNewActorRankAdapter;
    private RankActorAdapter mRankActorAdapter;
    private ActorChooseRoleAdapter mActorChooseRoleAdapter;


    public ActorListAdapter(Context context, List<ActorListFragment.Data> datas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NEW:
                View newT = mInflater.inflate(R.layout.fragment_item_actorlist, parent, false);
                holder = new NewViewHolder(newT);
                break;

            case VIEW_TYPE_RANK:
                View rank = mInflater.inflate(R.layout.fragment_item_actorlist_rank, parent, false);
                holder = new RankViewHolder(rank);
                break;

            case VIEW_TYPE_EMPTY:
                View empty = mInflater.inflate(R.layout.layout_empty_collect, parent, false);
                holder = new EmptyViewHolder(empty);
                break;

            case VIEW_TYPE_INVITE:
                View invite = mInflater.inflate(R.layout.item_actor_invite, parent, false);
                holder = new ViewHolder(invite);
                break;

            case VIEW_TYPE_ACTOR:
                View role = mInflater.inflate(R.layout.item_actor_role, parent, false);
                holder = new RoleViewHolder(role);
                break;


        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch goes by holder class, not by position, so each holder gets the Data at its own
        // position. An EmptyViewHolder matches no branch and is left unbound.
        if (holder instanceof NewViewHolder) {
            NewViewHolder newViewHolder = (NewViewHolder) holder;
            newViewHolder.bind(list.get(position));
        } else if (holder instanceof RankViewHolder) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            rankViewHolder.bind(list.get(position));
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(list.get(position));
        } else if (holder instanceof RoleViewHolder) {
            RoleViewHolder roleViewHolder = (RoleViewHolder) holder;
            roleViewHolder.bind(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One row per Data entry, with no extra header or footer rows.
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // getType() must not be null, because equals is called on it. "new" gives 1, "rank" gives
        // 2 and "role" gives 5; any other string, such as "invite" or "foo", falls through to the
        // invite row (4).
        return list.get(position).getType().equals("new") ? VIEW_TYPE_NEW : list.get(position).getType().equals("rank") ? VIEW_TYPE_RANK
                : list.get(position).getType().equals("role") ? VIEW_TYPE_ACTOR : VIEW_TYPE_INVITE;
    }


    /**
     * new演员
     */
    private class NewViewHolder extends RecyclerView.ViewHolder {

        private MyGridView mNewGv;

        /**
         * The title text and the "more" listener are set once here rather than in bind, because
         * they do not depend on the row's Data.
         */
        public NewViewHolder(View itemView) {
            super(itemView);
            TextView title = (TextView) itemView.findViewById(R.id.tv_comic);
            TextView more = (TextView) itemView.findViewById(R.id.more_cartoon);
            mNewGv = (MyGridView) itemView.findViewById(R.id.my_gv);
            title.setText(context.getString(R.string.actor_rookie));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    context.startActivity(new Intent(context, ActorYoungerActivity.class));
                }
            });
        }

        public void bind(ActorListFragment.Data data) {
            // A new grid adapter is created on each bind, so a recycled holder shows the newly
            // bound Data's bean list and never the old one.
            mNewActorRankAdapter = new NewActorRankAdapter(context, data.getBean());
            mNewGv.setAdapter(mNewActorRankAdapter);
        }
    }

    /**
     * rank演员
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {
        private MyGridView mRankGv;

        public RankViewHolder(View itemView) {
            super(itemView);
            TextView title = (TextView) itemView.findViewById(R.id.tv_comic);
            TextView more = (TextView) itemView.findViewById(R.id.more_cartoon);
            mRankGv = (MyGridView) itemView.findViewById(R.id.my_gv);
            title.setText(context.getString(R.string.actor_hot_week_rank));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    context.startActivity(new Intent(context, ActorRankActivity.class));
                }
            });
        }

        public void bind(ActorListFragment.Data data) {
            mRankActorAdapter = new RankActorAdapter(context, data.getBean());
            mRankGv.setAdapter(mRankActorAdapter);
        }
    }

    /**
     * ACTOR演员
     */
    private class RoleViewHolder extends RecyclerView.ViewHolder {

        private MyGridView mRoleGv;

        public RoleViewHolder(View itemView) {
            super(itemView);
            TextView title = (TextView) itemView.findViewById(R.id.tv_role);
            TextView more = (TextView) itemView.findViewById(R.id.more_role);
            mRoleGv = (MyGridView) itemView.findViewById(R.id.my_gv);
            title.setText(context.getString(R.string.new_casting));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    context.startActivity(new Intent(context, CastingActivity.class));
                }
            });
        }

        /**
         * Same pattern as the rookie and rank holders: a new ActorChooseRoleAdapter wraps the bean
         * list and replaces the grid's adapter.
         */
        public void bind(ActorListFragment.Data data) {
            mActorChooseRoleAdapter = new ActorChooseRoleAdapter(context, data.getBean());
            mRoleGv.setAdapter(mActorChooseRoleAdapter);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mMTvInvite;

        public ViewHolder(View itemView) {
            super(itemView);
            mMTvInvite = (TextView) itemView.findViewById(R.id.tv_invite_actor);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(ActorListFragment.Data data) {
            // The user's way is checked first and wins over applyState: way "2" hides the button
            // whatever applyState says. Otherwise applyState "2" shows a disabled gray auditing
            // label, "3" shows an enabled red apply label, and any other value, null included,
            // hides it.
            String applyState = data.getApplyState();
            if ("2".equals(App.getUserInfo().getWay())) {
                mMTvInvite.setVisibility(View.GONE);
            } else if ("2".equals(applyState)) {
                // Every visible branch sets visibility, text, enabled state, background and color
                // together, so a recycled holder never keeps a previous row's styling.
                mMTvInvite.setVisibility(View.VISIBLE);
                mMTvInvite.setText(context.getString(R.string.auditing));
                mMTvInvite.setEnabled(false);
                mMTvInvite.setBackgroundResource(R.drawable.bg_8_gray_all);
                mMTvInvite.setTextColor(ContextCompat.getColor(context, R.color.comm_text_color));
            } else if ("3".equals(applyState)) {
                mMTvInvite.setVisibility(View.VISIBLE);
                mMTvInvite.setText(context.getString(R.string.apply_to_be_a_actor));
                mMTvInvite.setEnabled(true);
                mMTvInvite.setBackgroundResource(R.drawable.bg_8_red);
                mMTvInvite.setTextColor(ContextCompat.getColor(context, R.color.home_title_color));
            } else {
                mMTvInvite.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind. Clicks only arrive while the button is
            // visible and enabled, which in practice means the applyState "3" case.
            mMTvInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, InviteActorRuleActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }




    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }


    }


}
