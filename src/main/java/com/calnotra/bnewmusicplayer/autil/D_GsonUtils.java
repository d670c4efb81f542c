/*
 * One shared Gson instance parses JSON into the generic type that a TypeToken carries.
 */
package com.calnotra.bnewmusicplayer.autil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class D_GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The TypeToken keeps the generic argument that a plain Class loses, for example List<Song>.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
