// Stand-in for JPush (not served): told the result of setAliasAndTags (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
