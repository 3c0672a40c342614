package com.kp56.d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kp56.d.ui.BootUI;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.LoginUI;
import com.kp56.d.ui.guide.GuideUI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kp56.server.KpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app, which Robolectric leaves to its caller: the server stand-in on
 * this machine, the activities the app starts (a stack, as the system keeps it), the results handed
 * back, and the main looper run, its clock going on, while the app's own threads work.
 */
public final class Host {
	private static KpServer server;
	/**
	 * The head is the top activity: push and peek both work at the head.
	 */
	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Holds an entry only for activities started for a result, until they finish.
	 */
	private static final Map<Activity, Integer> requestCodes = new HashMap<>();
	/** Intents for other apps (dialer, camera, browser, installer...), newest last. */
	public static final List<Intent> outside = new ArrayList<>();
	/**
	 * Only the latest outside intent's caller and request code are kept. answerOutside answers
	 * that intent.
	 */
	private static Activity outsideCaller;
	private static int outsideRequest = -1;

	public static KpServer server() throws IOException {
		if (server == null) {
			server = KpServer.start(KpServer.DEFAULT_PORT);
		}
		return server;
	}

	public static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	/** Starts an activity as the launcher or a notification would. */
	public static Activity launch(Intent intent) {
		// No caller and code -1, so no result is ever delivered.
		start(intent, null, -1);
		return top();
	}

	public static Activity launch(Class<? extends Activity> cls) {
		return launch(new Intent(app(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	private static void start(Intent intent, Activity caller, int requestCode) {
		Class<? extends Activity> cls = null;
		// Only an explicit intent naming a loadable Activity class of this app runs here. Implicit
		// intents, other packages and unloadable names go to outside.
		if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException | ClassCastException e) {
				cls = null;
			}
		}
		if (cls == null) {
			outside.add(intent);
			outsideCaller = caller;
			outsideRequest = requestCode;
			return;
		}
		if (!stack.isEmpty()) {
			// The covered activity is paused and stopped, as the system does.
			stack.peek().pause().stop();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.push(c);
		if (caller != null && requestCode >= 0) {
			requestCodes.put(c.get(), requestCode);
		}
		// setup takes the new activity through create, start and resume to visible.
		c.setup();
	}

	/** What the system does between two messages: starts what was asked for, closes what finished. */
	public static void settle() {
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			Activity caller = top();
			int code = -1;
			// The caller is whatever is on top now. Its for-result record is consumed only when it
			// matches the started intent, so a plain start leaves code -1.
			IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
			if (forResult != null && forResult.intent.filterEquals(next)) {
				shadowOf(caller).getNextStartedActivityForResult();
				code = forResult.requestCode;
			}
			start(next, caller, code);
		}
		// Pops every finishing activity from the top, possibly several. Each result reaches the
		// one below before that one restarts and resumes.
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			Activity a = done.get();
			done.pause().stop().destroy();
			Integer code = requestCodes.remove(a);
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.peek();
				if (code != null) {
					shadowOf(below.get()).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
				below.restart().resume();
			}
		}
	}

	/** Answers, as the other app would, the last intent sent outside for a result (camera, gallery...). */
	public static void answerOutside(int resultCode, Intent data) {
		// A request code of -1 means the intent was not sent for a result. The looper then runs
		// 300 ms so the answer takes effect.
		shadowOf(outsideCaller).callOnActivityResult(outsideRequest, resultCode, data);
		run(300);
	}

	/** From the launcher through the guide and a one-time-password login to the home screen. */
	public static HomeUI loginToHome(String phone) throws IOException {
		launch(BootUI.class);
		click(awaitScreen(GuideUI.class), R.id.guide_start);
		return login(phone);
	}

	/** The one-time-password login, from the login screen in front to the home screen. */
	public static HomeUI login(String phone) throws IOException {
		KpServer srv = server();
		LoginUI login = awaitScreen(LoginUI.class);
		((EditText) login.findViewById(R.id.login_phonenum)).setText(phone);
		click(login, R.id.get_password);
		await("a one-time password", () -> srv.lastOtp(phone) != null);
		((EditText) login.findViewById(R.id.login_password)).setText(srv.lastOtp(phone));
		click(login, R.id.btn_login);
		return awaitScreen(HomeUI.class);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast, "" when none. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : texts(t.getView());
	}

	public static boolean toasted(String text) {
		for (Toast t : shadowOf(app()).getShownToasts()) {
			if (texts(t.getView()).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** A finger scrolling the list to its end and dragging it up past it. */
	public static void pullUp(PullToRefreshListView v) {
		ListView lv = v.getRefreshableView();
		// At most 50 page scrolls, with 20 ms of looper after each, so a list that keeps loading
		// cannot loop forever.
		for (int i = 0; i < 50 && lv.canScrollVertically(1); i++) {
			lv.scrollListBy(lv.getHeight());
			run(20);
		}
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 600 and moves to 100 in 50 ms steps, then lifts at 250 ms,
		// dragging 500 px upward at x 100.
		float[] ys = { 600, 500, 300, 100 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** Runs the main looper until the condition holds, 15 s at most. */
	public static void await(String what, BooleanSupplier condition) {
		// The 15 s limit is wall-clock time. Each round also moves the looper's clock 50 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// Settling before the check lets activities that the messages started count as being
			// on top.
			settle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "\n" + screen());
			}
			// The pause gives the app's background threads time to work.
			sleep(10);
		}
	}

	/** Runs the main looper for a while (real milliseconds). */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		// A do-while, so even run(0) goes through one round.
		do {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			settle();
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	public static <T extends Activity> T awaitScreen(Class<T> cls) {
		await(cls.getSimpleName(), () -> cls.isInstance(top()));
		return cls.cast(top());
	}

	/** A tap, as a person's finger gives it. */
	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a);
		}
		v.performClick();
		// 100 ms of looper after the tap so its handlers and the screens they start run.
		run(100);
	}

	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is still showing.
		return d != null && d.isShowing() ? d : null;
	}

	/** The screen in front: its activity, the texts it shows, and a dialog over it. */
	public static String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = top();
		sb.append("screen: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
		if (a != null) {
			texts(a.getWindow().getDecorView(), sb);
		}
		Dialog d = dialog();
		if (d != null) {
			sb.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Invisible and gone subtrees add nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				sb.append("  ").append(t).append('\n');
			} else if (h != null && h.length() > 0) {
				sb.append("  [").append(h).append("]\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching InterruptedException cleared.
			Thread.currentThread().interrupt();
		}
	}
}
