/*
 * Two object kinds, each returning its lowercase name from toString, e.g. BROADCAST gives
 * "broadcast".
 */
package com.mirevio.mirevio.logic;

public enum ObjectType {

    USER("user"),
	BROADCAST("broadcast")
	;

	private String mName;

	ObjectType(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
