/*
 * Visit cache for one visit type that adds a store reference and three image lists to the shared
 * fields. The store is held both as khid and as a full JinDianTiaoMaZhongDuanBean.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 进店条码方案拜访中的数据（本地缓存）: 终端 khid/zhongDuanBean, 门头 mtImages, 陈列 images, 其他 otherImages
 */
public class JinDianTiaoMaBaiFangData extends BaseBaiFangData {

    /**
     * khid sits beside zhongDuanBean, and nothing here ties it to the bean's zdid, so callers keep
     * the two consistent.
     */
    private String khid;
    /**
     * Holding the whole bean keeps the store's name, address and coordinates with the cached
     * visit.
     */
    private JinDianTiaoMaZhongDuanBean zhongDuanBean;
    private List<ImageVo> mtImages;
    private List<ImageVo> images;
    private List<ImageVo> otherImages;

    public String getKhid() {
        return khid;
    }

    public void setKhid(String khid) {
        this.khid = khid;
    }

    public JinDianTiaoMaZhongDuanBean getZhongDuanBean() {
        return zhongDuanBean;
    }

    public void setZhongDuanBean(JinDianTiaoMaZhongDuanBean zhongDuanBean) {
        this.zhongDuanBean = zhongDuanBean;
    }

    public List<ImageVo> getMtImages() {
        return mtImages;
    }

    public void setMtImages(List<ImageVo> mtImages) {
        this.mtImages = mtImages;
    }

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
