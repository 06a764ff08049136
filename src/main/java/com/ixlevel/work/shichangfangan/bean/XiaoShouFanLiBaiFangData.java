/*
 * Caches the photos of a 销售激励渠道返利 plan visit as four lists, alongside the BaseBaiFangData fields.
 * Each list is read and replaced as a whole.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 销售激励渠道返利方案拜访中的数据（本地缓存）: 现场 images, 签收证明 qianShouImages, 销量证明 xiaoLiangImages, 其他 otherImages
 */
public class XiaoShouFanLiBaiFangData extends BaseBaiFangData {

    /**
     * Each list stays null until its setter runs. A setter keeps the reference it is given, so the
     * caller and this object share the same list.
     */
    private List<ImageVo> images;
    private List<ImageVo> qianShouImages;
    private List<ImageVo> xiaoLiangImages;
    private List<ImageVo> otherImages;

    public List<ImageVo> getImages() {
        return images;
    }

    public void setImages(List<ImageVo> images) {
        this.images = images;
    }

    public List<ImageVo> getQianShouImages() {
        return qianShouImages;
    }

    public void setQianShouImages(List<ImageVo> qianShouImages) {
        this.qianShouImages = qianShouImages;
    }

    public List<ImageVo> getXiaoLiangImages() {
        return xiaoLiangImages;
    }

    public void setXiaoLiangImages(List<ImageVo> xiaoLiangImages) {
        this.xiaoLiangImages = xiaoLiangImages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
