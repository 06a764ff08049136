/*
 * Loads the current user's record from an XML name/value file under the app's internal files
 * directory, decoding the JSON kept under a fixed key. ensureLoaded refills the static map when it
 * is null or empty, or when it was loaded for a different user id. getFilePath makes the
 * directories and an empty file if they do not exist. Nothing in this code adds entries to the
 * file.
 */
package com.ixlevel.work.shichangfangan.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import xin.lsxjh.baselibrary.utils.GsonUtils;

public class YanXiBaiFangCache {
    private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    private static Map<String, String> cache = null;
    /**
     * Id the map belongs to. It is written only after loadFromFile returns.
     */
    private static String cachedUserId = null;

    // 如果内存缓存没有数据，则从本地文件读取
    private static synchronized void ensureLoaded() {
        // A null id becomes the string "null" here. Because an empty map also forces a reload, a
        // file without entries is reread on each call.
        String userId = String.valueOf(BaseApplication.getInstance().getCurrentUserId());
        if (cache == null || cache.isEmpty() || !TextUtils.equals(userId, cachedUserId)) {
            loadFromFile();
            cachedUserId = userId;
        }
    }

    private static synchronized String readValue(String key) {
        // 如果内存缓存没有数据，则读取磁盘中的数据
        ensureLoaded();
        return cache.get(key);
    }

    /**
     * Ensures the directories and the file exist before the path is returned. A failed create is
     * logged and the path is still returned.
     */
    private static String getFilePath() {
        // 获取存储文件路径
        String dataPath = "/ixlevel/data/";
        String filePath = storageRoot + dataPath + BaseApplication.getInstance().getCurrentUserId() + "fen_jiu_YanXi_Config";

        // The returned path is under the app's files directory; example: user id "42" gives <files
        // dir>/ixlevel/data/42fen_jiu_YanXi_Config.
        String pathTwo = BaseApplication.getInstance().getFilesDir().getPath() + dataPath + BaseApplication.getInstance().getCurrentUserId() + "fen_jiu_YanXi_Config";
        File file = new File(pathTwo);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pathTwo;
    }


    // 缓存文件解析：
    private static void loadFromFile() {
        // 读取本地文件
        String filePath = getFilePath();
        try {
            InputStream is = new FileInputStream(filePath);
            // If the file cannot be opened, the map becomes empty, so the next call retries.
            cache = parseXml(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cache = new HashMap<String, String>();
        }
    }

    /**
     * Adds the name and value attributes of each start tag, the root tag as well, to the result.
     * Any exception is logged, and the entries gathered so far are returned.
     */
    private static Map<String, String> parseXml(InputStream is) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");//为Pull解释器设置要解析的XML数据
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String key = parser.getAttributeValue(null, "name");
                        String value = parser.getAttributeValue(null, "value");
                        map.put(key, value);
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    //    数据读取
    public static YanXiBaiFangData loadData(Context context) {
        // Returns null for a missing or empty value under the fixed key. Otherwise the JSON
        // becomes the record object.
        String json = readValue("bai_fang_data_data_json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        YanXiBaiFangData data = GsonUtils.fromJson(json, YanXiBaiFangData.class);

        return data;
    }

}
