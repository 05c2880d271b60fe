package com.dorbeno.bean;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A place in the location list, with the flag that marks the chosen entry.
 */
public class PoiInfoVo extends PoiInfo {
    private boolean select;

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
