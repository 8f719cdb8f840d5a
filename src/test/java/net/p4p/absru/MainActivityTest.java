package net.p4p.absru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsIntoFourTabsAndSwitchesThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.bottomMenu);
		assertEquals(4, bar.getChildCount());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Tab1Activity);
		bar.getChildAt(3).performClick();
		Activity current = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(current instanceof Tab4Activity);
		assertTrue(current.findViewById(R.id.copyright_text).isShown());
	}
}
