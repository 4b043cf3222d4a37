/*
 * Holds a Gson TypeToken so WaterMarkResponse can be named as a parse target.
 */
package io.jalrovik.rtc.model.http;

import com.google.gson.reflect.TypeToken;

public class TypeDefine {


    public static final TypeToken<WaterMarkResponse> TYPE_WATER_MARK_DATA =
            new TypeToken<WaterMarkResponse>() {
            };
}
