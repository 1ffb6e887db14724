// Stand-in for skin-support (skin.support), not served: skins are the app's own resources, and a
// loaded skin name is only recorded and announced to the skinnable views.
package skin.support.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import skin.support.SkinCompatManager;

public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {
    public SkinCompatImageView(Context context) {
        this(context, null);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SkinCompatManager.getInstance().addObserver(this);
    }

    /**
     * Empty; skin-support reapplies background and image here.
     */
    @Override
    public void applySkin() {
    }
}
