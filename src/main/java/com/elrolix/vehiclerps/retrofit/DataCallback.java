/*
 * Receives the DataGeneric wrapper that HttpServiceCalls builds for each finished request.
 */
package com.elrolix.vehiclerps.retrofit;

public interface DataCallback<T> {
    void onSuccess(DataGeneric response);
}
