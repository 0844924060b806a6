package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltebex.model.BaseUrlsModel;
import com.daltebex.model.MatchModel;
import com.daltebex.model.MenuModal;
import com.daltebex.model.SportsModel;
import com.daltebex.model.UpdateModel;
import com.daltebex.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's stored state: plain values and Gson-serialised models in SharedPreferences. The user
 * is also kept in memory, so changes made to it are seen by every reader until the next save.
 */
public class PrefStore {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private UserModel user;

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("app_session", Context.MODE_PRIVATE);
    }

    /** -1 when nothing is stored. */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** "" when nothing is stored. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private <T> T read(String key, Type type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    public UserModel getUser() {
        if (user == null) user = read("user", UserModel.class);
        return user;
    }

    public void saveUser(UserModel userModel) {
        user = userModel;
        write("user", userModel);
    }

    public List<BaseUrlsModel> getBaseUrls() {
        return read("base_urls", new TypeToken<List<BaseUrlsModel>>() {
        }.getType());
    }

    public void saveBaseUrls(List<BaseUrlsModel> list) {
        write("base_urls", list);
    }

    /** The saved app settings; an empty model before the start has saved any. */
    public UpdateModel getUpdateModel() {
        UpdateModel model = read("update_model", UpdateModel.class);
        return model == null ? new UpdateModel() : model;
    }

    public void saveUpdateModel(UpdateModel model) {
        write("update_model", model);
    }

    public List<MenuModal> getMenuList() {
        return read("menu_list", new TypeToken<List<MenuModal>>() {
        }.getType());
    }

    public void saveMenuList(List<MenuModal> list) {
        write("menu_list", list);
    }

    public List<SportsModel> getSportsList() {
        return read("sports_list", new TypeToken<List<SportsModel>>() {
        }.getType());
    }

    public void saveSportsList(List<SportsModel> list) {
        write("sports_list", list);
    }

    /** The match the user is looking at. */
    public MatchModel getMatch() {
        return read("match", MatchModel.class);
    }

    public void saveMatch(MatchModel match) {
        write("match", match);
    }

    /** The sports id of the match the user is looking at. */
    public String getSportType() {
        return getString("sport_type");
    }
}
