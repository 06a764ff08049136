/*
 * Visit cache for one visit type that adds three image lists to the shared fields. Each list is
 * null until set, and the setters keep the caller's list by reference.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 路演活动方案拜访中的数据（本地缓存）: 现场 xianChangImages, 清点 xiaoHuiImages, 其他 otherImages
 */
public class LuYanHuoDongBaiFangData extends BaseBaiFangData {

    private List<ImageVo> xianChangImages;
    /**
     * This type's second image list is stored under the name xiaoHuiImages, so it shares that name
     * with the other visit types.
     */
    private List<ImageVo> xiaoHuiImages;
    private List<ImageVo> otherImages;

    public List<ImageVo> getXianChangImages() {
        return xianChangImages;
    }

    public void setXianChangImages(List<ImageVo> xianChangImages) {
        this.xianChangImages = xianChangImages;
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
