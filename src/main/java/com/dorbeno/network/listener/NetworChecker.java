/*
 * A single query reporting whether the network can be used right now.
 */
package com.dorbeno.network.listener;

public interface NetworChecker {
    boolean isAvailable();
}
