/*
 * Reads a text file from the app's assets and returns its contents as one string.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();

            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine drops line endings and nothing is added back, so the lines are
                    // joined without separators.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // On a read or open failure the stack trace is printed and whatever was read so far,
            // possibly an empty string, is still returned.
            ThrowableExtension.printStackTrace(e);
        }
        return stringBuilder.toString();
    }

}
