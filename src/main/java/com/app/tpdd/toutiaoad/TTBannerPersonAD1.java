package com.app.tpdd.toutiaoad;

/**
 * Stand-in: TTBannerPersonAD under another name.
 */
public class TTBannerPersonAD1 extends TTBannerPersonAD {
}
