/*
 * Callback that receives the chosen picture paths together with an int position.
 */
package com.dorbeno.listener;

import java.util.List;

public interface OnSelectPicResult {
    public void onResult(List<String> pics, int pos);
}
