/*
 * Wraps a user component from MSComponentMananger and reflectively forwards login, logout,
 * listener registration and fast login checks to it. setUserListener stores the caller's listener
 * but hands the internal compUserLister to the component, so every component callback passes
 * through this class first. init must run before the other calls to fill component. Failures are
 * logged with StatMob.getTrace. login also reports a failure to the listener, and fastLoginCheck
 * then returns null.
 */
package com.evnelix.user;

import android.app.Activity;
import android.content.Context;

import com.cooee.statisticmob.StatMob;
import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSUserListener;
import com.evnelix.proxy.IMSUserManager;
import com.evnelix.proxy.MSLoginChecker;
import com.evnelix.proxy.MSUserInfo;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

/**
 * 用户相关的处理
 */
public class MSUserManager implements IMSUserManager, IMSComponent {

	private static String Tag = "MSUserManager";

	/** 真正干活的是组件中的对象 */
	private Object component;
	/**
	 * compUserLister forwards every callback to this field, so setUserListener must be called
	 * before any callback arrives. That includes the failure callback login raises itself.
	 */
	private IMSUserListener userListener;

	/**
	 * 我们自己的登陆回调
	 */
	private IMSUserListener compUserLister = new IMSUserListener() {

		@Override
		public void onLoginFailed(String reason, Object customParams) {
			userListener.onLoginFailed(reason, customParams);
		}

		@Override
		public void onLoginSuccess(Object user, Object customParams) {
			userListener.onLoginSuccess(user, customParams);
		}

		@Override
		public void onLogout(Object customParams) {
			userListener.onLogout(customParams);
		}

	};

	/**
	 * 登录
	 */
	@Override
	public void login(Activity context, Object customParams) {
		MSLog.d("login");
		try {
			MSReflectUtils
					.invoke(component, "login", new Class<?>[] { Activity.class,
							Object.class }, context, customParams);
		} catch (Exception e) {
			MSLog.w(Tag, "login err=" + StatMob.getTrace(e));
			// A reflective failure is turned into a login failure with an empty reason and empty
			// params, so the caller still gets a callback.
			compUserLister.onLoginFailed("", "");
		}
	}

	/**
	 * 注销
	 */
	@Override
	public void logout(Activity context, Object customParams) {
		MSLog.d("logout");
		try {
			MSReflectUtils.invoke(component, "logout", new Class<?>[] {
					Activity.class, Object.class }, context, customParams);
		} catch (Exception e) {
			MSLog.w(Tag, "logout err=" + StatMob.getTrace(e));
		}
	}

	// 设置用户回调
	@Override
	public void setUserListener(Activity context, IMSUserListener listener) {
		MSLog.d("setUserListener");
		// The listener is stored before the component call, so it is in place even if registering
		// with the component fails.
		this.userListener = listener;
		try {
			MSReflectUtils.invoke(component, "setUserListener", new Class<?>[] {
					Activity.class, IMSUserListener.class }, context,
					compUserLister);
		} catch (Exception e) {
			MSLog.w(Tag, "logout err=" + StatMob.getTrace(e));
		}
	}

	@Override
	public void init(Activity context) {
		try {
			component = MSComponentMananger.getInstance().getUserComponent();
		} catch (Exception exception) {
			MSLog.w(Tag, "init err=" + StatMob.getTrace(exception));
		}
	}

	/**
	 * 快速登录校验
	 */
	@Override
	public MSUserInfo fastLoginCheck(Context context) {
		MSUserInfo ret = null;
		MSLog.d(Tag, "fastLoginCheck");
		try {
			// A non-null result is cast to MSUserInfo. If it is some other type, the
			// ClassCastException is caught below and ret stays null.
			Object o = MSReflectUtils.invoke(component, "fastLoginCheck",
					new Class<?>[] { Context.class }, context);
			if (o != null) {
				ret = (MSUserInfo) o;
			}
		} catch (Exception exception) {
			MSLog.w(Tag, "fastLoginCheck err=" + StatMob.getTrace(exception));
		}
		// 登录后设置userid
		if (ret != null) {
			MSUserInfo uinfo = ret;
			try {
				// The channel uid is stored in string form, so a uid of 42 is saved as "42". If
				// this fails, the error is only logged and the user info is still returned.
				MSLoginChecker.setLoginUserID(context, "" + uinfo.getChannelUid());
			} catch (Exception e) {
				MSLog.e(Tag, StatMob.getTrace(e));
			}
		}
		return ret;

	}

}
