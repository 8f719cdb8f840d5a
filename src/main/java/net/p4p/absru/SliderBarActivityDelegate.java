package net.p4p.absru;

/**
 * Told by ScrollableTabActivity which tab was chosen. Does nothing unless a subclass overrides it.
 */
public abstract class SliderBarActivityDelegate {
	protected void onTabChanged(int tabIndex) {
	}
}
