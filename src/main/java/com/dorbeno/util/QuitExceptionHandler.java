/*
 * Declares a package-private unchecked exception that only carries a message.
 */
package com.dorbeno.util;

class QuitExceptionHandler extends RuntimeException {
    public QuitExceptionHandler(String message) {
        super(message);
    }
}
