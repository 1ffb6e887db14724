// Stand-in for CrazyShadow (com.hitomi.cslibrary), a shadow renderer not served on Maven Central.
package com.hitomi.cslibrary;

import android.content.Context;
import android.view.View;

/**
 * Plain stand-in: the builder takes the shadow settings; action() draws no shadow.
 */
public class CrazyShadow {

    public static class Builder {
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setDirection(int direction) {
            return this;
        }

        public Builder setShadowRadius(float radius) {
            return this;
        }

        public Builder setCorner(float corner) {
            return this;
        }

        public Builder setImpl(String impl) {
            return this;
        }

        public Builder setBaseShadowColor(int color) {
            return this;
        }

        public Builder setColorArr(int[] colors) {
            return this;
        }

        public CrazyShadow action(View view) {
            return new CrazyShadow();
        }
    }
}
