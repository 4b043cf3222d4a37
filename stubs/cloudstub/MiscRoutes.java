/*
 * Part of the cloud stand-in (not the vendor's code): the app-update server. It keeps the releases that its
 * console publishes (an APK with its version fields), answers the app's version check with the newest release
 * of the asked platform and type, and serves the APK for download (also from the download page address the
 * app shares, /app). It also serves the web pages the server config names (terms of service, privacy policy,
 * feedback, creating an enterprise) as plain pages, and keeps each enterprise's client configuration (the keys
 * the app's ClientConfig reads, such as showCloudResource), UI customization (the keys the app's
 * CustomizationPreferences reads, such as enableModifyPhone) and password rule (enhancePassword), which its admin
 * sets (console) and the app fetches.
 */
package cloudstub;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class MiscRoutes {

    /** One published build; the fields the app's NetVersionResponse reads, and the APK itself. */
    static final class Release {
        long id;
        String platform;
        String type;
        int versionCode;
        String versionName;
        int devRevision;
        int minSupportVersion;
        String releaseNotes;
        String name;
        byte[] apk;
        String md5;
    }

    /** The web pages by path: the terms of service (UrlManager.getTosUrl's path on the server's host), the privacy
     * policy, the feedback page and creating an enterprise (CloudServer.serverConfig names them). */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/client/agreement", "Terms of service");
        PAGES.put("/client/privacy", "Privacy policy");
        PAGES.put("/client/feedback", "Feedback");
        PAGES.put("/enterprise/create", "Create an enterprise");
    }

    private final List<Release> releases = new ArrayList<>();
    /** Client configuration (key -> value) by enterprise id. */
    private final Map<String, JsonObject> clientConfigs = new LinkedHashMap<>();
    /** UI customization (key -> value) by enterprise id ("" for users in no enterprise). */
    private final Map<String, JsonObject> uiCustomizations = new LinkedHashMap<>();
    /** Enterprise config (enhancePassword: the strengthened password rule) by enterprise id ("" for no enterprise). */
    private final Map<String, JsonObject> enterpriseConfigs = new LinkedHashMap<>();

    /** The answer for requests this class serves, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r) {
        if (r.method.equals("POST") && r.path.equals("/cloudstub/versions")) {
            return publish(r);
        }
        if (r.method.equals("POST") && r.path.equals("/cloudstub/clientConfigs")) {
            // console: POST /cloudstub/clientConfigs?enterpriseId=E, body {"key": "value", ...}
            synchronized (clientConfigs) {
                clientConfigs.put(r.q("enterpriseId"), r.json());
            }
            return CloudServer.ok(new JsonObject());
        }
        if (r.method.equals("POST") && r.path.equals("/cloudstub/uiCustomization")) {
            // console: POST /cloudstub/uiCustomization[?enterpriseId=E], body {"key": "value", ...}
            synchronized (uiCustomizations) {
                uiCustomizations.put(Objects.toString(r.q("enterpriseId"), ""), r.json());
            }
            return CloudServer.ok(new JsonObject());
        }
        if (r.method.equals("POST") && r.path.equals("/cloudstub/enterpriseConfig")) {
            // console: POST /cloudstub/enterpriseConfig[?enterpriseId=E], body {"enhancePassword": true}
            synchronized (enterpriseConfigs) {
                enterpriseConfigs.put(Objects.toString(r.q("enterpriseId"), ""), r.json());
            }
            return CloudServer.ok(new JsonObject());
        }
        if (r.method.equals("GET") && r.path.equals("/api/rest/clientConfg/external/soft/configs/v1")) {
            synchronized (clientConfigs) {
                JsonObject c = clientConfigs.get(r.q("enterpriseId"));
                return CloudServer.ok(c == null ? new JsonObject() : c);
            }
        }
        if (r.method.equals("GET") && r.path.equals("/api/rest/v2/version")) {
            Release rel = newest(r.q("platform"), r.q("type"));
            if (rel == null) {
                return CloudServer.error(404, 404, "no release for " + r.q("platform") + "/" + r.q("type"));
            }
            return CloudServer.ok(versionResponse(rel, r));
        }
        if (r.method.equals("GET") && r.path.equals("/app")) {
            // the download page the server config names (appDownload): the newest Android release
            Release rel = newest("android", "release");
            return rel == null ? CloudServer.error(404, 404, "no release published")
                    : new MockResponse().setResponseCode(302).setHeader("Location", "/cloudstub/apk/" + rel.id + "/" + rel.name);
        }
        if (r.method.equals("GET") && PAGES.containsKey(r.path)) {
            return CloudServer.page(PAGES.get(r.path), "");
        }
        if (r.method.equals("GET") && r.path.matches("/cloudstub/apk/\\d+/[^/]+")) {
            Release rel = byId(Long.parseLong(r.path.split("/")[3]));
            if (rel == null) {
                return CloudServer.error(404, 404, "no such apk");
            }
            return new MockResponse().setResponseCode(200)
                    .setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(rel.apk));
        }
        return null;
    }

    /** The UI customization of the enterprise with id enterpriseId (null or "": users in no enterprise), a copy. */
    JsonObject uiCustomization(String enterpriseId) {
        synchronized (uiCustomizations) {
            JsonObject c = uiCustomizations.get(Objects.toString(enterpriseId, ""));
            return c == null ? new JsonObject() : c.deepCopy();
        }
    }

    /** The enterprise config of the enterprise with id enterpriseId ("": users in no enterprise), a copy;
     * enhancePassword false unless set. */
    JsonObject enterpriseConfig(String enterpriseId) {
        synchronized (enterpriseConfigs) {
            JsonObject c = enterpriseConfigs.get(Objects.toString(enterpriseId, ""));
            c = c == null ? new JsonObject() : c.deepCopy();
            if (!c.has("enhancePassword")) {
                c.addProperty("enhancePassword", false);
            }
            return c;
        }
    }

    /**
     * Console: POST /cloudstub/versions?platform=android&type=release&versionCode=N&versionName=V
     * [&devRevision=N&minSupportVersion=N&releaseNotes=T&name=F.apk], body the APK.
     */
    private MockResponse publish(CloudServer.Req r) {
        if (r.q("versionCode") == null || r.body.length == 0) {
            return CloudServer.error(400, 400, "versionCode and the APK body are needed");
        }
        Release rel = new Release();
        rel.platform = CloudServer.first(r.q("platform"), "android");
        rel.type = CloudServer.first(r.q("type"), "release");
        rel.versionCode = Integer.parseInt(r.q("versionCode"));
        rel.versionName = CloudServer.first(r.q("versionName"), r.q("versionCode"));
        rel.devRevision = Integer.parseInt(CloudServer.first(r.q("devRevision"), "0"));
        rel.minSupportVersion = Integer.parseInt(CloudServer.first(r.q("minSupportVersion"), "0"));
        rel.releaseNotes = CloudServer.first(r.q("releaseNotes"), "");
        rel.name = CloudServer.first(r.q("name"), "app-" + rel.versionName + ".apk");
        rel.apk = r.body;
        rel.md5 = md5(r.body);
        synchronized (releases) {
            rel.id = releases.size() + 1;
            releases.add(rel);
        }
        return CloudServer.ok(versionResponse(rel, r));
    }

    private Release newest(String platform, String type) {
        Release best = null;
        synchronized (releases) {
            for (Release rel : releases) {
                if (rel.platform.equals(platform) && rel.type.equals(CloudServer.first(type, "release"))
                        && (best == null || rel.versionCode > best.versionCode
                        || rel.versionCode == best.versionCode && rel.devRevision > best.devRevision)) {
                    best = rel;
                }
            }
        }
        return best;
    }

    private Release byId(long id) {
        synchronized (releases) {
            return id >= 1 && id <= releases.size() ? releases.get((int) id - 1) : null;
        }
    }

    private static Map<String, Object> versionResponse(Release rel, CloudServer.Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionCode", rel.versionCode);
        m.put("versionName", rel.versionName);
        m.put("devRevision", rel.devRevision);
        m.put("minSupportVersion", rel.minSupportVersion);
        m.put("appUrl", r.url.scheme() + "://127.0.0.1:" + r.url.port() + "/cloudstub/apk/" + rel.id + "/" + rel.name);
        m.put("md5", rel.md5);
        m.put("releaseNotes", rel.releaseNotes);
        return m;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
