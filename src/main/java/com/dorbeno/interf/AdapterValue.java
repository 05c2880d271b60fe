/*
 * Lets an item supply a main value and a bottom value as text.
 */
package com.dorbeno.interf;

public interface AdapterValue {

    public String getValue();

    String getBottomValue();
}
