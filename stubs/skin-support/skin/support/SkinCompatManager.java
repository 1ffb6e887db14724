// Stand-in for skin-support (skin.support), not served: skins are the app's own resources, and a
// loaded skin name is only recorded and announced to the skinnable views.
package skin.support;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    private static SkinCompatManager instance;
    private final Context context;
    private String curSkinName = "";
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

    public void addObserver(SkinCompatSupportable view) {
        observers.add(new WeakReference<>(view));
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        listener.onStart();
        curSkinName = skinName == null ? "" : skinName;
        for (WeakReference<SkinCompatSupportable> ref : new ArrayList<>(observers)) {
            SkinCompatSupportable view = ref.get();
            if (view != null) {
                view.applySkin();
            }
        }
        listener.onSuccess();
    }
}
