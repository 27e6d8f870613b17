/*
 * Binds each PhoneAreaCodeEntity to a row showing its Chinese name and area code, and reports the
 * entity of a tapped row to the listener given to setListener.
 */
package com.ixtetor.jnwxv.controller.countryselect.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.model.PhoneAreaCodeEntity;

/**
 * 选择国家适配器
 */
public class CountrySelectAdapter extends MyBaseQuickAdapter<PhoneAreaCodeEntity> {
    private ICountrySelectListener mListener;
    public void setListener(ICountrySelectListener aListener) {
        mListener = aListener;
    }

    public CountrySelectAdapter(){
        super(R.layout.country_select_adapter_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneAreaCodeEntity item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item.getAreaChineseName());
        TextView code = helper.getView(R.id.code);
        code.setText(item.getAreaCode());
        // A new click listener is set on each bind because rows are recycled; it captures the item
        // bound at that moment, so a reused row reports its current entity. VdsAgent is told of
        // the click first; with no listener set, the tap does nothing else.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mListener!=null){
                    mListener.OnClick(item);
                }
            }
        });
    }

    public interface ICountrySelectListener{
        void OnClick(PhoneAreaCodeEntity aPhoneAreaCodeEntity);
    }
}
