// Stand-in for skin-support (skin.support), not served: skins are the app's own resources. While a
// skin is loaded, a resource's entry in the skin (SkinCompatManager.getSkinEntryName) is answered
// in its place where the app has one, and the default one where it has none.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {
    private static final SkinCompatResources instance = new SkinCompatResources();
    private Resources skinResources;

    public static SkinCompatResources getInstance() {
        return instance;
    }

    public boolean isDefaultSkin() {
        return SkinCompatManager.getInstance().getCurSkinName().isEmpty();
    }

    /** The skin's resources: the app's, whose getIdentifier answers the skin's entry of a name. */
    public Resources getSkinResources() {
        if (skinResources == null) {
            Resources base = SkinCompatManager.getInstance().getContext().getResources();
            skinResources = new SkinResources(base);
        }
        return skinResources;
    }

    public String getSkinPkgName() {
        return SkinCompatManager.getInstance().getContext().getPackageName();
    }

    static int getTargetResId(Context context, int resId) {
        try {
            Resources res = context.getResources();
            String skinName = SkinCompatManager.getInstance().getSkinEntryName(res.getResourceEntryName(resId));
            if (skinName != null) {
                int target = res.getIdentifier(skinName, res.getResourceTypeName(resId), context.getPackageName());
                if (target != 0) {
                    return target;
                }
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return resId;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, getTargetResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, getTargetResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, getTargetResId(context, resId));
    }

    private static class SkinResources extends Resources {
        SkinResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            String skinName = SkinCompatManager.getInstance().getSkinEntryName(name);
            if (skinName != null) {
                int target = super.getIdentifier(skinName, defType, defPackage);
                if (target != 0) {
                    return target;
                }
            }
            return super.getIdentifier(name, defType, defPackage);
        }
    }
}
