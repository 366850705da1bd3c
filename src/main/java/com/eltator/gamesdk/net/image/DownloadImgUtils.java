/*
 * Fetches an image over HTTP, either copying its bytes into a local file or decoding it into a
 * Bitmap scaled down for an ImageView. The Bitmap path reads the response once through a buffered
 * stream: it decodes only the bounds, asks ImageSizeUtil for a sample size, then rewinds and
 * decodes for real. Both methods catch every exception, print it, and return false or null.
 */
package com.eltator.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @goal 将图片下载到本地或者加载到imageview
 */
public class DownloadImgUtils {

  /**
   * @param urlStr   图片的url
   * @param cacheImg 本地文件
   */
  public static boolean downloadImgByUrl(String urlStr, File cacheImg) {
    FileOutputStream fos = null;
    InputStream is = null;
    try {
      URL url = new URL(urlStr);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();

      is = conn.getInputStream();
      fos = new FileOutputStream(cacheImg);

      // 进行图片读取
      byte[] buf = new byte[512];
      int len = 0;
      // Copies in 512-byte chunks until read returns -1. Only len bytes are written each pass,
      // because a short read leaves stale bytes in buf.
      while ((len = is.read(buf)) != -1) {
        fos.write(buf, 0, len);
      }

      fos.flush();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
      }
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
      }
    }
  }

  /**
   * @goal 根据ImageView的宽高压缩加载图片
   */
  public static Bitmap downloadImgByUrl(String urlStr, final ImageView imageview) {
    InputStream is = null;
    try {
      URL url = new URL(urlStr);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();

      is = new BufferedInputStream(conn.getInputStream());
      // The unlimited mark lets reset rewind after the bounds pass, however many bytes that pass
      // consumed.
      is.mark(Integer.MAX_VALUE);

      //获得图片的宽高 并不把图片加载到内存中
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(is, null, options);

      ImageSizeUtil.ImageSize imageviewSize = ImageSizeUtil.getImageViewSize(imageview);
      // BitmapFactory shrinks each side by this factor, so 4 turns a 2000x1000 image into about
      // 500x250.
      options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageviewSize.width, imageviewSize.height);
      //使用获得到的InSampleSize再次解析图片

      options.inJustDecodeBounds = false;
      // Rewinds to the mark so the second decode starts at the image's first byte.
      is.reset();
      Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
      conn.disconnect();

      return bitmap;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
      }
    }
  }
}
