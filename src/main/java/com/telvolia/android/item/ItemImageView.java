/*
 * Loads a remote image into this view through the on-disk ImageCache. setFileName records the URL,
 * the cache file name and the width limit; loadImageFromFileName then decodes the cached file at
 * once, or starts a thread that downloads it first. The thread reports through handler, created
 * with the view and so tied to that thread's looper, which decodes the file or falls back to the
 * default drawable. showBitmap reads the image at a power-of-two reduction that keeps it within
 * mMaxWidth.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvolia.android.R;
import com.telvolia.android.util.HttpDownloader;
import com.telvolia.android.util.ImageCache;

import java.io.File;

/**
 * ImageView that shows an image from a URL, kept on disk in the image cache under a given file
 * name. The bitmap can be dropped (loadDefaultDrawable) and read again from the file
 * (loadImageFromFileName) to save memory.
 */
public class ItemImageView extends ImageView
{
    /**
     * Message codes for handler: a completed download carries the File in obj; an error carries
     * nothing.
     */
    private static final int MSG_DOWNLOAD_COMPLETE = 1;
    private static final int MSG_DOWNLOAD_ERROR = 2;

    private String mUrl;

    private String mFileName;

    // Widest bitmap kept in memory; a wider image is read at a half, a quarter... of its size.
    private int mMaxWidth;

    /**
     * The last download started; while it is alive, loadImageFromFileName returns at once, so one
     * view never runs two downloads at a time.
     */
    private Thread mDownloadThread;

    public ItemImageView(Context context)
    {
        super(context);
    }

    public ItemImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @param url where the image is downloaded from when its file is not in the cache yet
     * @param fileName the file name in the image cache, e.g. "Offer/a/b.jpg"
     * @param maxWidth the widest bitmap, in pixels, kept in memory
     */
    public void setFileName(String url, String fileName, int maxWidth)
    {
        mUrl = url;
        mFileName = fileName;
        mMaxWidth = maxWidth;
    }

    /**
     * Shows the cached file, downloading it first when it is not there. Does nothing before
     * setFileName, and while a download is running.
     */
    public void loadImageFromFileName()
    {
        if (mFileName == null || (mDownloadThread != null && mDownloadThread.isAlive()))
        {
            return;
        }
        final File file = ImageCache.getInstance().getFile(mFileName);
        if (file.exists())
        {
            showBitmap(file);
        }
        else
        {
            // The URL is copied now, so a later setFileName does not change what this thread
            // fetches; the file is fixed the same way.
            final String url = mUrl;
            mDownloadThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs off the UI thread; the outcome goes back through the handler.
                    if (download(url, file))
                    {
                        handler.obtainMessage(MSG_DOWNLOAD_COMPLETE, file).sendToTarget();
                    }
                    else
                    {
                        handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                    }
                }
            });
            mDownloadThread.start();
        }
    }

    /**
     * Drops the bitmap and shows the default image.
     */
    public void loadDefaultDrawable()
    {
        setImageResource(R.drawable.ic_non_image_bg);
    }

    private void showBitmap(File file)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into options.outWidth, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // Doubles the step until the width fits, e.g. 1000 pixels with mMaxWidth 300 gives 1000,
        // 500, 250, so sampleSize ends at 4. A limit of 0 or less keeps full size.
        while (mMaxWidth > 0 && options.outWidth / sampleSize > mMaxWidth)
        {
            sampleSize *= 2;
        }
        // New options, so inJustDecodeBounds is off and the second pass decodes the bitmap itself.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap != null)
        {
            setImageBitmap(bitmap);
        }
        else
        {
            // A file that cannot be decoded is removed, so the next load downloads it again.
            file.delete();
            loadDefaultDrawable();
        }
    }

    /**
     * Writes the image at url into file (see HttpDownloader.downFile); false when that fails.
     */
    private static boolean download(String url, File file)
    {
        // The folder with a trailing separator and the bare name are passed separately; any result
        // of 0 or more counts as success.
        return new HttpDownloader().downFile(url, file.getParent() + File.separator, file.getName()) >= 0;
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_DOWNLOAD_COMPLETE:
                showBitmap((File) msg.obj);
                break;
            case MSG_DOWNLOAD_ERROR:
                loadDefaultDrawable();
                break;
            }
        }
    };
}
