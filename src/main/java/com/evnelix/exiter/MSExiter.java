/*
 * Forwards an exit request to a component object that init fetches from MSComponentMananger,
 * calling that object's exit method by reflection. The caller's callback is kept in a field and
 * reached through a fixed wrapper callback, so init must run before exit, and each exit call
 * replaces the stored callback.
 */
package com.evnelix.exiter;

import android.app.Activity;

import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSExitCallBack;
import com.evnelix.proxy.IMSExiter;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

public class MSExiter implements IMSExiter,IMSComponent {

	private Object component;
	private static String Tag = "MSExiter";

	public void init(Activity context) {
		try {
			component = MSComponentMananger.getInstance().getExitComponent();
		} catch (Exception e) {
			MSLog.w(Tag, "init err=" + e.toString());
		}
	}

	private IMSExitCallBack exitcb;
    private IMSExitCallBack compExitCb = new IMSExitCallBack() {
        @Override
        public void onExit() {
            // Reads exitcb when the component calls back, so whichever caller invoked exit most
            // recently gets the notification.
            exitcb.onExit();
        }
    };
	public void exit(Activity activity, final IMSExitCallBack cbexit) {
		MSLog.d(Tag, "exit");
		if (cbexit == null) {
			MSLog.e(Tag, "MSExitCallBack is null");
			return;
		}

		try {
		    exitcb = cbexit;

		    Class<?>[] params = new Class<?>[] {Activity.class,IMSExitCallBack.class};
			MSReflectUtils.invoke(component, "exit", params,activity,compExitCb);
		} catch (Exception e) {
			MSLog.w(Tag, "exit err=" + e.toString());
		}
	}

}
