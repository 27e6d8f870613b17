/*
 * Shows an interactive story as a list whose rows take one of five layouts, picked by the node's
 * type position in InteractiveEnum. On every bind, convert asks InteractiveTypeFactory for the
 * proxy serving that node's kind, hands it the callback that kind uses, and lets it fill the row.
 * The proxies are cached and shared, so callbacks set on this adapter reach them only when a row
 * of their kind is next bound.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveEnum;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.InASupportingLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.NarratorLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.OptionNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.RandomNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.TheProtagonistLayoutProxy;

import java.util.List;

public class InteractiveReadAdapter extends MyBaseMultiItemQuickAdapter<InteractiveNovelResponse.InteractiveNovelNodeVOs> {

    /**
     * Copied into the option and random proxies on each bind of those rows; setting it does not
     * push it into them.
     */
    private OptionNodeLayoutProxy.IOptionSelect mIOptionSelect;
    private InteractiveItemClick mInteractiveItemClick;
    public void setInteractiveItemClick(InteractiveItemClick aInteractiveItemClick){
        mInteractiveItemClick = aInteractiveItemClick;
    }

    public void clickRandom(){
        // Finds the random-node proxy only if some bind has already created it; before any random
        // row is bound, or after the factory is cleared, nothing happens.
        ILayoutProxy aILayoutProxy = InteractiveTypeFactory.takeMap(RandomNodeLayoutProxy.class.getSimpleName());
        if (aILayoutProxy != null && aILayoutProxy instanceof RandomNodeLayoutProxy){
            ((RandomNodeLayoutProxy)aILayoutProxy).click();
        }
    }


    public InteractiveReadAdapter(List<InteractiveNovelResponse.InteractiveNovelNodeVOs> data) {
        super(data);
        initLayout();
    }

    /**
     * The keys are enum positions, so a row whose item type matches none of these five has no
     * layout registered here.
     */
    private  void initLayout(){
        addItemType(InteractiveEnum.TheProtagonistLayout.getPosition(), R.layout.doujin_left); //主人公
        addItemType(InteractiveEnum.InASupportingRoleLayout.getPosition(), R.layout.doujin_right);// 配角
        addItemType(InteractiveEnum.NarratorLayout.getPosition(), R.layout.edit_doujin_middle_narrator);// 旁白
        addItemType(InteractiveEnum.OptionNode.getPosition(), R.layout.option_node_layout); //选项节点
        addItemType(InteractiveEnum.RandomNode.getPosition(), R.layout.interactive_random_layout); // 随机结点
    }

    public void setIOptionSelect(OptionNodeLayoutProxy.IOptionSelect aIOptionSelect){
        mIOptionSelect = aIOptionSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractiveNovelResponse.InteractiveNovelNodeVOs item) {
        LogUtil.e(helper.getLayoutPosition() + "position");
        // A null item, or one without a kind, returns before any view is touched, so a recycled
        // row keeps what it last showed.
        if (item == null){
            return;
        }

        if (item.mEnumType == null){
            return;
        }

        // One proxy instance serves every row of this kind across all adapters, so any state it
        // keeps is overwritten on each bind.
        ILayoutProxy aILayoutProxy = InteractiveTypeFactory.create(item.mEnumType);

        // Listeners are set before proxy(). The click handlers are attached during proxy() only if
        // mInteractiveItemClick is already set, so the value stored here applies to this bind.
        // mIOptionSelect is read at tap time instead.
        if (aILayoutProxy instanceof OptionNodeLayoutProxy){
            ((OptionNodeLayoutProxy) aILayoutProxy).setIOptionSelect(mIOptionSelect);
        }else if (aILayoutProxy instanceof RandomNodeLayoutProxy){
            ((RandomNodeLayoutProxy) aILayoutProxy).setIOptionSelect(mIOptionSelect);
        }else if (aILayoutProxy instanceof InASupportingLayoutProxy){
            ((InASupportingLayoutProxy)aILayoutProxy).setInteractiveItemClick(mInteractiveItemClick);
        }else if (aILayoutProxy instanceof NarratorLayoutProxy){
            ((NarratorLayoutProxy)aILayoutProxy).setInteractiveItemClick(mInteractiveItemClick);
        }else if (aILayoutProxy instanceof TheProtagonistLayoutProxy){
            ((TheProtagonistLayoutProxy)aILayoutProxy).setInteractiveItemClick(mInteractiveItemClick);
        }

        aILayoutProxy.proxy(
                helper,
                item
        );
    }

    /**
     * Fired when a text row is tapped; the supporting-role and narrator proxies attach it to the
     * whole row, and the adapter also passes it to the protagonist proxy.
     */
    public interface InteractiveItemClick{
        void onItemClick();
    }

}
