/*
 * Receives shared content by polling an HTTP endpoint for zip archives and turning each archive
 * into a ContentFrame of JPEG slices plus decoded metadata. All work runs in order on one
 * background ThreadedHandler: public calls and HTTP callbacks only post messages, and
 * ContentRxProcessorCallback dispatches them. A non-idle state from setCRXState builds the request
 * URL and schedules the first download after 300 ms. While the state is CONTENT_STATE_RECEIVING,
 * each completed or failed download schedules the next one. The origin_seq parameter carries the
 * last accepted frame's seq, or -1 after a reset or an error, and accepted frames go to the
 * CRXListener together with SliceBitmapMgr's bitmap grid.
 */
package com.valvirex.dragoon.activity.call.view.content;

import static com.valvirex.dragoon.activity.call.view.content.ContentRxValues.MSG_CRX_DOWNLOAD_COMPLETED;
import static com.valvirex.dragoon.activity.call.view.content.ContentRxValues.MSG_CRX_DOWNLOAD_FAILURE;
import static com.valvirex.dragoon.activity.call.view.content.ContentRxValues.MSG_CRX_START_DOWNLOAD;
import static com.valvirex.dragoon.activity.call.view.content.ContentRxValues.MSG_CRX_STATE;

import android.graphics.Bitmap;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import com.valvirex.codec.BufferDecoder;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;

import net.http.HttpClient;
import net.http.request.UriRequest;
import net.http.response.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContentRxProcessor {


    /**
     * Value appended to the origin_seq query parameter on each request. It is -1 until a frame is
     * accepted, then the accepted frame's metadata seq, and goes back to -1 on any failure or
     * restart.
     */
    private volatile long mOriginSeq = DEFAULT_ORIGIN_SEQ;
    /**
     * Only CONTENT_STATE_RECEIVING lets downloaded data be handled and the next download be
     * scheduled; other states drop results.
     */
    private volatile ContentState mState;
    private String mKey;
    private String mResourceId;
    private String mUrl;
    /**
     * Request prefix that always ends in "&origin_seq=", so downloadContent only appends the seq,
     * e.g. base + "/content_server/v1/getcontent?res_id=r1&user_id=7&platform=android&origin_seq="
     * + "-1".
     */
    private StringBuilder mCompletedUrl;
    /**
     * Elapsed-realtime of the last download start; triggerNextDownload uses it to keep starts
     * about 300 ms apart.
     */
    private long downloadBeginTime= SystemClock.elapsedRealtime();
    private CRXListener mContentListener;
    private SliceBitmapMgr mSliceBitmapMgr;
    /**
     * Cleared by parseContentFrameMetadata when the archive's type is not "frames", and reset to
     * true on every change to a non-idle state.
     */
    private boolean mValidContentType;
    /**
     * Read buffer reused across entries and calls; unzip runs only from the handler thread, so
     * calls never overlap.
     */
    private byte[] mZipReadBuffer;
    private static final Logger LOGGER = Logger.getLogger(ContentRxProcessor.class.getSimpleName());
    /**
     * Null after destroy, after which the send and remove helpers do nothing.
     */
    private ThreadedHandler mHandler;
    /**
     * Read only when startCRX builds the URL; stays 0 if setUserId was not called first.
     */
    private long userId;
    private static final String CONTENT_RX_PROCESSOR_BACKGROUND_THREAD = ContentRxProcessor.class.getSimpleName();
 
	private static final String GET_CONTENT_PATH = "/content_server/v1/getcontent";
    
    private static final String METADATA_FILE_NAME = "metadata.txt";
    private static final String JPG_FILE_POSTFIX = ".jpg";

    /**
     * Sent as origin_seq when no frame has been accepted yet or after an error.
     */
    private static final long DEFAULT_ORIGIN_SEQ = -1;
    /**
     * 300ms
     */
    private static final long DOWNLOAD_INITED_DEALY = 300;
    /**
     * 300ms
     */
    private static final long DOWNLOAD_DEFAULT_DELAY = 300;
    
    /**
     * Starts in CONTENT_STATE_IDLE and creates the handler thread immediately; the thread runs
     * until destroy is called.
     */
    public ContentRxProcessor(CRXListener contentListener) {
        this.mState = ContentState.CONTENT_STATE_IDLE;
        this.mKey = "";
        this.mResourceId = "";
        this.mUrl = "";
        this.mCompletedUrl = new StringBuilder();
        this.mSliceBitmapMgr = new SliceBitmapMgr();
        this.mContentListener = contentListener;
        this.mZipReadBuffer = new byte[1024];
        this.mValidContentType = true;
        mHandler = ThreadedHandler.create(CONTENT_RX_PROCESSOR_BACKGROUND_THREAD, 10, new ContentRxProcessorCallback());
    }
    
    /**
     * Runs on the handler thread, so state changes, downloads and results are handled one at a
     * time in posting order. Exceptions are printed and swallowed so the thread keeps going. It
     * returns false for unknown codes and when a handler throws.
     */
    private class ContentRxProcessorCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;
            try {
                switch (msg.what) {
                case MSG_CRX_STATE:
                    handleCRXState((ContentStateInfo) msg.obj);
                    ret = true;
                    break;
                case MSG_CRX_START_DOWNLOAD:
                    downloadContent();
                    ret = true;
                    break;
                case MSG_CRX_DOWNLOAD_COMPLETED:
                    handleContentData((byte[]) msg.obj);
                    ret = true;
                    break;
                case MSG_CRX_DOWNLOAD_FAILURE:
                    handleDownloadFailure();
                    ret = true;
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
        
    }
    
    /**
     * Later posts are silently dropped because mHandler is null.
     */
    public void destroy() {
        mHandler.stop();
        mHandler = null;
    }
    
    /**
     * Posts the change instead of applying it, so it is ordered with download messages already
     * queued.
     */
    public void setCRXState(ContentStateInfo info) {
        Message msg = Message.obtain();
        msg.what = MSG_CRX_STATE;
        msg.obj = info;
        sendMessage2Handler(msg, 0);
    }
    
    /**
     * A null info is ignored, and so is a repeat of the current state, so polling is not
     * restarted. CONTENT_STATE_IDLE stops polling; any other state rebuilds the URL and restarts
     * it.
     */
    private void handleCRXState(ContentStateInfo info) {
        LOGGER.info("handleCRXState " + info);
        if (info == null) {
            LOGGER.warning("ContentRecvInfo is null");
            return;
        }
        if (mState == info.getState()) {
            LOGGER.info("ContentRecvInfo state is not changed!");
            return;
        }
        mState = info.getState();
        if (ContentState.CONTENT_STATE_IDLE == info.getState()) {
            stopCRX();
        } else {
            startCRX(info);
            mValidContentType = true;
        }
    }

    /**
     * Cancels only the queued start. A download already in flight still posts its result, which is
     * dropped because the state is no longer RECEIVING.
     */
    private void stopCRX() {
        LOGGER.info("stopCRX");
        mCompletedUrl.setLength(0);
        removeMessageInHandler(MSG_CRX_START_DOWNLOAD);
    }
    
    /**
     * startCRX also runs for non-idle states other than RECEIVING; downloads then run but their
     * results are dropped. The seq is reset to -1 so the new session starts fresh.
     */
    private void startCRX(ContentStateInfo info) {
        L.i("startCRX " + info);
        mKey = info.getKey();
        mResourceId = info.getResourceId();
        mUrl = info.getUrl();
        mCompletedUrl.setLength(0);
        mCompletedUrl.append(mUrl);
        mCompletedUrl.append(GET_CONTENT_PATH);
        mCompletedUrl.append("?res_id=");
        mCompletedUrl.append(mResourceId);
        mCompletedUrl.append("&user_id=" + userId + "&platform=android");
        mCompletedUrl.append("&origin_seq=");
        mOriginSeq = DEFAULT_ORIGIN_SEQ;
        // Removing any pending start keeps a single polling chain when the state changes while a
        // start is queued.
        removeMessageInHandler(MSG_CRX_START_DOWNLOAD);
        Message msg = Message.obtain();
        msg.what = MSG_CRX_START_DOWNLOAD;
        sendMessage2Handler(msg, DOWNLOAD_INITED_DEALY);
    }

    /**
     * downloadContent does not check the state. It stamps the start time, appends the current seq
     * to the prefix and issues the request with mKey. A non-success response, a callback exception
     * and a local exception such as a bad URI all end in onDownloadFailure.
     */
    private void downloadContent() {
        try {
            downloadBeginTime = SystemClock.elapsedRealtime();
            URI url = new URI(mCompletedUrl.toString() + mOriginSeq);
            UriRequest request = new UriRequest(url);
            HttpClient.execute(request, new HttpClient.Callback() {
                @Override
                public void onDone(HttpResponse httpResponse) {
                    if (httpResponse.isSuccess()) {
                        ByteBuffer buf = httpResponse.getBody();
                        onDownloadCompleted(buf);
                    } else {
                        onDownloadFailure();
                    }
                }

                @Override
                public void onException(Exception e) {
                    e.printStackTrace();
                    onDownloadFailure();
                }
            }, mKey);
        } catch (Exception e) {
            e.printStackTrace();
            onDownloadFailure();
        }
    }

    /**
     * A delay of 0 posts immediately; any other value posts after that many milliseconds.
     */
    private void sendMessage2Handler(Message msg, long delay) {
        try {
            if (mHandler != null) {
                if (delay == 0) {
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendMessageDelayed(msg, delay);
                }
            }
        } catch (Exception e) {
            LOGGER.warning("sendMessage2Handler fail " + e.toString());
        }
    }
    
    private void removeMessageInHandler(int what) {
        try {
            if (mHandler != null) {
                mHandler.removeMessages(what);
            }
        } catch (Exception e) {
            LOGGER.warning("sendMessage2Handler fail " + e.toString());
        }
    }

    /**
     * Called from the HTTP callback; passes the body's backing array to the handler thread, where
     * it is unzipped.
     */
    final void onDownloadCompleted(ByteBuffer rawBuffer) {
        Message msg = Message.obtain();
        msg.what = MSG_CRX_DOWNLOAD_COMPLETED;
        byte[] rawArray = rawBuffer.array();
        msg.obj = rawArray;
        sendMessage2Handler(msg, 0);
    }
    
    final void onDownloadFailure() {
        Message msg = Message.obtain();
        msg.what = MSG_CRX_DOWNLOAD_FAILURE;
        sendMessage2Handler(msg, 0);
    }
    
    /**
     * The seq is reset before the state check, so the next session or retry asks with -1. A retry
     * is posted after 300 ms only while receiving.
     */
    private void handleDownloadFailure() {
        mOriginSeq = DEFAULT_ORIGIN_SEQ;
        if (mState != ContentState.CONTENT_STATE_RECEIVING) {
            LOGGER.info("handleDownloadFailure on idle state, ignore");
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_CRX_START_DOWNLOAD;
        sendMessage2Handler(msg, DOWNLOAD_DEFAULT_DELAY);
    }
    
    /**
     * The steps run in this order: state check, unzip, content-type check, frame validity, then
     * slice processing. A wrong type stops polling and tells the listener, with no further
     * download. Any other failure resets the seq to -1 and keeps polling. A success notifies the
     * listener and sends that frame's seq next.
     */
    private void handleContentData(byte[] byteInfos) {
        if (mState != ContentState.CONTENT_STATE_RECEIVING) {
            LOGGER.info("handleContentData frame data is not valid");
            return;
        }
        ContentFrame frame = unzip(byteInfos);
        // This check must come before the frame check: a non-"frames" archive yields null
        // metadata, and it would otherwise be retried forever as an invalid frame.
        if (mValidContentType == false) {
            LOGGER.info("unsupport content Type");
            // Setting IDLE directly ends the chain, because nothing is rescheduled. A later
            // setCRXState with a non-idle state restarts it.
            mState = ContentState.CONTENT_STATE_IDLE;
            if(mContentListener != null) {
                mContentListener.onContentTypeUnkown();
            }
            return;
        }
        if (frame == null || frame.checkValid() == false) {
            LOGGER.info("handleContentData frame info is not valid");
            mOriginSeq = DEFAULT_ORIGIN_SEQ;
            triggerNextDownload();
            return;
        }
        if (processContentData(frame)) {
            if(mContentListener != null) {
                mContentListener.onContentBitmapReady(frame, mSliceBitmapMgr.getmMatrix());
            }
            mOriginSeq = frame.getMetadata().getSeq();
            triggerNextDownload();
            return;
        }
        LOGGER.info("handleContentData fail to process content slices");
        mOriginSeq = DEFAULT_ORIGIN_SEQ;
        triggerNextDownload();
    }

    /**
     * Walks every entry. "metadata.txt" is decoded into the frame's metadata, each ".jpg" entry is
     * stored under its entry name (a duplicate name overwrites the earlier one), and other entries
     * are skipped. Any exception makes it return null. An archive without metadata yields a frame
     * with null metadata.
     */
    private ContentFrame unzip(byte[] byteInfos) {
        ContentFrame frame = null;
        ZipInputStream in = null;
        try {
            frame = new ContentFrame();
            frame.setData(new HashMap<String, byte[]>());
            ByteArrayInputStream bs = new ByteArrayInputStream(byteInfos);
            in = new ZipInputStream(bs);
            ZipEntry mZipEntry;
            while ((mZipEntry = in.getNextEntry()) != null) {
                String name = mZipEntry.getName();
                if (name.equals(METADATA_FILE_NAME)) {
                    ByteArrayOutputStream metaData = new ByteArrayOutputStream();
                    int size = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this
                    // collects just this entry's bytes.
                    while ((size = in.read(mZipReadBuffer, 0, mZipReadBuffer.length)) > 0) {
                        metaData.write(mZipReadBuffer, 0, size);
                    }
                    ContentFrameMetadata metadata = parseContentFrameMetadata(metaData.toByteArray());
                    // A failed parse leaves the metadata null so the frame can be rejected later
                    // by checkValid.
                    frame.setMetadata(metadata == null ? null : new InternalContentFrameMetadata(metadata));
                    continue;
                } else if (name.endsWith(JPG_FILE_POSTFIX) == false) {
                    continue;
                }
                ByteArrayOutputStream bmp = new ByteArrayOutputStream();
                int size = 0;
                while ((size = in.read(mZipReadBuffer, 0, mZipReadBuffer.length)) > 0) {
                    bmp.write(mZipReadBuffer, 0, size);
                }
                frame.getData().put(name, bmp.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            frame = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return frame;
    }

    /**
     * Decodes the outer Metadata, requires its type to be exactly "frames", then decodes its
     * nested content as ContentFrameMetadata. A wrong type also clears mValidContentType. A null
     * decode, null content or any exception (including a null type) returns null.
     */
    private ContentFrameMetadata parseContentFrameMetadata(byte[] metaData) {
        ContentFrameMetadata metadata = null;
        try {
            Metadata meta = BufferDecoder.decode(ByteBuffer.wrap(metaData), Metadata.class);
            if (meta == null) {
                return metadata;
            }
            if (!meta.getType().equals("frames")) {
                LOGGER.info("invalid content type " + meta.getType());
                mValidContentType = false;
                return metadata;
            }
            metadata = meta.getContent() != null ? BufferDecoder.decode(meta.getContent(),
                    ContentFrameMetadata.class) : null;
            LOGGER.info("metadata " + metadata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metadata;
    }
    
    /**
     * checkValid runs only if update succeeds, because of the short-circuit &&.
     */
    private boolean processContentData(ContentFrame frame) {
        return mSliceBitmapMgr.update(frame) && mSliceBitmapMgr.checkValid();
    }
    
    /**
     * Schedules the next download only while receiving, at least 1 ms later and padded so starts
     * are 300 ms apart. Example: a download began at 1000 ms and now is 1120 ms, so diff is 120
     * and the delay is 180 ms. If 300 ms or more have passed, or the clock has not advanced, the
     * delay is 1 ms.
     */
    private void triggerNextDownload() {
        if (mState == ContentState.CONTENT_STATE_RECEIVING) {
            long delay = 1;
            long currentTs = SystemClock.elapsedRealtime();
            if(currentTs > downloadBeginTime) {
                long diff = currentTs - downloadBeginTime;
                if(diff < DOWNLOAD_DEFAULT_DELAY) {
                    delay = DOWNLOAD_DEFAULT_DELAY - diff;
                }
            }
            downloadBeginTime = currentTs;
            Message msg = Message.obtain();
            msg.what = MSG_CRX_START_DOWNLOAD;
            sendMessage2Handler(msg, delay);
        }
    }
    
    /**
     * Both processors call this interface from their own handler threads, not from the thread that
     * posted the work.
     */
    public interface CRXListener {
        
        /**
         * For received content the grid comes from SliceBitmapMgr; for local sends it is a single
         * 1x1 cell.
         */
        void onContentBitmapReady(ContentFrame contentFrame, Bitmap[][] mMatrix);
        
        /**
         * Called once when an archive's type is not "frames"; polling has already stopped.
         */
        void onContentTypeUnkown();
    }

    /**
     * Takes effect the next time startCRX builds the URL.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
