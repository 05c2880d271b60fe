/*
 * Holds a text value, an optional second text and a checked flag, exposed through CheckStatus so
 * the flag can be read and changed later.
 */
package com.dorbeno.bean;

import com.dorbeno.http.request.CheckStatus;

public class CheckStatusImpl implements CheckStatus{

    boolean isChecked;

    String value;

    String bottomValue;

    /**
     * bottomValue stays null unless this constructor is used; isChecked starts false in the first
     * two constructors.
     */
    public CheckStatusImpl(String value,String bottomValue){
        this.value=value;
        this.bottomValue=bottomValue;
    }

    public CheckStatusImpl(String value){
        this.value=value;
    }

    public CheckStatusImpl(String value,boolean isChecked) {
        this.value=value;
        this.setChecked(isChecked);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getBottomValue() {
        return bottomValue;
    }
}
