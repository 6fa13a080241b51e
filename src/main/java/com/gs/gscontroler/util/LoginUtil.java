/*
 * Answers login and permission questions for the current user. Login state comes from a stored
 * flag, and reachability comes from a ping request whose result is delivered to the caller's
 * subscriber. Permitted functions are read from the bundled asset user_function.json, an array of
 * objects each holding an integer "level" and a "function" array. The stored user level selects
 * which objects apply, and hasFunction checks a name against the flattened function list by
 * blocking until the answer is known.
 */
package com.gs.gscontroler.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.home.service.HomeService;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginUtil {

    public static boolean isLogin(Context context) {
        // Looks up the "has_login" flag in the "app_status" store, defaulting to false.
        return (boolean) SharedUtil.get(context, "has_login", false, "app_status");
    }

    public static void canConnect(Subscriber subscriber) {
        HttpHelper
                .getInstance()
                .createService(HomeService.class, GsUrl.ROBOT_HTTP_URL)
                .pingToRobot()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Blocks the calling thread until a match is found or the list ends; false when the asset
     * cannot be read.
     */
    public static boolean hasFunction(String functionName) {
        Observable function =  getUserFunctions();
        if (function != null) {
            return (boolean) function.exists(new Func1<JsonElement, Boolean>() {
                @Override
                public Boolean call(JsonElement jsonElement) {
                    String name = jsonElement.getAsString();
                    return name.equals(functionName);
                }
            }).toBlocking().firstOrDefault(false);

        } else {
            return false;
        }

    }

    public static Observable<JsonElement> getUserFunctions() {
        try {
            // Level defaults to 1 when none has been stored.
            int mLevel = SharedUtil.getInt("userlevel",1);
            InputStream inputStream =
                    MainApplication.getInstance().getAssets().open("user_function.json");
            JsonArray jsonArray = GsonUtlis.fromJson(FileUtil.readStream(inputStream), JsonArray.class);
            // Keeps objects whose "level" equals the stored level and emits each entry of their
            // "function" arrays in file order; duplicate levels contribute all their functions.
            return  Observable.from(jsonArray).filter(new Func1<JsonElement, Boolean>() {
                @Override
                public Boolean call(JsonElement element) {
                    return element.getAsJsonObject().get("level").getAsInt() == mLevel;
                }
            }).flatMap(new Func1<JsonElement, Observable<JsonElement>>() {
                @Override
                public Observable<JsonElement> call(JsonElement element) {
                    return Observable.from(element.getAsJsonObject().get("function").getAsJsonArray());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the asset cannot be opened or read; callers must handle null.
        return null;
    }

    /**
     * Returns every "level" value in file order, duplicates included, or null when the asset
     * cannot be read.
     */
    public static List<Integer> getUserLevels() {
        try {
            InputStream inputStream =
                    MainApplication.getInstance().getAssets().open("user_function.json");
            JsonArray jsonArray = GsonUtlis.fromJson(FileUtil.readStream(inputStream), JsonArray.class);
            return Observable.from(jsonArray).map(new Func1<JsonElement, Integer>() {
                @Override
                public Integer call(JsonElement jsonElement) {
                    return jsonElement.getAsJsonObject().get("level").getAsInt();
                }
            }).toList().toBlocking().firstOrDefault(new ArrayList<Integer>());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
