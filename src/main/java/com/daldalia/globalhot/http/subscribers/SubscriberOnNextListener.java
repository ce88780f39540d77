/*
 * Passed into a ProgressSubscriber, which hands the parsed reply to onNext.
 */
package com.daldalia.globalhot.http.subscribers;

/**
 * Receives the reply of one HttpMethods call.
 */
public interface SubscriberOnNextListener<T> {

    void onNext(T t);
}
