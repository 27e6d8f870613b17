package com.ixtetor.boson.ui.create.adapter;

import android.content.Context;

import com.ixtetor.adapter.UploadAlbumsAdapter;

import java.util.ArrayList;

/**
 * The pictures chosen for a detailed report, followed by the add tile: the same grid as the album
 * upload, so it also offers ViewHolder.data (the picture's path) and OnItemClickLitener.
 */
public class ReportContentAdapter extends UploadAlbumsAdapter {

    public ReportContentAdapter(Context context, ArrayList<String> datas, OnItemClickLitener itemClickLitener) {
        super(context, datas, itemClickLitener);
    }
}
