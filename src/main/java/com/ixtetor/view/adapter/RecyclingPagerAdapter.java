package com.ixtetor.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that builds pages like a list adapter: subclasses give {@link #getView} and
 * pages that leave the pager are kept and handed back as {@code convertView}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<List<View>> scrap = new SparseArray<>();

    /** The page at the position; {@code convertView} is a recycled page of the same type, or null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /** Pages of different types are recycled apart; one type by default. */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<View> views = scrap.get(type);
        View convertView = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View view = getView(position, convertView, container);
        // A subclass may attach the page itself (GiftPickerAdapter does).
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int type = getItemViewType(position);
        List<View> views = scrap.get(type);
        if (views == null) {
            views = new ArrayList<>();
            scrap.put(type, views);
        }
        views.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
