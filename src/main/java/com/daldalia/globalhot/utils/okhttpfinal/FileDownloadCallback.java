/*
 * No-op download listener; subclasses override only the start, progress, failure or done hooks
 * they need.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

public class FileDownloadCallback {

    public void onStart(){

    }

    public void onProgress(int progress, long networkSpeed){

    }

    public void onFailure(){

    }

    public void onDone(){

    }
}
