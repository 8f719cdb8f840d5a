/*
 * Callback that receives a tick button's index string whenever that button is selected or
 * deselected.
 */
package net.p4p.absru;

public interface TickButtonChange {
	public void selected(String btnIndex);
	public void deselected(String btnIndex);
}
