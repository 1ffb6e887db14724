/*
 * Finds a named module in local storage and asks the remote API for that module's metadata.
 * loadLocalModule checks downloaded files before bundled assets. fetchModuleMeta sends its request
 * on the IO scheduler and hands the result to the given callback through a MetaSubscriber.
 */
package com.bribeno.dino;

import rx.schedulers.Schedulers;

import android.content.Context;

import com.bribeno.dino.remote.DinoApiClient;
import com.bribeno.dino.remote.ModuleCallback;
import com.bribeno.dino.storage.DinoModuleAssetStorage;
import com.bribeno.dino.storage.DinoModuleFileStorage;
import com.bribeno.dino.storage.ModuleStorage;

public class DinoModuleLoader {

    private final Context context;

    private final ModuleStorage storages[];

    public DinoModuleLoader(Context context) {

        this.context = context;

        // Array order sets priority, so a downloaded copy shadows the bundled asset copy of the
        // same module.
        this.storages = new ModuleStorage[]{
                new DinoModuleFileStorage(context),
                new DinoModuleAssetStorage(context)
        };
    }

    public DinoModule loadLocalModule(String moduleName) {

        // the first storage that has the module wins
        DinoModule module = null;
        for (ModuleStorage storage : storages) {
            // If no storage has the module, module stays null and null is returned.
            module = storage.loadModule(moduleName);
            if (module != null)
                break;
        }

        return module;
    }

    public void fetchModuleMeta(String moduleName, int version, ModuleCallback callback) {

        // Callers pass version 0 when nothing is installed locally.
        DinoApiClient.getService()
                .fetchMeta(moduleName, version, "Android", DinoClientInfo.getAppVersion(), DinoClientInfo.getDeviceId())
                .subscribeOn(Schedulers.io())
                .subscribe(new MetaSubscriber(this, callback));
    }
}
