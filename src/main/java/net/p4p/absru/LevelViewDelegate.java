/*
 * Receives a choice among three levels, as forwarded by LevelView.
 */
package net.p4p.absru;

public interface LevelViewDelegate {
	public void selectLevel1();
	public void selectLevel2();
	public void selectLevel3();
}
