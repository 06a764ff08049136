/*
 * Visit cache for one visit type that adds three separate image lists to the shared fields. Each
 * list is null until set, and the setters keep the caller's list by reference.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 盖子箱皮方案拜访中的数据（本地缓存）: 清点 qingDianImages, 销毁 xiaoHuiImages, 其他 otherImages
 */
public class GaiZiXiangPiBaiFangData extends BaseBaiFangData {

    private List<ImageVo> qingDianImages;
    private List<ImageVo> xiaoHuiImages;
    private List<ImageVo> otherImages;

    public List<ImageVo> getQingDianImages() {
        return qingDianImages;
    }

    /**
     * The setter stores the list as given, so later changes to it by the caller show up here too.
     */
    public void setQingDianImages(List<ImageVo> qingDianImages) {
        this.qingDianImages = qingDianImages;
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
