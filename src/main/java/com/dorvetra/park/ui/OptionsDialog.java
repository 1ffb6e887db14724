/*
 * Shows a bottom-anchored dialog with one full-width button per option string, stacked vertically,
 * and reports the tapped option's index to OptionsDialogListener. The constructor does all the
 * layout from the screen width and UI scale and sizes the window to fit the buttons. A click plays
 * a sound, dismisses the dialog, then notifies the listener.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.Manager;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

public class OptionsDialog extends Dialog implements View.OnClickListener {

    private OptionsDialogListener listener;

    private float                 uiScaleX;
    private float                 textSize;
    private int                   screenWidth;
    private int                   buttonTop    = 0;
    private int                   buttonHeight;
    private int                   buttonPaddingH;
    private int                   buttonPaddingV;

    private int                   buttonRight;
    private int                   buttonPadding;

    public OptionsDialog(Activity context, OptionsDialogListener listener, int theme, String... options) {
        super(context, theme);
        this.listener = listener;

        uiScaleX = Manager.getUiScaleX(context);
        screenWidth = Manager.getScreenWidth(context);
        textSize = 46 * uiScaleX;
        buttonHeight = Math.round(100 * uiScaleX);
        buttonPaddingH = Math.round(20 * uiScaleX);
        buttonPaddingV = Math.round(20 * uiScaleX);

        buttonTop = 0;
        buttonRight = screenWidth - buttonPaddingH;
        buttonPadding = Math.round(20 * uiScaleX);

        XbLayout xbLayout = new XbLayout(context);
        xbLayout.setBackgroundColor(0xffffffff);

        // Each button gets its option index as its id, which onClick passes back; at scale 1 the
        // buttons span 20-120, 140-240 and so on.
        for (int i = 0; i < options.length; i++) {
            buttonTop += buttonPaddingV;

            XbLabelView cacheBtn = new XbLabelView(context);
            cacheBtn.setId(i);
            cacheBtn.setOnClickListener(this);
            cacheBtn.text = options[i];
            cacheBtn.textSize = textSize;
            cacheBtn.textColor = 0xffffffff;
            cacheBtn.iconCentered = true;

            cacheBtn.backgroundColor = 0xffcc0014;
            cacheBtn.cornerRadius = 10;
            cacheBtn.gravity = Gravity.CENTER;
            cacheBtn.padding = buttonPadding;
            cacheBtn.setHilighted(0xff0066cc);

            buttonTop += buttonHeight;
            cacheBtn.layout(buttonPaddingH, buttonTop - buttonHeight, buttonRight, buttonTop);
            xbLayout.addView(cacheBtn);
        }

        setContentView(xbLayout);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        lp.width = screenWidth;
        // Window height is the bottom of the last button plus one gap: two options at scale 1 give
        // 240+20=260, and no options give just the gap.
        lp.height = buttonTop + buttonPaddingV;

        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        AudioPlayManager.getInstance().playEffectSound(0);
        // Dismisses before notifying; with a null listener the tap only plays the sound and closes
        // the dialog.
        dismiss();
        if (listener != null) {
            listener.onOptionClick(v.getId());
        }
    }

    public interface OptionsDialogListener {
        public void onOptionClick(int optionId);
    }
}
