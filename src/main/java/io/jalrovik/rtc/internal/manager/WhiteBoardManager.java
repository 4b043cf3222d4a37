/*
 * Maintains the whiteboard socket connection, rebuilds whiteboard data from its JSON frames and
 * hands each result to the global observer as a received-message event. On connect it asks for the
 * page list; a type 7 reply is passed on and, while the board is active, a page is added for the
 * current user when no listed page belongs to them. Types 1 and 13 are merged by id in infoMap
 * until a part with w equal to 0 arrives, type 17 parts are collected into pendingInfos until one
 * has f equal to 1, and types 2, 4, 5, 12 and 15 are dispatched at once. currentInfo is the shared
 * hand-off slot between these merge steps and dispatchInfo. init must run before send, connect or
 * any page request.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;
import io.jalrovik.rtc.model.whiteboard.AddPageInfo;
import io.jalrovik.rtc.model.whiteboard.BaseWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.PageInfo;
import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import okio.ByteString;

public class WhiteBoardManager extends AbstractRouter implements WebSocketClient.SocketListener {

    private static final String LOG_TAG = "AnnotationManager";
    private static final String DEFAULT_RESOLUTION = "1280x720";
    private static final String DEFAULT_CHANNEL = "wb/0";
    private static final int DEFAULT_PAGE_TYPE = 1;

    private final Logger logger = Logger.getLogger(LOG_TAG);
    private WebSocketClient socketClient;
    /**
     * The info that dispatchInfo sends next; set by the merge and handle steps and cleared after
     * each dispatch or queueing.
     */
    private WhiteBoardInfo currentInfo;
    /**
     * Completed parts of a type 17 group waiting for the part with f equal to 1; null between
     * groups.
     */
    private List<WhiteBoardInfo> pendingInfos;
    /**
     * Partial infos by id; a key mapped to null means that id was already dispatched. release sets
     * the map to null and onConnected rebuilds it.
     */
    private Map<String, WhiteBoardInfo> infoMap = new LinkedHashMap<>();
    /**
     * Whether this user's page should exist on the server; only setActive changes it.
     */
    private boolean active;
    /**
     * Last non-empty page list from a type 7 reply, kept so setActive can check it without sending
     * a new request.
     */
    private List<PageWhiteBoardInfo.PBean> pendingPages;
    /**
     * Page id of the current user's page as found by containsCurrentPage, or -1 when none is
     * known.
     */
    private int pageId = -1;
    private PageWhiteBoardInfo.PBean currentPage;

    private static class WhiteBoardHolder {
        private static final WhiteBoardManager INSTANCE = new WhiteBoardManager();
    }

    /**
     * @param info 在对象合并的过程中，这里不移除之前对象
     */
    private boolean mergeInfo(WhiteBoardInfo info) {
        // Merges a part into the entry stored under its id and reports whether this part marks the
        // merged data as complete.
        boolean isHasData = false;

        // A part counts as complete when any of its entries has w equal to 0; a missing or empty
        // list never completes it.
        if (info.getP() != null && info.getP().size() > 0) {
            for (WhiteBoardInfo.PBean pBean : info.getP()) {
                if (pBean.getW() == 0 && pBean.getW() != -1) {
                    isHasData = true;
                    break;
                }
            }
        }
        // A missing key and a key set to null by dispatchInfo are handled alike, so the part
        // starts a new entry.
        WhiteBoardInfo whiteBoardInfo = infoMap.get(info.getId());
        if (whiteBoardInfo == null) {
            currentInfo = info;
            infoMap.put(info.getId(), currentInfo);
        } else {
            // A part continues an entry only when the stored cid equals the new cid or equals the
            // new seq as text. For example, a stored cid "5" and a new part with seq 5 but another
            // cid still merge.
            if (whiteBoardInfo.getCid().equals(info.getCid()) || whiteBoardInfo.getCid().equals(String.valueOf(info.getSeq()))) {
                currentInfo = whiteBoardInfo;
                List<WhiteBoardInfo.PBean> whiteBoardPs = currentInfo.getP();
                // A stored entry without a list is replaced outright by the new part.
                if (whiteBoardPs == null) {
                    currentInfo = info;
                } else if (currentInfo.getCid().equals(info.getCid()) || currentInfo.getCid().equals(String.valueOf(info.getSeq()))) {
                    List<WhiteBoardInfo.PBean> ps = info.getP();
                    // The new entries are appended to the stored list, so the stored object grows
                    // in place and stays the one kept in the map.
                    whiteBoardPs.addAll(ps);
                }
                infoMap.put(info.getId(), currentInfo);
            } else {
                // A different cid under the same id discards the earlier partial data.
                currentInfo = info;
                infoMap.put(info.getId(), currentInfo);
            }
        }
        return isHasData;
    }

    public static WhiteBoardManager getInstance() {
        return WhiteBoardHolder.INSTANCE;
    }


    /**
     * Requires currentInfo to be set. After sending, the id keeps a null value instead of being
     * removed, so the next part with that id starts a new merge. pendingInfos is dropped when it was
     * the list just sent.
     */
    private void dispatchInfo() {

        Message message = Message.obtain();
        message.what = Event.ON_ANNOTATION_MSG_RECV.getValue();
        message.obj = currentInfo;
        GlobalObserver.getInstance().sendEvent(message);
        infoMap.put(currentInfo.getId(), null);
        if (currentInfo.getWhiteBoardInfoList() == pendingInfos) {
            pendingInfos = null;
        }
        currentInfo = null;
    }

    /**
     * Type 6 request carrying this user's id; the reply arrives as a type 7 frame in onMessage.
     */
    private void requestPages() {
        String userId = FloorStore.getInstance().getUserId();
        BaseWhiteBoardInfo pagesMessage = PageWhiteBoardInfo.getPagesMessage(6, userId);
        socketClient.sendMessage(JsonUtil.toJson(pagesMessage));
    }

    @Override
    public void onConnected(int networkType, String ip) {
        logger.info("onConnected networkType: " + networkType + ",ip："+ip);
        requestPages();
        // release sets the map to null, so it is rebuilt here before merged frames are handled
        // again.
        if (infoMap == null){
            infoMap = new LinkedHashMap<>();
        }
    }

    public void sendMessage(String message) {
        logger.info("send message: " + message);
        if (socketClient != null) {
            socketClient.sendMessage(message + "\n");
        }
    }

    /**
     * Requests a type 18 page owned by the current user with the default page type and resolution;
     * the client must already exist.
     */
    public void addPage() {
        AddPageInfo addPageMessage = PageWhiteBoardInfo.addPageMessage(18, FloorStore.getInstance().getUserId(), DEFAULT_PAGE_TYPE, DEFAULT_RESOLUTION, "", FloorStore.getInstance().getUserId());
        socketClient.sendMessage(JsonUtil.toJson(addPageMessage));
    }

    /**
     * Type 19 request for the page recorded in pageId; setActive sends it only when pageId is not
     * -1.
     */
    public void deletePage() {
        PageInfo deletePageMessage = PageWhiteBoardInfo.deletePageMessage(19, pageId, FloorStore.getInstance().getUserId());
        socketClient.sendMessage(JsonUtil.toJson(deletePageMessage));
    }

    @Override
    protected void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            default:
                break;
        }
    }

    public boolean isConnected() {
        if (socketClient != null) {
            return socketClient.isConnected();
        }
        return false;
    }

    public void connect() {
        if (socketClient != null) {
            socketClient.reconnect();
        }
    }

    public void disconnect() {
        if (socketClient != null) {
            socketClient.release();
        }
    }

    /**
     * Drops the merge state and stops the socket; the client object stays, so init keeps using it.
     */
    public void release() {
        if (socketClient != null) {
            currentInfo = null;
            if (infoMap != null){
                infoMap.clear();
                infoMap = null;
            }
            socketClient.stop();
        }
    }

    @Override
    public void onDisconnected(int code, String message) {
        logger.info("onDisconnected code: " + code + ",msg："+message);
    }

    /**
     * Builds a type 8 request carrying the given page's id and this user's id.
     */
    private void sendPageLine(PageWhiteBoardInfo.PBean page) {
        String userId = FloorStore.getInstance().getUserId();
        PageInfo pageInfo1 = PageWhiteBoardInfo.getLineInPagesMessage(8, page.getPageId(), userId);
        socketClient.sendMessage(JsonUtil.toJson(pageInfo1));
    }

    /**
     * Fills an empty cid with the seq as text, for example seq 42 gives cid "42", then sends the
     * info as it is, without merging.
     */
    private void handleInfo(WhiteBoardInfo info) {
        if (TextUtils.isEmpty(info.getCid())) {
            info.setCid(info.getSeq() + "");
        }
        currentInfo = info;
        dispatchInfo();
    }

    /**
     * Each part is merged and queued first; only the part with f equal to 1 triggers wrapping the
     * collected list into a new type 17 info.
     */
    private void handleInfoGroup(WhiteBoardInfo whiteBoardInfo) {
        if (TextUtils.isEmpty(whiteBoardInfo.getCid())) {
            whiteBoardInfo.setCid(whiteBoardInfo.getSeq() + "");
        }
        if (mergeAndQueue(whiteBoardInfo)) {
            currentInfo = new WhiteBoardInfo();
            currentInfo.setType(17);
            currentInfo.setWhiteBoardInfoList(pendingInfos);
            // The wrapper takes id, seq and c from the first collected part; with nothing
            // collected no event is sent.
            if (currentInfo.getWhiteBoardInfoList() != null && currentInfo.getWhiteBoardInfoList().size() > 0) {
                WhiteBoardInfo boardInfo = currentInfo.getWhiteBoardInfoList().get(0);
                currentInfo.setId(boardInfo.getId());
                currentInfo.setSeq(boardInfo.getSeq());
                currentInfo.setC(boardInfo.getC());
                dispatchInfo();
            }
        }
    }

    private void handleMergedInfo(WhiteBoardInfo info) {
        if (TextUtils.isEmpty(info.getCid())) {
            info.setCid(info.getSeq() + "");
        }
        if (mergeInfo(info)) {
            dispatchInfo();
        }
    }

    /**
     * Each frame is parsed twice: first for its type, then into the class that type needs. Parse
     * and handler exceptions are logged and not rethrown; unlisted types are ignored.
     */
    @Override
    public void onMessage(String msg) {
        try {
            BaseWhiteBoardInfo baseWhiteBoardInfo = JsonUtil.toObject(msg, BaseWhiteBoardInfo.class);
            if (baseWhiteBoardInfo != null) {
                if (7 == baseWhiteBoardInfo.getType()) {
                    // 页面列表
                    PageWhiteBoardInfo pageWhiteBoardInfo = JsonUtil.toObject(msg, PageWhiteBoardInfo.class);
                    if (pageWhiteBoardInfo == null) return;

                    // A non-empty list replaces the cached pages and is forwarded as a type 7 info
                    // before the ownership check.
                    if (pageWhiteBoardInfo.getP() != null && pageWhiteBoardInfo.getP().size() > 0) {
                        pendingPages = pageWhiteBoardInfo.getP();
                        handlePageInfo(pageWhiteBoardInfo);

                        // containsCurrentPage runs only while active, so pageId is recorded only
                        // then; an inactive board never adds a page here.
                        if (active && !containsCurrentPage(pageWhiteBoardInfo.getP())) {
                            addPage();
                        }
                    } else {
                        // An empty page list means no page exists yet, so an active board creates
                        // one.
                        if (active) {
                            addPage();
                        }
                    }
                } else if (1 == baseWhiteBoardInfo.getType() || 13 == baseWhiteBoardInfo.getType()) {
                    WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(msg, WhiteBoardInfo.class);
                    if (whiteBoardInfo != null) {
                        handleMergedInfo(whiteBoardInfo);
                    }
                } else if (15 == baseWhiteBoardInfo.getType()) {
                    WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(msg, WhiteBoardInfo.class);
                    if (whiteBoardInfo != null) {
                        handleInfo(whiteBoardInfo);
                    }
                } else if (2 == baseWhiteBoardInfo.getType()) {
                    WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(msg, WhiteBoardInfo.class);
                    if (whiteBoardInfo != null) {
                        handleInfo(whiteBoardInfo);
                    }
                } else if (12 == baseWhiteBoardInfo.getType()) {
                    //消息响应
                    WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(msg, WhiteBoardInfo.class);
                    if (whiteBoardInfo != null) {
                        handleInfo(whiteBoardInfo);
                    }
                } else if (17 == baseWhiteBoardInfo.getType()) {
                    //消息组
                    WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(msg, WhiteBoardInfo.class);
                    if (whiteBoardInfo != null) {
                        handleInfoGroup(whiteBoardInfo);
                    }
                } else if (4 == baseWhiteBoardInfo.getType() || 5 == baseWhiteBoardInfo.getType()) {
                    WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(msg, WhiteBoardInfo.class);
                    if (whiteBoardInfo != null) {
                        handleInfo(whiteBoardInfo);
                    }
                }
            }
        } catch (Exception e) {
            logger.info("handle whiteboard data Exception : " + e.getMessage());
        }
    }

    /**
     * Matches a page whose id or url equals the current user id and, as a side effect, stores the
     * first match's page id.
     */
    private boolean containsCurrentPage(List<PageWhiteBoardInfo.PBean> ps) {
        for (PageWhiteBoardInfo.PBean p : ps) {
            if (Objects.equals(p.getId(), FloorStore.getInstance().getUserId()) || Objects.equals(p.getUrl(), FloorStore.getInstance().getUserId())) {
                pageId = p.getPageId();
                return true;
            }
        }
        return false;
    }

    private void handlePageInfo(PageWhiteBoardInfo info) {
        WhiteBoardInfo _info = WhiteBoardInfo.pageWhiteBoardInfo(7, info);
        handleInfo(_info);
    }

    /**
     * Returns true for the part with f equal to 1 whether or not that part completed a merge. For
     * example, parts A (w 0) and B (w 0) with different ids, then C (f 1), produce a group list of
     * A and B, plus C if its own merge completed.
     */
    private boolean mergeAndQueue(WhiteBoardInfo info) {
        boolean finished = false;
        boolean hadData = mergeInfo(info);
        if (info.getF() == 1) {
            finished = true;
        }
        if (hadData) {
            if (pendingInfos == null) {
                pendingInfos = new ArrayList<>();
            }
            // The map still holds the merged object after queueing, so a later completing part
            // with the same id and cid appends into the entry already in the list; the contains
            // check keeps that entry from being listed twice.
            if (!pendingInfos.contains(currentInfo)) {
                pendingInfos.add(currentInfo);
            }
            currentInfo =null;
        }
        return finished;
    }

    /**
     * Binary frames are ignored.
     */
    @Override
    public void onMessage(ByteString msg) {

    }

    public void init(Context context) {
        if (socketClient == null) {
            socketClient = new WebSocketClient.Builder(context).setEnableReconnect(true).setLoggerTag(LOG_TAG).build();
            socketClient.setListener(this);
        }
    }

    /**
     * Only changes the push address; merge state and the page cache stay as they were.
     */
    public void send(SocketUri pushUri) {
        if (socketClient != null) {
            socketClient.changePushUri(pushUri);
        }
    }

    /**
     * Repeated calls with the same value send nothing.
     */
    public void setActive(boolean active) {
        if (active == this.active) {
            return;
        }
        this.active = active;
        if (active) {
            // Uses the list cached from the last type 7 reply; with no cached pages nothing is
            // sent until the next page list arrives. A match found here also sets pageId.
            if (pendingPages != null && pendingPages.size() > 0 && !containsCurrentPage(pendingPages)) {
                addPage();
            }
        } else {
            // Deletes only the page recorded for this user, then forgets it, so a second
            // deactivation sends nothing.
            if (pageId != -1) {
                deletePage();
                pageId = -1;
            }
        }
    }
}
