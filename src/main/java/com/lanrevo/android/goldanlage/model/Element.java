/*
 * Plain holder for a keyed list entry with icon, flag and name resource ids and an enabled flag,
 * ordered by key alone.
 */
package com.lanrevo.android.goldanlage.model;

public class Element implements Comparable<Element> {

	public String key;
	public int iconId;
	public int flagId;
	public int nameId;
	public boolean enabled;

	public Element(String key, int iconId, int flagId, int nameId, boolean enabled) {
		this.key = key;
		this.iconId = iconId;
		this.flagId = flagId;
		this.nameId = nameId;
		this.enabled = enabled;
	}

	@Override
	public int compareTo(Element another) {
		return this.key.compareTo(another.key);
	}

}
