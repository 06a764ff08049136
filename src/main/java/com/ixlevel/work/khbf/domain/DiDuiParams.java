/*
 * Holds serializable state for one visit's ground-stack (地堆) section: a has-data flag, the visit
 * status text, the chosen DiDuiInfo entries, and two photo groups, main/extra photos and
 * image-icon photos, each kept as a count, an ImageVo list and a key. Values are only stored and
 * returned; nothing here ties a count to the size of its list.
 */
package com.ixlevel.work.khbf.domain;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.io.Serializable;
import java.util.List;

public class DiDuiParams implements Serializable {

    /**
     * Fixed key text for the two photo groups; imgKey and xyImgKey are separate fields that this
     * class never fills from these constants.
     */
    public static final String IMG_KEY = "ddzp";
    public static final String XY_IMG_KEY = "ddxyPhoto";

    /**
     * 地堆陈列是否有数据
     */
    private boolean has = false;
    /**
     * 地堆拜访情况
     */
    public String hzzt;
    /**
     * 当前已有多少张图片
     */
    private int imageCount = 0;
    /**
     * 地堆首图/附图弹出妙层已添加图片；
     */
    private List<ImageVo> imageVos;
    /**
     *  地堆首图/附图弹出框图片key
     */
    private String imgKey;
    /**
     *  单品或地堆
     */
    private List<FenJiuKhdaVo.DiDuiInfo> data;

    /**
     * 形象图标------------------------------------------
     */
    private int xyimageCount = 0;
    /**
     * 形象图标弹出框图片
     */
    private List<ImageVo> xyImageVos;
    /**
     * 形象图标图片key
     */
    private String xyImgKey;

    /**
     * has starts false, both counts start at 0, and every list and key is null until its setter
     * runs.
     */
    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    /**
     * hzzt is also public, so code can change it without going through setHzzt.
     */
    public String getHzzt() {
        return hzzt;
    }

    public void setHzzt(String hzzt) {
        this.hzzt = hzzt;
    }

    public int getXyimageCount() {
        return xyimageCount;
    }

    public void setXyimageCount(int xyimageCount) {
        this.xyimageCount = xyimageCount;
    }

    public List<ImageVo> getXyImageVos() {
        return xyImageVos;
    }

    public void setXyImageVos(List<ImageVo> xyImageVos) {
        this.xyImageVos = xyImageVos;
    }

    public String getXyImgKey() {
        return xyImgKey;
    }

    public void setXyImgKey(String xyImgKey) {
        this.xyImgKey = xyImgKey;
    }

    public List<FenJiuKhdaVo.DiDuiInfo> getData() {
        return data;
    }

    public void setData(List<FenJiuKhdaVo.DiDuiInfo> data) {
        this.data = data;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImageVo> getImageVos() {
        return imageVos;
    }

    public void setImageVos(List<ImageVo> imageVos) {
        this.imageVos = imageVos;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }
}
