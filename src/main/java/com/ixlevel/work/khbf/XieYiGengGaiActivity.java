/*
 * Only a holder for the nested XieYiContent type, whose public fields a and b are read and written
 * directly without accessors.
 */
package com.ixlevel.work.khbf;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * 协议更改：the screen itself is not in the tree; the shelf-display screens keep its saved content
 * (KhbfCache clxy content) in this shape.
 */
public class XieYiGengGaiActivity {

    /**
     * a: the agreement was changed; b: the agreement photos.
     */
    public static class XieYiContent {
        public boolean a;
        public List<ImageVo> b;
    }
}
