/*
 * Reads an asset file whole as UTF-8 text, giving "" and a logged error when opening or reading
 * fails.
 */
package com.example.artsquare.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file from the app's assets into a String; "" when it cannot be read.
 */
public class JsonFileReader {

    public String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1; decoding only once all bytes are
            // gathered keeps multi-byte characters that span two chunks intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JsonFileReader", "cannot read " + fileName, e);
            return "";
        }
    }
}
