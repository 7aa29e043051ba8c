// Stand-in for the Tencent GDT ad SDK (not served by any registry): an ad error; the placeholder
// ads never fail, so none is made.
package com.qq.e.comm.util;

public class AdError {

    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
