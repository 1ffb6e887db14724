package com.dorvetra.ui.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.tallenix.xbook.TextStyle;
import cn.tallenix.xbook.util.Padding;
import cn.tallenix.xbook.util.TextContainer;

import com.dorvetra.common.DisplayHelper;

/**
 * Applies a book text style to a TextView (font, size, colour, shadow, spacing, gravity) and the
 * style's container (background, border, radius, padding) to the view behind it.
 */
public class ItemUtils {
	public static void setTextStyle(TextView textView, TextStyle style, DisplayHelper displayHelper,
			Context context, View bgView) {
		if (style == null)
			return;
		// The flags combine: bold and italic together give BOLD_ITALIC.
		int typeface = (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
		textView.setTypeface(style.isSerif() ? Typeface.SERIF : Typeface.DEFAULT, typeface);
		// The size comes back in pixels from displayHelper, so COMPLEX_UNIT_PX keeps it from being
		// scaled again.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayHelper.getTextSize(style.getFontSize()));
		textView.setTextColor(style.getTextColor());
		textView.setShadowLayer(style.getShadowRadius(), style.getShadowDx(), style.getShadowDy(),
				style.getShadowColor());
		// The style's spacing is added as extra pixels; the multiplier 1 keeps the font's own line
		// height.
		textView.setLineSpacing(displayHelper.getLineSpacingAdd(style.getLineSpace()), 1f);
		textView.setGravity(style.getGravity());
		TextContainer container = style.getTextContainer();
		// Without a container, bgView keeps its current background and padding.
		if (container != null) {
			bgView.setBackgroundDrawable(getTextBackGround(container.getBgColor(), container.getBgRadius(),
					container.getBorderColor(), container.getBorderWidth()));
			Padding p = container.getPadding();
			if (p != null)
				bgView.setPadding(p.l, p.t, p.r, p.b);
		}
	}

	public static Drawable getTextBackGround(int bgColor, int radius, int borderColor, int borderWidth) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(bgColor);
		d.setCornerRadius(radius);
		// With a width of 0 or less there is no border, and borderColor is ignored.
		if (borderWidth > 0)
			d.setStroke(borderWidth, borderColor);
		return d;
	}
}
