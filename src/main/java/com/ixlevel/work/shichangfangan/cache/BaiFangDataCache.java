/*
 * Keeps a string map per user in memory and mirrors it to an XML file on external storage whose
 * name contains the current user id. Reads and writes go through getValue and putValue, which
 * first call ensureLoaded so the map comes from the current user's file. Every change is written
 * back at once by saveToFile. The shared static state is only touched from synchronized static
 * methods, so loads and saves do not overlap.
 */
package com.ixlevel.work.shichangfangan.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangData;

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

public class BaiFangDataCache {
    private static Map<String, String> entries;
    private static String loadedUserId;
    private static final String externalDir = Environment.getExternalStorageDirectory().getPath();

    /**
     * 保证已经从文件中加载到了缓存数据，在其他操作之前都需要首先调用这个方法。
     */
    private synchronized static void ensureLoaded() {
        String userId = BaseApplication.getInstance().getCurrentUserId();
        // Reloads when nothing is cached, when the current user differs from the one loaded, or
        // when the map is empty. An empty map is therefore reread from disk on each access.
        // loadedUserId is set only after loading.
        if (entries == null || entries.isEmpty() || !TextUtils.equals(userId, loadedUserId)) {
            loadFromFile();
            loadedUserId = userId;
        }
    }

    /**
     * 获取指定key对应存储的value
     */
    private synchronized static String getValue(String key) {
        ensureLoaded();
        return entries.get(key);
    }

    /**
     * 将key对应的value存储进配置文件，同时刷新缓存
     *
     * @return true为成功，false为失败
     */
    private synchronized static boolean putValue(String key, String value) {
        ensureLoaded();
        // Null or empty becomes "", so the serializer always gets a non-null value. A stored ""
        // reads back as absent in getBaiFangData.
        if (TextUtils.isEmpty(value))
            value = "";
        entries.put(key, value);
        // Rewrites the whole file on every put. The result only reports whether that write
        // succeeded; the in-memory change stays even when it fails.
        return saveToFile();
    }

    public synchronized static void clear(Context context) {
        ensureLoaded();
        entries.clear();
        saveToFile();
    }

    private static boolean saveToFile() {
        String filePath = getConfigPath();
        if (entries == null) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
            return true;
        }
        XmlSerializer serializer = Xml.newSerializer();
        try {
            FileOutputStream stream = new FileOutputStream(getConfigPath());
            serializer.setOutput(stream, "UTF-8");
            serializer.startDocument("UTF-8", true);
            // The root tag itself carries name and value attributes, and parseMap reads every
            // start tag. A file whose map tag has userid 42 and one String tag k=v therefore
            // parses to {userid=42, k=v}.
            serializer.startTag(null, "map");
            serializer.attribute(null, "name", "userid");
            serializer.attribute(null, "value", BaseApplication.getInstance().getCurrentUserId());
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                serializer.startTag(null, "String");
                serializer.attribute(null, "name", entry.getKey());
                serializer.attribute(null, "value", entry.getValue());
                serializer.endTag(null, "String");
            }
            serializer.endTag(null, "map");
            serializer.endDocument();
            stream.flush();
            stream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getConfigPath() {
        // The file name joins the user id and the suffix with no separator, e.g. id 42 gives
        // ".../ixlevel/data/42fen_jiu_zhong_duan_wu_liao_Config", so each user gets a separate file.
        String filePath = externalDir + "/ixlevel/data/" + BaseApplication.getInstance().getCurrentUserId() + "fen_jiu_zhong_duan_wu_liao_Config";
        File file = new File(filePath);
        // Creates the parent directories and an empty file on first use, so the returned path
        // exists unless creation failed.
        if (!file.exists()) {
            File dir = file.getParentFile();
            dir.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    private static void loadFromFile() {
        String filePath = getConfigPath();
        try {
            InputStream in = new FileInputStream(filePath);
            // parseMap catches any parse error and returns the entries read so far, so an empty or
            // broken file yields a partial or empty map rather than an exception.
            entries = parseMap(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            entries = new HashMap<>();
        }
    }

    private static Map<String, String> parseMap(InputStream in) {
        Map<String, String> map = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        map.put(parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "value"));
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 此处保存需要的数据，data为null时清空缓存
     */
    public static boolean saveBaiFangData(Context context, ZhongDuanWuLiaoBaiFangData data) {
        // A null data clears every entry in this user's map, not only the stored record.
        if (data == null) {
            clear(context);
            return true;
        }
        // A record without a faId is refused, and nothing is written.
        if (TextUtils.isEmpty(data.getFaId()))
            return false;
        // All data is kept under one fixed key, so each save replaces the previous record for this
        // user.
        return putValue("bai_fang_data_data_json", GsonUtils.toJson(data));
    }

    public static ZhongDuanWuLiaoBaiFangData getBaiFangData(Context context) {
        String json = getValue("bai_fang_data_data_json");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.fromJson(json, ZhongDuanWuLiaoBaiFangData.class);
        }
    }
}
