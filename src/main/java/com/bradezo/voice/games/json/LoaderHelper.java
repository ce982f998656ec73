package com.bradezo.voice.games.json;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoaderHelper {

    /**
     * Reads an asset as UTF-8 text. Throws IOException when it can't be opened or read.
     */
    public static String parseFileToString(final Context context, final String filename) throws IOException {
        try (InputStream stream = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
