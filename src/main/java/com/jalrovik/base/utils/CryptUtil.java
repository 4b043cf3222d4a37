/*
 * Scrambles and restores text by a per-character shift: shiftChars adds i % 5 to the character at
 * index i, and unshiftChars subtracts it, so applying one after the other returns the input.
 * encryptFile and decryptFile apply them between two files and write through writeFile.
 * readDecryptedAsset unshifts an app asset, and main runs encryptFile once on two fixed files.
 */
package com.jalrovik.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class CryptUtil {

    private static final String TAG = "CryptUtil";

    /**
     * Inverse of shiftChars; the char cast wraps modulo 65536, so subtracting undoes the addition
     * even where it wrapped. Example: "acegif" becomes "abcdef".
     */
    private static String unshiftChars(String content) {
        StringBuilder sb = new StringBuilder();
        long len = content.length();
        for (int i = 0; i < len; i++) {
            sb.append(((char) (content.charAt(i) - i % 5)));
        }
        return sb.toString();
    }

    /**
     * txt文件加密
     */
    private static boolean encryptFile(String sourceFileName, String destFileName) {
        File keyFile = new File(sourceFileName);
        try {
            //文件不存在
            if (!keyFile.exists()) {
                return false;
            }

            // Blank lines and lines starting with '#' after trimming are dropped, and each kept
            // line ends with "\n", so CRLF input comes out with LF endings.
            StringBuilder sbText = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new FileReader(keyFile));
            try {
                String fileLine;
                while ((fileLine = bufferedReader.readLine()) != null) {
                    if (!(fileLine.trim().startsWith("#") || fileLine.trim().equals(""))) {
                        sbText.append(fileLine + "\n");
                    }
                }
            } finally {
                bufferedReader.close();
            }
            System.out.print("before encrypt : " + sbText.toString());
            // Shifting starts at index 0 of the joined text, so restoring it needs the whole file
            // read back from its start.
            String encrypted = shiftChars(sbText.toString());
            writeFile(encrypted, destFileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any existing file is deleted and recreated, parent directories are created as needed, and
     * the content is written as UTF-8; exceptions are printed and not passed on.
     */
    private static void writeFile(String content, String FileName) {
        FileOutputStream fileOutputStream = null;
        try {
            File f = new File(FileName);
            if (!f.exists()) {
                File file = new File(f.getParent());
                file.mkdirs();
                f.createNewFile();
            } else {
                f.delete();
                File file = new File(f.getParent());
                file.mkdirs();
                f.createNewFile();
            }
            fileOutputStream = new FileOutputStream(f);
            byte[] mbyte = content.getBytes("UTF-8");
            fileOutputStream.write(mbyte);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();  //写文件操作异常信息
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readDecryptedAsset(Context context, String assertFileName) {
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            // The whole asset is collected in memory before UTF-8 decoding, so a multi-byte
            // character split across two 1024-byte reads is still decoded correctly.
            inputStream = context.getApplicationContext().getAssets().open(assertFileName);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, len);
            }
            String result = new String(baos.toByteArray(), "UTF-8");
            // Unshifting restores text written by shiftChars; an IOException makes the method
            // return null.
            String encrypted = unshiftChars(result);
            Log.i(TAG, "decode sucess");
            return encrypted;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "decryptFile failure : " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Example: "abcdef" becomes "acegif", with offsets cycling from 0 to 4 and back to 0 at index
     * 5.
     */
    private static String shiftChars(String content) {
        StringBuilder sb = new StringBuilder();
        long len = content.length();
        for (int i = 0; i < len; i++) {
            sb.append(((char) (content.charAt(i) + i % 5)));
        }
        return sb.toString();
    }

    /**
     * txt文件壳解密
     */
    private static boolean decryptFile(String sourceFileName, String destFileName) {
        File keyFile = new File(sourceFileName);
        try {
            //文件不存在
            if (!keyFile.exists()) {
                return false;
            }
            InputStream inputStream = new FileInputStream(keyFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                    baos.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            // As in readDecryptedAsset, bytes are decoded only after the full read, so characters
            // spanning chunk boundaries stay intact before unshifting.
            String result = new String(baos.toByteArray(), "UTF-8");
            String encrypted = unshiftChars(result);
            System.out.print("encode : " + result + "\n" + "decode : " + encrypted);
            writeFile(encrypted, destFileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static final String ASSETS_DIR = "/Users/devuser/Documents/workspace/dev_workspace" + "/MobileApp/app/src/main/assets/";
    private static final String ASSETS_DIR_BACKUP = "/Users/devuser/Documents/workspace/dev_workspace"
            + "/MobileApp/app/src/main/assets/";
    /**
     * File names that main joins to ASSETS_DIR: the first is read by encryptFile, and the second
     * receives the shifted text.
     */
    private static final String CHAIN_PEM_FILE = "cfca-chain.pem";
    private static final String CHAIN_PUB_FILE = "cfca-chain.pub";

    public static void main(String[] args) {
        String chain_pem = ASSETS_DIR + CHAIN_PEM_FILE;
        String chain_pub = ASSETS_DIR + CHAIN_PUB_FILE;
        boolean isOk = encryptFile(chain_pem, chain_pub);
        System.out.println("result-------" + isOk);
    }
}
