/*
 * Integer codes for download task states: wait 0, pause 1, downloading 2, finish 3, fail 4, and
 * default -1.
 */
package com.example.daoyidao.haifu.utils.myokhttp.download_mgr;

/**
 * 下载任务状态
 */
public class DownloadStatus {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_FAIL = 4;
    public static final int STATUS_DEFAULT = -1;
}
