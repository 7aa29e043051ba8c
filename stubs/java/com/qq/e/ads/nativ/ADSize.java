// Stand-in for the Tencent GDT ad SDK (not served by any registry): the size asked for an ad.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** The placeholder ads take the size their container gives them. */
    public ADSize(int width, int height) {
    }
}
