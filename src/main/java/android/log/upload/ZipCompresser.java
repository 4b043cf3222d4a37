package android.log.upload;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files one by one into a zip (each under its own name); finish() closes the archive.
 */
public class ZipCompresser {
    private static final int BUFFER_SIZE = 8192;
    private final ZipOutputStream zipOutputStream;
    private final FileOutputStream fileOutputStream;

    public ZipCompresser(File zipFile) throws IOException {
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        fileOutputStream = new FileOutputStream(zipFile);
        zipOutputStream = new ZipOutputStream(fileOutputStream);
    }

    public void push(File file) throws IOException {
        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
        }
        zipOutputStream.closeEntry();
    }

    public void finish() throws IOException {
        try {
            zipOutputStream.finish();
            zipOutputStream.close();
        } finally {
            fileOutputStream.close();
        }
    }
}
