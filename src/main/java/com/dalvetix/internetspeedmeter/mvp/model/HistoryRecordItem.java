/*
 * Plain serializable holder of one test's figures, filled through setters and read back field by
 * field.
 */
package com.dalvetix.internetspeedmeter.mvp.model;

import java.io.Serializable;

/**
 * One speed test: ping in ms, speeds in bytes per second, time in epoch ms.
 */
public class HistoryRecordItem implements Serializable {

    /**
     * A fixed id keeps instances serialized earlier readable after compatible class changes;
     * changing it makes those stored objects fail to load.
     */
    private static final long serialVersionUID = 1L;

    private long ping;
    private long download;
    private long upload;
    private long time;

    public long getPing() {
        return ping;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public long getUpload() {
        return upload;
    }

    public void setUpload(long upload) {
        this.upload = upload;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
