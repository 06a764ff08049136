/*
 * Holds one attachment with its download bookkeeping; name, url, local path, download id, state
 * and progress can be set, while pid has only a getter.
 */
package com.ixlevel.domain;

import java.io.Serializable;

/**
 * An attachment: its id (pid), name and path on the server, and the state of its download
 * (row id in the Downloads provider, status, percent, local file).
 */
public class FileVo implements Serializable {

    private String pid;
    private String name;
    private String url;
    /**
     * Has a setter and no getter.
     */
    private String localPath;
    /**
     * Stays 0 until setDownId is called.
     */
    private long downId;
    private int downState;
    private int progress;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getDownId() {
        return downId;
    }

    public void setDownId(long downId) {
        this.downId = downId;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
