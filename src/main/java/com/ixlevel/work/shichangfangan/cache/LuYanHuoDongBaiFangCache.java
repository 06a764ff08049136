/*
 * Maintains one JSON-encoded LuYanHuoDongBaiFangData record per user in an XML key-value file on
 * external storage, mirrored by a static map. getValue and putValue, used by loadData and
 * saveData, call ensureLoaded first so the map is the current user's. Each write rewrites the full
 * file from the map. The map and loadedUserId are shared process-wide, and all access to them runs
 * inside static synchronized methods.
 */
package com.ixlevel.work.shichangfangan.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import xin.lsxjh.baselibrary.utils.GsonUtils;

public class LuYanHuoDongBaiFangCache {

    /**
     * After a reload from a written file, the map also includes a "userid" entry read from the
     * root element.
     */
    private static Map<String, String> cache;
    private static String loadedUserId;
    /**
     * Evaluated once at class initialization.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getPath();

    private static synchronized void ensureLoaded() {
        // An empty map counts as not loaded, so after clear every access rereads the file.
        // A change of current user also forces a reread from that user's file.
        String userId = BaseApplication.getInstance().getCurrentUserId();
        if (cache == null || cache.isEmpty() || !TextUtils.equals(userId, loadedUserId)) {
            // Set before load, which does not read it, so this order has no effect.
            loadedUserId = userId;
            load();
        }
    }

    private static synchronized String getValue(String key) {
        ensureLoaded();
        return cache.get(key);
    }

    /**
     * Null or empty values are stored as "". A false result means only the in-memory map was
     * updated.
     */
    private static synchronized boolean putValue(String key, String value) {
        ensureLoaded();
        value = TextUtils.isEmpty(value) ? "" : value;
        cache.put(key, value);
        return persist();
    }

    /**
     * The rewritten file has only its root element, and the now empty map triggers a reread on the
     * next access. The result of persist is discarded.
     */
    public static synchronized void clear(Context context) {
        ensureLoaded();
        cache.clear();
        persist();
    }

    /**
     * Writes <map name="userid" value=current user> followed by a <String name=key value=value/>
     * per entry, in HashMap order. Returns false if an IOException is thrown.
     */
    private static boolean persist() {
        String filePath = getFilePath();
        if (cache == null) {
            File configFile = new File(filePath);
            if (configFile.exists()) {
                configFile.delete();
            }
            return true;
        }

        boolean fileSuccess = true;
        XmlSerializer serializer = Xml.newSerializer();
        FileOutputStream os;
        try {
            // The file is truncated on open, so the map must carry every entry to keep.
            os = new FileOutputStream(getFilePath());
            serializer.setOutput(os, "UTF-8");
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "map");

            serializer.attribute(null, "name", "userid");
            serializer.attribute(null, "value", BaseApplication.getInstance().getCurrentUserId());

            for (Map.Entry<String, String> setting : cache.entrySet()) {
                serializer.startTag(null, "String");
                serializer.attribute(null, "name", setting.getKey());
                serializer.attribute(null, "value", setting.getValue());
                serializer.endTag(null, "String");
            }
            serializer.endTag(null, "map");
            serializer.endDocument();
            os.flush();
            os.close();
        } catch (IOException e) {
            fileSuccess = false;
            e.printStackTrace();
        }

        return fileSuccess;
    }

    /**
     * Example: user id 42 gives 42brand_lu_yan_huo_dong_Config in the data folder under the
     * storage root, with no separator between id and suffix. A missing file and its folders are
     * created empty.
     */
    private static String getFilePath() {
        String path = storageDir + "/examplecorp/data/" + BaseApplication.getInstance().getCurrentUserId() + "brand_lu_yan_huo_dong_Config";
        File configFile = new File(path);
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * When the file cannot be opened, the map is replaced by an empty one.
     */
    private static void load() {
        String filePath = getFilePath();
        try {
            InputStream is = new FileInputStream(filePath);
            cache = parseXml(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cache = new HashMap<>();
        }
    }

    /**
     * Every start tag's name and value attributes form one entry, so <map name="userid"
     * value="42"><String name="k" value="v"/></map> parses to {userid=42, k=v}. Any exception ends
     * parsing and returns what was collected.
     */
    private static Map<String, String> parseXml(InputStream is) {
        Map<String, String> configMap = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    //文档开始事件,可以进行数据初始化处理
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //开始元素事件
                    case XmlPullParser.START_TAG:
                        String name = parser.getAttributeValue(null, "name");
                        String value = parser.getAttributeValue(null, "value");
                        configMap.put(name, value);
                        break;
                    //结束元素事件
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configMap;
    }


    private final static String BAI_FANG_KEY = "bai_fang_data_data_json";

    /**
     * A null record clears the file and returns true regardless of the write. An empty id returns
     * false without writing. Otherwise the result of persist is returned.
     */
    public static boolean saveData(Context context, LuYanHuoDongBaiFangData data) {
        if (data == null) {
            clear(context);
            return true;
        } else if (TextUtils.isEmpty(data.getFaId())) {
            return false;
        }
        return putValue(BAI_FANG_KEY, GsonUtils.toJson(data));
    }

    /**
     * Returns null when the key is absent or holds "", as after clear. Otherwise decodes the JSON.
     */
    public static LuYanHuoDongBaiFangData loadData(Context context) {
        String json = getValue(BAI_FANG_KEY);
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, LuYanHuoDongBaiFangData.class);
    }
}
