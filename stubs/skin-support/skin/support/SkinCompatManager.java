// Stand-in for skin-support (skin.support), not served: skins are the app's own resources. A loaded
// skin's resources are found by name in the app (see SkinCompatResources), and the skinnable views
// are told to apply it.
package skin.support;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    /** A skin package in assets/skins; this stand-in loads no package and names its resources as the build-in strategy does. */
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    /** The skin's resources are the app's own, named {@code <name>_<skin>}. */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    /** The skin's resources are the app's own, named {@code <skin>_<name>}. */
    public static final int SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN = 2;

    private static SkinCompatManager instance;
    private final Context context;
    private String curSkinName = "";
    private int curStrategy = SKIN_LOADER_STRATEGY_ASSETS;
    private final List<WeakReference<SkinCompatSupportable>> observers = new ArrayList<>();

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private SkinCompatManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Called once by the Application; starts with the default skin. */
    public static SkinCompatManager withoutActivity(Context context) {
        instance = new SkinCompatManager(context);
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getCurSkinName() {
        return curSkinName;
    }

    /** The entry name that stands for {@code name} in the loaded skin, or null for the default skin. */
    public String getSkinEntryName(String name) {
        if (curSkinName.isEmpty()) {
            return null;
        }
        return curStrategy == SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN ? curSkinName + "_" + name : name + "_" + curSkinName;
    }

    public void addObserver(SkinCompatSupportable view) {
        observers.add(new WeakReference<>(view));
    }

    /**
     * Unlike skin-support, which loads the skin in a background task, this stub applies it at once
     * on the calling thread and never calls onFailed.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        listener.onStart();
        curSkinName = skinName == null ? "" : skinName;
        curStrategy = strategy;
        for (WeakReference<SkinCompatSupportable> ref : new ArrayList<>(observers)) {
            SkinCompatSupportable view = ref.get();
            if (view != null) {
                view.applySkin();
            }
        }
        listener.onSuccess();
    }
}
