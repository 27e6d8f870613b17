/*
 * Records caller-supplied key-value data as a StatMob analytics event, then passes the same map by
 * reflection to a component that init obtains from MSComponentMananger. The event is sent before,
 * and apart from, the reflective call, so it is recorded even if that call throws. A null map
 * skips the event but is still passed to the component.
 */
package com.evnelix.extra;

import android.app.Activity;

import com.cooee.statisticmob.StatMob;
import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSExtraData;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

import java.util.HashMap;
import java.util.Map;

public class MSExtraData implements IMSExtraData,IMSComponent {
    
    private Object component;
    private static final String Tag = "MSExtraData";

    @Override
    public void init(Activity activity) {
        try {
            component = MSComponentMananger.getInstance().getExtraComponent();
        } catch (Exception e) {
            MSLog.w(Tag, "init err=" + e.toString());
        }
    }

    /**
     * Holds the last non-null map given to setExtraData; a call with null leaves it unchanged.
     */
    public Map<String, String> extraData;
    
    @Override
    public void setExtraData(Activity activity, Map<String, String> data) {
        MSLog.d(Tag, "setExtraData");
        
        if (data != null) {
            extraData = data;
            // Entries are copied into a new HashMap, so the event gets its own map instead of the
            // caller's instance.
            Map<String, String> customMap = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                MSLog.d(Tag, "key=" + entry.getKey()+",value="+entry.getValue());
                customMap.put(entry.getKey(), entry.getValue());
            }
            // The "_id" entry names the event; if it is missing or empty, as in {"level":"3"}, the
            // event is named "unknown".
            String eventname = customMap.get("_id");
            if (eventname == null || eventname.length() <= 0) {
                eventname = "unknown";
            } 
            StatMob.getInstance(activity).onEvent(activity, eventname, customMap);
        }

        
        try {
            Class<?>[] params = new Class<?>[] {Activity.class,Map.class};
            MSReflectUtils.invoke(component, "setExtraData", params,activity,data);
        } catch (Exception e) {
            MSLog.w(Tag, "viewMoreGames err=" + e.toString());
        }
    }

}
