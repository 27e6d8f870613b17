/*
 * Shows a list of picture URLs as a grid of square ImageView children, one child per URL, each
 * loaded through Glide with a light grey placeholder. setList makes the child count match the list
 * and requests a new layout. onMeasure and onLayout then both work out the column count and cell
 * side from the same list size and content width, so the two passes agree. A tap on a child
 * reports that child's index to the item listener, if one is set.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post as a grid of square thumbnails loaded by URL: one picture is shown large
 * (two thirds of the width), two or four in two columns, any other number in three columns.
 */
public class MultiImageViewLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Space in pixels between cells, both across and down: 3 dp, so 3 px at density 1 and 9 px at
     * density 3.
     */
    private final int gap;
    private final List<String> urls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiImageViewLayout(Context context) {
        this(context, null);
    }

    public MultiImageViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the pictures at these URLs; null shows none. */
    public void setList(List<String> list) {
        urls.clear();
        if (list != null) {
            urls.addAll(list);
        }
        // Children are removed only from the end and added only at index getChildCount(), so the
        // click position each child captures stays equal to its index.
        while (getChildCount() > urls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < urls.size()) {
            addView(newImageView(getChildCount()));
        }
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            Glide.with(getContext())
                    .load(urls.get(i))
                    .placeholder(new ColorDrawable(Color.rgb(238, 238, 238)))
                    .centerCrop()
                    .into(imageView);
        }
        requestLayout();
    }

    private ImageView newImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return imageView;
    }

    private int columns() {
        int count = urls.size();
        if (count == 1) {
            return 1;
        }
        // Any count other than 1, 2 and 4 gives three columns, including 0; onMeasure returns
        // before using it when the list is empty.
        return count == 2 || count == 4 ? 2 : 3;
    }

    /** Side of one square cell for the given content width. */
    private int cellSize(int contentWidth) {
        if (urls.size() == 1) {
            return contentWidth * 2 / 3;
        }
        // Worked example at density 1 (gap 3) and content width 300: three columns give (300 - 6)
        // / 3 = 98; two columns give 98 * 3 / 2 = 147, so two cells and one gap take 297 px; one
        // picture gives 300 * 2 / 3 = 200.
        int threeColumnCell = (contentWidth - 2 * gap) / 3;
        return urls.size() == 2 || urls.size() == 4 ? threeColumnCell * 3 / 2 : threeColumnCell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = urls.size();
        // An empty list measures to zero height whatever the height spec says; the height spec is
        // never read.
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows are rounded up: 5 pictures in 3 columns give (5 + 2) / 3 = 2 rows, so in the
        // example above the height is 2 * 98 + 3 plus the vertical padding.
        int rows = (count + columns() - 1) / columns();
        int height = rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int cell = cellSize(getWidth() - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill row by row: index 4 in three columns lands in column 1 of row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
