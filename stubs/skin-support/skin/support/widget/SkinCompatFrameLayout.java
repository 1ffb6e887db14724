// Stand-in for skin-support (skin.support), not served: skins are the app's own resources, and a
// loaded skin name is only recorded and announced to the skinnable views.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import skin.support.SkinCompatManager;

public class SkinCompatFrameLayout extends FrameLayout implements SkinCompatSupportable {
    public SkinCompatFrameLayout(Context context) {
        this(context, null);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinCompatManager.getInstance().addObserver(this);
    }

    /**
     * Empty, unlike skin-support, which reapplies the background from the skin.
     */
    @Override
    public void applySkin() {
    }
}
