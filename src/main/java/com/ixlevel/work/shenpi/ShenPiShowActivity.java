/*
 * Both fields start at 0, which ShenPiPaintActivity reads as not set.
 */
package com.ixlevel.work.shenpi;

import android.app.Activity;

/**
 * 审批签字显示。屏幕尺寸由打开签字板的页面写入，ShenPiPaintActivity 按它确定画板大小。
 */
public class ShenPiShowActivity extends Activity {

    public static int screenWidth;
    public static int screenHeight;
}
