/*
 * Keeps one record for the current user as JSON inside an XML name/value file on external storage,
 * mirrored in a static map. Every read, write and clear first calls ensureLoaded, which reloads
 * the map when it is null, empty or was loaded for another user id. saveToFile rewrites the file
 * from the complete map, so the map must be loaded before it is modified. saveData and loadData
 * convert the record under one fixed key.
 */
package com.ixlevel.work.shichangfangan.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import xin.lsxjh.baselibrary.utils.GsonUtils;

public class ZengYinBaiFangCache {
    private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * Holds the parsed file. After a save this includes a "userid" entry taken from the root tag's
     * attributes.
     */
    private static Map<String, String> cache = null;
    /**
     * Set before loading. A different current id causes the current user's file to be read.
     */
    private static String cacheUserId = null;

    // 如果内存缓存没有数据，则从本地文件读取
    private static synchronized void ensureLoaded() {
        String userId = BaseApplication.getInstance().getCurrentUserId();
        // An empty map is reloaded on each call. TextUtils.equals also matches two null ids.
        if (cache == null || cache.isEmpty() || !TextUtils.equals(userId, cacheUserId)) {
            cacheUserId = userId;
            loadFromFile();
        }
    }

    private static synchronized String readValue(String key) {
        // 如果内存缓存没有数据，则读取磁盘中的数据
        ensureLoaded();
        return cache.get(key);
    }

    /**
     * Loading first keeps the other entries in the rewritten file. Empty or null values are
     * written as "", and the save result is returned.
     */
    private static synchronized boolean writeValue(String key, String value) {
        // 先从本地文件加载之前的数据到内存
        ensureLoaded();
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        cache.put(key, value);
        return saveToFile();
    }

    /**
     * Writes back a file containing only the root tag. Its success is not reported.
     */
    public static synchronized void clear(Context context) {
        ensureLoaded();
        cache.clear();
        saveToFile();
    }

    /**
     * Emits a root "map" tag with name="userid" and the current user id, then one "String" element
     * per entry. Example for user 5: <map name="userid" value="5"><String
     * name="bai_fang_data_data_json" value="{…}" /></map>. Returns false if an IOException is
     * caught.
     */
    private static boolean saveToFile() {
        // 保存到本地文件
        String filePath = getFilePath();
        if (cache == null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            return true;
        }

        XmlSerializer serializer = Xml.newSerializer();
        FileOutputStream fos = null;
        try {
            // Truncates the existing file, so the old content is discarded.
            fos = new FileOutputStream(getFilePath());
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            String uri = null;
            serializer.startTag(uri, "map");

            serializer.attribute(null, "name", "userid");
            serializer.attribute(null, "value", BaseApplication.getInstance().getCurrentUserId());

            Set<Entry<String, String>> entrySet = cache.entrySet();
            for (Entry<String, String> entry : entrySet)
            {
                serializer.startTag(uri, "String");
                String key = entry.getKey();
                String value = entry.getValue();
                serializer.attribute(uri, "name", key);
                serializer.attribute(uri, "value", value);

                serializer.endTag(uri, "String");
            }

            serializer.endTag(uri, "map");
            serializer.endDocument();
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Makes the parent directories and an empty file when they are absent. An IOException from the
     * create is only logged.
     */
    private static String getFilePath() {
        // 获取存储文件路径
        String dataPath = "/ixlevel/data/";
        // Example: user id "42" gives <storage root>/ixlevel/data/42fen_jiu_zeng_yin_Config; id and
        // suffix are joined directly.
        String filePath = storageRoot + dataPath + BaseApplication.getInstance().getCurrentUserId() + "fen_jiu_zeng_yin_Config";
        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }


    // 缓存文件解析：
    private static void loadFromFile() {
        // 读取本地文件
        String filePath = getFilePath();
        try {
            // A missing file leaves an empty map, which is reloaded on the next access.
            InputStream is = new FileInputStream(filePath);
            cache = parseXml(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cache = new HashMap<String, String>();
        }
    }

    /**
     * Every start tag, including the root, contributes its name/value attributes, so "userid"
     * appears as an entry. Parse failures are logged, and the partial map is returned.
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

    //    数据存取
    public static boolean saveData(Context context, ZengYinBaiFangData data) {
        // Null clears the map and the file, returning true regardless of the write.
        if (data == null) {
            clear(context);
            return true;
        }
        // A record with an empty faId is refused.
        if (TextUtils.isEmpty(data.getFaId())) {
            return false;
        }
        return writeValue("bai_fang_data_data_json", GsonUtils.toJson(data));
    }

    public static ZengYinBaiFangData loadData(Context context) {
        // Null when no value is stored or the value is empty, as after clear. Otherwise the JSON
        // is decoded into the record class.
        String json = readValue("bai_fang_data_data_json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ZengYinBaiFangData data = GsonUtils.fromJson(json, ZengYinBaiFangData.class);

        return data;
    }

}
