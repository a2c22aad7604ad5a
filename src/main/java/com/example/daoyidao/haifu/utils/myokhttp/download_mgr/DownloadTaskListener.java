package com.example.daoyidao.haifu.utils.myokhttp.download_mgr;

import java.io.File;

/**
 * 下载任务监听器
 */
public interface DownloadTaskListener {
    /**
     * on start
     * @param url download task's url
     * @param max  max size
     * @param current  startSize
     */
    void onStart(String url, long max, long current);

    /**
     * process
     * @param url download task's url
     * @param max  max size
     * @param current  current downloadSize
     */
    void onProgress(String url, long max, long current);

    /**
     * on finish
     * @param url download task's url
     * @param file finish download file
     */
    void onFinish(String url, File file);

    /**
     * on failure
     * @param url download task's url
     * @param errorMsg error msg
     */
    void onFailure(String url, String errorMsg);

    /**
     * on pause
     * @param url download task's url
     * @param max  max size
     * @param current  current downloadSize
     */
    void onPause(String url, long max, long current);
}
