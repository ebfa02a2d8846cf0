/*
 * Holds one value in a public final field that cannot be reassigned.
 */
package com.quadaren.mobiledriver.net;

public class FinalWrapper<T> {
	public final T value;
	
	public FinalWrapper(final T value) {
		this.value = value;
	}
}
