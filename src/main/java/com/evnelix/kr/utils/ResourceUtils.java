/*
 * Finds the host package's resources by name instead of through generated R constants, so layouts,
 * ids, colors, strings, styles and drawables can be given as strings. Every lookup uses the
 * package name and Resources of the Context passed to the constructor. The getters log failures
 * and return 0, null, "" or -1 instead of throwing. getContentView inflates a layout by name, and
 * initViews then binds an object's fields to the views whose id names match the field names.
 */
package com.evnelix.kr.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

public class ResourceUtils {

    /**
     * Each constant's name is the resource type string given to getIdentifier.
     */
    public enum resType {
        layout, id, color, string, dimen, style, drawable
    }

    private Context myContext;

    private Resources mResources;

    public ResourceUtils(Context mContext) {
        myContext = mContext;
        mResources = mContext.getResources();
    }

    /**
     * getIdentifier returns 0 when no resource has that name, so callers get 0, not -1, for an
     * unknown name; -1 can come only from the default branch.
     */
    public int getResId(String name, resType mResType) throws Exception {
        int result = -1;
        switch (mResType) {
            case layout:
                result = mResources.getIdentifier(name, "layout", myContext.getPackageName());
                break;
            case id:
                result = mResources.getIdentifier(name, "id", myContext.getPackageName());
                break;
            case color:
                result = mResources.getIdentifier(name, "color", myContext.getPackageName());
                break;
            case string:
                result = mResources.getIdentifier(name, "string", myContext.getPackageName());
                break;
            case dimen:
                result = mResources.getIdentifier(name, "dimen", myContext.getPackageName());
                break;
            case style:
                result = mResources.getIdentifier(name, "style", myContext.getPackageName());
                break;
            case drawable:
                result = mResources.getIdentifier(name, "drawable", myContext.getPackageName());
                break;
            default:
                break;
        }
        return result;
    }

    public int getColor(String name) {
        int color = 0;
        try {
            // An unknown name gives id 0, getColor throws, the error is logged, and 0 is returned.
            color = mResources.getColor(getResId(name, resType.color));
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return color;
    }

    public Drawable getDrawable(String name) {
        Drawable mDrawable = null;
        try {
            mDrawable = mResources.getDrawable(getResId(name, resType.drawable));
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return mDrawable;
    }

    public int getStyle(String name) {
        int result = -1;
        try {
            // An unknown style name returns 0 from getResId; -1 remains only if the lookup throws.
            result = getResId(name, resType.style);
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return result;
    }

    public String getString(String name) {
        String string = "";
        try {
            string = mResources.getString(getResId(name, resType.string));
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return string;
    }

    public XmlResourceParser getLayout(int id) throws Exception {
        return mResources.getLayout(id);
    }

    public View getContentView(String name) {
        View contentView = null;
        XmlResourceParser parser = null;
        try {
            parser = getLayout(getResId(name, resType.layout));
            // Inflated with a null root, so layout_ attributes on the layout's root element are
            // not applied until the view is added to a parent.
            contentView = LayoutInflater.from(myContext).inflate(parser, null);
        } catch (Exception e) {
            LogUtils.writeException(e);
        } finally {
            // The parser is closed whether or not inflation succeeded.
            if (parser != null) {
                parser.close();
            }
        }
        return contentView;
    }

    /**
     * Each field of obj is matched to the view whose id name equals the field name; for example a
     * field named btn_ok receives parent's view with id btn_ok. If no view is found, the field
     * keeps its value. If the field's type can't hold the view, set throws, the error is logged,
     * and the loop goes on to the next field.
     */
    public void initViews(View parent, Object obj) {
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field tmp : fields) {
                tmp.setAccessible(true);
                try {
                    View view = parent.findViewById(getResId(tmp.getName(), resType.id));
                    if (view != null) {
                        tmp.set(obj, view);
                    }
                } catch (Exception e) {
                    LogUtils.writeException(e);
                }
            }
        } catch (Exception e) {
            LogUtils.writeException(e);
        }

    }

}
