/*
 * Tests the program tab (Tab1Activity): buying levels, ticking workouts on the calendar, hiding
 * the program, resetting it and moving to the next level. Billing answers reach the app through
 * ResponseHandler, which posts them to the observer's handler, so each purchase step is followed
 * by idle before the check. Restarts through stop and start, sometimes after clearing a static,
 * check what is saved in preferences.
 */
package net.p4p.absru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ProgramTabTest extends AppHost {

	private CalendarView calendar(Tab1Activity tab1) {
		// The calendar_container view is the CalendarView whose fields the tests read.
		return (CalendarView) tab1.findViewById(R.id.calendar_container);
	}

	@Test
	public void unpaidLevelStaysLockedAndADeliveredPurchaseUnlocksSelectsAndSavesIt() {
		start();
		Tab1Activity tab1 = tab(0);
		// With no purchase, the billing service answers cancelled, so the level stays 1.
		tab1.findViewById(R.id.level2).performClick();
		idle();
		assertEquals(1, App.level);
		assertFalse(App.level2Purchased);

		// only a test delivers a purchase
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, App.purchaseIdLevel2, 0L, null);
		// The answer is only posted, so it takes effect after the looper runs.
		idle();
		assertEquals(2, App.level);
		assertEquals(2, calendar(tab1).level);
		assertTrue(main.getSharedPreferences(App.PURCHASE_PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean("level2Purchased", false));

		// A refund clears the level's purchased flag again.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.REFUNDED, App.purchaseIdLevel2, 0L, null);
		idle();
		assertFalse(App.level2Purchased);
	}

	@Test
	public void levelsTwoAndThreeSayBillingNotSupportedWhenBillingIsOff() {
		start();
		Tab1Activity tab1 = tab(0);
		// This is set after start, because startup's billing check sets it back to true.
		App.isBillingSupported = false;
		tab1.findViewById(R.id.level3).performClick();
		assertEquals("Billing NOT supported!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, App.level);
	}

	@Test
	public void ticksAreSavedAndRestoredAndTodayIsHighlighted() {
		start();
		Tab1Activity tab1 = tab(0);
		CalendarView calendar = calendar(tab1);
		calendar.tickButtonsDict.get("3").performClick();
		calendar.tickButtonsDict.get("5").performClick();
		// A second click on the same tick turns it off again, so workout 5 ends up not done.
		calendar.tickButtonsDict.get("5").performClick();
		assertTrue(App.doneWorkouts.get("level1").contains("3"));
		assertFalse(App.doneWorkouts.get("level1").contains("5"));

		TextView[] days = {calendar.sundayView, calendar.mondayView, calendar.tuesdayView,
				calendar.wednesdayView, calendar.thursdayView, calendar.fridayView, calendar.saturdayView};
		// DAY_OF_WEEK counts from 1 for Sunday, so subtracting 1 indexes this Sunday-first array;
		// Wednesday is 4 and picks index 3, wednesdayView.
		TextView today = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		assertEquals(0xffcddde9, ((ColorDrawable) today.getBackground()).getColor());

		stop();
		// Clearing the static makes the next start load the ticks from storage.
		App.doneWorkouts = null;
		start();
		assertTrue(calendar((Tab1Activity) tab(0)).tickButtonsDict.get("3").selected);
	}

	@Test
	public void hidingTheProgramIsSavedAndRestored() {
		start();
		Tab1Activity tab1 = tab(0);
		Button hide = (Button) tab1.findViewById(R.id.hide_program_btn);
		hide.performClick();
		assertEquals("Show program", hide.getText().toString());
		// After hiding, the calendar holds 28 days.
		assertEquals(28, calendar(tab1).days.size());
		stop();
		start();
		tab1 = tab(0);
		assertTrue(calendar(tab1).isHiddenStyle);
		assertEquals("Show program", ((Button) tab1.findViewById(R.id.hide_program_btn)).getText().toString());
	}

	@Test
	public void resetAsksFirstAndClearsOnlyOnContinue() {
		start();
		Tab1Activity tab1 = tab(0);
		calendar(tab1).tickButtonsDict.get("1").performClick();
		tab1.findViewById(R.id.reset_calendar_btn).performClick();
		// The negative button keeps the tick and the positive one clears the level's ticks.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, App.doneWorkouts.get("level1").size());
		tab1.findViewById(R.id.reset_calendar_btn).performClick();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(App.doneWorkouts.get("level1").isEmpty());
		assertFalse(calendar(tab1).tickButtonsDict.get("1").selected);
	}

	@Test
	public void nextLevelGoesOnAndHidesItselfAtTheLastLevel() {
		start();
		// Both levels count as bought before the tab is shown, so next level is allowed twice.
		App.level2Purchased = true;
		App.level3Purchased = true;
		Tab1Activity tab1 = tab(0);
		tab1.findViewById(R.id.next_level_btn).performClick();
		assertEquals(2, App.level);
		tab1.findViewById(R.id.next_level_btn).performClick();
		assertEquals(3, App.level);
		assertEquals(View.GONE, tab1.findViewById(R.id.next_level_block).getVisibility());
	}
}
