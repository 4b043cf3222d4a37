package com.jalrovik.net.api;

import android.log.L;

import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class ContactFileSaver implements Function<ResponseBody, Boolean> {

    private static final String TAG ="SaveContactFileFunction";
    private File targetDir;

    public ContactFileSaver(File targetDir) {
        this.targetDir = targetDir;
    }

    @Override
    public Boolean apply(ResponseBody responseBody) throws Exception {
        responseBody.contentLength();
        boolean success = false;

        try {
            ZipInputStream input = new ZipInputStream(responseBody.byteStream());
            ZipEntry zipEntry;

            while ((zipEntry = input.getNextEntry()) != null) {
                String entryName = zipEntry.getName();

                L.i(TAG,"entry name is :" + entryName);

                //防止zip目录穿越风险
                if(entryName.contains("../")){
                    L.e("found no secure zip file path!");
                    continue;
                }

                if (!zipEntry.isDirectory()) {
                    String name = entryName.substring(0, entryName.length());

                    File file = new File(targetDir, name);
                    L.i(TAG,"file=" + file.toString());

                    if (!file.exists()) {
                        boolean ok = file.createNewFile();

                        L.i(TAG,"create result:" + ok);
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    final byte[] ioBuffer = new byte[1024];
                    int readLen;
                    while ((readLen = input.read(ioBuffer)) > 0) {

                        fileOutputStream.write(ioBuffer, 0, readLen);
                    }

                    fileOutputStream.close();
                } else {
                    String name = entryName.substring(0, entryName.length());

                    File file = new File(targetDir, name);
                    if (!file.exists()) {
                        file.mkdirs();

                        L.i(TAG,"dir:" + name);
                    }
                }

                input.closeEntry();
            }

            input.close();
            success = true;
        } catch (IOException e) {
            L.e(TAG,e.getMessage());
        }

        return success;
    }


}
