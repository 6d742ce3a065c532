/*
 * Builds GradientDrawable backgrounds and two-state selectors for pay-page views from colour
 * strings. Color.parseColor accepts "#RRGGBB" as well as "#AARRGGBB", and it throws
 * IllegalArgumentException on text it cannot parse. Every call creates new drawable objects.
 */
package com.welvaren.sdk.pay.core.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.welvaren.sdk.base.ui.LayoutUtils;

/**
 * Rounded backgrounds and selected/normal state drawables for the pay pages. Colours are
 * "#AARRGGBB" strings.
 */
public class DrawableUtil {

    /**
     * Same radius on every corner.
     */
    public static void setBackground(View view, String color, int radius) {
        // A new drawable per call means views never share one, so recolouring one view leaves the
        // others unchanged.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // The radius is in pixels; convert dp with DensityUtil first.
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * radii: x/y pairs per corner, from the top-left corner clockwise.
     */
    public static void setBackground(View view, String color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // setCornerRadii expects eight values, one x/y pair for each corner.
        drawable.setCornerRadii(radii);
        view.setBackground(drawable);
    }

    public static GradientDrawable createRoundedDrawable(String fillColor, String strokeColor, int strokeWidth, int radius) {
        // Only delegates; fill, stroke and radius are handled by LayoutUtils.
        return LayoutUtils.createBorderDrawable(fillColor, strokeColor, strokeWidth, radius);
    }

    public static StateListDrawable createStateDrawable(Drawable selected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state that matches. The empty state matches
        // everything, so it must be added after selected or selected would never show.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static ColorStateList createColorStateList(String selectedColor, String normalColor) {
        // Same ordering rule: the selected entry comes before the catch-all empty state.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.parseColor(selectedColor), Color.parseColor(normalColor)});
    }
}
