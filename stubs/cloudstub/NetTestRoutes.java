/*
 * Part of the cloud stand-in (not the vendor's code): the network test's side of the cloud. It names its own
 * net test server (a TCP echo listener on 127.0.0.1 that sends back every byte it gets, which the native net tool
 * stand-in times) and keeps each user's chosen site path out of the stand-in's one site.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class NetTestRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    /** The site path of the stand-in's one site; "default" is what the app's reset (DELETE) returns to. */
    private static final String SITE_PATH = "default";

    private final Map<Long, String> chosenPaths = new HashMap<>();
    private ServerSocket echo;

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        if (!r.path.equals("/api/rest/v3/en/netToolServer") && !r.path.equals("/api/rest/v3/en/userDeviceSitePathConfig")) {
            return null;
        }
        if (s == null) {
            return CloudServer.unauthorized();
        }
        JsonObject j = new JsonObject();
        switch (r.method + " " + r.path) {
            case "GET /api/rest/v3/en/netToolServer":
                // ApiManager.getNetToolServer -> NetServerResponse {netTestServer "host:port"}
                j.addProperty("netTestServer", "127.0.0.1:" + echoPort());
                return CloudServer.ok(j);
            case "GET /api/rest/v3/en/userDeviceSitePathConfig":
                return CloudServer.ok(sitePaths(s));
            case "POST /api/rest/v3/en/userDeviceSitePathConfig":
                // {sitePathId, securityKey}: only a listed path
                String id = r.json().has("sitePathId") ? r.json().get("sitePathId").getAsString() : "";
                if (!SITE_PATH.equals(id)) {
                    return CloudServer.error(400, 400, "no such site path: " + id);
                }
                synchronized (chosenPaths) {
                    chosenPaths.put(s.accountId, id);
                }
                return CloudServer.ok(j);
            case "DELETE /api/rest/v3/en/userDeviceSitePathConfig":
                synchronized (chosenPaths) {
                    chosenPaths.remove(s.accountId);
                }
                return CloudServer.ok(j);
            default:
                return null;
        }
    }

    /** NetSitePaths {currentSitePathId (the user's choice, none = ""), siteList[{displayName, enterpriseId, pathList}]}. */
    private JsonObject sitePaths(CloudStore.Session s) {
        JsonObject path = new JsonObject();
        path.addProperty("sitePathId", SITE_PATH);
        path.addProperty("networkType", 0);
        JsonArray paths = new JsonArray();
        paths.add(path);
        JsonObject site = new JsonObject();
        site.addProperty("displayName", "127.0.0.1");
        site.addProperty("enterpriseId", "default");
        site.add("pathList", paths);
        JsonArray sites = new JsonArray();
        sites.add(site);
        JsonObject j = new JsonObject();
        synchronized (chosenPaths) {
            j.addProperty("currentSitePathId", chosenPaths.getOrDefault(s.accountId, ""));
        }
        j.add("siteList", sites);
        return j;
    }

    /** The echo listener's port, started on first use. */
    private synchronized int echoPort() {
        if (echo == null) {
            try {
                echo = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Thread t = new Thread(this::acceptEcho, "cloudstub-nettest");
            t.setDaemon(true);
            t.start();
        }
        return echo.getLocalPort();
    }

    private void acceptEcho() {
        while (true) {
            Socket socket;
            try {
                socket = echo.accept();
            } catch (IOException closed) {
                return;
            }
            Thread t = new Thread(() -> echoBack(socket), "cloudstub-nettest-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private static void echoBack(Socket socket) {
        long total = 0;
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; total += n) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the tool hung up
        }
        LOG.info("net test: " + total + " bytes echoed");
    }

    synchronized void close() throws IOException {
        if (echo != null) {
            echo.close();
        }
    }
}
