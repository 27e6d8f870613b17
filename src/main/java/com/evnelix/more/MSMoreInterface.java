/*
 * Passes the music-enabled query and the more-games request to a component object taken from
 * MSComponentMananger, calling its methods by name through MSReflectUtils. init has to run first,
 * because the component field is null until then. Every call catches its exceptions and logs a
 * warning instead of throwing.
 */
package com.evnelix.more;

import android.app.Activity;

import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSMoreInterface;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

public class MSMoreInterface implements IMSMoreInterface,IMSComponent {
	private static String Tag ="MSMoreInterface";
    private Object component;
    @Override
    public boolean isMusicEnabled(Activity act) {
        MSLog.d("isMusicEnabled");
        boolean boolRes = true;
        try {
            // If the call throws or returns something that is not a Boolean, boolRes keeps its
            // default of true, so music counts as enabled.
            Object res = MSReflectUtils.invoke(component,"isMusicEnabled",
            		new Class<?>[]{Activity.class},act);
            if (res instanceof Boolean) {
                boolRes = (boolean) res;
            }
        } catch (Exception ex) {
            MSLog.w(Tag,"isMusicEnabled err="+ex.toString());
        }
        return boolRes;
    }

	@Override
    public void viewMoreGames(Activity act) {
		MSLog.d("viewMoreGames");
    	try {
    		MSReflectUtils.invoke(component,"viewMoreGames",
                	new Class<?>[]{Activity.class}, act);
        } catch (Exception ex) {
            MSLog.w(Tag,"viewMoreGames err="+ex.toString());
        }
    }
	
	@Override
	public void init(Activity act) {
		try{
       	 Object comp= MSComponentMananger.getInstance().getMoreComponent();
       	 component = comp;
       	}catch(Exception ex){
       		MSLog.w(Tag,"init err="+ex.toString());
       	}
	}

}
