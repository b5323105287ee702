/*
 * Static helpers that move bytes between Android assets, files, directories, streams and strings,
 * plus a size formatter and a media-scan request. Readers collect bytes in a ByteArrayOutputStream
 * and decode them once as UTF-8. Copy and stream-to-file methods move one byte at a time through
 * buffered streams. Directory operations recurse by rebuilding each child path as parent + "/" +
 * name. Methods that open streams catch their I/O failures, print them, and return false or an
 * empty string instead of throwing.
 */
package com.obdatra.app.lib.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileUtils {


    /**
     * Binary units: KB = 1024 bytes, MB = 1024 * 1024, GB = 1024 * 1024 * 1024; computeFileSize
     * divides by these.
     */
    private static final long KB = 1024;
    private static final long MB = 1048576;
    private static final long GB = 1073741824;


    /**
     * 从assets中读取text 到String
     *
     * @param assetsName assets文件路径
     */
    public static String assetsToStreamToString(Context context, String assetsName) {
        // Bytes are decoded only after the whole asset is read, so a UTF-8 character cut by a
        // 1024-byte read boundary still decodes intact.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len;
        InputStream is = null;
        // The path is relative to the assets root; a missing asset lands in the
        // FileNotFoundException branch, and the method returns an empty string.
        try {
            is = context.getAssets().open(assetsName);
            while ((len = is.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            return new String(outputStream.toString("UTF-8"));
        } catch (FileNotFoundException e) {
            // 文件不存在时返回空字符串
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
                // is stays null when open failed, hence the null check before closing it.
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, so callers cannot tell a missing or unreadable asset
        // from an empty one.
        return "";
    }


    /**
     * 将文件数值转换适当的大小显示
     */
    public static String computeFileSize(long length) {
        // Integer division picks the largest unit the length reaches: for 1536 bytes, 1536 / GB
        // and 1536 / MB are 0 but 1536 / KB is 1, so the KB branch runs. No unit suffix is
        // appended, so callers must add one.
        if (length / GB >= 1) {
            // GB and MB values keep two decimals with HALF_UP, and floatValue drops trailing
            // zeros: 3221225472 bytes gives "3.0", and 1.50 MB prints as "1.5".
            return new BigDecimal(length / (float) GB).setScale(2, RoundingMode.HALF_UP).floatValue() + "";
        }
        if (length / MB >= 1) {
            return new BigDecimal(length / (float) MB).setScale(2, RoundingMode.HALF_UP).floatValue() + "";
        }
        if (length / KB >= 1) {
            // KB values round to a whole number: 1536 / 1024 = 1.5 rounds HALF_UP to 2, giving
            // "2".
            return new BigDecimal(length / (float) KB).setScale(0, RoundingMode.HALF_UP).intValue() + "";
        }
        // Below 1024 bytes, including zero and negative lengths, the raw count is returned.
        return length + "";
    }

    /**
     * 复制具体文件
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        // The source stream opens first, so a missing source throws FileNotFoundException before
        // the target is created or truncated, and the catch returns false. An existing target is
        // overwritten.
        try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(sourcePath));
             BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(targetPath))) {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists()) {
                int current;
                // One byte per call; the buffered wrappers keep this from becoming one system call
                // per byte.
                while ((current = input.read()) != -1) {
                    output.write(current);
                }
                output.flush();
            }
            return sourceFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Checks existence before opening anything, so a missing source returns false without touching
     * the target. There is no explicit flush: closing the BufferedOutputStream in finally writes
     * out its buffer.
     */
    public static boolean copyFile2(String sourcePath, String targetPath) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists()) {
                input = new BufferedInputStream(new FileInputStream(sourcePath));
                output = new BufferedOutputStream(new FileOutputStream(targetPath));
                int current;
                while ((current = input.read()) != -1) {
                    output.write(current);
                }
            }
            return sourceFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including after the return in the try; output is closed
                // first so its buffered bytes reach the target.
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }



    /**
     * 复制文件夹
     */
    public static boolean copyFolder(String sourcePath, String targetPath) {
        // Copies sourcePath into targetPath as a child named after the source's last path element.
        // For example, copyFolder("/a/docs", "/b") creates /b/docs, then recurses with "/a/docs/x"
        // and "/b/docs", so each entry x lands at /b/docs/x.
        File sourceFile = new File(sourcePath);
        String outPath = targetPath + "/" + sourceFile.getName();
        File targetFile = new File(outPath);
        if (sourceFile.exists()) {
            if (sourceFile.isDirectory()) {
                if (!targetFile.exists()) {
                    //目标文件夹不存在时创建
                    targetFile.mkdirs();
                }
                //遍历文件夹中的每一个文件
                for (File current : sourceFile.listFiles()) {
                    // The first failing entry stops the walk and returns false; entries already
                    // copied stay in place.
                    if (!copyFolder(sourcePath + "/" + current.getName(),
                            outPath)) {
                        return false;
                    }
                }
                return true;
            } else {
                // A regular file goes through copyFile to outPath, that is, targetPath/name.
                return copyFile(sourcePath, outPath);
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. It stops with false
     * at the first entry that cannot be removed and leaves the rest; a path that does not exist
     * also returns false.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File current : file.listFiles()) {
                    if (!deleteFile(path + "/" + current.getName())) {
                        return false;
                    }
                }
            }
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Same depth-first deletion as deleteFile, but it recurses on the File entries directly
     * instead of rebuilding path strings.
     */
    public static boolean deleteFileOrDir(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File current : file.listFiles()) {
                    if (!deleteFileOrDir(current)) {
                        return false;
                    }
                }
            }
            return file.delete();
        }
        return false;
    }


    /**
     * streamToString closes the FileInputStream; a file that cannot be opened yields an empty
     * string.
     */
    public static String fileToString(File file) {
        try {
            return streamToString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sums the sizes of regular files recursively; directories add only their contents, and a
     * missing path counts as 0. For example, a directory with a 100-byte file and a subdirectory
     * holding a 50-byte file returns 150.
     */
    public static long getFileLength(String path) {
        File file = new File(path);
        long tempLength = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File current : file.listFiles()) {
                    tempLength += getFileLength(current.getAbsolutePath());
                }
            } else {
                tempLength += file.length();
            }
        }
        return tempLength;
    }

    /**
     * MediaScannerConnection.scanFile returns at once and calls the listener later, so this catch
     * does not cover exceptions thrown inside onScanCompleted. The null argument passes no MIME
     * types.
     */
    public static void scanFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The listener's path parameter shadows the outer one and holds the path the
                    // scanner reports; it is announced again in an ACTION_MEDIA_SCANNER_SCAN_FILE
                    // broadcast carrying its file Uri.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the file's contents and closes is in finally on success and failure alike, so the
     * caller must not reuse the stream afterwards.
     */
    public static boolean streamToFile(InputStream is, File file) {
        BufferedInputStream input = new BufferedInputStream(is);
        BufferedOutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            int current;
            while ((current = input.read()) != -1) {
                output.write(current);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Closes input whether or not reading succeeded; a read error returns "", which looks the same
     * as empty content.
     */
    public static String streamToString(InputStream input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len;
        try {
            while ((len = input.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            return new String(outputStream.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * getBytes() uses the platform default charset, not the explicit UTF-8 of the reading methods;
     * the file is truncated and rewritten.
     */
    public static boolean stringToFile(String str, File file) {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(str.getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * File-based overload that behaves like copyFile2: existence check first, byte-by-byte copy,
     * and the flush happens when output is closed in finally.
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            if (sourceFile.exists()) {
                input = new BufferedInputStream(new FileInputStream(sourceFile));
                output = new BufferedOutputStream(new FileOutputStream(targetFile));
                int current;
                while ((current = input.read()) != -1) {
                    output.write(current);
                }
            }
            return sourceFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
