package net.p4p.absru;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Starts the app as its launcher does and reaches its tabs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		idle();
		return main;
	}

	/** Stops the running app, as leaving it does. */
	protected void stop() {
		controller.pause().stop().destroy();
	}

	protected App app() {
		return (App) main.getApplication();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(int index) {
		main.showTab(index);
		idle();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work on background threads. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}
}
