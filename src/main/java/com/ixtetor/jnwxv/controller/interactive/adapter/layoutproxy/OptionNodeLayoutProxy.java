/*
 * Shows a node's choices as one tappable card per entry in nextNodeVos, titled with nextNodeTitle.
 * Tapping a choice marks it selected and, if an IOptionSelect is set, fades the tapped card out
 * over one second; when the fade ends, animatorProxy hides the whole row and passes the chosen
 * nextInnId to the listener. The row's visibility keeps that report to one per showing, and proxy
 * makes the row visible again whenever it binds a node with choices.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy;

import android.animation.Animator;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.jnwxv.controller.interactive.adapter.ILayoutProxy;

/**
 * Function : 选项节点
 *
 */

public class OptionNodeLayoutProxy implements ILayoutProxy{

    /**
     * Set by the adapter on each bind, then read at tap time and again when the fade ends.
     */
    private IOptionSelect mIOptionSelect;

    public void setIOptionSelect(IOptionSelect aIOptionSelect){
        mIOptionSelect = aIOptionSelect;
    }


    @Override
    public OptionNodeLayoutProxy proxy(final BaseViewHolder helper, final InteractiveNovelResponse.InteractiveNovelNodeVOs item) {
        if (item == null || item.nextNodeVos == null || item.nextNodeVos.size() == 0){
            return OptionNodeLayoutProxy.this;
        }
        helper.itemView.setVisibility(View.VISIBLE);

        LinearLayout aLinearLayout = (LinearLayout) helper.itemView.findViewById(R.id.linear_layout);
        // Cards are rebuilt on each bind, so old ones are removed first to avoid stacking choices
        // from an earlier node.
        aLinearLayout.removeAllViews();
        for (int i = 0; i < item.nextNodeVos.size(); i++) {
            // A throwaway RelativeLayout serves as parent only so the card's layout params are
            // resolved; attachToRoot is false and the view is added to the list just after.
            View aView = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.option_node_item_layout, new RelativeLayout(helper.itemView.getContext()), false);
            aLinearLayout.addView(aView);

            final int finalI = i;
            final CardView aCardView = aView.findViewById(R.id.card1);
            aCardView.setVisibility(View.VISIBLE);
            aCardView.setAlpha(1.0f);
            TextView aTextView = (TextView) aCardView.findViewById(R.id.option_item1);
            aTextView.setText(item.nextNodeVos.get(i).nextNodeTitle);
            aTextView.setBackgroundResource(R.drawable.option_node_bg);

            final TextView finalATextView = aTextView;
            aTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalATextView.setBackgroundResource(R.drawable.option_node_selectbg);
                    // Without a listener only the highlight changes and the choice stays tappable;
                    // with one, the tapped text's click listener is removed so it cannot fire
                    // twice.
                    if (mIOptionSelect != null){
                        for (int m = 0; m < item.nextNodeVos.size(); m++) {
                            finalATextView.setOnClickListener(null);
                            // The fade and its end callback use only the tapped card and tapped
                            // index, whatever m is; with a single choice m equals finalI, so the
                            // size <= 1 test is what lets that lone choice fade.
                            if (m != finalI || item.nextNodeVos.size() <= 1) {
                                aCardView.animate().alpha(0f).setDuration(1000).setInterpolator(new AccelerateInterpolator())
                                        .setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {
                                                animatorProxy(helper,item.nextNodeVos.get(finalI).nextInnId);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {
                                            }
                                        })
                                        .start();
                            }
                        }
                    }
                }
            });
        }
        return this;
    }

    /**********
     * 动画相关
     * ********/
    final synchronized void animatorProxy(BaseViewHolder helper,String nextInnId) {
        // More than one fade end may arrive for one tap, since the fade is started once per other
        // choice; the first hides the row and reports, and any later one finds it GONE and does
        // nothing.
        if (helper.itemView.getVisibility() != View.GONE){
            helper.itemView.setVisibility(View.GONE);
            mIOptionSelect.onOptionSelect(nextInnId);
        }
    }

    public interface IOptionSelect{
        void onOptionSelect(String nextInnId);
    }

}
