package com.app.tpdd.toutiaoad;

/**
 * Stand-in for the personalised banner ad wrapper: the same plain placeholder banner.
 */
public class TTBannerPersonAD extends TTBannerAD {
}
