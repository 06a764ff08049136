/*
 * Describes an upload request saved through LitePal so it can be sent later, either automatically
 * or on the user's demand. Each record holds a type code, the server url, plain parameters as
 * JSON, extra JSON, and a JSON list of file parts, and LitePal encrypts these text fields with AES
 * when it stores them. FilePart describes one file to upload: its order, local and server paths,
 * and compression state. UploadJsonUtil turns a FilePart list into the filePartsJson text and
 * parses paramsJson back into a map.
 */
package com.ixlevel.chat.db;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.annotation.Encrypt;
import org.litepal.crud.LitePalSupport;

import xin.lsxjh.baselibrary.utils.GsonUtils;

public class UploadOffDao extends LitePalSupport {

    @Column(index = true)
    private transient long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Set when the object is constructed, so a new record carries its creation time unless it is
     * overwritten.
     */
    private Date createTime = new Date();

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /* 默认自动上传 */
    private Integer offType = 1;

    public Integer getOffType() {
        return offType;
    }

    public void setOffType(Integer offType) {
        this.offType = offType;
    }

    /**
     * The null check comes first because comparing with AUTO_UPLOAD unboxes offType, which would
     * throw on null; a null offType counts as manual.
     */
    public boolean isAutoUpload(){
        if(offType == null){
            return false;
        }
        return AUTO_UPLOAD == offType;
    }

    /**
     * 自动上传
     */
    public static final int AUTO_UPLOAD = 1;
    /**
     * 手动上传
     */
    public static final int MANUAL_UPLOAD = 2;

    /**
     * 客户拜访
     */
    public static final int TYPE_SEND_KHBF_OLD = -1;
    /**
     * Values for the type field; these constants are not checked anywhere in this class.
     */
    public static final int TYPE_SEND_KHBF = 4;
    public static final int TYPE_SEND_XXCJ = 6;
    public static final int TYPE_SEND_XXCJ_V2 = 61;
    public static final int TYPE_SEND_LOGIN_LOG = 10;
    public static final int TYPE_SEND_ERROR_LOG = 11;
    public static final int TYPE_SEND_NETWORK_STATE = 15;
    public static final int TYPE_SEND_GPS_STATE = 16;

    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 服务器接口路径
     */
    @Encrypt(algorithm = "AES")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    /**
     * 普通字段Json
     */
    @Encrypt(algorithm = "AES")
    private String paramsJson;

    /**
     * 扩展Json
     */
    @Encrypt(algorithm = "AES")
    private String extendJson;

    /**
     * 文件字段
     */
    @Encrypt(algorithm = "AES")
    private String filePartsJson;

    public String getFilePartsJson() {
        return filePartsJson;
    }

    public void setFilePartsJson(String filePartsJson) {
        this.filePartsJson = filePartsJson;
    }

    /**
     * Serialized as part of a list into filePartsJson, so its fields make up that JSON's shape.
     */
    public static class FilePart implements Serializable {

        /**
         * 数组排序
         */
        private int sortIndex;
        /**
         * 文件是否已经经过压缩处理
         */
        private boolean compressed = false;
        /**
         * 图片实体
         */
        private ImageVo image;
        /**
         * 本地文件路径
         */
        private String filePath;
        /**
         * 文件上传后服务器路径
         */
        private String serverPath;
        private String fileKey;
        /**
         * Defaults to JPEG and has only a setter, so other file kinds need setMimeType before the
         * list is serialized.
         */
        private String mimeType = "image/jpeg";

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public boolean isCompressed() {
            return compressed;
        }

        public void setCompressed(boolean compressed) {
            this.compressed = compressed;
        }

        public ImageVo getImage() {
            return image;
        }

        public void setImage(ImageVo image) {
            this.image = image;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getServerPath() {
            return serverPath;
        }

        public void setServerPath(String serverPath) {
            this.serverPath = serverPath;
        }

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }


    public static class UploadJsonUtil {

        /**
         * 上传文件转化成Json字符串
         */
        public static String toJson(List<FilePart> fileParts){
            // A null list gives a null string rather than the text "null", so filePartsJson stays
            // unset.
            if(fileParts == null){
                return null;
            }
            return GsonUtils.toJson(fileParts);
        }

        /**
         * 解析普通参数的Json字符串
         */
        public static HashMap<String, Object> parseParams(String paramsJson){
            // Both null and "" give null instead of an empty map, so callers must handle null.
            if(TextUtils.isEmpty(paramsJson)){
                return null;
            }
            return GsonUtils.fromJson(paramsJson, new TypeToken<HashMap<String, Object>>(){}.getType());
        }
    }
}
