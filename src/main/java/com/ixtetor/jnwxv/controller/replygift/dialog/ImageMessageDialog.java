/*
 * Displays one gift in a dialog: a cancel button that dismisses it, the gift's rebate name in a
 * text view, and its rebate image loaded through GlideUtil into an image view. The views read from
 * the gift object, and the same object is written to the saved state under KEY_GIFT and read back
 * from it.
 */
package com.ixtetor.jnwxv.controller.replygift.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.util.GlideUtil;

/**
 * Shows the gift's rebate name and image. setGiftInfovos must be called before the view is first
 * created; the gift is kept in the saved state so the dialog can be recreated without it.
 */
public class ImageMessageDialog extends DialogFragment{

    private static final String KEY_GIFT = "gift";

    UserGiftModel.GiftInfovos mGiftInfovos;

    public UserGiftModel.GiftInfovos getGiftInfovos() {
        return mGiftInfovos;
    }

    public void setGiftInfovos(UserGiftModel.GiftInfovos giftInfovos) {
        mGiftInfovos = giftInfovos;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The restore runs only when no gift was set, so a gift passed through setGiftInfovos wins
        // over the saved copy. Past this point the gift must be non-null, because its fields are
        // read directly.
        if (mGiftInfovos == null && savedInstanceState != null) {
            mGiftInfovos = (UserGiftModel.GiftInfovos) savedInstanceState.getSerializable(KEY_GIFT);
        }
        ImageView cancel= (ImageView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView name= (TextView) view.findViewById(R.id.name);
        name.setText(mGiftInfovos.rebateGiftName);

        ImageView image= (ImageView) view.findViewById(R.id.image);
        GlideUtil.setImage(getActivity(), mGiftInfovos.rebateGiftImg, image);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole gift goes in as a Serializable, which compiles only because the GiftInfovos
        // type is Serializable, so changing that type to drop the interface breaks this save.
        outState.putSerializable(KEY_GIFT, mGiftInfovos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.image_message_dialog_layout, container, false);
        return view;
    }
}
