/*
 * Lists five lifecycle states an activity passes through, from creation to stopping.
 */
package com.talsanex.lifecycle;

public enum ActivityStatus {
	CREATED, STARTED, RESUMED, PAUSED, STOPPED
}
