package com.calnotra.bnewmusicplayer.autil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileUtil {

    public static void copyFiles(String oldPath, String newPath) {
        InputStream inStream = null;
        File oldFile = new File(oldPath);

        if (oldFile.exists()) {

            // 文件
            if (oldFile.isFile()) {

                try {
                    inStream = new FileInputStream(new File(oldPath));
                } catch (IOException ex) {

                }

                FileOutputStream outStream = null;
                try {
                    File file = new File(newPath);
                    try {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                    } catch (IOException e) {

                    }
                    outStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inStream.read(buffer, 0, buffer.length)) != -1) {
                        outStream.write(buffer, 0, length);
                    }
                    outStream.close();

                } catch (Exception e) {

                } finally {
                    // both streams close whether the copy ends or fails midway
                    try {
                        if (inStream != null) {
                            inStream.close();
                        }
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (IOException e) {

                    }
                }
                return;
            }
            // 文件夹
            else {
                File[] files = oldFile.listFiles();
                if (files.length == 0) {
                    new File(newPath).mkdirs();
                    return;
                }

                for (File file : files) {
                    String newDir = newPath + System.getProperty("file.separator") + file.getName();
                    copyFiles(file.getAbsolutePath(), newDir);
                }
            }
        }
    }

    public static void deleteFiles(String oldPath) {
        File file = new File(oldPath);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        for (File file1 : files) {
            deleteFiles(file1.getAbsolutePath());
        }
        file.delete();
    }
}
