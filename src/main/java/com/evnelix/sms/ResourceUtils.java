/*
 * Looks up resources by name in the given context's own package, turning names into ids with
 * getIdentifier and then loading colors, drawables, strings, styles and layouts. The convenience
 * getters absorb failures and return a default value. initViews uses the same lookup to bind views
 * to an object's fields by matching field names against view ids.
 */
package com.evnelix.sms;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

public class ResourceUtils {
    public ResourceUtils(Context context) {
        myContext = context;
        mResources = myContext.getResources();
    }

    private Context myContext;
    private Resources mResources;

    public enum resType {
        layout, id, color, string, dimen, style, drawable
    }

    /**
     * Each enum constant maps to the resource type string of the same name. getIdentifier returns
     * 0, not -1, when the name is not found, and callers receive that 0.
     */
    public int getResId(String name, resType mResType) throws Exception {
        int id = -1;
        switch (mResType) {
        case layout:
            id = mResources.getIdentifier(name, "layout",
                    myContext.getPackageName());
            break;
        case id:
            id = mResources.getIdentifier(name, "id",
                    myContext.getPackageName());
            break;
        case color:
            id = mResources.getIdentifier(name, "color",
                    myContext.getPackageName());
            break;
        case string:
            id = mResources.getIdentifier(name, "string",
                    myContext.getPackageName());
            break;
        case dimen:
            id = mResources.getIdentifier(name, "dimen",
                    myContext.getPackageName());
            break;
        case style:
            id = mResources.getIdentifier(name, "style",
                    myContext.getPackageName());
            break;
        case drawable:
            id = mResources.getIdentifier(name, "drawable",
                    myContext.getPackageName());
            break;
        }
        return id;
    }

    public int getColor(String name) {
        int ret = 0;
        try {
            // An unknown name gives id 0, whose lookup throws and is caught, so 0 is returned; the
            // drawable and string getters fall back to null and "" the same way.
            ret = mResources.getColor(getResId(name, resType.color));
        } catch (Exception e) {

        }
        return ret;
    }

    public Drawable getDrawable(String name) {
        Drawable ret = null;
        try {
            ret = mResources.getDrawable(getResId(name, resType.drawable));
        } catch (Exception e) {

        }
        return ret;
    }

    public int getStyle(String name) {
        int ret = -1;
        try {
            // Returns 0 for an unknown style name, since no resource is loaded that could fail; -1
            // comes back only if getResId throws.
            ret = getResId(name, resType.style);
        } catch (Exception e) {

        }
        return ret;
    }

    public String getString(String name) {
        String ret = "";
        try {
            ret = mResources.getString(getResId(name, resType.string));
        } catch (Exception e) {

        }
        return ret;
    }

    public XmlResourceParser getLayout(int id) throws Exception {
        return mResources.getLayout(id);
    }

    public View getContentView(String layoutname) {
        View ret = null;
        XmlResourceParser parser = null;
        try {
            parser = getLayout(getResId(layoutname, resType.layout));
            // Inflated with a null parent, so the root's XML layout parameters are not applied;
            // the parser is closed in finally whether or not inflation succeeds.
            ret = LayoutInflater.from(myContext).inflate(parser, null);
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return ret;

    }

    public void initViews(View listParent, Object obj) {
        try {
            // Only fields declared on obj's own class are scanned, not inherited ones; a field
            // named btn_ok, for example, receives the view whose id is btn_ok under listParent.
            Field[] tmps = obj.getClass().getDeclaredFields();

            for (Field tmp : tmps) {
                tmp.setAccessible(true);
                try {
                    View view = listParent.findViewById(getResId(
                            tmp.getName(), resType.id));
                    if (view != null) {
                        // A field whose type cannot hold the view throws here, and the inner catch
                        // skips just that field so the remaining fields still bind.
                        tmp.set(obj, view);
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
    }
}
