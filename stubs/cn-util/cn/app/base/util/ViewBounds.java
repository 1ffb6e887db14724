// Stand-in for the in-house utility library (cn.*.util), not public: a view's position and size.
package cn.app.base.util;

public class ViewBounds {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
