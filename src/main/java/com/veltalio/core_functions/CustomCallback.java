/*
 * Declares a one-method callback that passes an untyped result object to its receiver.
 */
package com.veltalio.core_functions;

public interface CustomCallback {
    public void call(Object object);
}
