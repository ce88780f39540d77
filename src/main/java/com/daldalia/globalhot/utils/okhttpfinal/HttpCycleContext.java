/*
 * Contract for an object that supplies a key naming its HTTP tasks.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

public interface HttpCycleContext {

    String getHttpTaskKey();

}
