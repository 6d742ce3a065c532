package com.welvaren.sdk.base.ui.popup.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * A popup over a dim mask: show() puts the content at the given gravity of the container's window;
 * a tap on the mask or dismiss() closes it, back goes to the back callback. The mask comes from
 * the overlay window manager that is put in place of the popup's own window manager.
 */
public class PopupDialog extends PopupWindow {

    private final Installer installer;

    private WindowManager overlay;

    /**
     * Puts the overlay window manager in place for one popup (done by PopupBuilder, which lives in
     * the overlay package).
     */
    public interface Installer {
        WindowManager wrap(WindowManager original);

        void release();
    }

    public PopupDialog(Context context, Installer installer) {
        super(context);
        this.installer = installer;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    public void show(View content, View container, int gravity) {
        if (isShowing()) {
            return;
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp != null && lp.height > 0) {
            setHeight(lp.height);
        }
        setContentView(content);
        installOverlay();
        showAtLocation(container, gravity, 0, 0);
    }

    private void installOverlay() {
        try {
            Field field = PopupWindow.class.getDeclaredField("mWindowManager");
            field.setAccessible(true);
            WindowManager original = (WindowManager) field.get(this);
            if (original != null && original == overlay) {
                return;
            }
            overlay = installer.wrap(original);
            field.set(this, overlay);
        } catch (Exception e) {
            // Without access to the field the popup shows without the mask.
        }
    }

    /**
     * Closes the popup and lets go of its overlay.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        installer.release();
    }
}
