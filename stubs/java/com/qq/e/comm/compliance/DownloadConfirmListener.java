// Stand-in for the Tencent GDT ad SDK (not served by any registry): the listener an app may give
// to confirm app downloads from ads; the placeholder ads download nothing.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
