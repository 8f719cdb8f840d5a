/*
 * Checks that the main activity builds its tab bar with four buttons and that switching tabs
 * brings each tab's activity back, so that it runs onResume again. It also checks that startup
 * queries billing and marks purchases as restored in preferences.
 */
package net.p4p.absru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppHost {

	@Test
	public void startsIntoFourTabsAndResumesEachTabWhenShown() {
		start();
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.bottomMenu);
		assertEquals(4, bar.getChildCount());
		assertEquals("Exercises", ((TextView) bar.getChildAt(1)).getText().toString());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Tab1Activity);

		// While tab 4 is shown, the level is changed; tab 1 must show it when it comes back.
		bar.getChildAt(3).performClick();
		Activity info = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(info instanceof Tab4Activity);
		assertTrue(info.findViewById(R.id.copyright_text).isShown());

		App.level = 3;
		App.level3Purchased = true;
		bar.getChildAt(0).performClick();
		// onResume ran again: the level chosen meanwhile is shown
		Tab1Activity tab1 = (Tab1Activity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.GONE, tab1.findViewById(R.id.next_level_block).getVisibility());
	}

	@Test
	public void checksBillingAndRestoresPurchasesAtStart() {
		// Billing is set to false before start, so a true value afterwards proves that startup
		// asked the billing service, which answers supported.
		App.isBillingSupported = false;
		start();
		assertTrue(App.isBillingSupported);
		assertTrue(main.getPreferences(Activity.MODE_PRIVATE).getBoolean("purchases_initialized", false));
	}
}
