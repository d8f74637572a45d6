package com.telvolia.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * @className: ImageUtil
 * @description: 图片工具类
 */
public class ImageUtil {
    /**
     * Created when the class loads, so getInstance returns this object.
     */
    private static ImageUtil imageUtils = new ImageUtil();

    /**
     * @methodsName: getInstance
     * @description: 得到ImageUtil实例化对象
     * @param: []
     * @return: com.telvolia.android.util.ImageUtil
     */
    public static ImageUtil getInstance() {
        if (imageUtils == null) {
            imageUtils = new ImageUtil();
        }
        return imageUtils;
    }

    /**
     * @methodsName: byte2InputStream
     * @description: byte转InputStream
     * @param: [is]
     * @return: java.io.InputStream
     */
    public InputStream byte2InputStream(byte[] is) {
        return new ByteArrayInputStream(is);
    }

    /**
     * @methodsName: InputStream2byte
     * @description: InputStream转byte
     * @param: [is]
     * @return: byte[]
     */
    public byte[] InputStream2byte(InputStream is) {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        byte[] readByte = new byte[1024];
        int readCount = -1;
        try {
            // Reads in chunks of up to 1024 bytes. Returns null if reading throws. The stream is
            // never closed here.
            while ((readCount = is.read(readByte, 0, 1024)) != -1) {
                byteOutStream.write(readByte, 0, readCount);
            }
            return byteOutStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @methodsName: Bitmap2InputStream
     * @description: Bitmap转InputStream
     * @param: [bitMap, quality]
     * @return: java.io.InputStream
     */
    public InputStream Bitmap2InputStream(Bitmap bitMap, int quality) {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        // JPEG, so quality sets the compression; like the overload below, alpha is lost.
        bitMap.compress(Bitmap.CompressFormat.JPEG, quality, byteOutStream);
        return new ByteArrayInputStream(byteOutStream.toByteArray());
    }

    /**
     * @methodsName: Bitmap2InputStream
     * @description: Bitmap转InputStream
     * @param: [bitMap]
     * @return: java.io.InputStream
     */
    public InputStream Bitmap2InputStream(Bitmap bitMap) {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels lose their transparency.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, byteOutStream);
        return new ByteArrayInputStream(byteOutStream.toByteArray());
    }

    /**
     * @methodsName: InputStream2bitMap
     * @description: InputStream转Bitmap
     * @param: [is]
     * @return: android.graphics.Bitmap
     */
    public Bitmap InputStream2bitMap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    /**
     * @methodsName: Drawable2InputStream
     * @description: Drawable转InputStream
     * @param: [dr]
     * @return: java.io.InputStream
     */
    public InputStream Drawable2InputStream(Drawable dr) {
        // This goes through the JPEG overload, so transparency is lost, unlike Drawable2Byte,
        // which encodes to PNG.
        Bitmap bitmap = this.Drawable2Bitmap(dr);
        return this.Bitmap2InputStream(bitmap);
    }

    /**
     * @methodsName: InputStream2Drawable
     * @description: InputStream转Drawable
     * @param: [is]
     * @return: android.graphics.drawable.Drawable
     */
    public Drawable InputStream2Drawable(InputStream is) {
        Bitmap bitmap = this.InputStream2bitMap(is);
        return this.Bitmap2Drawable(bitmap);
    }

    /**
     * @methodsName: Drawable2Byte
     * @description: Drawable转byte
     * @param: [dr]
     * @return: byte[]
     */
    public byte[] Drawable2Byte(Drawable dr) {
        Bitmap bitmap = this.Drawable2Bitmap(dr);
        return this.Bitmap2Byte(bitmap);
    }

    /**
     * @methodsName: byte2Drawable
     * @description: byte转Drawable
     * @param: [b]
     * @return: android.graphics.drawable.Drawable
     */
    public Drawable byte2Drawable(byte[] b) {
        Bitmap bitmap = this.byte2Bitmap(b);
        return this.Bitmap2Drawable(bitmap);
    }

    /**
     * @methodsName: Bitmap2Byte
     * @description: Bitmap转byte
     * @param: [bitmap]
     * @return: byte[]
     */
    public byte[] Bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        // PNG keeps alpha, and the quality value 100 has no effect for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOutStream);
        return byteOutStream.toByteArray();
    }

    /**
     * @methodsName: byte2Bitmap
     * @description: byte转Bitmap
     * @param: [b]
     * @return: android.graphics.Bitmap
     */
    public Bitmap byte2Bitmap(byte[] b) {
        // An empty array gives null without decoding. decodeByteArray also returns null for
        // undecodable data. A null array throws NullPointerException.
        return (b.length == 0) ? null
                : BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * @methodsName: Drawable2Bitmap
     * @description: Drawble转Bitmap
     * @param: [drawable]
     * @return: android.graphics.Bitmap
     */
    public Bitmap Drawable2Bitmap(Drawable drawable) {
        // Uses the intrinsic size, so a drawable that reports -1 makes createBitmap throw. Opaque
        // drawables use RGB_565 at 2 bytes per pixel instead of 4. For example, 100x100 takes
        // 20,000 bytes instead of 40,000.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw(), or the drawable paints into its previous, possibly
        // empty, bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * @methodsName: Bitmap2Drawable
     * @description: Bitmap转Drawable
     * @param: [bitmap]
     * @return: android.graphics.drawable.Drawable
     */
    public Drawable Bitmap2Drawable(Bitmap bitmap) {
        // This constructor takes no Resources, so the drawable's density is not taken from the
        // display.
        return new BitmapDrawable(bitmap);
    }


}
