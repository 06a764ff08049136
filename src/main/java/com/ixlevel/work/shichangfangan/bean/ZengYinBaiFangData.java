/*
 * Caches the photos of a 赠饮 plan visit as three lists, on top of BaseBaiFangData, with a plain
 * getter and setter for each.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 赠饮方案拜访中的数据（本地缓存）: 现场 images, 箱皮撕碎证明 xiangPiImages, 其他 otherImages
 */
public class ZengYinBaiFangData extends BaseBaiFangData {

    /**
     * Null until set. The setters share the passed list rather than copying it.
     */
    private List<ImageVo> images;
    private List<ImageVo> xiangPiImages;
    private List<ImageVo> otherImages;

    public List<ImageVo> getImages() {
        return images;
    }

    public void setImages(List<ImageVo> images) {
        this.images = images;
    }

    public List<ImageVo> getXiangPiImages() {
        return xiangPiImages;
    }

    public void setXiangPiImages(List<ImageVo> xiangPiImages) {
        this.xiangPiImages = xiangPiImages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
