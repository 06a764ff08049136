/*
 * Holds one document as Gson builds it from the server's JSON, with field names matching the keys.
 */
package com.ixlevel.work.database.domain;

import com.ixlevel.domain.FileVo;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * One library document: title, HTML content, publish time, images and attached files.
 */
public class DataBaseVo implements Serializable {

    /**
     * There are no setters; fields come only from Gson, and a key missing from the JSON leaves its
     * field null, lists included.
     */
    private String id;
    private String title;
    private String content;
    private String time;
    private List<ImageVo> imgData;
    private List<FileVo> files;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<ImageVo> getImgData() {
        return imgData;
    }

    public List<FileVo> getFiles() {
        return files;
    }
}
