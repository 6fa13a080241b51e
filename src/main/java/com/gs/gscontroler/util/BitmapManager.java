/*
 * Keeps decoded map images in a memory LRU cache backed by PNG files under GS_MAP_CACHE_PATH, and
 * downloads missing ones through CommonService. asyncGetBitmap looks in memory, then on disk, then
 * on the network. Every path that decodes a file goes through decodeBitmapFromFile, which picks a
 * power-of-two sample size, records it in mInSampleSizeMap and puts the result in the LRU cache
 * under the file name. Both maps share those keys, so removeBitmap and clearAllMemoryCache empty
 * them together. Static helpers measure image bounds and compute sample sizes without decoding
 * pixels.
 */
package com.gs.gscontroler.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import androidx.annotation.DrawableRes;
import androidx.collection.LruCache;

import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.commonInter.CommonService;
import com.gs.gscontroler.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片资源缓存管理
 */

public class BitmapManager {

    private static BitmapManager instance;
    /**
     * Capacity and entry sizes are both counted in kilobytes; see sizeOf.
     */
    private LruCache<String, Bitmap> mLruCache;
    /**
     * Sample size used the last time each key's file was decoded, keyed by file name like
     * mLruCache.
     */
    private Map<String, Integer> mInSampleSizeMap;

    private final CommonService mService;

    public static final String GS_MAP_CACHE_PATH = "/data/data/" + MainApplication.packageName + "/cache/map/";

    private BitmapManager() {
        // Heap limit converted to KB so it matches the unit of sizeOf; e.g. a 256 MB heap gives
        // 262144 KB, and a cache of 32768 KB after the division by 8.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        Debug.d("BitmapManager", "maxMemory:" + maxMemory / 1024 + "MB");
        int cacheSize = maxMemory / 8;
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighs each entry by its pixel memory in KB; an RGB_565 bitmap of 2000x1000 uses
                // 2 bytes per pixel, 4000000 bytes, so it counts as 3906.
                return value.getByteCount() / 1024;
            }
        };
        mInSampleSizeMap = new HashMap<>();
        mService = HttpHelper.getInstance().createRobotService(CommonService.class);
    }

    /**
     * 获取 BitmapManager 实例
     */
    public static BitmapManager getInstance() {
        if (instance == null) {
            synchronized (BitmapManager.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building another instance.
                if (instance == null) {
                    instance = new BitmapManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加到缓存中  (提供给外部直接调用的)
     */
    public void addBitmap(String key, Bitmap bitmap) {
        // Null keys or bitmaps are dropped without a call, since LruCache rejects nulls.
        if (bitmap == null || key == null) {
            return;
        }
        mLruCache.put(key, bitmap);
    }

    /**
     * 首先从内存和磁盘缓存中获取图片，如果没有，就从网络获取
     *
     * @param url String
     */
    public Observable<Bitmap> asyncGetBitmap(final String url) {
        // Memory first, then the disk file named by url; a disk hit is decoded on the calling
        // thread and also lands in the memory cache through decodeBitmapFromFile.
        Bitmap bitmap = getBitmap(url);
        if (bitmap == null) {
            bitmap = getBitmapFromDisk(url);
        }

        if (bitmap != null) {
            // A found bitmap is emitted without any network work; delivery is still moved to the
            // main thread.
            return Observable.just(bitmap).observeOn(AndroidSchedulers.mainThread());
        }

        // The response body is saved to GS_MAP_CACHE_PATH plus url and then decoded from that
        // file, so the next call finds it on disk.
        Observable<Bitmap> downloadAndCache = mService.downMapPng(url, 0).map(new Func1<ResponseBody, Bitmap>() {
            @Override
            public Bitmap call(ResponseBody responseBody) {
                String path = GS_MAP_CACHE_PATH + url;
                HttpHelper.writeResponseToDisk(responseBody, path);
                return decodeBitmapFromFile(path);
            }
        });
        // Network call, file write and decode all run on the io scheduler; only the resulting
        // bitmap reaches the main thread.
        return downloadAndCache.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从缓存中获取图片
     *
     * @param key String
     */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        return mLruCache.get(key);
    }

    /**
     * Unlike getBitmap this decodes the whole file, at a sample size capped by BITMAP_MAX_SIZE,
     * and returns null when no regular file exists.
     */
    private Bitmap getBitmapFromDisk(String fileName) {
        String path = GS_MAP_CACHE_PATH + fileName;
        if (FileUtil.isFile(path)) {
            return decodeBitmapFromFile(path);
        }
        return null;
    }

    public static boolean isBitmapFileExist(String fileName) {
        String path = GS_MAP_CACHE_PATH + fileName;
        return FileUtil.isFileExistByPath(path);
    }

    /**
     * 删除指定图片
     *
     * @param key String
     */
    public void removeBitmap(String key) {
        if (key == null) {
            return;
        }
        // Memory entry, disk file and sample size go together, so a later decode starts fresh.
        mLruCache.remove(key);
        FileUtil.deleteFileByPath(GS_MAP_CACHE_PATH + key);
        mInSampleSizeMap.remove(key);
    }

    /**
     * 添加对应的压缩因子
     */
    public void addInSampleSize(String key, int inSampleSize) {
        if (key == null) {
            return;
        }
        mInSampleSizeMap.put(key, inSampleSize);
    }

    /**
     * 删除对应的压缩因子
     */
    public void removeInSampleSize(String key) {
        if (key == null) {
            return;
        }
        mInSampleSizeMap.remove(key);
    }

    /**
     * 根据key获取压缩因子
     */
    public int getInSampleSizebyKey(String key) {
        // 1 means no downsampling, which is also the answer for null or unknown keys.
        if (key == null) {
            return 1;
        }
        Integer integer = mInSampleSizeMap.get(key);
        if (integer == null) {
            return 1;
        }
        return integer;
    }


    /**
     * Largest width or height, in pixels, allowed after downsampling by the default overloads.
     */
    private static final int BITMAP_MAX_SIZE = 2200;

    /**
     * 获取map压缩因子
     *
     * @param width  像素为单位
     * @param height 像素为单位
     */
    public static int getInSampleSize(int width, int height) {
        int inSampleSize = 1;
        if (height > BITMAP_MAX_SIZE || width > BITMAP_MAX_SIZE) {
            // Doubles the factor until both integer-divided sides fit; e.g. 5000x3000 gives 2
            // (2500 still too wide), then 4 (1250x750). Results are always powers of two.
            while (height / inSampleSize > BITMAP_MAX_SIZE || width / inSampleSize > BITMAP_MAX_SIZE) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Same doubling, against bounds already read into options by an inJustDecodeBounds pass.
     */
    public static int getInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int getInSampleSize(String path, int reqWidth, int reqHeight) {
        if (!FileUtil.isFile(path)) {
            return 1;
        }

        int inSampleSize = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the header; if the file can't be decoded, BitmapFactory leaves outWidth and
        // outHeight at -1, the loop doesn't run and 1 is returned.
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int getInSampleSize(String path) {
        return getInSampleSize(path, BITMAP_MAX_SIZE, BITMAP_MAX_SIZE);
    }

    /**
     * Replaces any existing file with a PNG encoding; PNG is lossless, so the quality of 100
     * changes nothing. Exceptions are printed and not rethrown.
     */
    public static void saveBitmapToDisk(String fileName, Bitmap bitmap) {
        try {
            File mPath = new File(GS_MAP_CACHE_PATH + fileName);
            if (mPath.exists()) {
                mPath.delete();
            }
            FileOutputStream out = new FileOutputStream(mPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得文件的bitmap bounds
     */
    public static RectF getBitmapSize(String path) {
        if (!FileUtil.isFile(path)) {
            // A missing file yields an empty rectangle rather than null.
            return new RectF(0, 0, 0, 0);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        return new RectF(0, 0, width, height);
    }

    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (!FileUtil.isFile(path)) {
            return null;
        }

        int inSampleSize = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is measured against reqWidth and reqHeight before any pixels are
        // decoded.
        options.inSampleSize = inSampleSize = getInSampleSize(path, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 比 ARGB_8888 占用更少内存


        // The cache key is the text after the last '/', the file name; getBitmap(url) matches it
        // only when url itself has no '/'.
        final String key = path.substring(path.lastIndexOf("/") + 1);
        // Recorded before decoding, so it stays stored even when decode returns null, which
        // addBitmap then ignores.
        getInstance().addInSampleSize(key, inSampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        getInstance().addBitmap(key, bitmap);
        return bitmap;
    }

    public static Bitmap decodeBitmapFromFile(String path) {
        return decodeBitmapFromFile(path, BITMAP_MAX_SIZE, BITMAP_MAX_SIZE);
    }

    /**
     * Resource images stay ARGB_8888 and are neither cached nor recorded in mInSampleSizeMap.
     */
    public static Bitmap decodeBitmapFromResource(@DrawableRes int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId, options);
        options.inSampleSize = getInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId, options);
    }

    public void clearAllDiskCache() {
        // Only files go; bitmaps already in memory stay until clearAllMemoryCache.
        FileUtil.clearFolder(GS_MAP_CACHE_PATH);
    }

    public void clearAllMemoryCache() {
        mLruCache.evictAll();
        // Sample sizes are cleared with the bitmaps, since both are keyed by the same file names.
        mInSampleSizeMap.clear();
    }

    public void clearAllCache() {
        clearAllDiskCache();
        clearAllMemoryCache();
    }
}
