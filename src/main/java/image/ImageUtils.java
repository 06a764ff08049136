/*
 * Helpers for loading and saving photo bitmaps. decodeSampledBitmap reads the EXIF orientation,
 * decodes only the file's bounds, picks a sample size from those dimensions, decodes the
 * downsampled pixels and rotates them upright, optionally reporting sizes through SizeListener.
 * saveCompressed goes the other way: it re-encodes a bitmap as JPEG at falling quality until it is
 * near 250 KB, writes the bytes to disk in place of any existing file, and recycles the bitmap.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * 将压缩后的图片保存到指定路径
     * @param bitmap 需压缩的图片资源
     * @param path 压缩后图片的保存路径
     */
    public static void saveCompressed(Bitmap bitmap, String path) {
        //先将需要压缩的图片资源压缩到指定大小的输出流中，然后再将其转为字节数组写入文件中
        writeBytesToFile(path, compressToJpegStream(250,bitmap).toByteArray());
        // The bitmap is recycled after saving, so callers must not draw or reuse it afterwards;
        // the boolean from writeBytesToFile is not checked here.
        if(!bitmap.isRecycled()) bitmap.recycle();
    }
    /**
     * 将字节数组写入文件中
     * @param path 文件路径
     * @param bytes 需要写入的字节数组
     */
    public static boolean writeBytesToFile(String path, byte[] bytes) {
        // Creates missing parent directories and deletes an existing file first, so the file ends
        // up holding exactly the given bytes; errors during flush or close are only printed and do
        // not change the returned value.
        File file = new File(path);
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // Stays true unless the file cannot be opened or written.
        boolean flag = true;
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            try {
                outStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            flag = false;
        } finally {
            try {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.gc();
        return flag;
    }
    /**
     * 默认将Bitmap资源压缩到一定范围的输出流中
     * @param maxSize 最大的大小（KB）
     * @param bitmap 需要压缩的图片资源
     */
    private static ByteArrayOutputStream compressToJpegStream(int maxSize, Bitmap bitmap){
        // Encodes at quality 100 first, then, while the size in whole KB exceeds maxSize,
        // re-encodes at 90, 80 and so on down to 10 and stops there, so the returned stream can
        // still be over maxSize.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 90;
        // Integer division means a limit of 250 allows up to 257023 bytes: 257024 / 1024 is 251,
        // which still loops.
        while(stream.toByteArray().length/1024 > maxSize){
            // The stream is cleared so each pass holds only one encoding.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            if(quality > 10){
                quality -= 10;
            }else{
                break;
            }
        }
        return stream;
    }

    static public Bitmap decodeSampledBitmap(String imagePath, SizeListener sizeListener) {

        // Rotation is read before decoding so the sampled bitmap can be turned upright afterwards.
        int rotateDegree = ImageUtils.readExifRotation(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the second
        // pass, with inJustDecodeBounds reset, decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;

        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;


        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // An unreadable or non-image file yields null, and the listener is not called.
        if (bitmap == null) {
            return null;
        }

        Bitmap result;
        if (rotateDegree != 0) {
            //旋转图片
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateDegree);
            // createBitmap with the rotation matrix makes a new bitmap, with width and height
            // swapped for 90 and 270, and the unrotated one is recycled.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            result = newBitmap;
        } else {
            result = bitmap;
        }
        if (sizeListener != null) {
            // 回调的是旋转前解码出的图片尺寸
            sizeListener.onSizeDecoded(originWidth, originHeight, options.inSampleSize,
                    bitmap.getWidth(), bitmap.getHeight());
        }
        return result;
    }

    /**
     * 回调
     */
    public interface SizeListener {
        /**
         * originWidth and originHeight are the full file dimensions from the bounds pass, and
         * sampledSize is the inSampleSize used for the pixel decode.
         */
        void onSizeDecoded(int originWidth, int originHeight, int sampledSize, int targetWidth,
                           int targetHeight);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing and flipped
     * orientations give 0, as does a file whose EXIF cannot be read, which is logged.
     */
    static private int readExifRotation(String imagePath) {
        int rotateDegree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
        } catch (IOException e) {
            Log.e("exif", "Error when trying to get exif data from : "+imagePath, e);
        }
        return rotateDegree;
    }

    static private int calculateSampleSize(int width, int height) {
        // Odd dimensions are rounded up to even before the ratio and size checks.
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        // 取最大的边长
        int max = Math.max(width, height);
        // 计算短边与长边的比例
        float scale = ((float) Math.min(width, height)) / max;
        double proportion = 1280.0;
        // Near-square images: 4000x3000 gives scale 0.75 and max 4000, so a sample size of 2,
        // while 1600x1200 gives 1.
        if (scale <= 1 && scale > 0.5625) {
            if (max < 1664) {
                return 1;
            } else if (max >= 1664 && max < 4990) {
                return 2;
            } else if (max > 4990 && max < 10240) {
                return 4;
            } else {
                // A max of 10240 or more lands here, for example 12800 / 1280 gives 10.
                int temp = max / (int)proportion;
                if (temp == 0) {
                    return 1;
                } else return temp;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // 1080x1920 has scale exactly 0.5625 and max 1920, so this gives 1920 / 1280 = 1.
            int temp = max / (int)proportion;
            if (temp == 0) {
                return 1;
            } else return temp;
        } else {
            // For narrower images this works out to the short side divided by 1280, rounded up:
            // 2000x8000 gives scale 0.25, sideLength 5120 and ceil(8000 / 5120) = 2.
            double sideLength = proportion / scale;
            return (int) Math.ceil((double)max / sideLength);
        }
    }
}
