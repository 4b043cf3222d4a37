/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the routes of the files tab, i.e. a user's
 * meeting recordings and folders (list, rename, delete; delete as a recording of the user's cloud meeting room), public links to a recording and the enterprise share
 * center, with their state in memory. CloudServer hands every request it does not serve itself to handle();
 * null means "not mine". Paths are those of the app's Retrofit interfaces (RestApi, RestApi2) after its
 * RoutingInterceptor's version prefix; they are matched on the part the interfaces name.
 * Console (what a meeting would make): POST /cloudstub/recordings {userId, name, duration[, folderId]} keeps a
 * small recording file (served back by /cloudstub/files/{id}) and puts it in the user's folder;
 * {userId, name, folder: true} makes a folder. POST /cloudstub/albums {nemoId, name} keeps a picture a terminal
 * took in its album, shown in the terminal's folder to the members of its circle.
 */
package cloudstub;

import static cloudstub.CloudServer.error;
import static cloudstub.CloudServer.ok;
import static cloudstub.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class FolderRoutes {
    /** The longest name the app's rename dialog lets through. */
    static final int MAX_NAME = 30;

    private final CloudStore store;
    private final DeviceRoutes devices;
    /** Terminals' albums: nemo id -> its pictures (XyPictureBean: recordid, timestamp, items). */
    private final Map<Long, JsonArray> albums = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(70000);
    /** Recordings and folders by id (MyFolderResponse.Data.Folder fields; "folderId" 0 is the root). */
    private final Map<Long, JsonObject> items = new LinkedHashMap<>();
    /** Public links: public id -> recording id. */
    private final Map<String, Long> publicLinks = new LinkedHashMap<>();
    /** Share center items: enterprise share center id, favoriteVodId, displayName, author, sharer. */
    private final List<JsonObject> shareItems = new ArrayList<>();

    FolderRoutes(CloudStore store, DeviceRoutes devices) {
        this.store = store;
        this.devices = devices;
    }

    synchronized MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        String p = r.method + " " + r.path;
        if (p.equals("POST /cloudstub/recordings")) {
            return addRecording(r.json(), CloudServer.baseUrl(r));
        }
        if (p.equals("POST /cloudstub/albums")) {
            return addPicture(r.json(), CloudServer.baseUrl(r));
        }
        if (p.equals("GET /vodpub")) {
            return publicRecording(r.q("public_id"));
        }
        int at = indexOfAny(r.path, "/vods/", "/favorites/", "/vod_generate_public_link/", "/album/records/");
        if (at < 0) {
            return null;
        }
        String path = r.path.substring(at);
        String[] seg = path.split("/");
        if (s == null) {
            return CloudServer.unauthorized();
        }
        CloudStore.Account me = store.account(s.accountId);
        String enterprise = me == null ? "" : me.enterpriseId;
        if (r.method.equals("GET") && path.equals("/vods/folder/user/entrance")) {
            JsonObject d = new JsonObject();
            d.addProperty("userProfileId", s.accountId);
            d.addProperty("enterpriseShareCenterId", enterprise.isEmpty() ? "" : "sc-" + enterprise);
            d.addProperty("manager", false);
            d.addProperty("recordFileExpireTime", "-1");
            JsonArray nemos = new JsonArray();
            for (JsonElement t : devices.devicesOf(s.accountId)) {
                JsonObject nemo = new JsonObject();
                nemo.add("id", t.getAsJsonObject().get("id"));
                nemo.add("displayName", t.getAsJsonObject().get("displayName"));
                nemos.add(nemo);
            }
            d.add("nemos", nemos);
            return envelope(d);
        }
        if (r.method.equals("GET") && path.equals("/vods/folder/fileCount")) {
            JsonObject d = new JsonObject();
            d.addProperty("userFolderFileCount", mine(s.accountId, -1).size());
            d.addProperty("shareFolderFileCount", shareItems.stream().filter(i -> str(i, "enterpriseShareCenterId").equals("sc-" + enterprise)).count());
            d.addProperty("closeToCleanVodCount", 0);
            d.addProperty("version", shareItems.size());
            d.add("nemosFolder", new JsonArray());
            return envelope(d);
        }
        if (r.method.equals("GET") && path.equals("/vods/folder/getConfigs")) {
            JsonObject d = new JsonObject();
            d.addProperty("enterpriseShare", !enterprise.isEmpty());
            return envelope(d);
        }
        if (r.method.equals("GET") && path.equals("/vods/enterprise/current")) {
            return enterprise.isEmpty() ? error(404, 404, "not in an enterprise") : ok(CloudServer.map("displayName", enterprise + " shared files"));
        }
        if (r.method.equals("GET") && path.matches("/album/records/\\d+")) {
            return ok(albums.getOrDefault(Long.parseLong(seg[3]), new JsonArray()));
        }
        if (r.method.equals("POST") && path.matches("/vods/folder/user/nemo/\\d+/list")) {
            return list(r.json(), s.accountId, Long.parseLong(seg[5]));
        }
        if (r.method.equals("PUT") && seg.length == 3 && seg[1].equals("favorites")) {
            JsonObject item = items.get(Long.parseLong(seg[2]));
            if (item == null || !owns(item, s.accountId)) {
                return error(404, 404, "no such file of yours");
            }
            String name = str(r.json(), "displayName");
            if (name == null || name.trim().isEmpty() || name.length() > MAX_NAME) {
                return error(400, 400, "a name of 1 to " + MAX_NAME + " characters is needed");
            }
            item.addProperty("displayName", name);
            return ok(item);
        }
        if (r.method.equals("DELETE") && seg.length == 3 && seg[1].equals("favorites")) {
            JsonObject item = r.q("fileId") == null ? null : items.get(Long.parseLong(r.q("fileId")));
            if (item == null || !owns(item, Long.parseLong(seg[2]))) {
                return error(404, 404, "no such file of yours");
            }
            delete(item);
            return ok(new JsonObject());
        }
        if (r.method.equals("DELETE") && path.matches("/vods/meetingroom/[^/]+/\\d+")) {
            // a recording of the caller's own cloud meeting room (the app sends the room's id, its number)
            CloudStore.Room room = store.room(seg[3]);
            JsonObject item = items.get(Long.parseLong(seg[4]));
            if (room == null || room.ownerId != s.accountId || item == null || !owns(item, room.ownerId)) {
                return error(404, 404, "no such recording of your meeting room");
            }
            delete(item);
            return ok(new JsonObject());
        }
        if (path.matches("/vod_generate_public_link/\\d+/\\d+")) {
            JsonObject item = items.get(Long.parseLong(seg[3]));
            if (item == null || !owns(item, s.accountId) || "folder".equals(str(item, "showType"))) {
                return error(404, 404, "no such recording of yours");
            }
            if (r.method.equals("DELETE")) {
                publicLinks.remove(str(item, "publicId"));
                item.addProperty("publicId", (String) null);
                return ok(new JsonObject());
            }
            if (str(item, "publicId") == null) {
                item.addProperty("publicId", UUID.randomUUID().toString().replace("-", ""));
                publicLinks.put(str(item, "publicId"), Long.parseLong(seg[3]));
            }
            // the reply is the bare public id
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/plain").setBody(str(item, "publicId"));
        }
        if (r.method.equals("POST") && path.equals("/vods/enterprise/shareitems")) {
            JsonObject j = r.json();
            JsonObject item = items.get(j.has("favoriteVodId") ? j.get("favoriteVodId").getAsLong() : -1);
            if (item == null || !owns(item, s.accountId)) {
                return error(404, 404, "no such recording of yours");
            }
            if (enterprise.isEmpty() || !("sc-" + enterprise).equals(str(j, "enterpriseShareCenterId"))) {
                return error(403, 403, "not your enterprise's share center");
            }
            j.addProperty("id", ids.incrementAndGet());
            j.addProperty("sharer", s.accountId);
            shareItems.add(j);
            item.addProperty("shared", true);
            return ok(j);
        }
        if (r.method.equals("GET") && path.matches("/vods/favorite/\\d+/getPlayUrl")) {
            JsonObject item = items.get(Long.parseLong(seg[3]));
            return item == null || !owns(item, s.accountId) ? error(404, 404, "no such recording of yours")
                    : envelope(CloudServer.map("playUrl", str(item, "videoUrl")));
        }
        return null;
    }

    /** Console: a recording a meeting made (a small stored file), or a folder. */
    private MockResponse addRecording(JsonObject j, String base) {
        long owner = j.get("userId").getAsLong();
        if (store.account(owner) == null) {
            return error(404, 404, "no such user");
        }
        long id = ids.incrementAndGet();
        boolean folder = j.has("folder") && j.get("folder").getAsBoolean();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("favoriteId", id);
        item.addProperty("displayName", str(j, "name"));
        item.addProperty("showType", folder ? "folder" : "file");
        item.addProperty("type", folder ? "folder" : "vod");
        item.addProperty("userProfileId", String.valueOf(owner));
        item.addProperty("author", String.valueOf(owner));
        item.addProperty("authorName", store.account(owner).displayName);
        item.addProperty("folderId", j.has("folderId") ? j.get("folderId").getAsLong() : 0);
        item.addProperty("createTime", System.currentTimeMillis());
        item.addProperty("startTime", System.currentTimeMillis());
        if (!folder) {
            CloudStore.StoredFile f = new CloudStore.StoredFile();
            f.name = str(j, "name") + ".mp4";
            f.contentType = "video/mp4";
            f.data = ("recording " + str(j, "name")).getBytes(StandardCharsets.UTF_8);
            store.storeFile(f);
            item.addProperty("fileId", f.id);
            item.addProperty("fileSize", f.data.length);
            item.addProperty("duration", j.has("duration") ? j.get("duration").getAsLong() : 0);
            item.addProperty("videoUrl", base + "/cloudstub/files/" + f.id);
        }
        items.put(id, item);
        return ok(item);
    }

    /** Console: a picture a terminal took, put in its album (a small stored file). */
    private MockResponse addPicture(JsonObject j, String base) {
        CloudStore.StoredFile f = new CloudStore.StoredFile();
        f.name = str(j, "name") + ".png";
        f.contentType = "image/png";
        f.data = ("picture " + str(j, "name")).getBytes(StandardCharsets.UTF_8);
        store.storeFile(f);
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(f.id));
        item.addProperty("displayName", f.name);
        item.addProperty("type", "image");
        item.addProperty("url", base + "/cloudstub/files/" + f.id);
        item.addProperty("thumbnail", base + "/cloudstub/files/" + f.id);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject picture = new JsonObject();
        picture.addProperty("recordid", String.valueOf(ids.incrementAndGet()));
        picture.addProperty("timestamp", System.currentTimeMillis());
        picture.addProperty("count", 1);
        picture.add("items", items);
        albums.computeIfAbsent(j.get("nemoId").getAsLong(), k -> new JsonArray()).add(picture);
        return ok(picture);
    }

    /** A public link: the recording's file, for anyone holding the id (the app sends it as it got it, or JSON-quoted). */
    private MockResponse publicRecording(String publicId) {
        if (publicId != null && publicId.startsWith("\"")) {
            publicId = JsonParser.parseString(publicId).getAsString();
        }
        Long id = publicLinks.get(publicId);
        JsonObject item = id == null ? null : items.get(id);
        CloudStore.StoredFile f = item == null ? null : store.file(item.get("fileId").getAsLong());
        if (f == null) {
            return error(404, 404, "no such public link");
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", f.contentType).setBody(new Buffer().write(f.data));
    }

    /** Body: name (part of the display name), sort (displayName, createTime, duration, fileSize, cleanTime), sortOrder, page, size. */
    private MockResponse list(JsonObject q, long owner, long folderId) {
        String name = str(q, "name") == null ? "" : str(q, "name").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject i : mine(owner, name.isEmpty() ? folderId : -1)) {
            if (str(i, "displayName").toLowerCase(Locale.ROOT).contains(name)) {
                found.add(i);
            }
        }
        String sort = str(q, "sort");
        Comparator<JsonObject> by = "displayName".equals(sort) ? Comparator.comparing(i -> str(i, "displayName"))
                : Comparator.comparingLong(i -> i.has(sort == null ? "createTime" : sort) ? i.get(sort == null ? "createTime" : sort).getAsLong() : 0);
        found.sort("asc".equalsIgnoreCase(str(q, "sortOrder")) ? by : by.reversed());
        int page = q.has("page") ? q.get("page").getAsInt() : 0;
        int size = q.has("size") && q.get("size").getAsInt() > 0 ? q.get("size").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (int k = page * size; k < Math.min(found.size(), (page + 1) * size); k++) {
            list.add(found.get(k));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", found.size());
        d.addProperty("current", page);
        d.addProperty("size", size);
        d.addProperty("pages", (found.size() + size - 1) / size);
        d.add("list", list);
        return envelope(d);
    }

    /** The owner's items in a folder, or in all folders for -1. */
    /** The bytes of the user's recordings: what counts against the user's cloud storage. */
    synchronized long usedBytes(long owner) {
        return mine(owner, -1).stream().filter(i -> i.has("fileSize")).mapToLong(i -> i.get("fileSize").getAsLong()).sum();
    }

    private List<JsonObject> mine(long owner, long folderId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items.values()) {
            if (owns(i, owner) && (folderId < 0 || i.get("folderId").getAsLong() == folderId)) {
                out.add(i);
            }
        }
        return out;
    }

    /** Removes an item, a folder with what it holds, and its public link and shares. */
    private void delete(JsonObject item) {
        long id = item.get("id").getAsLong();
        for (JsonObject child : new ArrayList<>(items.values())) {
            if (child.get("folderId").getAsLong() == id) {
                delete(child);
            }
        }
        items.remove(id);
        publicLinks.values().remove(id);
        shareItems.removeIf(sh -> sh.has("favoriteVodId") && sh.get("favoriteVodId").getAsLong() == id);
    }

    private static boolean owns(JsonObject item, long user) {
        return String.valueOf(user).equals(str(item, "userProfileId"));
    }

    private static MockResponse envelope(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "success");
        m.put("data", data);
        return ok(m);
    }

    private static int indexOfAny(String path, String... parts) {
        for (String part : parts) {
            int i = path.indexOf(part);
            if (i >= 0) {
                return i;
            }
        }
        return -1;
    }
}
