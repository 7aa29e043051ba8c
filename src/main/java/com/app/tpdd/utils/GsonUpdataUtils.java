/*
 * Reads the cached update JSON from shared preferences and returns its version field parsed as an
 * int.
 */
package com.app.tpdd.utils;

import com.app.tpdd.modle.upDataModle;

public class GsonUpdataUtils {


    public static int GsonUpdata(){
        String json= SharedPreUtils.getString("updatajson");
        upDataModle model = GsonUtil.buildGson().fromJson(json,upDataModle.class);
        return Integer.parseInt(model.getInfo().getVo());
    }
}
