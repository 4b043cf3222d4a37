/*
 * Connects a whiteboard WebSocket to the app's global event bus. init builds a reconnecting socket
 * client and registers this object as its listener. When the socket connects, the page list is
 * requested. onMessage parses each text frame by its numeric type field: page replies become
 * page-content requests, and stroke data arriving in batches is merged per whiteboard id. Each
 * completed result is posted as an ON_WB_MSG_RECV_MORE message through GlobalObserver. Partial
 * results live in infoById, currentInfo and pendingInfos between frames and are reset as they are
 * dispatched; release drops that state and stops the socket.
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
import java.util.logging.Logger;

import okio.ByteString;

public class WhiteboardManager extends AbstractRouter implements WebSocketClient.SocketListener {

    private static final String TAG = "WhiteboardManager";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Partial results keyed by whiteboard id, kept in insertion order. After a dispatch the key is
     * mapped to null, so the next frame with that id is treated as a first receipt. release sets
     * the map to null, and onConnected recreates it.
     */
    private Map<String, WhiteBoardInfo> infoById = new LinkedHashMap<>();

    /**
     * Result being assembled or about to be sent; dispatchCurrentInfo reads it and then nulls it.
     */
    private WhiteBoardInfo currentInfo;
    /**
     * Finished batches collected for type 17 frames, held until a frame with flag 1 triggers the
     * combined dispatch.
     */
    private List<WhiteBoardInfo> pendingInfos;

    private WebSocketClient socketClient;
    /**
     * Previously shown page, compared by page id to decide whether the next page clears the board.
     */
    private PageWhiteBoardInfo.PBean lastPage;
    /**
     * When true and the server reports no pages, a new page is requested.
     */
    private boolean selfStartWhiteboard;

    private static final String DEFAULT_WB_ID = "wb/0";
    private static final String DEFAULT_RESOLUTION = "1280x720";
    private static final int DEFAULT_ADD_PAGE_FLAG = 1;

    public static WhiteboardManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WhiteboardManager INSTANCE = new WhiteboardManager();
    }

    @Override
    protected void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {

        }
    }

    public boolean isConnected() {
        if (socketClient != null) {
            return socketClient.isConnected();
        }
        return false;
    }

    /**
     * Only the first call creates the client. Later calls keep the existing client and ignore the
     * new context.
     */
    public void init(Context context) {
        if (socketClient == null) {
            socketClient = new WebSocketClient.Builder(context).setEnableReconnect(true).setLoggerTag(TAG).build();
            socketClient.setListener(this);
        }
    }

    /**
     * Changes the client's push URI rather than sending a payload; ignored before init.
     */
    public void send(SocketUri connectMessage) {
        if (socketClient != null) {
            socketClient.changePushUri(connectMessage);
        }
    }

    public void connect() {
        if (socketClient != null) {
            socketClient.reconnect();
        }
    }

    /**
     * Unlike release, leaves infoById, currentInfo and lastPage untouched.
     */
    public void disconnect() {
        if (socketClient != null) {
            socketClient.release();
        }
    }

    /**
     * Cached state is cleared only when a client exists. Afterwards infoById stays null until
     * onConnected rebuilds it.
     */
    public void release() {
        if (socketClient != null) {
            currentInfo = null;
            if (infoById != null) {
                infoById.clear();
                infoById = null;
            }
            socketClient.stop();
        }
    }

    @Override
    public void onConnected(int networkType, String msg) {
        logger.info("onConnected networkType: " + networkType + ",ip：" + msg);
        // Requests the page list before infoById is rebuilt; the reply arrives later through
        // onMessage.
        requestPages();
        if (infoById == null) {
            infoById = new LinkedHashMap<>();
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            // Each frame is parsed first as the base type to read its type field, then parsed
            // again as the concrete class for that type. Unparseable frames and unlisted types are
            // dropped.
            BaseWhiteBoardInfo base = JsonUtil.toObject(message, BaseWhiteBoardInfo.class);
            if (base == null) {
                return;
            }
            if (7 == base.getType()) {
                // page
                PageWhiteBoardInfo pageInfo = JsonUtil.toObject(message, PageWhiteBoardInfo.class);
                if (pageInfo == null) {
                    return;
                }
                if (pageInfo.getP() != null && pageInfo.getP().size() > 0) {
                    // The entry at index c of the page list is taken as the current page. An index
                    // outside the list throws, and the catch below only logs it.
                    PageWhiteBoardInfo.PBean page = pageInfo.getP().get(pageInfo.getC());
                    if (page != null) {
                        sendPageMessage(page);
                        requestLinePage(page);
                    }
                } else {
                    // With an empty or absent page list, a page is added only when this side
                    // started the whiteboard.
                    if (selfStartWhiteboard) {
                        requestAddPage();
                    }
                }
            } else if (1 == base.getType() || 13 == base.getType()) {
                WhiteBoardInfo whiteBoardInfo = JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (whiteBoardInfo != null) {
                    handleMoreInfo(whiteBoardInfo);
                }
            } else if (15 == base.getType()) {
                WhiteBoardInfo wbInfo = JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (wbInfo != null) {
                    handleCurrentInfo(wbInfo);
                }
            } else if (4 == base.getType() || 5 == base.getType()) {
                WhiteBoardInfo wbInfo = JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (wbInfo != null) {
                    handleCurrentInfo(wbInfo);
                }
            } else if (2 == base.getType()) {
                WhiteBoardInfo wbInfo = JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (wbInfo != null) {
                    handleCurrentInfo(wbInfo);
                }
            } else if (17 == base.getType()) {
                WhiteBoardInfo wbInfo = JsonUtil.toObject(message, WhiteBoardInfo.class);
                if (wbInfo != null) {
                    handleInfoList(wbInfo);
                }
            }
        } catch (Exception e) {
            // Any parse or handling exception is logged and not rethrown, so one bad frame does
            // not stop later frames.
            logger.info("handle whiteboard data Exception : " + e.getMessage());
        }
    }

    @Override
    public void onDisconnected(int code, String msg) {
        logger.info("onDisconnected code: " + code + ",msg：" + msg);
    }

    @Override
    public void onMessage(ByteString message) {

    }


    /**
     * Sends the request as JSON without the trailing newline that the public sendMessage adds. It
     * relies on socketClient being set, which holds because it is only called from the client's
     * onConnected.
     */
    private void requestPages() {
        String token = FloorStore.getInstance().getToken();
        BaseWhiteBoardInfo baseWhiteBoardInfo = PageWhiteBoardInfo.getPagesMessage(6, token);
        socketClient.sendMessage(JsonUtil.toJson(baseWhiteBoardInfo));
    }

    /**
     * Builds a type 7 result from the page's properties and color. The clear flag is set only when
     * a previous page exists with a different id: last id 2 and new id 5 clear the board, a repeat
     * of id 2 does not, and the first page never clears. lastPage is updated after the dispatch.
     */
    private void sendPageMessage(PageWhiteBoardInfo.PBean page) {
        WhiteBoardInfo wbInfo = WhiteBoardInfo.pageMessageInfo(7, page.getProp(), page.getColor());
        if (lastPage != null && lastPage.getPageId() != page.getPageId()) {
            wbInfo.setClearWhiteboard(true);
        }
        wbInfo.setSeq(page.getSeq());
        handleCurrentInfo(wbInfo);
        lastPage = page;
    }

    /**
     * Needs currentInfo and infoById to be non-null. After posting, the id maps to null so the
     * next frame for it starts a new batch.
     */
    private void dispatchCurrentInfo() {
        Message msg = Message.obtain();
        msg.what = Event.ON_WB_MSG_RECV_MORE.getValue();
        msg.obj = currentInfo;
        GlobalObserver.getInstance().sendEvent(msg);

        infoById.put(currentInfo.getId(), null);
        // Reference comparison: when the dispatched list is the pending one, pendingInfos is reset
        // so the next type 17 sequence starts empty.
        if (currentInfo.getWhiteBoardInfoList() == pendingInfos) {
            pendingInfos = null;
        }
        currentInfo = null;
    }

    /**
     * An empty cid is replaced by the sequence number as text (seq 42 gives cid "42"), then the
     * result is posted at once.
     */
    private void handleCurrentInfo(WhiteBoardInfo info) {
        if (TextUtils.isEmpty(info.getCid())) {
            info.setCid(info.getSeq() + "");
        }
        currentInfo = info;
        dispatchCurrentInfo();
    }

    /**
     * When handleFlaggedInfo reports flag 1, the pending list is wrapped in a new type 17 result
     * that takes id, seq and c from the list's first element. With a null or empty list nothing is
     * posted, and currentInfo stays on the empty wrapper until a later frame replaces it.
     */
    private void handleInfoList(WhiteBoardInfo wbInfo) {
        if (TextUtils.isEmpty(wbInfo.getCid())) {
            wbInfo.setCid(wbInfo.getSeq() + "");
        }
        boolean isEndPage = handleFlaggedInfo(wbInfo);
        if (isEndPage) {
            currentInfo = new WhiteBoardInfo();
            currentInfo.setType(17);
            currentInfo.setWhiteBoardInfoList(pendingInfos);
            if (currentInfo.getWhiteBoardInfoList() != null && currentInfo.getWhiteBoardInfoList().size() > 0) {
                WhiteBoardInfo whiteBoardInfo = currentInfo.getWhiteBoardInfoList().get(0);
                currentInfo.setId(whiteBoardInfo.getId());
                currentInfo.setSeq(whiteBoardInfo.getSeq());
                currentInfo.setC(whiteBoardInfo.getC());
                dispatchCurrentInfo();
            }

        }
    }

    /**
     * 处理接收到分页的数据,合并分页的数据
     */
    private void handleMoreInfo(WhiteBoardInfo wbInfo) {
        if (TextUtils.isEmpty(wbInfo.getCid())) {
            wbInfo.setCid(wbInfo.getSeq() + "");
        }
        boolean isEndPage = mergeInfo(wbInfo);
        if (isEndPage) {
            dispatchCurrentInfo();
        }
    }

    /**
     * The batch is complete when any entry in p has w equal to 0. With no cached entry for the id,
     * or a cached entry with a different cid, the new frame replaces the cached one. With the same
     * cid, the new entries are appended to the cached list; a cached list of null is replaced
     * instead. Example: frame id "a", cid "9", w 3 is cached and returns false. Frame id "a", cid
     * "9", w 0 is appended and returns true, so the merged result is dispatched.
     */
    private boolean mergeInfo(WhiteBoardInfo wbInfo) {
        List<WhiteBoardInfo.PBean> pageInfoList = wbInfo.getP();
        boolean isEndPage = false;
        if (pageInfoList != null && pageInfoList.size() > 0) {
            for (WhiteBoardInfo.PBean pageInfo : pageInfoList) {
                if (pageInfo.getW() == 0 && pageInfo.getW() != -1) {
                    isEndPage = true;
                    break;
                }
            }
        }
        WhiteBoardInfo info = infoById.get(wbInfo.getId());
        if (info == null) {//首次接收
            currentInfo = wbInfo;
            infoById.put(currentInfo.getId(), currentInfo);
        } else {
            if (info.getCid().equals(wbInfo.getCid())) {//同一批次
                currentInfo = info;
                List<WhiteBoardInfo.PBean> info1 = info.getP();
                if (info1 == null) {
                    currentInfo = wbInfo;
                } else if (currentInfo.getCid().equals(wbInfo.getCid())) {
                    info1.addAll(wbInfo.getP());
                }
                infoById.put(currentInfo.getId(), currentInfo);
            } else {//新的批次
                currentInfo = wbInfo;
                infoById.put(currentInfo.getId(), currentInfo);
            }

        }
        return isEndPage;
    }

    /**
     * 处理接收到特殊flag的数据
     */
    private boolean handleFlaggedInfo(WhiteBoardInfo wbInfo) {
        boolean isEndPage = mergeInfo(wbInfo);
        int start = wbInfo.getF();
        boolean isStart = start == 1;
        if (isEndPage) {
            if (pendingInfos == null) {
                pendingInfos = new ArrayList<>();
            }
            if (!pendingInfos.contains(currentInfo)) {
                pendingInfos.add(currentInfo);
            }
            currentInfo = null;
        }
        isEndPage = isStart;
        return isEndPage;
    }

    /**
     * Type 18 request built from the default whiteboard id, add flag and resolution, with an empty
     * string for the remaining argument.
     */
    private void requestAddPage() {
        String token = FloorStore.getInstance().getToken();
        AddPageInfo addPageInfo = PageWhiteBoardInfo.addPageMessage(18, DEFAULT_WB_ID, DEFAULT_ADD_PAGE_FLAG, DEFAULT_RESOLUTION, "", token);
        socketClient.sendMessage(JsonUtil.toJson(addPageInfo));
    }

    /**
     * Type 8 request for the content of the given page id.
     */
    private void requestLinePage(PageWhiteBoardInfo.PBean page) {
        String token = FloorStore.getInstance().getToken();
        PageInfo pInfo = PageWhiteBoardInfo.getLineInPagesMessage(8, page.getPageId(), token);
        socketClient.sendMessage(JsonUtil.toJson(pInfo));
    }

    /**
     * Appends a newline to every message; ignored before init.
     */
    public void sendMessage(String message) {
        logger.info("send message: " + message);
        if (socketClient != null) {
            socketClient.sendMessage(message + "\n");
        }
    }

    /**
     * Read by onMessage only when a page list arrives empty.
     */
    public void setSelfStartWhiteboard(boolean selfStartWhiteboard) {
        this.selfStartWhiteboard = selfStartWhiteboard;
        logger.info("setUserSelfStartWhiteBoard: " + selfStartWhiteboard);
    }
}
