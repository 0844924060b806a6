package network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltebex.session.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import json.JsonObject;
import utils.Logger;

/**
 * Posts a JSON body off the main thread and answers on the main thread. A url that does not start
 * with "http" is an endpoint of MyApp.apiUrl.
 */
public class ApiRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void send(Context context, boolean showProgress, String url, JsonObject body, ApiCallback callback) {
        String fullUrl = url.startsWith("http") ? url : MyApp.apiUrl + url;
        ProgressDialog progress = null;
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progress = ProgressDialog.show(context, null, "Please wait...");
        }
        final ProgressDialog dialog = progress;
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            int code = -1;
            String text;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
            } catch (Exception e) {
                text = String.valueOf(e.getMessage());
            }
            Logger.debug("ApiRequest", fullUrl + " " + code + " " + text);
            final int responseCode = code;
            final String responseText = text;
            main.post(() -> {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                JsonObject json = null;
                if (responseCode >= 200 && responseCode < 300) {
                    try {
                        json = new JsonObject(responseText);
                    } catch (RuntimeException ignored) {
                    }
                }
                if (json != null) callback.onSuccess(json, responseCode);
                else callback.onFailure(responseText, responseCode);
            });
        });
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
