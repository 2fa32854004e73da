/*
 * Helpers that make Robolectric run the app as a device would: reflection patches for child
 * activities, shadows that pass dialog and tab calls through to Android's code, and resets of
 * process-wide state. startServer points ApiManager at a local server, signIn logs in through
 * ConnectivityManager, and waitFor drives the main looper while background work finishes. Order
 * matters: allowChildActivities before any intent-based tab starts, and startServer before any
 * request, since ApiManager reads SERVER on each call.
 */
package com.bralabex.ass;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.IPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import com.bralabex.ass.manager.ApiManager;

import org.robolectric.RuntimeEnvironment;

import server.AppServer;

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
		// The system context is set only when absent, so repeat calls keep whatever the thread
		// already has.
		if (systemContext.get(thread) == null) {
			systemContext.set(thread, app.getBaseContext());
		}
		Field threadPm = field(ActivityThread.class, "sPackageManager");
		// Both the thread's static reference and the mPM field of the application's package
		// manager are wrapped, so calls through either path get the sandbox answer.
		threadPm.set(null, answeringSandbox((IPackageManager) threadPm.get(null)));
		Object appPm = app.getPackageManager();
		Field pm = field(appPm.getClass(), "mPM");
		pm.set(appPm, answeringSandbox((IPackageManager) pm.get(appPm)));
	}

	/**
	 * The group's current child, as Android gives it: Robolectric's shadow answers getParent()
	 * from a field of its own, which LocalActivityManager leaves unset, so it is set here to the
	 * parent the child was attached to (Activity.mParent).
	 */
	public static Activity currentChild(android.app.ActivityGroup group) throws Exception {
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		org.robolectric.Shadows.shadowOf(child).setParent((Activity) field(Activity.class, "mParent").get(child));
		return child;
	}

	private static IPackageManager answeringSandbox(IPackageManager real) {
		// A null manager, or one already wrapped by SandboxAnswer, is returned unchanged, so
		// calling allowChildActivities again never wraps a proxy inside a proxy. && binds tighter
		// than ||.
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
			// Only this one method is answered here; every other call is forwarded to the real
			// manager.
			if ("getSdkSandboxPackageName".equals(m.getName())) {
				return "com.android.sdksandbox";
			}
			try {
				return m.invoke(real, args);
			} catch (InvocationTargetException e) {
				// Rethrowing the cause gives callers the real manager's own exception, not the
				// InvocationTargetException that Method.invoke wraps it in.
				throw e.getCause();
			}
		}
	}

	/** Starts the server replacement on a free loopback port and points the app at it. */
	public static AppServer startServer() throws Exception {
		AppServer server = AppServer.start();
		// The field is static, so every later request in the same JVM reaches this server until
		// SERVER is set again.
		ApiManager.SERVER = server.url;
		return server;
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background tasks work: at
	 * most 10 s.
	 */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// 500 rounds of 20 ms give the 10 s limit. Each round first runs everything queued on the
		// main looper, then checks the condition.
		for (int i = 0; i < 500; i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The pause lets background threads finish and post their results before the next
			// idle.
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Signs the demo user of the server's data in, as Login does. */
	public static void signIn() throws Exception {
		signIn("demo@example.com", "demo1234");
	}

	/** Signs a user of the server's data in, as Login does. */
	public static void signIn(String email, String password) throws Exception {
		// An array lets the anonymous Handler write the result. 0 means no reply yet, so a reply
		// whose what is 0 would be taken for no answer.
		final int[] result = { 0 };
		com.bralabex.ass.manager.ConnectivityManager.getInstance(RuntimeEnvironment.getApplication())
				.login(email, password, new android.os.Handler(android.os.Looper.getMainLooper()) {
					@Override
					public void handleMessage(android.os.Message msg) {
						result[0] = msg.what;
					}
				});
		waitFor(() -> result[0] != 0);
		// Any what other than RESULT_OK fails the test.
		if (result[0] != com.bralabex.ass.manager.DataManager.RESULT_OK) {
			throw new AssertionError("sign-in refused");
		}
	}

	/** Clears the app's process-wide singletons, which a new process would not have. */
	public static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { com.bralabex.ass.manager.DataManager.class,
				com.bralabex.ass.manager.ConnectivityManager.class }) {
			// The static instance fields are nulled by reflection; ImageLoader's field is named
			// _instance instead.
			field(c, "instance").set(null, null);
		}
		field(com.bralabex.ass.common.ImageLoader.class, "_instance").set(null, null);
	}

	/**
	 * Managed dialogs as Android runs them (use with @Config(shadows = AppHost.ManagedDialogs.class)):
	 * Robolectric's ShadowActivity.showDialog calls onCreateDialog(int) instead of
	 * onCreateDialog(int, Bundle), and onPrepareDialog only when it creates the dialog.
	 */
	@org.robolectric.annotation.Implements(android.app.Activity.class)
	public static class ManagedDialogs extends org.robolectric.shadows.ShadowActivity {
		@org.robolectric.annotation.RealObject
		private android.app.Activity activity;

		@org.robolectric.annotation.Implementation
		protected boolean showDialog(int id, android.os.Bundle args) {
			// A Reflector with @Direct runs Activity's own code and does not pass through this
			// shadow, which would otherwise intercept the call again.
			return org.robolectric.util.reflector.Reflector.reflector(Android.class, activity).showDialog(id, args);
		}

		@org.robolectric.annotation.Implementation
		protected void dismissDialog(int id) {
			// Dismiss and remove also go through to Android's code, so they act on the dialogs the
			// real showDialog created.
			org.robolectric.util.reflector.Reflector.reflector(Android.class, activity).dismissDialog(id);
		}

		@org.robolectric.annotation.Implementation
		protected void removeDialog(int id) {
			org.robolectric.util.reflector.Reflector.reflector(Android.class, activity).removeDialog(id);
		}

		@org.robolectric.util.reflector.ForType(android.app.Activity.class)
		interface Android {
			@org.robolectric.util.reflector.Direct
			boolean showDialog(int id, android.os.Bundle args);

			@org.robolectric.util.reflector.Direct
			void dismissDialog(int id);

			@org.robolectric.util.reflector.Direct
			void removeDialog(int id);
		}
	}

	/**
	 * Android's own TabHost, TabHost.TabSpec and TabActivity, called through (use all three with
	 * @Config(shadows = …), and allowChildActivities() for tabs whose content is an Intent):
	 * Robolectric's shadows only record the tabs, so no tab's content would show.
	 */
	@org.robolectric.annotation.Implements(android.widget.TabHost.class)
	public static class Tabs extends org.robolectric.shadows.ShadowViewGroup {
	}

	/**
	 * Declares no methods, so every TabSpec call reaches Android's code.
	 */
	@org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
	public static class TabSpecs {
	}

	@org.robolectric.annotation.Implements(android.app.TabActivity.class)
	public static class TabActivities extends org.robolectric.shadows.ShadowActivity {
	}

	static Field field(Class<?> c, String name) throws NoSuchFieldException {
		// getDeclaredField finds only fields declared on that exact class, not inherited ones, so
		// callers pass the declaring class.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
