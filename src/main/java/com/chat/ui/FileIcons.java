/*
 * Maps a file extension to a drawable resource for its file-type icon. Archive extensions from a
 * fixed list are checked first and get the zip icon. A lower-cased switch then covers office, PDF,
 * music and page formats, and anything else gets the unknown icon.
 */
package com.chat.ui;

import androidx.annotation.DrawableRes;

import com.chat.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class FileIcons {

    /**
     * Matched whole and case-insensitively against the dot-stripped extension, so entries such as
     * "7-zip" must equal the full input.
     */
    private static final String[] FILE_EXTENSIONS = {
            "rar", "zip", "cab", "arj", "lzh", "ace", "7-zip", "tar", "gzip", "uue", "bz2", "jar", "iso", "z", "tgz"
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileExtensions {
        String DOC = "doc";
        String DOCX = "docx";
        String PPT = "ppt";
        String PPTX = "pptx";
        String XLS = "xls";
        String XLSX = "xlsx";
        String PDF = "pdf";
        String NUMBERS = "numbers";
        String ZIP = "zip";
        String MP3 = "mp3";
        String PAGES = "pages";
    }

    /**
     * A null extension throws on the first line. Every dot is removed, not just a leading one:
     * ".DOCX" becomes "DOCX", lower-cases to "docx" and gets the Word icon, while ".tar.gz"
     * becomes "targz" and falls through to the unknown icon.
     */
    @DrawableRes
    public static int getFileIcon(String extension) {
        extension = extension.replace(".","");
        int resId = R.drawable.ic_file_unknow;
        // This archive check ignores case, and so does the switch below, which compares the
        // lower-cased extension.
        if (isArchive(extension)) {
            resId = R.drawable.ic_file_zip;
            return resId;
        }
        switch (extension.toLowerCase(Locale.ROOT)) {
            case FileExtensions.DOC:
            case FileExtensions.DOCX:
                resId = R.drawable.ic_file_word;
                break;
            case FileExtensions.PPT:
            case FileExtensions.PPTX:
                resId = R.drawable.ic_file_ppt;
                break;
            case FileExtensions.XLS:
            case FileExtensions.XLSX:
                resId = R.drawable.ic_file_excel;
                break;
            case FileExtensions.PDF:
                resId = R.drawable.ic_file_chat_pdf;
                break;
            case FileExtensions.NUMBERS:
                resId = R.drawable.ic_file_number;
                break;
            case FileExtensions.ZIP:
                resId = R.drawable.ic_file_zip;
                break;
            case FileExtensions.MP3:
                resId = R.drawable.ic_file_music;
                break;
            case FileExtensions.PAGES:
                resId = R.drawable.ic_file_pages;
                break;
        }

        // Unmatched extensions keep the ic_file_unknow default set before the archive check.
        return resId;
    }

    /**
     * Despite the parameter name, this compares against the extension alone, not a whole file
     * name.
     */
    private static boolean isArchive(String fileName) {
        for (String extension : FILE_EXTENSIONS) {
            if (fileName.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

}
