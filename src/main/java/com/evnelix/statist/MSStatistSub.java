/*
 * Forwards statistics calls to a component object taken from MSComponentMananger, using
 * MSReflectUtils to invoke a component method with the same name and the listed parameter types.
 * init must run first to fill the component field, which every forwarding method reads. Each
 * forward wraps the reflective call in try/catch and logs any exception at warn level under Tag,
 * so errors never reach the caller. Any result the component returns is discarded.
 */
package com.evnelix.statist;

import android.app.Activity;
import android.content.Intent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSComponent;
import com.evnelix.proxy.IMSStatist;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;

/**
 * 这个类是统计组件的具体实现 利用反射机制 调用统计组件的方法
 */
public class MSStatistSub implements IMSStatist, IMSComponent {
	/**
	 * Log tag shared by every debug and warning line in this class.
	 */
	private static String Tag = "MSStatist";

	/** 真正干活的是组件中的对象 */
	private Object component;

	/**
	 * 初始化整个Application
	 */
	public void initApplication(Activity context) {
		// The Class array gives the parameter types to match on the component, one-to-one with the
		// trailing arguments. Here that is a single Activity.
		try {
			MSReflectUtils
					.invoke(component, "initApplication",
							new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "initApplication err=" + e.toString());
		}
	}

	/**
	 * 销毁整个Application
	 */
	public void destroyApplication(Activity context) {
		try {
			MSReflectUtils.invoke(component, "destroyApplication",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "destroyApplication err=" + e.toString());
		}
	}

	/**
	 * MSStatist has no onStart override, so callers of the public class reach this forward
	 * directly.
	 */
	public void onStart(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onStart",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onStart err=" + e.toString());
		}
	}

	public void onCreate(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onCreate",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onCreate err=" + e.toString());
		}
	}

	public void onStop(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onStop",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onStop err=" + e.toString());
		}
	}

	public void onResume(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onResume",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onResume err=" + e.toString());
		}
	}

	public void onPause(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onPause",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onPause err=" + e.toString());
		}
	}

	public void onRestart(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onRestart",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onRestart err=" + e.toString());
		}
	}

	public void onDestroy(Activity context) {
		try {
			MSReflectUtils.invoke(component, "onDestroy",
					new Class<?>[] { Activity.class }, context);
		} catch (Exception e) {
			MSLog.w(Tag, "onDestroy err=" + e.toString());
		}
	}

	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		try {
			// The type array lists int.class for requestCode and resultCode and then Intent for
			// data, so it corresponds to a method declared with primitive int parameters.
			MSReflectUtils.invoke(component, "onActivityResult", new Class<?>[] {
					Activity.class, int.class, int.class, Intent.class },
					context, requestCode, resultCode, data);
		} catch (Exception e) {
			MSLog.w(Tag, "onActivityResult err=" + e.toString());
		}
	}

	@Override
	@Instrumented
	public void onNewIntent(Intent intent) {
		// This hook sits outside the try block, so an exception it throws is not caught here and
		// the forward below is skipped.
		VdsAgent.onNewIntent(this, intent);
		try {
			MSReflectUtils.invoke(component, "onNewIntent",
					new Class<?>[] { Intent.class }, intent);
		} catch (Exception e) {
			MSLog.w(Tag, "onNewIntent err=" + e.toString());
		}
	}

	/**
	 * Takes the component from the MSComponentMananger singleton. If that throws, component keeps
	 * its previous value, which is null on a fresh instance. The context argument is not used.
	 */
	public void init(Activity context) {
		MSLog.d(Tag, "init");
		try {
			component = MSComponentMananger.getInstance().getStatComponent();
		} catch (Exception exception) {
			MSLog.w(Tag, "init err=" + exception.toString());
		}
	}

	/**
	 * The three types Activity, String, String must line up in order with context, eventName and
	 * tag.
	 */
	@Override
	public void onEvent(Activity context, String eventName, String tag) {
		MSLog.d(Tag, "onEvent");
		try {
			MSReflectUtils
					.invoke(component, "onEvent", new Class<?>[] {
							Activity.class, String.class, String.class },
							context, eventName, tag);
		} catch (Exception e) {
			MSLog.w(Tag, "onNewIntent err=" + e.toString());
		}
	}

}
