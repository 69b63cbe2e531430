// Stand-in for Toasty (es.dmoral.toasty): coloured toasts for success/error/info, written from the app's callers.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private Toasty() {
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, LENGTH_SHORT, 0xFF388E3C);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, LENGTH_SHORT, 0xFFD50000);
    }

    public static Toast error(Context context, int message) {
        return error(context, message, LENGTH_SHORT);
    }

    public static Toast error(Context context, int message, int duration) {
        return make(context, context.getString(message), duration, 0xFFD50000);
    }

    public static Toast info(Context context, int message) {
        return make(context, context.getString(message), LENGTH_SHORT, 0xFF3F51B5);
    }

    private static Toast make(Context context, CharSequence message, int duration, int color) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = app.getResources().getDisplayMetrics().density;
        // Builds only a coloured text bubble. The library's success, error and info toasts also
        // show an icon by default.
        TextView text = new TextView(app);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(20 * density);
        text.setBackground(bg);
        Toast toast = new Toast(app);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
