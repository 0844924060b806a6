package com.daltebex.session;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import prefs.PrefStore;

/**
 * Base of the app's activities: the context, the stored state and a Gson mapper.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected PrefStore prefStore;
    protected String tag;
    protected Gson mapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefStore = MyApp.getPrefStore();
        tag = getClass().getSimpleName();
        mapper = new Gson();
    }

    /** Full-screen window for the splash. */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
