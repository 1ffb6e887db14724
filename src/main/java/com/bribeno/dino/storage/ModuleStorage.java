package com.bribeno.dino.storage;

import com.bribeno.dino.DinoModule;

/** A place local modules are kept. */
public interface ModuleStorage {
    /**
     * Finds the local module kept under this name.
     */
    DinoModule loadModule(String moduleName);
}
