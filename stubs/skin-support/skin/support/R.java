// Stand-in for skin-support (skin.support), not served.
// Its R class: the styleable the skin helpers read, made of the framework attributes they stand for.
package skin.support;

public final class R {
    public static final class styleable {
        public static final int[] SkinBackgroundHelper = {android.R.attr.background};
        public static final int SkinBackgroundHelper_android_background = 0;
    }
}
