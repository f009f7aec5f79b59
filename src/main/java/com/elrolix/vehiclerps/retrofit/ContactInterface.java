/*
 * A callback with one method that hands a name string to its implementer.
 */
package com.elrolix.vehiclerps.retrofit;

public interface ContactInterface {
    public void OnItemClickListenerCantact(String name);
}
