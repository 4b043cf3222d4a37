/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the whiteboard and annotation sockets
 * that io.jalrovik.rtc.internal.manager.WhiteboardManager and WhiteBoardManager connect to (the meeting
 * hands them a ".../sharing/..." address; every socket on the same address is one board).
 *
 * Messages follow io.jalrovik.rtc.model.whiteboard (BaseWhiteBoardInfo type/id, AddPageInfo, PageInfo pageId,
 * PageWhiteBoardInfo c/p, WhiteBoardInfo). From the app: 6 page list request, 18 add page, 19 delete page, 8
 * strokes of a page request, and the
 * drawing messages (1, 13 strokes; 2, 4, 5, 12, 15 other board events). To the app: 7 page list
 * {"c": current index, "p": pages}, a page's stored strokes as drawn (1, 13) marked "c":1, the last stroke with
 * the page's seq, and the drawing
 * messages of the other participants; a whiteboard's come back to their sender too (the app draws none of its
 * own again and takes its undo/redo state from them). A page's stored strokes follow the board's events: 15 erases
 * strokes by cid, 2 clears the sender's strokes (limit 1), the others' (2) or all (0), and 4 (undo) and 5 (redo)
 * take back or redo the sender's last stroke, erasure or clear, as the apps do.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class BoardRelay {
    private static final Logger LOG = Logger.getLogger("cloudstub");

    static final class Board {
        final List<WebSocket> sockets = new ArrayList<>();
        final List<JsonObject> pages = new ArrayList<>();
        final Map<Long, List<JsonObject>> strokes = new LinkedHashMap<>();
        /** Per sender, the steps undo takes back (the last first) and those redo puts back. */
        final Map<String, List<Step>> done = new LinkedHashMap<>();
        final Map<String, List<Step>> undone = new LinkedHashMap<>();
        int current;
        long nextPageId = 1;
        long seq;
    }

    /** A sender's stroke drawn (its parts) or strokes erased, on a page. */
    static final class Step {
        final long pageId;
        final boolean drawn;
        final List<JsonObject> strokes = new ArrayList<>();

        Step(long pageId, boolean drawn) {
            this.pageId = pageId;
            this.drawn = drawn;
        }
    }

    private final Map<String, Board> boards = new LinkedHashMap<>();

    /** The strokes kept for one page of a board. */
    synchronized List<JsonObject> strokes(String boardKey, long pageId) {
        Board b = boards.get(boardKey);
        List<JsonObject> s = b == null ? null : b.strokes.get(pageId);
        return s == null ? new ArrayList<>() : new ArrayList<>(s);
    }

    WebSocketListener listener(String boardKey) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (BoardRelay.this) {
                    boards.computeIfAbsent(boardKey, k -> new Board()).sockets.add(webSocket);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handle(boardKey, webSocket, text.trim());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                remove(boardKey, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                remove(boardKey, webSocket);
            }
        };
    }

    private synchronized void remove(String boardKey, WebSocket socket) {
        Board b = boards.get(boardKey);
        if (b != null) {
            b.sockets.remove(socket);
        }
    }

    private synchronized void handle(String boardKey, WebSocket from, String text) {
        Board b = boards.get(boardKey);
        if (b == null) {
            return;
        }
        JsonObject msg;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return;
            }
            msg = e.getAsJsonObject();
        } catch (RuntimeException e) {
            LOG.warning("board: not JSON: " + text);
            return;
        }
        int type = msg.has("type") ? msg.get("type").getAsInt() : -1;
        switch (type) {
            case 6:
                from.send(pageList(b));
                break;
            case 18: {
                JsonObject page = new JsonObject();
                page.addProperty("pageId", b.nextPageId++);
                page.addProperty("id", CloudServer.str(msg, "id"));
                page.addProperty("url", CloudServer.str(msg, "url"));
                page.addProperty("media", "");
                page.addProperty("prop", CloudServer.first(CloudServer.str(msg, "resolution"), CloudServer.str(msg, "prop")));
                page.addProperty("color", CloudServer.str(msg, "color"));
                page.addProperty("seq", ++b.seq);
                b.pages.add(page);
                b.current = b.pages.size() - 1;
                sendToAll(b, pageList(b));
                break;
            }
            case 19: {
                long pageId = msg.has("pageId") ? msg.get("pageId").getAsLong() : -1;
                if (b.pages.removeIf(p -> p.get("pageId").getAsLong() == pageId)) {
                    b.strokes.remove(pageId);
                    b.current = Math.max(0, Math.min(b.current, b.pages.size() - 1));
                    sendToAll(b, pageList(b));
                }
                break;
            }
            case 8: {
                long pageId = msg.has("pageId") ? msg.get("pageId").getAsLong() : -1;
                List<JsonObject> list = b.strokes.get(pageId);
                if (list != null && !list.isEmpty()) {
                    // the parts of the last stroke carry the page's seq, on which the app redraws the board
                    String lastCid = CloudServer.str(list.get(list.size() - 1), "cid");
                    long pageSeq = b.pages.stream().filter(p -> p.get("pageId").getAsLong() == pageId)
                            .mapToLong(p -> p.get("seq").getAsLong()).findFirst().orElse(0);
                    for (JsonObject stroke : list) {
                        JsonObject copy = stroke.deepCopy();
                        copy.addProperty("c", 1);
                        if (Objects.equals(lastCid, CloudServer.str(copy, "cid"))) {
                            copy.addProperty("seq", pageSeq);
                        }
                        from.send(copy.toString());
                    }
                }
                break;
            }
            default: {
                if (!msg.has("seq")) {
                    msg.addProperty("seq", ++b.seq);
                }
                if ((type == 1 || type == 13 || type == 15 || type == 2) && !b.pages.isEmpty()) {
                    // A stroke names its page (WhiteBoardInfo.pageId); one without goes on the current page.
                    long pageId = msg.has("pageId") && msg.get("pageId").getAsLong() != 0
                            ? msg.get("pageId").getAsLong() : b.pages.get(b.current).get("pageId").getAsLong();
                    List<JsonObject> page = b.strokes.computeIfAbsent(pageId, k -> new ArrayList<>());
                    String sender = CloudServer.str(msg, "id");
                    List<Step> done = b.done.computeIfAbsent(sender, k -> new ArrayList<>());
                    Step last = done.isEmpty() ? null : done.get(done.size() - 1);
                    if (type == 15 && msg.get("cids") instanceof JsonArray) {
                        Step erased = new Step(pageId, false);
                        for (JsonElement cid : msg.getAsJsonArray("cids")) {
                            page.removeIf(stroke -> cid.getAsString().equals(CloudServer.str(stroke, "cid"))
                                    && erased.strokes.add(stroke));
                        }
                        done.add(erased);
                        b.undone.remove(sender);
                    } else if (type == 2) {
                        int limit = msg.has("limit") ? msg.get("limit").getAsInt() : -1;
                        Step cleared = new Step(pageId, false);
                        page.removeIf(stroke -> (limit == 0 || limit == 1 && Objects.equals(sender, CloudServer.str(stroke, "id"))
                                || limit == 2 && !Objects.equals(sender, CloudServer.str(stroke, "id"))) && cleared.strokes.add(stroke));
                        done.add(cleared);
                        b.undone.remove(sender);
                    } else if (type != 15) {
                        // the parts of one stroke share its cid
                        if (last == null || !last.drawn || last.pageId != pageId || !Objects.equals(CloudServer.str(msg, "cid"),
                                CloudServer.str(last.strokes.get(0), "cid"))) {
                            done.add(last = new Step(pageId, true));
                            b.undone.remove(sender);
                        }
                        last.strokes.add(msg);
                        page.add(msg);
                    }
                } else if (type == 4 || type == 5) {
                    String sender = CloudServer.str(msg, "id");
                    List<Step> steps = (type == 4 ? b.done : b.undone).computeIfAbsent(sender, k -> new ArrayList<>());
                    if (!steps.isEmpty()) {
                        Step step = steps.remove(steps.size() - 1);
                        List<JsonObject> page = b.strokes.get(step.pageId);
                        // undo removes what was drawn and restores what was erased; redo does it again
                        if (page != null && step.drawn == (type == 4)) {
                            page.removeAll(step.strokes);
                        } else if (page != null) {
                            page.addAll(step.strokes);
                        }
                        (type == 4 ? b.undone : b.done).computeIfAbsent(sender, k -> new ArrayList<>()).add(step);
                    }
                }
                String out = msg.toString();
                boolean echo = boardKey.endsWith("/whiteboard");
                for (WebSocket s : b.sockets) {
                    if (s != from || echo) {
                        s.send(out);
                    }
                }
                break;
            }
        }
    }

    private static String pageList(Board b) {
        JsonObject j = new JsonObject();
        j.addProperty("type", 7);
        j.addProperty("c", b.current);
        JsonArray p = new JsonArray();
        for (JsonObject page : b.pages) {
            p.add(page);
        }
        j.add("p", p);
        return j.toString();
    }

    private static void sendToAll(Board b, String text) {
        for (WebSocket s : b.sockets) {
            s.send(text);
        }
    }

    synchronized void closeAll() {
        for (Board b : boards.values()) {
            for (WebSocket s : new ArrayList<>(b.sockets)) {
                s.close(1001, "server stopping");
            }
        }
        boards.clear();
    }
}
