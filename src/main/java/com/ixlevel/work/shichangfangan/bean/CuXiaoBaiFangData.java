/*
 * Visit cache for one visit type that adds two image lists to the shared fields. Both lists are
 * null until set, and the setters keep the given list itself rather than a copy.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 促销方案拜访中的数据（本地缓存）: 现场照片 images, 其他照片 otherImages
 */
public class CuXiaoBaiFangData extends BaseBaiFangData {

    private List<ImageVo> images;
    private List<ImageVo> otherImages;

    public List<ImageVo> getImages() {
        return images;
    }

    public void setImages(List<ImageVo> images) {
        this.images = images;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
