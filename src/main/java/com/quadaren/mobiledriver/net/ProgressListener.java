/*
 * Receives the running byte count while a transfer is in progress.
 */
package com.quadaren.mobiledriver.net;

public interface ProgressListener {
	void transferred(long num);
}
