package com.elveto.cmsdkCore.util;

/**
 * A manager message: its code (first) and name (second).
 */
public class Pair<F, S> extends android.util.Pair<F, S> {

    /**
     * Keeps android.util.Pair's equals and hashCode, which compare first and second.
     */
    public Pair(F first, S second) {
        super(first, second);
    }
}
