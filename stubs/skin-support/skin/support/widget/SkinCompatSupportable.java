// Stand-in for skin-support (skin.support), not served: skins are the app's own resources, and a
// loaded skin name is only recorded and announced to the skinnable views.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
