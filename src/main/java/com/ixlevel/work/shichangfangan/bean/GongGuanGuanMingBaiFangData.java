/*
 * Visit cache for one visit type that adds four separate image lists to the shared fields. Each
 * list is null until its setter runs, and all four setters store the caller's list by reference,
 * not a copy.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 公关冠名方案拜访中的数据（本地缓存）: 现场 xianChangImages, 费用收据 shouJuImages, 销毁 xiaoHuiImages, 其他 otherImages
 */
public class GongGuanGuanMingBaiFangData extends BaseBaiFangData {

    private List<ImageVo> xianChangImages;
    private List<ImageVo> shouJuImages;
    private List<ImageVo> xiaoHuiImages;
    private List<ImageVo> otherImages;

    public List<ImageVo> getXianChangImages() {
        return xianChangImages;
    }

    /**
     * Each setter replaces the whole list, and passing null clears it.
     */
    public void setXianChangImages(List<ImageVo> xianChangImages) {
        this.xianChangImages = xianChangImages;
    }

    public List<ImageVo> getShouJuImages() {
        return shouJuImages;
    }

    public void setShouJuImages(List<ImageVo> shouJuImages) {
        this.shouJuImages = shouJuImages;
    }

    public List<ImageVo> getXiaoHuiImages() {
        return xiaoHuiImages;
    }

    public void setXiaoHuiImages(List<ImageVo> xiaoHuiImages) {
        this.xiaoHuiImages = xiaoHuiImages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
