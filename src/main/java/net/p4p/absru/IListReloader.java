/*
 * Single callback asking the implementer to rebuild its list.
 */
package net.p4p.absru;

public interface IListReloader {
	public void reloadList();
}
