// Stand-in for AdData of the GDT ad SDK (com.qq.e): what an ad view is bound to.
package com.qq.e.comm.pi;

public interface AdData {

    /** 2 is a video ad. */
    int getAdPatternType();

    /** The property of that type, or null when the ad has none (e.g. VideoPlayer on a non-video ad). */
    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
