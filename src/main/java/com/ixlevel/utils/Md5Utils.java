/*
 * Hashes a file's content as MD5 through the utilcode EncryptUtils helper.
 */
package com.ixlevel.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;

/**
 * MD5
 */
public class Md5Utils {

    /**
     * 文件内容的 MD5，大写十六进制；文件读不到时为空串
     */
    public static String md5(File file) {
        return EncryptUtils.encryptMD5File2String(file);
    }
}
