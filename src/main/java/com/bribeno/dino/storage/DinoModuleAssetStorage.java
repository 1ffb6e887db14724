package com.bribeno.dino.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bribeno.dino.DinoMetaParser;
import com.bribeno.dino.DinoModule;

import java.io.InputStream;

public class DinoModuleAssetStorage implements ModuleStorage {

    private final Context context;

    public DinoModuleAssetStorage(Context context) {
        this.context = context;
    }

    @Override
    public DinoModule loadModule(String moduleName) {
        DinoModule module = null;
        AssetManager assetManager = this.context.getAssets();

        try {
            InputStream metaInput = assetManager.open(String.format("dino/%s/meta.js", moduleName));
            DinoModule parsedModule = DinoMetaParser.parse(metaInput);
            if (parsedModule != null) {
                String indexFile = "dino/" + moduleName + '/' + parsedModule.getMeta().getIndexFile();

                try {
                    // Opening and at once closing the stream only probes that the index exists; if
                    // the probe fails, null is returned rather than a module whose URL points at
                    // nothing.
                    assetManager.open(indexFile).close();
                } catch (Exception e) {
                    Log.w("Dino AssetStorage", String.format("module [%s] meta existed, but no index file", moduleName));
                    return module;
                }

                parsedModule.setUrl("assets://" + indexFile);
                module = parsedModule;
            }
        } catch (Exception e) {
            // meta missing or unreadable: the module is not available in assets
        }

        return module;
    }
}
