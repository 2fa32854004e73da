package com.bralabex.ass;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.IPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the tests: what Android gives the app and Robolectric at SDK 35 does not.
 */
public final class AppHost {

	private AppHost() {
	}

	/**
	 * Lets LocalActivityManager (TabGroupActivity) start child activities under Robolectric: the
	 * ActivityThread gets a system context, and the package manager answers
	 * getSdkSandboxPackageName as a device does.
	 */
	public static void allowChildActivities() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Object thread = ActivityThread.currentActivityThread();
		Field systemContext = field(ActivityThread.class, "mSystemContext");
		if (systemContext.get(thread) == null) {
			systemContext.set(thread, app.getBaseContext());
		}
		Field threadPm = field(ActivityThread.class, "sPackageManager");
		threadPm.set(null, answeringSandbox((IPackageManager) threadPm.get(null)));
		Object appPm = app.getPackageManager();
		Field pm = field(appPm.getClass(), "mPM");
		pm.set(appPm, answeringSandbox((IPackageManager) pm.get(appPm)));
	}

	private static IPackageManager answeringSandbox(IPackageManager real) {
		if (real == null || Proxy.isProxyClass(real.getClass())
				&& Proxy.getInvocationHandler(real) instanceof SandboxAnswer) {
			return real;
		}
		return (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class<?>[] { IPackageManager.class }, new SandboxAnswer(real));
	}

	private static final class SandboxAnswer implements java.lang.reflect.InvocationHandler {
		private final IPackageManager real;

		SandboxAnswer(IPackageManager real) {
			this.real = real;
		}

		@Override
		public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
			if ("getSdkSandboxPackageName".equals(m.getName())) {
				return "com.android.sdksandbox";
			}
			try {
				return m.invoke(real, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	/** Clears the app's process-wide singletons, which a new process would not have. */
	public static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { com.bralabex.ass.manager.DataManager.class,
				com.bralabex.ass.manager.ConnectivityManager.class }) {
			field(c, "instance").set(null, null);
		}
		field(com.bralabex.ass.common.ImageLoader.class, "_instance").set(null, null);
	}

	static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
