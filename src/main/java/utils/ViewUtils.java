package utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ViewUtils {

    /** A rounded border of the given width (dp), colour and corner radius (px) behind the view. */
    public static void applyBorder(View view, int widthDp, int color, float radius) {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.round(widthDp * view.getResources().getDisplayMetrics().density), color);
        border.setCornerRadius(radius);
        view.setBackground(border);
    }
}
