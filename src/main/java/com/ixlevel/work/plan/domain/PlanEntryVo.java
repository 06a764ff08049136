package com.ixlevel.work.plan.domain;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 计划与进展共有的字段（本地表行 / 服务端数据）
 */
public abstract class PlanEntryVo<I extends ImageVo> implements Serializable {

    private String id; // 服务端 id
    private String content;
    private String msid;
    private String createTime;
    private String fujian; // 附件服务端路径
    private String fjmc; // 附件名称
    private int ly; // 来源 1 手机 0 电脑
    private int imgCount;
    /**
     * Row id in the local table, separate from the server id; equals ignores it.
     */
    private long local_id; // 本地 _id
    private int state; // 本地状态 _state：0 已同步，-1 上传中，-2 失败，2 已删除
    private String file_local_path;
    private long down_id; // 附件下载任务
    private int downState;
    private int down_size;
    private int progress; // 附件下载进度

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFujian() {
        return fujian;
    }

    public void setFujian(String fujian) {
        this.fujian = fujian;
    }

    public String getFjmc() {
        return fjmc;
    }

    public void setFjmc(String fjmc) {
        this.fjmc = fjmc;
    }

    public int getLy() {
        return ly;
    }

    public void setLy(int ly) {
        this.ly = ly;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFile_local_path() {
        return file_local_path;
    }

    public void setFile_local_path(String file_local_path) {
        this.file_local_path = file_local_path;
    }

    public long getDown_id() {
        return down_id;
    }

    public void setDown_id(long down_id) {
        this.down_id = down_id;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getDown_size() {
        return down_size;
    }

    public void setDown_size(int down_size) {
        this.down_size = down_size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Each subclass stores its own list, and WorkPlanVo narrows the return type to ArrayList.
     */
    public abstract List<I> getImgData();

    /** 同一服务端 id 即为同一条（用于与服务端列表比对） */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Objects of different runtime classes never match, so a WorkPlanVo and a WorkProgress
        // with the same id stay unequal; an entry with no id equals only itself.
        if (o == null || o.getClass() != getClass() || id == null) {
            return false;
        }
        return id.equals(((PlanEntryVo<?>) o).id);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: both use only id, and a null id hashes to 0. Changing id on an
        // object already held in a HashSet or HashMap leaves it filed under its old hash.
        return id == null ? 0 : id.hashCode();
    }
}
