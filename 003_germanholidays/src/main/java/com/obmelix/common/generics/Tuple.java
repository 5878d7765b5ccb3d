/*
 * Holds two values of independent types. The fields are final and set only by the constructor,
 * though the values they point to may still change.
 */
package com.obmelix.common.generics;

/**
 * An immutable pair of two values.
 */
public class Tuple<A, B> {
    private final A first;
    private final B second;

    public Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
