// Stand-in for ADSize of the GDT ad SDK (com.qq.e): the ad view's width and height, in pixels or
// as ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT.
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
