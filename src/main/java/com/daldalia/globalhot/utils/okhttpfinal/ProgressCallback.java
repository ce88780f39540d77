/*
 * Receives transfer progress as a percentage, a network speed and a completion flag.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

interface ProgressCallback {
    void updateProgress(int progress, long networkSpeed, boolean done);
}
