/*
 * Part of the cloud stand-in (not the vendor's code): the AI face service that the server config names as
 * matrixApplicationServer (this server). It keeps one face picture per user, as the app's face collection
 * screen uploads it, stores it with the server's files and answers its URL, which serves the picture back, and
 * names the users whose faces a face event reports. It recognizes no faces: the face events of a meeting come
 * from the native call module's face detection.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class FaceRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");

    private final CloudStore store;
    /** The URL of each user's face picture, by user id. */
    private final Map<Long, String> faceUrls = new HashMap<>();
    /** The name each user's face picture was stored under, by user id. */
    private final Map<Long, String> faceNames = new HashMap<>();

    FaceRoutes(CloudStore store) {
        this.store = store;
    }

    /** The answer for requests this class serves, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r) {
        if (r.method.equals("POST") && r.path.equals("/ai/face/addUpdateUser")) {
            return addUpdateUser(r);
        }
        if (r.method.equals("POST") && r.path.equals("/ai/face/usersInfo")) {
            return usersInfo(r.json());
        }
        if (r.method.equals("GET") && r.path.equals("/ai/face/userImageUrl")) {
            String url;
            synchronized (faceUrls) {
                url = r.q("userId") == null || !r.q("userId").matches("\\d+") ? null : faceUrls.get(Long.parseLong(r.q("userId")));
            }
            return url == null ? CloudServer.error(404, 404, "no face picture for that user") : CloudServer.ok(CloudServer.map("url", url));
        }
        return null;
    }

    /**
     * AccountRestApi.uploadFaceImage: multipart "metadata" (FaceImageInfo JSON: userId, userName, enterpriseId,
     * enterpriseName) and the picture in part "faceImage.jpg"; a later upload replaces the user's picture.
     */
    private MockResponse addUpdateUser(CloudServer.Req r) {
        Map<String, Multipart.Part> parts = Multipart.parse(r.contentType, r.body);
        Multipart.Part metadata = parts.get("metadata");
        Multipart.Part image = parts.get("faceImage.jpg");
        if (metadata == null || image == null || image.data.length == 0) {
            return CloudServer.error(400, 400, "metadata and faceImage.jpg are needed");
        }
        JsonObject info;
        try {
            info = JsonParser.parseString(new String(metadata.data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return CloudServer.error(400, 400, "metadata is no JSON object");
        }
        String userId = CloudServer.str(info, "userId");
        if (userId == null || !userId.matches("\\d+") || store.account(Long.parseLong(userId)) == null) {
            return CloudServer.error(400, 400, "unknown user");
        }
        CloudStore.StoredFile f = new CloudStore.StoredFile();
        f.name = "face-" + userId + ".jpg";
        f.contentType = "image/jpeg";
        f.data = image.data;
        f.fields.put("userName", String.valueOf(CloudServer.str(info, "userName")));
        store.storeFile(f);
        String url = CloudServer.baseUrl(r) + "/cloudstub/files/" + f.id;
        synchronized (faceUrls) {
            faceUrls.put(Long.parseLong(userId), url);
            faceNames.put(Long.parseLong(userId),
                    CloudServer.first(CloudServer.str(info, "userName"), store.account(Long.parseLong(userId)).displayName));
        }
        LOG.info("face picture of user " + userId + " stored: " + url);
        return CloudServer.ok(CloudServer.map("url", url));
    }

    /**
     * The face name-plates' lookup (ApiManager.queryMultiFaceInfo): {ids: the face ids of a face event, the users'
     * ids} -> the AiUserInfoResponse (userId, userName) of each of them whose face picture is stored.
     */
    private MockResponse usersInfo(JsonObject j) {
        JsonArray out = new JsonArray();
        synchronized (faceUrls) {
            for (JsonElement id : j.has("ids") ? j.getAsJsonArray("ids") : new JsonArray()) {
                String name = faceNames.get(id.getAsLong());
                if (name != null) {
                    JsonObject user = new JsonObject();
                    user.addProperty("userId", id.getAsLong());
                    user.addProperty("userName", name);
                    out.add(user);
                }
            }
        }
        return CloudServer.ok(out);
    }
}
