/*
 * Caches the photos taken during a 买断 plan visit, in four separate lists, on top of what
 * BaseBaiFangData holds. Each list is read and replaced as a whole through its getter and setter.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 酒店餐饮店买断方案拜访中的数据（本地缓存）: 照片 images, 协议/费用票据 piaoJuimages, 谈判纪要/合同 heTongimages, 其他 otherImages
 */
public class MaiDuanBaiFangData extends BaseBaiFangData {

    /**
     * Null until a setter runs. The setters store the caller's list itself, so later changes to
     * that list show through the getters.
     */
    private List<ImageVo> images;
    private List<ImageVo> piaoJuimages;
    private List<ImageVo> heTongimages;
    private List<ImageVo> otherImages;

    public List<ImageVo> getImages() {
        return images;
    }

    public void setImages(List<ImageVo> images) {
        this.images = images;
    }

    public List<ImageVo> getPiaoJuimages() {
        return piaoJuimages;
    }

    public void setPiaoJuimages(List<ImageVo> piaoJuimages) {
        this.piaoJuimages = piaoJuimages;
    }

    public List<ImageVo> getHeTongimages() {
        return heTongimages;
    }

    public void setHeTongimages(List<ImageVo> heTongimages) {
        this.heTongimages = heTongimages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
