package xin.lsxjh.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * A class for format ratios/aspect ratios, allowing comparisons. The ratio is
 * immutable.
 *
 */
public class AspectRatio implements Comparable, Parcelable {

    /**
     * Cache of reduced ratios, keyed by width and then by height. Because of() always reduces
     * first, 4:3 and 8:6 share one instance.
     */
    @NonNull
    private static final SparseArray<SparseArray<AspectRatio>> ratioCache = new SparseArray<>(16);

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            // Reads width, then height, the same order writeToParcel writes them. Going through
            // of() reduces the values and reuses the cached instance.
            return AspectRatio.of(in.readInt(), in.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    /**
     * The width of the ratio (e.g. the width)
     */
    private final int width;

    /**
     * The height of the ratio (e.g. the height)
     */
    private final int height;

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Indicates whether an object is equal to this format (has identical format/aspect ratio)
     *
     * @param o Object to be compared with this format
     * @return Whether the object is equal to this format
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) {
            return true;
        }

        if (!(o instanceof AspectRatio)) {
            return false;
        }

        AspectRatio otherRatio = (AspectRatio) o;
        return width == otherRatio.width && height == otherRatio.height;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float toFloat() {
        // Float division does not throw: a height of 0 gives Infinity, or NaN when both are 0.
        return (float) width / (float) height;
    }

    /**
     * Calculates a hash code for this format
     * @return The hash code of this format
     */
    @Override
    public int hashCode() {
        // XOR of the height with the rotated width
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Compares the ratio to another given ratio (or Object)
     *
     * @param o The ratio to be compared to the format
     * @return   a negative integer, zero, or a positive integer as the ratio is less than, equal to, or greater than the specified format.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Any argument that is not an AspectRatio throws ClassCastException.
        return compareToRatio((AspectRatio) o);
    }

    /**
     * Compares the ratio to another given ratio<br>
     * @param otherRatio The ratio to be compared to the format
     * @return   a negative integer, zero, or a positive integer as the ratio is less than, equal to, or greater than the specified format.
     */
    public int compareToRatio(@NonNull AspectRatio otherRatio) {
        // Fields are already reduced, so 16:9 and 32:18 are equal here and return 0.
        if (this.equals(otherRatio)) return 0;

        // Past the equality check this returns only 1 or -1, never 0.
        return (this.toFloat() - otherRatio.toFloat()) > 0.0f ? 1 : -1;
    }

    /**
     * Constructor for an AspectRatio. Both width and height must be nonzero non-negative integers.
     *
     * @param x The width of the ratio
     * @param y The height of the ratio
     */
    @NonNull
    public static AspectRatio of(int x, int y) {
        // 求最大公约数
        int gcd = gcd(x, y);

        // 约分得到最简比例
        x /= gcd;
        // 1920:1080 has gcd 120, which reduces it to 16:9. If both inputs are 0, gcd is 0 and this
        // division throws ArithmeticException.
        y /= gcd;
        // Check if the ratio was previously cached
        SparseArray<AspectRatio> arr = ratioCache.get(x);
        if (arr == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arr = new SparseArray<>();
            arr.put(y, ratio);
            ratioCache.put(x, arr);
            return ratio;
        } else {
            AspectRatio ratio = arr.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arr.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * Euclid's algorithm. For 1920 and 1080: 840, 240, 120, then 0, giving 120. When y is 0 it
     * returns x, so 5:0 becomes 1:0.
     */
    private static int gcd(int x, int y) {
        // 辗转相除求最大公约数
        int b;
        while (y != 0) {
            b = x % y;
            x = y;
            y = b;
        }
        return x;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order createFromParcel reads.
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
