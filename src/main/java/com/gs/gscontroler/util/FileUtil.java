/*
 * Static file helpers: creating files and folders, copying streams to disk, measuring and
 * formatting sizes, recursive deletion, reading files and streams into memory, MD5 hashing and
 * launching an APK install. Several creators take a new name with a "copy" prefix instead of
 * reusing an existing path. Paths are built under CatalogPath.DOWNLOADPATH, CatalogPath.ROOTPATH
 * or the app's external files directory, reached through the MainApplication instance. Many
 * methods catch and print exceptions rather than throwing, so failure shows up as a null, false,
 * negative or default result.
 */
package com.gs.gscontroler.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.gs.gscontroler.base.CatalogPath;
import com.gs.gscontroler.base.MainApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class FileUtil {
    /**
     * Cached external files directory with a trailing "/"; the empty string means it has not been
     * computed yet.
     */
    private static String SDcardPath = "";

    private FileUtil() {

    }

    public static String getSDcardPath(){
        // Computed on the first call only; later calls return the cached string.
        if ("".equals(SDcardPath)){
            SDcardPath = MainApplication.getInstance()
                    .getApplicationContext().getExternalFilesDir(null)+"/";
        }
        return SDcardPath;

    }
    /**
     * Never reuses an existing path. It prefixes "copy" to the file name and retries
     * recursively until a free name is found, e.g. "a.txt" then "copya.txt" then "copycopya.txt".
     * The File is returned even if creation failed; the error is only printed.
     */
    public static File createFileByPath(String path) {
        File file=null;
        if(isFileExistByPath(path)){
            File existing = new File(path);
            // The retry keeps the same parent directory and only changes the file name.
            file=FileUtil.createFileByPath(new File(existing.getParentFile(), "copy"+existing.getName()).getPath());
        }else{
            file = new File(path);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Unlike createFileByPath, an existing path is returned as is, even a directory; only a
     * missing path gets a new empty file, and creation errors are only printed.
     */
    public static File createFileOrExist(String path) {
        File file=null;

            file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        return file;
    }

    /**
     * Same renaming rule as createFileByPath, but the name is appended directly to
     * CatalogPath.DOWNLOADPATH, so "a.apk" becomes "copya.apk" when "a.apk" is taken.
     */
    public static File createFileByName(String name) {
        File file=null;
        if(isFileExistByName(name)){
            file=FileUtil.createFileByName("copy"+name);
        }else{
            file = new File(CatalogPath.DOWNLOADPATH+name);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static boolean isFileExistByPath(String path){
        File file=new File(path);
        return file.exists();
    }
    /**
     * False for directories as well as for missing paths.
     */
    public static boolean isFile(String path){
        File file=new File(path);
        return file.exists() && file.isFile();
    }
    public static boolean isFileExistByName(String name){
        File file=new File(CatalogPath.DOWNLOADPATH+name);
        return file.exists();
    }

    /**
     * The File is returned whether mkdirs created the directories or they already existed.
     */
    public static File createSDDir(String path){
        Debug.d("FileUtil","careate sdDir path:"+path);
        File sdDir=null;
        sdDir=new File(path);
        sdDir.mkdirs();
        return sdDir;
    }

    /**
     * Overwrites path with the stream in 4 KB chunks and closes both streams on success; any
     * exception is printed and gives false.
     */
    public static boolean writeToDisk(InputStream in, String path) {
        try {
            File file = new File(path);
            byte[] buf = new byte[4096];
            int len;
            OutputStream out = new FileOutputStream(file);
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The target always comes from createFileByName(fileName), so it lands in the download
     * directory under a fresh name; the copy uses 1 KB chunks and the File is returned even after
     * an IO error.
     */
    public static File writeToSDPathFromInput(String path, String fileName, InputStream input,
            Long streamLength) {
        File file = FileUtil.createFileByName(fileName);
        InputStream inputStream = input;
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        try {
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[1024];
            int size = -1;
            while ((size = bis.read(data)) != -1) {
                bos.write(data, 0, size);
            }
            bos.flush();
            bos.close();
            inputStream.close();
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Directories are summed recursively; any exception during measuring yields "0B".
     */
    public static String getFilePathSize(String filePath){
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                return formatFileSize(getFilesSize(file));
            } else {
                return formatFileSize(getFileSize(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(0);
    }
    /**
     * Size is FileInputStream.available() on a freshly opened stream, and 0 when the file does not
     * exist.
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }
    public static long getFilesSize(File f) throws Exception {
        long size = 0;
        // listFiles returns null for an unreadable or non-directory path, and the loop then
        // throws, which getFilePathSize catches.
        File flist[] = f.listFiles();
        for (File file : flist) {
            if (file.isDirectory()) {
                size = size + getFilesSize(file);
            } else {
                size = size + getFileSize(file);
            }
        }
        return size;
    }

    /**
     * Binary units with two decimals: 512 gives "512.00B", 1536 gives 1536/1024 = 1.5, so
     * "1.50KB", and 3145728 gives "3.00MB".
     */
    public static String formatFileSize(long fileLen){
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSize = "";
        if (fileLen == 0){
            fileSize = "0B";
        }else if (fileLen < 1024){
            fileSize = df.format((double)fileLen) + "B";
        }else if (fileLen< 1048576){
            fileSize = df.format((double)fileLen/1024) + "KB";
        }else if(fileLen < 1073741824){
            fileSize = df.format((double)fileLen/1048576) + "MB";
        }else{
            fileSize = df.format((double)fileLen/1073741824) + "GB";
        }
        return fileSize;
    }

    public static void installApp(Context mContext, String path) {
        installApp(mContext, new File(path));
    }
        /**
         * API 24 and later need a content Uri from FileProvider with authority
         * "<package>.provider" plus a read grant for the installer; older versions use a plain
         * file Uri.
         */
        public static void installApp(Context mContext, File file) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            MainApplication.getInstance().startActivity(intent);
    }

    /**
     * Reads the whole file into memory, returning null for a null file or when fewer bytes arrive
     * than File.length() reported.
     */
    public static byte[] getByte(File f) throws Exception{
        if(f!=null){
            InputStream in = new FileInputStream(f);
            int length=(int)f.length();
            if(length> Integer.MAX_VALUE){
                System.out.println("this file is max ");
                return null;
            }
            byte[] bytes=new byte[length];
            int offset=0;
            int numRead=0;
            // read may return fewer bytes than asked, so the loop continues until the array is
            // full or the stream ends with -1.
            while(offset < bytes.length && (numRead=in.read(bytes, offset, bytes.length-offset)) >=0){
                offset +=numRead;
            }if(offset<bytes.length){
                System.out.println("file length is error");
                return null;
            }
            in.close();
            return bytes;
        }
        return null;
    }

    public static int deleteFileByPath(String pathName){
        return deleteFile(new File(pathName));
    }

    /**
     * Returns 0 when nothing exists, 1 when the path itself was deleted and -1 when its delete
     * failed.
     */
    public static int deleteFile(File file) {
        if (!file.exists())
            return 0;
        if (file.isFile()){
            boolean result = file.delete();
            return result?1:-1;
        }
        // A directory must be emptied first because File.delete fails on a non-empty directory;
        // child results are ignored, so a leftover child shows up as -1 here.
        File[] files = file.listFiles();
        if (files!=null){
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        boolean result = file.delete();

        return result?1:-1;
    }

    /**
     * A null listing (missing path or not a directory) creates the folder and returns 0; otherwise
     * every child is deleted, the folder itself is kept, and 1 is returned.
     */
    public static int clearFolder(String path){
        File file = new File(path);
        if (file.listFiles()==null){
            createFileFolderByPath(path);
            return 0;
        }
        File[] files = file.listFiles();
        for (File little_file: files) {
            deleteFile(little_file);
        }
        return 1;

    }

    /**
     * If anything exists at path, it retries with "copy" prefixed to the whole path string, not
     * just the last name component.
     */
    public static File createFileFolderByPath(String path) {
        File file=null;
        if(isFileExistByPath(path)){
            file=FileUtil.createFileFolderByPath("copy"+path);
        }else{
            file = new File(path);
            file.mkdirs();
        }

        return file;
    }

    /**
     * Returns null when path is not a readable directory.
     */
    public static File[] getFilesByPath(String path){
        File file = new File(path);
        return file.listFiles();
    }

    /**
     * Reads to the end, closes the stream and decodes with the platform default charset; after an
     * IOException it returns whatever was read so far.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i = -1;
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toString();
    }

    /**
     * Overwrites the file under CatalogPath.ROOTPATH with the whole content.
     */
    public static void write2File(String content, String fileName) {
        File file = new File(CatalogPath.ROOTPATH, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates the file, so earlier content is lost.
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(content, 0, content.length());
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件md5
     */
    public static String getFileMD5(File file) {

        MessageDigest messageDigest;

        FileInputStream in = null;

        try {
            in = new FileInputStream(file);

            // Maps the whole file read-only so the digest reads it without copying into a byte
            // array.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(byteBuffer);


            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
            // starting with zero bits gives fewer than 32 hex characters.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());

            return bigInt.toString(16);


        } catch (Exception e) {

            e.printStackTrace();

            // Any failure gives null; the finally block still closes the stream.
            return null;

        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
