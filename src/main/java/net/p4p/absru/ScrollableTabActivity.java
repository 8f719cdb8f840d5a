package net.p4p.absru;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host with a scrollable bar of tab buttons at the bottom. Each tab runs its own activity
 * through the LocalActivityManager, shown in the content area above the bar.
 */
public class ScrollableTabActivity extends ActivityGroup {
	private SliderBarActivityDelegate delegate;
	private final List<Button> tabButtons = new ArrayList<Button>();
	private final List<Intent> tabIntents = new ArrayList<Intent>();
	private FrameLayout contentView;
	private LinearLayout bottomMenu;
	private int firstShadedTab = 0, lastShadedTab = Integer.MAX_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customslidingtabhost);
		contentView = (FrameLayout) findViewById(R.id.contentViewLayout);
		bottomMenu = (LinearLayout) findViewById(R.id.bottomMenu);
	}

	public void setDelegate(SliderBarActivityDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Tabs from first to last (indexes, both included) get the bar's shade when not chosen.
	 */
	public void setDefaultShade(int first, int last) {
		firstShadedTab = first;
		lastShadedTab = last;
	}

	public void addTab(String title, int drawable, Intent intent) {
		final int index = tabButtons.size();
		Button button = new Button(this);
		button.setText(title);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(index);
			}
		});
		tabButtons.add(button);
		tabIntents.add(intent);
	}

	/**
	 * Puts the tab buttons into the bar and shows the first tab.
	 */
	public void commit() {
		for (Button button : tabButtons) {
			bottomMenu.addView(button);
		}
		showTab(0);
	}

	/**
	 * Starts the tab's activity, or brings it back (and so resumes it), and shows its window.
	 */
	public void showTab(int index) {
		Window window = getLocalActivityManager().startActivity("tab" + index, tabIntents.get(index));
		contentView.removeAllViews();
		contentView.addView(window.getDecorView());
		for (int i = 0; i < tabButtons.size(); i++) {
			if (i == index) {
				tabButtons.get(i).setBackgroundResource(R.drawable.bottom_bar_highlight);
			} else if (i >= firstShadedTab && i <= lastShadedTab) {
				tabButtons.get(i).setBackgroundResource(R.drawable.bottom_bar);
			} else {
				tabButtons.get(i).setBackgroundResource(R.color.transparent);
			}
		}
		if (delegate != null) {
			delegate.onTabChanged(index);
		}
	}
}
