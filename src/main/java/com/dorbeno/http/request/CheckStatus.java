/*
 * Contract for selectable items that expose two display values.
 */
package com.dorbeno.http.request;

public interface CheckStatus {
	boolean isChecked();
	void setChecked(boolean state);
	String getBottomValue();
	String getValue();
}
