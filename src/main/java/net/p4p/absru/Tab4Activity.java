/*
 * Shows the tab4 layout as one tab's content, with no state or input handling.
 */
package net.p4p.absru;

import android.app.Activity;
import android.os.Bundle;

/**
 * Info tab: warnings and copyright.
 */
public class Tab4Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4);
	}
}
