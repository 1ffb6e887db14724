// Stand-in for skin-support (skin.support), not served: skins are the app's own resources, and a
// loaded skin name is only recorded and announced to the skinnable views.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {
    private static final SkinCompatResources instance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return instance;
    }

    public boolean isDefaultSkin() {
        return SkinCompatManager.getInstance().getCurSkinName().isEmpty();
    }

    public Resources getSkinResources() {
        return SkinCompatManager.getInstance().getContext().getResources();
    }

    public String getSkinPkgName() {
        return SkinCompatManager.getInstance().getContext().getPackageName();
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
