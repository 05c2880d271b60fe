/*
 * Checked IOException subtype raised on a token error code, so the retry handler can refresh the
 * token.
 */
package com.dorbeno.network.exception;

import java.io.IOException;

public class TokenException extends IOException {
    public TokenException(String message) {
        super(message);
    }
}
