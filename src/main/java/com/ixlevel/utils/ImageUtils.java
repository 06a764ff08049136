/*
 * Prepares photos for storage by decoding large files with an integer inSampleSize, optionally
 * drawing a faint image mark and a text strip below the picture, JPEG-compressing to a kilobyte
 * limit and writing the bytes to disk. In the main path, scaleAndSave or processCameraImage
 * decodes a reduced bitmap. saveThumbnailWithSize then watermarks it, compresses it to about 100
 * KB, writes it, recycles it and decodes a small thumbnail back from the written file. Several
 * methods recycle the bitmap they are given, so callers must not use it afterwards. md5 and
 * bytesToHex turn a string into an uppercase hex digest, and saveBitmap writes a bitmap under a
 * random name in imageDir.
 */
package com.ixlevel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ixlevel.base.BaseApplication;

import xin.lsxjh.camera.ImageProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 图片形变类
 */
public class ImageUtils {
    /**
     * Folder on external storage that saveBytes and saveBitmap create if it is missing; saveBitmap
     * writes its files here.
     */
    public static final String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "Android/data/com.ixlevel.jiuheproject/imgs/";

    /**
     * 图片添加水印
     *
     * @param src    原图
     * @param mark   水印图
     * @param remark 备注
     * @return 已添加水印的图
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap mark, String remark) {
        //如果原图为空，直接返回
        if (src == null) {
            return null;
        }

        //如果备注为空，不给原图添加水印
        if (TextUtils.isEmpty(remark)) {
            // A null or empty remark returns the source unchanged and not recycled, so the image
            // mark is skipped as well.
            return src;
        }

        //原图的大小
        int w = src.getWidth();
        int h = src.getHeight();

        //加水印后图片高度与原图的高度是不一样的
        int realHeight = h;
        StaticLayout layout = null;
        if (remark != null) {
            //在水印后加备注
            String name = remark + " 一 Android Camera";
            TextPaint textPaint = new TextPaint();
            Typeface font = Typeface.create("宋体", Typeface.NORMAL);
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(font);
            textPaint.setAntiAlias(true);

            int textSize = 25;
            textPaint.setTextSize(textSize);

            //layout 宽度为原图宽度，左对齐
            layout = new StaticLayout(name, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            realHeight = layout.getHeight();
        }

        //新建画布
        Bitmap newb = Bitmap.createBitmap(w, realHeight + h + 10, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newb);

        //画新底
        canvas.drawColor(Color.WHITE);//pure white

        //在画布上面画原图
        canvas.drawBitmap(src, 0, 0, null);

        Paint p = new Paint();

        //添加图片水印
        if (mark != null) {
            int wA = mark.getWidth();
            int hA = mark.getHeight();

            // An alpha of 50 out of 255 makes the image mark faint.
            p.setAlpha(50);

            //水印图画在原图右下角
            canvas.drawBitmap(mark, w - wA + 5, h - hA + 5, p);
        }

        //画文字水印
        if (remark != null && layout != null) {
            // The text starts 5 px below the photo, inside the 10 px margin added to the height.
            canvas.translate(0, h + 5);
            layout.draw(canvas);
        }

        //提交部分图层内容
        canvas.save();

        //将部分画布恢复到当前图层
        canvas.restore();

        //释放资源
        if (!src.isRecycled()) {
            // The source is recycled here, so only the returned bitmap may be drawn afterwards.
            src.recycle();
        }

        return newb;
    }

    /**
     * 压缩裁剪图片文件.
     *
     * @param srcFilePath 源图片路径
     * @param tarFilePath 保存路径
     * @param maxSize     :最大kb
     */
    public static boolean compressImageFile(String srcFilePath, String tarFilePath, int maxSize) {
        File srcF = new File(srcFilePath);
        if (!srcF.exists() || !srcF.isFile()) {
            return false;
        }

		/*长度与宽度一个为600，一个为800*/
        final int WIDTH = 600;
        final int HEIGHT = 800;

        Options options = new Options();
        options.inJustDecodeBounds = true;
        Bitmap bp = BitmapFactory.decodeFile(srcFilePath, options);
        options.inJustDecodeBounds = false;

        int initWidth = options.outWidth;
        int initHeight = options.outHeight;

        double ratio = 1;

        // Only the longer side picks the ratio. For example, 2400x1800 gives 2400/600 = 4, so
        // inSampleSize is 4; a square image matches neither branch and keeps scale 1.
        if (initWidth > initHeight && initWidth > WIDTH) {
            ratio = options.outWidth / (float) WIDTH;
        } else if (initWidth < initHeight && initHeight > HEIGHT) {
            ratio = options.outHeight / (float) HEIGHT;
        }

        // The cast floors the ratio, so an image 1000 wide gives 1.66 and scale 1, leaving the
        // decoded size above 600.
        int scale = (int) ratio;

        //缩放显示
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;

        bp = BitmapFactory.decodeFile(srcFilePath, options);
        // Null here means the file could not be decoded as an image.
        if (bp == null) {
            return false;
        }
        //第二次过滤 ->如果大小不合符要求 继续压缩
        ByteArrayOutputStream baos = compressToMaxSize(maxSize, bp);

		/*
         * 此处已经是保存裁剪好的图片
		 * 如果需要修改，必须要在svaeBytes之前修改。
		 */
        boolean svaeSuc;
        try {
            // The stream is closed in finally whether or not saving succeeds, and any exception
            // from saving returns false.
            svaeSuc = ImageUtils.saveBytes(tarFilePath, baos.toByteArray());
        } catch (Exception e) {
            return false;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return svaeSuc;
    }

    /**
     * 将字节写入文件
     *
     * @param orignalFilePath 文件路径
     * @param bytes           要写入的数据
     */
    public static boolean saveBytes(String orignalFilePath, byte[] bytes) {
        // The image folder is created even when the target path lies elsewhere; the target's own
        // parent folder is not created.
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File imgFile = new File(orignalFilePath);
        FileOutputStream fos = null;
        // False is returned when the file cannot be opened or the write fails; errors while
        // flushing or closing are only logged.
        boolean b = true;
        try {
            fos = new FileOutputStream(imgFile);
            try {
                fos.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                b = false;
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            b = false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
        }

        return b;
    }

    /**
     * 保存图片并返回 150x150 的缩略图
     *
     * @param orignalFilePath 保存路径
     * @param remark          水印备注
     * @param bitmap          要保存的图片
     * @param addWaterMark    是否添加水印
     * @return 缩略图
     */
    public static Bitmap saveAndLoadThumbnail(String orignalFilePath, final String remark, Bitmap bitmap,
            boolean addWaterMark) {
        //生成缩略图
        float width = 150.0f;
        float height = 150.0f;
        return saveThumbnailWithSize(orignalFilePath, remark, bitmap, width, height, addWaterMark);
    }

    /**
     * 保存图片并返回指定大小的缩略图
     *
     * @param orignalFilePath 保存路径
     * @param remark          水印备注
     * @param bitmap          要保存的图片
     * @param width           缩略图宽度
     * @param height          缩略图高度
     * @return 缩略图
     */
    public static Bitmap saveThumbnailWithSize(String orignalFilePath, final String remark, Bitmap bitmap, float width,
            float height, boolean addWaterMark) {
        if (addWaterMark) {
            // addWatermark recycles the original and returns a new bitmap, so bitmap is reassigned
            // here. With an empty remark it returns the same bitmap.
            bitmap = ImageUtils.addWatermark(bitmap, null, remark);
        }

        if (bitmap == null) {
            return null;
        }

        // 保存
        ByteArrayOutputStream bytes = ImageUtils.compressToMaxSize(100, bitmap);
        ImageUtils.saveBytes(orignalFilePath, bytes.toByteArray());

        //回收图片
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // return
        return ImageUtils.decodeSampledBitmap(orignalFilePath, width, height);
    }

    /**
     * Decode bitmap from file with reqWidth ,reqHeight
     * @param orignalFilePath 图片路径
     * @param reqWidth        目标宽度
     * @param reqHeight       目标高度
     * @return 解码后的图片
     */
    public static Bitmap decodeSampledBitmap(String orignalFilePath, float reqWidth, float reqHeight) {
        String key = "slt_" + orignalFilePath;
        int sampleSize;

        // First decode with inJustDecodeBounds=true to check dimensions
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(orignalFilePath, options);
        options.inJustDecodeBounds = false;

        // Calculate inSampleSize
        final int w = options.outWidth;
        final int h = options.outHeight;
        // The longer side is divided by its target and floored. For example, a 1000x750 file with
        // a 150x150 target gives 1000/150 = 6.66, so inSampleSize is 6. Square files and files
        // already within bounds decode at full size.
        if (w > h && w > reqWidth) {
            sampleSize = (int) (options.outWidth / reqWidth);
        } else if (w < h && h > reqHeight) {
            sampleSize = (int) (options.outHeight / reqHeight);
        } else {
            sampleSize = 1;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(orignalFilePath, options);
    }

    /**
     * JPEG-encodes at quality 100 first, then retries at 90, 80 and so on down to 10 while the
     * size in whole kilobytes exceeds maxSize. Because of integer division, a maxSize of 100 lets
     * anything below 103424 bytes pass. After the quality-10 attempt the loop stops even if the
     * result is still too large, so at most ten encodings run and the last one is returned.
     */
    private static ByteArrayOutputStream compressToMaxSize(int maxSize, Bitmap bp) {
        //最高的品质
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //前面有尺寸的过滤 这里只对品质进行压缩 品质
        int quality = 90;
        bp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();
            bp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (quality <= 10) {
                break;
            }
            quality -= 10;
        }
        return baos;
    }

    /**
     * 处理拍照的图片文件压缩/加水印/保存，并返回缩略图
     *
     * @param orignalFilePath 图片文件路径
     * @param bitmapKey       处理后图片的保存路径
     * @param remark          备注
     * @return 缩略图
     */
    public static Bitmap processCameraImage(String orignalFilePath,  String bitmapKey,
            String remark) {
        //size
        float height = 1000;
        // Passes 1000x1000 bounds to ImageProcessor.decodeScaled, then watermarks the result with
        // the remark, saves it at bitmapKey and returns a 150x150 thumbnail.
        float width = 1000;

        // Resize when too large
        Bitmap bitmap = ImageProcessor.decodeScaled(orignalFilePath, (int) width, (int) height);

        return saveAndLoadThumbnail(bitmapKey, remark, bitmap, true);
    }

    public static Bitmap saveWatermarkedImage(String orignalFilePath, String remark) {
        // Source and target are the same path, so the original file is overwritten with the
        // watermarked, compressed copy.
        return processCameraImage(orignalFilePath, orignalFilePath, remark);
    }

    /**
     * 每张图片 添加时间戳
     * @param filePath 图片路径
     */
    public static Bitmap addTimeStamp(String filePath) {
        // The stamp uses the time from TimeUtils.getServerTime rather than the device clock. It is
        // formatted as the watermark text, and the file is overwritten.
        long serverTime = TimeUtils.getServerTime();
        // 设置图片时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        return processCameraImage(filePath, filePath, format.format(new Date(serverTime)));
    }

    /**
     * 本地化图片形变和保存
     *
     * @param localPath local filePath of image to change
     * @param savePath  save path to save
     * @param remark    remark
     * @return thumbnail of the saved image
     */
    public static Bitmap scaleAndSave(String localPath, String savePath, String remark, boolean addWaterMark) {
        // An empty savePath makes the result overwrite the source file.
        if (TextUtils.isEmpty(savePath)) {
            savePath = localPath;
        }

        float height = 1280;
        float width = 768;
        //过滤 如果比例图比较大就压缩
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;

        int scale = 1;
        // Sampling bounds are 768 wide and 1280 tall. For example, a 3000x4000 portrait gives
        // 4000/1280 = 3.125, so inSampleSize is 3; a square photo keeps full size.
        if (w > h && w > width) {
            scale = (int) (options.outWidth / width);
        } else if (w < h && h > height) {
            scale = (int) (options.outHeight / height);
        }

        //缩放显示
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;
        // Resize when too large
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);

        return saveAndLoadThumbnail(savePath, remark, bitmap, addWaterMark);
    }

    /**
     * 本地化图片形变和保存
     *
     * @param localPath local filePath of image to change
     * @param savePath  save path to save
     * @param addWaterMark
     * @return thumbnail of the saved image
     */
    public static Bitmap processImageFile(String localPath, String savePath, boolean addWaterMark) {
        // A null remark makes addWatermark return the bitmap unchanged, so no text strip is added
        // even when addWaterMark is true.
        return scaleAndSave(localPath, savePath, null, addWaterMark);
    }

    /**
     * 计算字符串的md5，失败时返回原字符串
     *
     * @param str 原字符串
     * @return 大写十六进制的md5
     */
    public static String md5(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset. Any exception returns the input itself.
            md.update(str.getBytes());
            digest = md.digest();
            return bytesToHex(digest);
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 将字节流转成十六进制的字符串
     *
     * @param b 字节数组
     * @return 大写十六进制字符串
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < b.length; j++) {
            // Masking with 0xff maps a negative byte into 0 to 255, and single digits get a
            // leading zero. Byte -1 gives "FF" and byte 10 gives "0A", so each byte adds two
            // characters and an MD5 digest yields 32.
            int i = b[j] & 0xff;
            String s = Integer.toHexString(i);
            if (s.length() == 1) {
                s = "0" + s;
            }
            buf.append(s.toUpperCase());
        }
        return buf.toString();
    }

    /**
     * 保存图片
     *
     * @param bitmap 要保存的bitmap
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The random UUID name makes a clash with an existing file unlikely. If the file does
        // exist, its path is returned without writing.
        String uuid = UUID.randomUUID().toString() + ".jpg";

        String imgPath = imageDir + uuid;
        File imgFile = new File(imgPath);

        if (!imgFile.exists()) {
            FileOutputStream out = null;
            try {
                imgFile.createNewFile();

                out = new FileOutputStream(imgPath);

                // Writes the image as JPEG at quality 90. The finally block closes the stream and
                // recycles the bitmap after the path is chosen as the result; an IOException while
                // closing returns null instead.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                return imgPath;
            } catch (IOException e) {
                return null;
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    bitmap.recycle();
                } catch (IOException e) {
                    return null;
                }
            }
        } else {
            return imgPath;
        }
    }

    /**
     * 绘制压缩图片
     *
     * @param pathName 图片路径
     * @param width    目标宽度
     * @param height   目标高度
     * @return 解码后的图片，失败返回null
     */
    public static Bitmap decodeBitmapScaled(String pathName, int width, int height) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;

            double ratio = 0;
            // The ratio stays 0 unless both sides reach the requested size, and a ratio of 0 gives
            // inSampleSize 1. For example, 1920x1080 requested at 480x480 gives a ratio of 4.0 and
            // so inSampleSize 5.
            if (actualWidth >= width && actualHeight >= height) {
                if (actualWidth > actualHeight) {
                    ratio = actualWidth / (double)width;
                    actualHeight = (int)(actualHeight / ratio);
                    actualWidth = width;
                } else {
                    ratio = actualHeight / (double)height;
                    actualWidth = (int)(actualWidth / ratio);
                    actualHeight = height;
                }
            }

            Options options2 = new Options();
            options2.inSampleSize = (int) ratio + 1;
            options2.inJustDecodeBounds = false;
            options2.outHeight = actualHeight;
            options2.outWidth = actualWidth;
            return BitmapFactory.decodeFile(pathName, options2);

        } catch (Exception e) {
            // Any exception returns null.
            return null;
        }
    }
}
