/*
 * Callback pair for showing and hiding a loading dialog around a request.
 */
package com.dorbeno.network.listener;

public interface DialogDisplayer {
    void showDialog();
    void dismissDialog();
}
