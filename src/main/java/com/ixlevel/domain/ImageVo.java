/*
 * Describes one photo, taken on the device or stored on the server, together with its camera
 * facing, an AI result and an in-memory thumbnail; all of it but the bitmap goes through Java
 * serialization.
 */
package com.ixlevel.domain;

import android.graphics.Bitmap;

import com.ixlevel.work.khda.domain.DisplayAiResultVo;

import java.io.Serializable;

/**
 * A photo: localPath on this device, or imgPath (with its thumbnail slt) on the server; pid is
 * the server's id for it.
 */
public class ImageVo implements Serializable {

    private String pid;
    private String localPath;
    private String imgPath;
    private String slt;
    /**
     * Kept as text although set from an int: setFacing(1) stores "1".
     */
    private String facing;
    private DisplayAiResultVo aiResultVo;
    /**
     * transient, so serialization skips it and a deserialized copy has a null bitmap until
     * setSltBitmap is called again.
     */
    private transient Bitmap sltBitmap;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    /**
     * The camera facing value (Facing.getValue()) as text, or null when none was set.
     */
    public String getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = String.valueOf(facing);
    }

    public DisplayAiResultVo getAiResultVo() {
        return aiResultVo;
    }

    public void setAiResultVo(DisplayAiResultVo aiResultVo) {
        this.aiResultVo = aiResultVo;
    }

    public Bitmap getSltBitmap() {
        return sltBitmap;
    }

    public void setSltBitmap(Bitmap sltBitmap) {
        this.sltBitmap = sltBitmap;
    }
}
