package com.ixtetor.jnwtv;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * The pages of a paged list, one request a page (pageNow from 1, with the account and token):
 * the reply's Data holds the page's rows under listKey, which are added to rows, and pageSize and
 * currentSize; a full page means there may be more. The adapter hears after each page whether
 * to ask for another.
 */
public class PageLoader<T> implements INetworkListener {

    /** The list's adapter: more = false shows its end (or its empty view). */
    public interface Adapter {
        void updateState(boolean more);
    }

    private final BaseActivity activity;
    private final String path;
    private final String listKey;
    private final Type type;
    private final List<T> rows;
    private final Adapter adapter;
    private int pageNow = 1;

    /** path below App.SERVER_URL; type the rows' list type. */
    public PageLoader(BaseActivity activity, String path, String listKey, Type type, List<T> rows, Adapter adapter) {
        this.activity = activity;
        this.path = path;
        this.listKey = listKey;
        this.type = type;
        this.rows = rows;
        this.adapter = adapter;
    }

    /** Asks for the next page; name and value are the list's own parameter (null for none). */
    public void loadMore(String name, String value) {
        if (!Util.isNetworkConnected(activity)) {
            activity.toast(activity.getString(R.string.network_error));
            adapter.updateState(false);
            return;
        }
        NetworkTask.Builder request = new NetworkTask.Builder()
                .direct(App.SERVER_URL + path)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", String.valueOf(pageNow));
        if (name != null) {
            request.addParam(name, value);
        }
        request.listen(this).build().execute();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"0".equals(json.optString("Result"))) {
                activity.toast(Util.unicode2String(json.optString("Desc")));
                adapter.updateState(false);
                return;
            }
            JSONObject data = json.optJSONObject("Data");
            List<T> page = GsonUtils.instance().fromJson(data.optString(listKey), type);
            if (page != null) {
                rows.addAll(page);
            }
            boolean more = data.optInt("pageSize") > 0 && data.optInt("currentSize") >= data.optInt("pageSize");
            if (more) {
                pageNow++;
            }
            adapter.updateState(more);
        } catch (Exception e) {
            e.printStackTrace();
            adapter.updateState(false);
        }
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        activity.toast(activity.getString(R.string.abnormal_service));
        adapter.updateState(false);
    }
}
