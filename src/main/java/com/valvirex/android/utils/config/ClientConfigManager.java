/*
 * Stores UI configuration entries (UiConfig2) in one of two database repositories: the stateful
 * one while ConfigStatusCallback reports a login, the stateless one otherwise, with the choice
 * made again on each call. init must run first: it keeps the context and status callback and, if
 * the preference flag says the bundled asset has not been loaded, parses it into the stateless
 * table on a background executor. Nested JSON is flattened into key, value and scope entries,
 * where the scope is the underscore-joined path of parent keys, and lookups join their key parts
 * the same way. Virtual background images live in the stateful table under the scope
 * "virtualBgConfigImgScope". They are downloaded through Glide off the main thread and passed to
 * an export callback that saves them, and registered listeners are then notified on the main
 * thread.
 */
package com.valvirex.android.utils.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.valvirex.android.database.entity.UiConfig2;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.database.repository.StatelessDatabaseRepository;
import com.valvirex.android.enterprise2.LoginManager;
import com.valvirex.android.preferences.AppPreferences;
import com.bumptech.glide.Glide;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClientConfigManager {

    private static final String TAG = "ClientConfig";
    /**
     * Every log line from this class goes through this java.util.logging logger at INFO level.
     */
    private static final Logger logger = Logger.getLogger("ClientConfig");

    /**
     * Held weakly, so get() can return null once the context is collected; both methods that read
     * it return early in that case.
     */
    private static WeakReference<Context> mContextRef;
    /**
     * Null until init runs; while null, reads go to the stateless table and saveClientUiConfig
     * stores nothing.
     */
    private static ConfigStatusCallback mStatusCallback;
    /**
     * Listeners called by dispatchVirtualBgConfigChanged; add does not check for duplicates, so a
     * callback registered twice is called twice.
     */
    private static final List<ClientConfigExportCallback> callbackList = new ArrayList<>();

    private static final String CONFIG_NAME = "UiConfig.json";


    /**
     * Joins every key except the last with "_", skipping null or empty ones, then appends the last
     * key unchanged; for example ("a", null, "b") gives "a_b" and (null, "x") gives "x", while an
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    private static String buildJsonKey(String... keys) {
        StringBuilder clientKeyBuilder = new StringBuilder();
        for (int i = 0; i < keys.length - 1; i++) {
            String key = keys[i];
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            clientKeyBuilder.append(key);
            clientKeyBuilder.append("_");
        }
        clientKeyBuilder.append(keys[keys.length - 1]);
        return clientKeyBuilder.toString();
    }

    /**
     * Retries on the async executor every stateful virtual background entry whose image status is
     * false, and notifies listeners once if any retry ran, even when the retry failed again.
     */
    public static void checkConfigVirtualBgImg(ClientConfigExportCallback exportCallback) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            StatefulDatabaseRepository statefulDatabaseRepository = StatefulDatabaseRepository.getInstance();
            if (statefulDatabaseRepository == null) {
                return;
            }
            List<UiConfig2> configEntities = statefulDatabaseRepository.getEntities("virtualBgConfigImgScope");

            if (configEntities == null || configEntities.isEmpty()) {
                return;
            }

            boolean hasChanged = false;
            for (UiConfig2 configEntity : configEntities) {
                boolean save = configEntity.getImageStatus();
                if (!save) {
                    loadConfigVirtualBgImg(configEntity, exportCallback);
                    hasChanged = true;
                }
            }

            if (hasChanged) {
                dispatchVirtualBgConfigChanged();
            }
        });
    }

    /**
     * Clears only the stateful table, whatever the current login status.
     */
    public static void clearUiConfig() {
        StatefulDatabaseRepository.getInstance().clearEntities();
    }

    /**
     * Removes the local image file if there is one, then passes the entity to updateEntity on the
     * stateful repository; none of its fields are changed here.
     */
    private static void deleteConfigVirtualBgImg(UiConfig2 uiConfigEntity) {
        if (uiConfigEntity == null) {
            return;
        }

        String localPath = uiConfigEntity.getImageLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            File clientImgFile = new File(localPath);
            if (clientImgFile.exists()) {
                clientImgFile.delete();
            }
        }

        StatefulDatabaseRepository statefulDatabaseRepository = StatefulDatabaseRepository.getInstance();
        if (statefulDatabaseRepository != null) {
            statefulDatabaseRepository.updateEntity(uiConfigEntity);
        }
    }

    private static void dispatchVirtualBgConfigChanged() {
        // Posted to the main thread so listeners run on the UI thread, even though the callers run
        // on the async executor.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
            for (ClientConfigExportCallback callback : callbackList) {
                callback.onVirtualBgConfigChanged();
            }
        });
    }

    public static void fetchInitClientConfig() {
        LoginManager.getInstance().loadClientUiConfig();
    }

    /**
     * Returns the default when there is no entry or its value is empty; otherwise
     * Boolean.parseBoolean gives true only for "true" in any case, so "1" or "yes" yield false,
     * not the default.
     */
    public static boolean getBooleanConfig(boolean defaultResult, String clientKey) {
        UiConfig2 configEntity = getUiConfig(clientKey);
        if (configEntity == null) {
            return defaultResult;
        }

        String configValue = configEntity.getConfigValue();
        try {
            if (TextUtils.isEmpty(configValue)) {
                return defaultResult;
            }
            return Boolean.parseBoolean(configValue);
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return defaultResult;
    }

    /**
     * Same rules as the single-key overload, with the key built by buildJsonKey; a call with one
     * String argument binds to that overload, which gives the same key.
     */
    public static boolean getBooleanConfig(boolean defaultResult, String... clientKeys) {
        UiConfig2 configEntity = getUiConfig(clientKeys);
        if (configEntity == null) {
            return defaultResult;
        }

        String configValue = configEntity.getConfigValue();
        try {
            if (TextUtils.isEmpty(configValue)) {
                return defaultResult;
            }
            return Boolean.parseBoolean(configValue);
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return defaultResult;
    }

    /**
     * The repository is chosen when this is called, so the returned LiveData keeps observing that
     * table if the login status changes later.
     */
    public static LiveData<UiConfig2> getLiveUiConfig(String[] clientKeys) {
        if (mStatusCallback != null && mStatusCallback.isLoginStatus()) {
            return StatefulDatabaseRepository.getInstance().observeEntity(buildJsonKey(clientKeys));
        }
        return StatelessDatabaseRepository.getInstance().observeEntity(buildJsonKey(clientKeys));
    }

    public static LiveData<List<UiConfig2>> getLiveUiConfigs(String... scopes) {
        if (mStatusCallback!=null&&mStatusCallback.isLoginStatus()){
            return StatefulDatabaseRepository.getInstance().observeEntities(scopes);
        }
        return StatelessDatabaseRepository.getInstance().observeEntities(scopes);
    }

    /**
     * A missing entry returns defaultIfMatched and an empty value returns defaultIfNotMatched;
     * otherwise this is a substring test, so a value of "a,b,c" with matchValue "b" gives true.
     */
    public static boolean getMatchedBooleanConfig(boolean defaultIfMatched, boolean defaultIfNotMatched, String clientKey, String matchValue) {
        UiConfig2 configEntity = getUiConfig(clientKey);
        if (configEntity == null) {
            return defaultIfMatched;
        }

        String configValue = configEntity.getConfigValue();
        if (TextUtils.isEmpty(configValue)) {
            return defaultIfNotMatched;
        }
        return configValue.contains(matchValue);
    }

    /**
     * Returns null for a missing entry, while the varargs overload below returns "" in that case.
     */
    public static String getStringConfig(String clientKey) {
        UiConfig2 configEntity = getUiConfig(clientKey);
        if (configEntity == null) {
            return null;
        }
        return configEntity.getConfigValue();
    }

    public static String getStringConfig(String... clientKeys) {
        UiConfig2 configEntity = getUiConfig(clientKeys);
        if (configEntity == null) {
            return "";
        }

        return configEntity.getConfigValue();
    }

    /**
     * Joins the parts with buildJsonKey first, so ("menu", "item") looks up "menu_item".
     */
    public static UiConfig2 getUiConfig(String... clientKeys) {
        return getUiConfig(buildJsonKey(clientKeys));
    }

    /**
     * 获取配置项的统一方法,根据登录状态从不同的源获取
     */
    public static UiConfig2 getUiConfig(String clientKey) {
        // With no status callback yet, the stateless table is read.
        if (mStatusCallback!=null&&mStatusCallback.isLoginStatus()){
            return StatefulDatabaseRepository.getInstance().getEntity(clientKey);
        }
        return StatelessDatabaseRepository.getInstance().getEntity(clientKey);
    }

    /**
     * A second call replaces the stored context and callback, but the asset is loaded again only
     * if the preference flag is still false.
     */
    public static void init(Context context, ConfigStatusCallback statusCallback) {
        mContextRef = new WeakReference<>(context);
        mStatusCallback = statusCallback;
        loadLocalClientConfig();
    }

    /**
     * Blocks on the Glide download, so it must run off the main thread, as it does for both
     * callers here. The entity's configKey is the image URL. A cached image that still validates
     * is kept, and in that case nothing is written. Otherwise the stale file is deleted and the
     * image downloaded and saved through the export callback. The entity is then stored with
     * status true, or with status false on failure so that checkConfigVirtualBgImg will retry it.
     */
    @SuppressLint("CheckResult")
    public static void loadConfigVirtualBgImg(UiConfig2 uiConfigEntity, ClientConfigExportCallback exportCallback) {
        StatefulDatabaseRepository statefulDatabaseRepository = StatefulDatabaseRepository.getInstance();
        if (uiConfigEntity == null || statefulDatabaseRepository == null) {
            return;
        }

        String configImgUrl = uiConfigEntity.getConfigKey();
        String clientImgNum = uiConfigEntity.getConfigValue();

        String clientImgLocalPath = uiConfigEntity.getImageLocalPath();
        String clientImgMd5 = uiConfigEntity.getImageMd5();
        if (!TextUtils.isEmpty(clientImgLocalPath)) {
            logger.info("loadClientImage localPath: " + clientImgLocalPath + "  md5: " + clientImgMd5);
            // When FileUtils.isValidateFile accepts the stored MD5 and path, the existing image is
            // kept and no download starts.
            boolean isVisibility = FileUtils.isValidateFile(clientImgMd5, clientImgLocalPath);
            if (isVisibility) {
                return;
            }

            boolean isDeleteSuccess = new File(clientImgLocalPath).delete();
            if (!isDeleteSuccess) {
                logger.info("delete client img fail.");
            }
        }

        Context context = mContextRef.get();
        // When the context is gone, this returns without storing any new status for the entity.
        if (context == null) {
            return;
        }
        try {
            logger.info("start download virtual bg img: " + configImgUrl);
            // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL; get() blocks until the
            // download ends and throws on failure, which the catch below handles.
            File clientImgFile = Glide.with(context.getApplicationContext())
                    .download(configImgUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (clientImgFile == null || !clientImgFile.exists()) {
                logger.info("download from network error img: " + configImgUrl);
                uiConfigEntity.setImageStatus(false);
                if (statefulDatabaseRepository != null) {
                    statefulDatabaseRepository.insertEntities(uiConfigEntity);
                }
                return;
            }

            // The export callback saves the downloaded file, with the current time in milliseconds
            // as the second argument, and returns the saved path; Glide's copy is deleted before
            // that path is checked.
            String imgSavePath = exportCallback.onVirtualBgConfigImg(clientImgFile, String.valueOf(System.currentTimeMillis()));
            boolean isDeleted = clientImgFile.delete();
            if (TextUtils.isEmpty(imgSavePath)) {
                // An empty saved path goes to the catch, so the entity is stored with status
                // false.
                throw new Exception("saveUserVirtualBg fail");
            }
            uiConfigEntity.setImageLocalPath(imgSavePath);
            // Stores the MD5 of the saved copy so that a later call can validate it before
            // downloading again.
            uiConfigEntity.setImageMd5(CommonUtils2.getFileMd5(new File(imgSavePath)));
            uiConfigEntity.setImageStatus(true);
            logger.info("save configEntity: " + uiConfigEntity.toString());
            if (statefulDatabaseRepository != null) {
                statefulDatabaseRepository.insertEntities(uiConfigEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("download from network error: " + e.toString() + ", img: " + configImgUrl);
            // Stores the failure so the entity is picked up again by checkConfigVirtualBgImg.
            uiConfigEntity.setImageStatus(false);
            if (statefulDatabaseRepository != null) {
                statefulDatabaseRepository.insertEntities(uiConfigEntity);
            }
        }

    }

    /**
     * The flag is set before the background read starts, so later init calls do not retry even if
     * reading or parsing fails.
     */
    private static void loadLocalClientConfig() {
        boolean loaded = AppPreferences.getInstance().isLocalClientConfigLoaded();
        Context context = mContextRef.get();
        if (!loaded && context != null) {
            AppPreferences.getInstance().setLocalClientConfigLoaded(true);
            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                InputStream fileInputStream;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    AssetManager assetManager = context.getAssets();
                    fileInputStream = assetManager.open(CONFIG_NAME);
                    inputStreamReader = new InputStreamReader(fileInputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String str;
                    StringBuilder stringBuilder = new StringBuilder();
                    // readLine drops line breaks, so the lines are joined with no separator.
                    while ((str = bufferedReader.readLine()) != null) {
                        stringBuilder.append(str);
                    }

                    String configJson = stringBuilder.toString();

                    // An empty asset clears the stateless table instead of inserting.
                    if (TextUtils.isEmpty(configJson)) {
                        StatelessDatabaseRepository.getInstance().clearEntities();
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(configJson);
                    List<UiConfig2> configEntities = new ArrayList<>();
                    // Uses the package parser, which, unlike parseDynamicConfigEntities, also
                    // keeps "packageConfigurationMenu" entries.
                    parsePackageConfigEntities(jsonObject, null, configEntities);
                    StatelessDatabaseRepository.getInstance().insertEntities(configEntities.toArray(new UiConfig2[0]));
                    logger.info("loadLocalClientConfig success");
                } catch (Exception e) {
                    logger.info("loadLocalClientConfig fail: " + e.toString());
                } finally {
                    try {
                        // If the asset failed to open, the readers are still null; the exception
                        // this raises is caught and printed here.
                        bufferedReader.close();
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Flattens JSON recursively: objects and arrays recurse with the scope extended by the key,
     * and other values become entities with their toString value. For example,
     * {"a":{"b":true,"c":[{"d":1},{"d":2}]}} gives (b,"true","a"), (d,"1","a_c") and
     * (d,"2","a_c"). Array elements must be JSON objects, or the cast throws.
     */
    private static void parseDynamicConfigEntities(JSONObject jsonObject, String scope, List<UiConfig2> configEntities) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);

            // Skipped at every depth, including its whole subtree.
            if("packageConfigurationMenu".equals(key)){
                // 忽略此项,不解析
                continue;
            }

            if (value instanceof JSONObject) {
                String scopeStr = buildJsonKey(scope, key);
                parseDynamicConfigEntities((JSONObject) value, scopeStr, configEntities);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    String scopeStr = buildJsonKey(scope, key);
                    parseDynamicConfigEntities((JSONObject) array.get(i), scopeStr, configEntities);
                }
            } else {
                UiConfig2 configEntity = new UiConfig2();
                configEntity.setConfigKey(key);
                configEntity.setConfigValue(value.toString());
                configEntity.setConfigScope(scope);
                configEntities.add(configEntity);
            }
        }
    }

    /**
     * Same flattening as parseDynamicConfigEntities, without the skipped key.
     */
    private static void parsePackageConfigEntities(JSONObject jsonObject, String scope, List<UiConfig2> configEntities) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                String scopeStr = buildJsonKey(scope, key);
                parsePackageConfigEntities((JSONObject) value, scopeStr, configEntities);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    String scopeStr = buildJsonKey(scope, key);
                    parsePackageConfigEntities((JSONObject) array.get(i), scopeStr, configEntities);
                }
            } else {
                UiConfig2 configEntity = new UiConfig2();
                configEntity.setConfigKey(key);
                configEntity.setConfigValue(value.toString());
                configEntity.setConfigScope(scope);
                configEntities.add(configEntity);
            }
        }
    }

    public static void registerClientConfigCallback(ClientConfigExportCallback exportCallback) {
        // Listeners are notified only through dispatchVirtualBgConfigChanged.
        callbackList.add(exportCallback);
    }

    /**
     * Writes only when isLogin matches the current status from the callback; on a mismatch, or
     * with no callback, the call does nothing. Empty JSON clears the matching table, and parse
     * errors are only logged.
     */
    public static void saveClientUiConfig(final String configJson, boolean isLogin) {
        if (TextUtils.isEmpty(configJson)) {
            // 配置为空时,清空与当前登录状态对应的数据表
            if (mStatusCallback!=null&&mStatusCallback.isLoginStatus()&&isLogin) {
                StatefulDatabaseRepository.getInstance().clearEntities();
            } else if (mStatusCallback!=null&&!mStatusCallback.isLoginStatus()&&!isLogin) {
                StatelessDatabaseRepository.getInstance().clearEntities();
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(configJson);
            List<UiConfig2> configEntities = new ArrayList<>();
            // Server JSON uses the dynamic parser, which skips "packageConfigurationMenu".
            parseDynamicConfigEntities(jsonObject, null, configEntities);

            if (mStatusCallback!=null&&mStatusCallback.isLoginStatus()&&isLogin) {
                StatefulDatabaseRepository.getInstance().insertEntities(configEntities.toArray(new UiConfig2[0]));
            } else if (mStatusCallback!=null&&!mStatusCallback.isLoginStatus()&&!isLogin) {
                StatelessDatabaseRepository.getInstance().insertEntities(configEntities.toArray(new UiConfig2[0]));
            }

        } catch (Exception e) {
            logger.info("saveUiConfig configJson fail, " + e.toString());
        }
    }

    /**
     * Syncs the stateful virtual background entries with the URL list on the async executor. A
     * null or empty list deletes every stored image and asks the export callback to clear its own
     * data. Otherwise it drops entries whose URL is missing from the list, then loads each URL,
     * reusing a matching entry when there is one. Listeners are notified once at the end.
     */
    public static void saveVirtualBgImgConfig(List<String> configImgUrls, ClientConfigExportCallback exportCallback) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            StatefulDatabaseRepository statefulDatabaseRepository = StatefulDatabaseRepository.getInstance();
            if (statefulDatabaseRepository == null) {
                return;
            }
            List<UiConfig2> configEntities = statefulDatabaseRepository.getEntities("virtualBgConfigImgScope");

            if (configImgUrls == null || configImgUrls.isEmpty()) {
                logger.info("saveVirtualBgImgConfig configImgUrls empty");
                if (configEntities != null && !configEntities.isEmpty()) {
                    for (UiConfig2 configEntity : configEntities) {
                        deleteConfigVirtualBgImg(configEntity);
                    }
                    dispatchVirtualBgConfigChanged();
                }
                if (exportCallback != null) {
                    // Listeners are notified again only when the callback reports that something
                    // changed.
                    boolean changed = exportCallback.onClearVirtualBgConfig();
                    if (changed) {
                        dispatchVirtualBgConfigChanged();
                    }
                }
                return;
            }

            logger.info("saveVirtualBgImgConfig configImgUrls size: " + configImgUrls.size());

            for (UiConfig2 configEntity : configEntities) {
                boolean find = false;
                String configKey = configEntity.getConfigKey();
                for (String url : configImgUrls) {
                    // configKey holds the image URL, so entries are matched by exact URL.
                    if (configKey.equals(url)) {
                        find = true;
                        break;
                    }
                }

                if (!find) {
                    deleteConfigVirtualBgImg(configEntity);
                }
            }

            for (int i = 0; i < configImgUrls.size(); i++) {
                String configImgUrl = configImgUrls.get(i);
                UiConfig2 configEntity = null;
                for (UiConfig2 ClientConfigEntity : configEntities) {
                    if (ClientConfigEntity.getConfigKey().equals(configImgUrl)) {
                        configEntity = ClientConfigEntity;
                        break;
                    }
                }
                // Only new entries get the list index as their value, so for URLs [u0, u1] they
                // get "0" and "1"; reused entries keep their earlier value.
                if (configEntity == null) {
                    configEntity = new UiConfig2();
                    configEntity.setConfigKey(configImgUrl);
                    configEntity.setConfigValue(String.valueOf(i));
                    configEntity.setConfigScope("virtualBgConfigImgScope");
                    configEntity.setImageStatus(false);
                }

                // A reused entry whose image still validates is not downloaded again.
                loadConfigVirtualBgImg(configEntity, exportCallback);
            }
            dispatchVirtualBgConfigChanged();
        });
    }

    public static void unregisterClientConfigCallback(ClientConfigExportCallback exportCallback) {
        // Removes one occurrence, matched by equals.
        callbackList.remove(exportCallback);
    }

    public static void updateUiConfig(UiConfig2 configEntity) {
        // The stateful table uses saveEntity while the stateless table uses updateEntity.
        if (mStatusCallback!=null&&mStatusCallback.isLoginStatus()) {
            StatefulDatabaseRepository.getInstance().saveEntity(configEntity);
        } else {
            StatelessDatabaseRepository.getInstance().updateEntity(configEntity);
        }
    }
}
