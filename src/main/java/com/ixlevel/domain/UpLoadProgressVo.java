/*
 * Carries one progress report for a queued upload: byte counts, a progress value, a message and
 * the complete and error flags the showing screen checks.
 */
package com.ixlevel.domain;

/**
 * Progress of one queued upload (id and type of its UploadOffDao row), posted to the screen that
 * shows it.
 */
public class UpLoadProgressVo {

    private long id;
    private int type;
    private int progress;
    /**
     * The byte counts have setters only; readers get the progress value instead.
     */
    private long currentLength;
    private long totalLength;
    private String msg;
    /**
     * complete and error are separate flags, both false by default, so a fresh report means the
     * upload is still running.
     */
    private boolean complete;
    private boolean error;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
