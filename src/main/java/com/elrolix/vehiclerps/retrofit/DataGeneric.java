/*
 * Holds one value of type T in a mutable field, read and written through its getter and setter.
 */
package com.elrolix.vehiclerps.retrofit;

public class DataGeneric<T> {
    T gen;

    public T getGen() {
        return gen ;
    }

    public void setGen(T gen) {
        this.gen = gen;
    }
}
