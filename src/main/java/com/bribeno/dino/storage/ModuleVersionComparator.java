package com.bribeno.dino.storage;

import com.bribeno.dino.DinoModule;

import java.util.Comparator;

/** Oldest version first. */
class ModuleVersionComparator implements Comparator<DinoModule> {

    ModuleVersionComparator(DinoModuleFileStorage storage) {
    }

    @Override
    public int compare(DinoModule a, DinoModule b) {
        // Integer.compare keeps order right for any ints; equal versions compare as 0.
        return Integer.compare(a.getVersion(), b.getVersion());
    }
}
