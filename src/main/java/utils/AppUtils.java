package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltebex.model.UpdateModel;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import json.JsonObject;
import prefs.PrefStore;

public class AppUtils {

    /** 0 for an empty or unreadable number. */
    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** 0 for an empty or unreadable number. */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A format with ASCII digits and "." whatever the device locale. */
    public static DecimalFormat getDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static void showErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showWarningToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A message dialog; a cancelable one closes on back or outside. */
    public static void showMessage(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
    }

    public static void saveNfData(JsonObject nfData, PrefStore prefStore) {
        prefStore.putString("nf_data", nfData.toString());
    }

    /** Keeps the settings a response carries (its dynamic_key) in the stored UpdateModel. */
    public static void updateSessionFromResponse(JsonObject response, PrefStore prefStore) {
        JsonObject dynamicKey = response.optJsonObject("dynamic_key");
        if (dynamicKey != null) {
            prefStore.saveUpdateModel(new Gson().fromJson(dynamicKey.toString(), UpdateModel.class));
        }
    }

    public static <T> List<T> safeList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /** Shows the placeholder, then the picture at baseUrl + image once it has loaded. */
    public static void loadImage(Context context, ImageView view, String baseUrl, String image, int placeholder) {
        view.setImageResource(placeholder);
        if (TextUtils.isEmpty(image)) return;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(baseUrl + image).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) main.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                Logger.debug("AppUtils", "image not loaded: " + e);
            }
        }).start();
    }
}
