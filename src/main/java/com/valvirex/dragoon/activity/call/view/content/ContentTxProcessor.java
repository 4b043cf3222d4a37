/*
 * Uploads local images as content. prepareSendImage posts the image parameters, the handler thread
 * scales the image, and the first resulting file is posted as a send. That send is uploaded with
 * the current seq, then shown locally through the listener. setCTXState must run first to build
 * the upload URL and reset the seq to 0. Uploads are chained through a CountDownLatch, so each one
 * waits for the previous response and uses the seq that a success incremented.
 */
package com.valvirex.dragoon.activity.call.view.content;

import static com.valvirex.dragoon.activity.call.view.content.ContentRxValues.MSG_CRX_SCALE_PIC;
import static com.valvirex.dragoon.activity.call.view.content.ContentRxValues.MSG_CRX_START_SENDING;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.codec.BufferDecoder;
import com.valvirex.dragoon.business.ImageParams;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;

import net.http.HttpClient;
import net.http.request.HttpRequest;
import net.http.response.HttpResponse;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * content terminal
 * 
 */
public class ContentTxProcessor  {

    private static final Logger LOGGER = Logger.getLogger(ContentTxProcessor.class.getSimpleName());
    /**
     * Starts at 0 for each session and is incremented by each successful upload. It is written
     * from the HTTP callback and read under the object lock in sendContent.
     */
    volatile long mOriginSeq = DEFAULT_ORIGIN_SEQ;
    /**
     * Set only by setCTXState and read by isContentSending.
     */
    private volatile ContentState mState;
    private String mKey;
    private String mResourceId;
    private String mUrl;
    /**
     * Upload prefix ending in "&origin_seq="; sendContent appends the seq.
     */
    private StringBuilder mCompletedUrl;
    private ContentRxProcessor.CRXListener mContentListener;
    
    private ThreadedHandler mHandler;
    /**
     * Counted down when the last upload ends. The next upload waits for it, so it gets the seq
     * that upload left.
     */
    private CountDownLatch mUploadDone;
    private Context mContext;
 
    private static final String CONTENT_TX_PROCESSOR_BACKGROUND_THREAD = ContentTxProcessor.class.getSimpleName();
 
	private static final String PUT_CONTENT_PATH = "/content_server/v1/putcontent";
    
    private static final String METADATA_FILE_NAME = "metadata.txt";
    private static final String JPG_FILE_POSTFIX = ".jpg";

    /**
     * The first upload of every session carries origin_seq=0.
     */
    private static final long DEFAULT_ORIGIN_SEQ = 0;
    /**
     * Read only when setCTXState builds the URL.
     */
    private long userId;

    public ContentTxProcessor(Context context, ContentRxProcessor.CRXListener contentListener) {
        this.mContext = context;
		mHandler = ThreadedHandler.create(CONTENT_TX_PROCESSOR_BACKGROUND_THREAD, 10, new ContentTxProcessorCallback());
		this.mState= ContentState.CONTENT_STATE_IDLE;
        this.mKey = "";
        this.mResourceId = "";
        this.mUrl = "";
        this.mCompletedUrl = new StringBuilder();
        this.mContentListener = contentListener;
	}
    
    /**
     * Scaling posts a send message, so a send always follows its scale step on the same thread.
     * After an upload is issued, the image is shown locally; because sendContent catches its own
     * errors, the local preview happens even if the upload fails.
     */
    private class ContentTxProcessorCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;
            try {
                switch (msg.what) {
                case MSG_CRX_START_SENDING:
                    sendContent((String) msg.obj);
                    outPrint2Maincelll((String) msg.obj);
                    ret = true;
                    break;
                case MSG_CRX_SCALE_PIC:
                    ImageParams imgp = (ImageParams) msg.obj;
                    List<String> fpaths = ContentTxUtils.smallJpeg(mContext, imgp);
                    //发送图片
                    if (fpaths != null && fpaths.size() > 0) {
                        // Only the first scaled file is sent; a null or empty list sends nothing.
                        startSendImage(fpaths.get(0));
                    }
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
    
    public void destroy() {
        mHandler.stop();
        mHandler = null;
    }
    
    /**
     * Unlike the receiver, every call rebuilds the URL and resets the seq, even if the state is
     * unchanged. Holding the lock keeps sendContent from reading a half-built prefix.
     */
    public synchronized void setCTXState(ContentStateInfo info) {
        LOGGER.info("setCTXState " + info);
        mState = info.getState();
        mKey = info.getKey();
        mResourceId = info.getResourceId();
        mUrl = info.getUrl();
        mCompletedUrl.setLength(0);
        mCompletedUrl.append(mUrl);
        mCompletedUrl.append(PUT_CONTENT_PATH);
        mCompletedUrl.append("?res_id=");
        mCompletedUrl.append(mResourceId);
        mCompletedUrl.append("&user_id=" + userId + "&platform=android");
        mCompletedUrl.append("&origin_seq=");
        mOriginSeq = DEFAULT_ORIGIN_SEQ;
    }


    /**
     * mState is left as it was, so isContentSending keeps reporting the last state set.
     */
    public synchronized void stopCTX() {
        LOGGER.info("stopCTX");
        mCompletedUrl.setLength(0);
        removeMessageInHandler(MSG_CRX_START_SENDING);
    }

    /**
     * Scaling and sending both happen on the handler thread, not the caller's.
     */
    public void prepareSendImage(ImageParams params) {
        Message msg = Message.obtain();
        msg.what = MSG_CRX_SCALE_PIC;
        msg.obj = params;
        sendMessage2Handler(msg, 0);

    }

    private void startSendImage(final String filePath) {
        Message msg = Message.obtain();
        msg.what = MSG_CRX_START_SENDING;
        msg.obj = filePath;
        sendMessage2Handler(msg, 0);
    }

    /**
     * 本地推屏
     */
    private void outPrint2Maincelll(String filePath) {
        if (mContentListener != null) {
            Bitmap[][] mMatrix = new Bitmap[1][1];
            mMatrix[0][0] = BitmapFactory.decodeFile(filePath);

            ContentFrame contentFrame = ContentTxUtils.buildContentFrame(filePath);

            mContentListener.onContentBitmapReady(contentFrame,mMatrix);
        }
    }

    /**
     * Waits for the previous upload, reads the seq and prefix together under the lock, then posts
     * the image body built with that seq. Example: the first upload sends 0 and succeeds, so the
     * seq becomes 1, and the next upload waits and then sends 1. A failure leaves the seq
     * unchanged, so the next upload reuses it.
     */
    private void sendContent(final String path) {
        try {
            if (mUploadDone != null) {
                // Blocks the handler thread until the previous upload's callback runs, so later
                // scale and send messages queue behind it.
                mUploadDone.await();
            }
            final String completedUrl;
            final long seq;
            synchronized (this) {
                seq = mOriginSeq;
                completedUrl = mCompletedUrl.toString() + seq;
            }
            URI url = new URI(completedUrl + "&securityKey=" + ApiUris.getSecurityKey());
            // the security key is left out of the log
            LOGGER.info("send content url: " + completedUrl);
            HttpRequest request = new HttpRequest(url);
            request.getHeaders().put("Content-Type", ContentTxUtils.getContentType());
            request.setBody(ContentTxUtils.buildOneImgData(seq, path));
            // Counted down on every outcome, so the next upload's await always ends once a
            // response or exception arrives.
            final CountDownLatch done = new CountDownLatch(1);
            HttpClient.execute(request, new HttpClient.Callback() {
                @Override
                public void onDone(HttpResponse httpResponse) {
                    ByteBuffer buffer = httpResponse.getBody();
                    if (httpResponse.isSuccess()) {
                        // The increment comes before countDown, so the next upload, released by
                        // the latch, reads the new seq.
                        mOriginSeq++;
                        done.countDown();
                    } else {
                        done.countDown();
                        RestMessage msg = BufferDecoder.decode(buffer, RestMessage.class);
                    }
                }

                @Override
                public void onException(Exception e) {
                    e.printStackTrace();
                    done.countDown();
                }
            }, mKey);
            // Only the handler thread reads this. If building or issuing the request throws, the
            // previous latch, already counted down, stays in place.
            mUploadDone = done;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A delay of 0 posts immediately; nothing is posted after destroy.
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
     * 是否正在发送content
     */
    public boolean isContentSending() {
        // True only when the last setCTXState gave CONTENT_STATE_SENDING.
        return mState != null && mState == ContentState.CONTENT_STATE_SENDING;
    }

    /**
     * Takes effect the next time setCTXState builds the URL.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
