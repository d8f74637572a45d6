/*
 * Decodes a bitmap from an app resource id or from a file path, with the same decoding options in
 * both. A failure to open is logged and null is returned, and the opened stream is closed in
 * finally.
 */
package com.common.tools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel and drops alpha, so a 100x100 image needs 20,000 bytes
		// instead of 40,000 with ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = null;
		Bitmap bitmap = null;
		try{
			is = context.getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is,null,opt);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// A failure while closing is only logged, so an already decoded bitmap is still
			// returned.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public static Bitmap readBitMap(Context context, String filePath){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = null;
		Bitmap bitmap = null;
		// Only a missing file is caught here; other exceptions propagate to the caller, whereas
		// the resource variant catches every Exception.
		try {
			is = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(is,null,opt);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
}
