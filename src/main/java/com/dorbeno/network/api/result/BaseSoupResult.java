/*
 * Carries the Result, Msg and Data fields of a SOAP reply as a Serializable object. It also
 * implements an RxJava Function whose apply always returns null, whatever it receives.
 */
package com.dorbeno.network.api.result;

import com.dorbeno.network.R;

import io.reactivex.functions.Function;

import java.io.Serializable;

public class BaseSoupResult implements Serializable, Function<BaseSoupResult, R> {

    /**
     * Fixed, so serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -3699785255980813045L;

    public int Result;
    public String Msg;
    public String Data;

    @Override
    public String toString() {
        return "ResponseResultInt{" +
                "Result=" + Result +
                ", Msg='" + Msg + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }

    @Override
    public R apply(BaseSoupResult result) throws Exception {
        return null;
    }
}
