package com.bribeno.dino;

import com.bribeno.dino.remote.ModuleMeta;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a module's meta.js: the object literal {name, version, indexFile} in it. Null when there is none. */
public class DinoMetaParser {

    public static DinoModule parse(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            String text = out.toString("UTF-8");
            // Takes the text from the first { to the last }, so code around the literal, such as
            // an assignment, is ignored.
            int start = text.indexOf('{');
            int end = text.lastIndexOf('}');
            if (start < 0 || end < start) {
                return null;
            }
            ModuleMeta meta = new Gson().fromJson(text.substring(start, end + 1), ModuleMeta.class);
            // Without an indexFile the module has no entry page, so it counts as absent.
            return meta == null || meta.getIndexFile() == null ? null : new DinoModule(meta);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}
