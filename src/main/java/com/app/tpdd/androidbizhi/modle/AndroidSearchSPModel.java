package com.app.tpdd.androidbizhi.modle;

/**
 * A page of the wallpapers found for a keyword on adesk: {"res":{"vertical":[{"wp":...,"thumb":...}]}}.
 */
public class AndroidSearchSPModel extends AndroidBZModel {
}
