package com.pelbevan.crmcaller.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    private DrawableUtils() {
        throw new UnsupportedOperationException("Can not be instantiated.");
    }

    /**
     * Creates GradientDrawable by receiving colors and radius of descriptor.
     * @param color The color you want.
     * @param radius The corner radius you want.
     */
    public static GradientDrawable createRectangleDrawable(final int color, final float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Creates GradientDrawable by receiving colors and radius of descriptor.
     * @param colors The colors you want.
     * @param radius The corner radius you want.
     */
    public static GradientDrawable createRectangleDrawable(final int[] colors, final float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColors(colors);
        return drawable;
    }

    /**
     * Creates GradientDrawable by receiving colors of descriptor.
     * @param color The color you want.
     */
    public static GradientDrawable createOvalDrawable(final int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Creates GradientDrawable by receiving colors of descriptor.
     * @param colors The colors you want.
     */
    public static GradientDrawable createOvalDrawable(final int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColors(colors);
        return drawable;
    }

}
