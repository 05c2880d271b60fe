/*
 * Single-method callback that receives one value of type R; MyWatcher passes text through it.
 */
package com.dorbeno.interf;

public interface Consumer<R> {
    public void consume(R t);
}
