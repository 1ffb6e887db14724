/*
 * Finds versioned copies of a module under the app's files directory, one per subdirectory of
 * dino/<name>, and returns the last one after sorting. listModules loads each subdirectory through
 * loadModuleFromDir, which accepts a directory only when its meta.js parses and the index file it
 * names exists. It then sorts the results with ModuleVersionComparator and marks older directories
 * for deletion. getLatestModule, which loadModule delegates to, takes the final element of that
 * sorted array.
 */
package com.bribeno.dino.storage;

import android.content.Context;
import android.util.Log;

import com.bribeno.dino.DinoMetaParser;
import com.bribeno.dino.DinoModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DinoModuleFileStorage implements ModuleStorage {
    private final Context context;

    public DinoModuleFileStorage(Context context) {
        this.context = context;
    }

    public DinoModule getLatestModule(String moduleName) {
        DinoModule[] modules = this.listModules(moduleName);
        // listModules returns null rather than an empty array when nothing loads, so this check
        // also keeps the index from becoming -1.
        return modules == null ? null : modules[modules.length - 1];
    }

    public DinoModule loadModuleFromDir(String dirName) {
        DinoModule module = null;
        File dir = new File(dirName);
        // Any path that is not a regular file is treated as a candidate module directory; a
        // missing path passes this test but then fails the meta.js exists check.
        if (!dir.isFile()) {
            File metaFile = new File(dir, "meta.js");
            if (metaFile.exists()) {
                try {
                    DinoModule parsedModule = DinoMetaParser.parse(new FileInputStream(metaFile));
                    if (parsedModule != null) {
                        String indexFileName = parsedModule.getMeta().getIndexFile();
                        File indexFile = new File(dir, indexFileName);
                        if (indexFile.exists()) {
                            parsedModule.setUrl("file:///" + indexFile.getAbsolutePath());
                            module = parsedModule;
                        }
                    }
                } catch (FileNotFoundException e) {
                    Log.d("Dino FileStorage", "parse meta fail");
                    Log.w("Dino FileStorage", e);
                }
            }
        }

        return module;
    }

    public DinoModule[] listModules(String moduleName) {
        DinoModule[] modules = null;
        File root = this.context.getFilesDir();
        String moduleDir = root.getPath() + "/dino/" + moduleName;
        File dir = new File(moduleDir);
        if (dir.exists()) {
            List<DinoModule> moduleList = new ArrayList();
            int i = 0;
            File[] list = dir.listFiles();
            int len = list.length;
            while (i < len) {
                File file = list[i];
                DinoModule module = this.loadModuleFromDir(file.getAbsolutePath());
                if (module != null) {
                    moduleList.add(module);
                }
                i++;
            }
            if (!moduleList.isEmpty()) {
                Collections.sort(moduleList, new ModuleVersionComparator(this));
                //删除旧版本
                if (moduleList.size() > 2) {
                    // Only reached with three or more versions, and then every entry but the last
                    // is marked; with exactly two, neither is. deleteOnExit defers removal until
                    // the VM exits, so the array returned below still holds the old modules.
                    i = 0;
                    while (i < moduleList.size() - 1) {
                        String oldPath = root.getPath() + "/dino/" + moduleName + "/" + moduleList.get(i).getDirName();
                        File old = new File(oldPath);
                        old.deleteOnExit();
                        i++;
                    }
                }
                modules = moduleList.toArray(new DinoModule[0]);
            }
        }
        return modules;
    }

    @Override
    public DinoModule loadModule(String name) {
        return this.getLatestModule(name);
    }
}
