/*
 * Drives screen sharing to a Wi-Fi access-point receiver: WifiPresenter joins the AP,
 * ApThreadManager carries JSON requests and replies, and ApScanCodeThreadManager sends a protobuf
 * display name on non-ping connections. Replies enter through recvCallback and are posted to
 * mHandler, whose switch walks a fixed chain: version check, then set information, then max stream
 * count, then heartbeat plus a start-share request. The start-share reply starts the RTC engine's
 * AP share, and later media updates merge encoder streams and start recording. release() resets
 * the shared flags and counters and stops heartbeat, recording and the engine share; destroy()
 * also tears down sockets and Wi-Fi.
 */
package com.valvirex.android.business.apsharescreen.protocal;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.apsharescreen.ApMessageInterface;
import com.valvirex.android.business.apsharescreen.ApShareScreenInterface;
import com.valvirex.android.business.apsharescreen.data.media.APServerParam;
import com.valvirex.android.business.apsharescreen.data.media.APServerRequest;
import com.valvirex.android.business.apsharescreen.data.media.EncoderGroupParams;
import com.valvirex.android.business.apsharescreen.data.media.UpdateEncoderGroupParams;
import com.valvirex.android.business.apsharescreen.data.socket.ClientMaxStreamCount;
import com.valvirex.android.business.apsharescreen.data.socket.ClientMaxStreamCountResponse;
import com.valvirex.android.business.apsharescreen.data.socket.HeartBeatParams;
import com.valvirex.android.business.apsharescreen.data.socket.ProtocolVersionCheckParams;
import com.valvirex.android.business.apsharescreen.data.socket.ProtocolVersionCheckResponse;
import com.valvirex.android.business.apsharescreen.data.socket.SetInformationParams;
import com.valvirex.android.business.apsharescreen.data.socket.SetInformationResponse;
import com.valvirex.android.business.apsharescreen.data.socket.StartApShareParams;
import com.valvirex.android.business.apsharescreen.data.socket.StartApShareResponse;
import com.valvirex.android.business.apsharescreen.data.socket.StopApShareParams;
import com.valvirex.android.business.apsharescreen.data.socket.StopApShareResponse;
import com.valvirex.android.business.apsharescreen.data.socket.UpdateMediaParams;
import com.valvirex.android.business.apsharescreen.data.socket.UpdateMediaResponse;
import com.valvirex.android.business.apsharescreen.wifi.WifiPresenter;
import com.valvirex.android.business.apsharescreen.wifi.WifiStatusInterface;
import com.valvirex.android.call.content.ShareContentPresenter;
import com.valvirex.android.enterprise2.MeetingParamHolder;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.StringUtil;

import api.IServiceAidl;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;

import app.proto.messages.TypedBlob;
import vulture.sharing.bubble.nano.BubbleMessageCodec;

/**
 * Acts as its own socket callback, Wi-Fi status listener and share-screen interface, so events
 * from all three sources read and write the same flags and counters below.
 */
public class ApSharePresenter implements ApSocketCallback, WifiStatusInterface, ApShareScreenInterface {
    private static final String TAG = "ApSharePresenter";

    /**
     * Heartbeat period in milliseconds; with the miss limit in sendHeartBeatMsg, an unanswered
     * link is dropped on the fifth tick, about 10 s after the heartbeat starts.
     */
    private static final long HEART_BEAT_RATE = 2000;

    private ShareContentPresenter shareContentPresenter;
    /**
     * Source of the last logged-in user's display name, read both for the protobuf name message
     * and for SetInformationParams.
     */
    private DatabaseAccessor mDba = new DatabaseAccessor();

    /**
     * Receives code 1 with the content of each successful send and code 2 with the raw content of
     * each received message.
     */
    private ApMessageInterface apMessageInterface;// 结果回调

    /**
     * True when the current socket connection is only a reachability check; set in
     * sendProtocolVersionCheck, read by the version-check reply and by onNotifyWifiConnected,
     * cleared by release().
     */
    private boolean isCheck;// 检测链接
    /**
     * Written by socketStatus; onNotifyWifiConnectFailed releases the share only while this is
     * true.
     */
    private boolean isConnected; // socket连接，true=正在连接， false=已经断开
    private String mSSID;// wifi的名称
    private String apPwd;// wif密码
    /**
     * Remembered so checkConnectSocket and startScreen can reconnect without being handed the
     * address again.
     */
    private String host;
    /**
     * Sent with the device IP in StartApShareParams once the max-stream reply arrives.
     */
    private int localPort = 40000;// 本地的端口
    private int screenWidth = 1280;
    private int screenHeight = 720;
    /**
     * Counts socketStatus reports since the last openAndConnectWifiAp; a drop reported when this
     * has reached 2 (for example a connect followed by a drop, or two drops) is reported as a
     * Wi-Fi failure instead of retried.
     */
    private int pingCount;
    /**
     * Heartbeats sent without a reply; incremented per send, zeroed by a type 9 message and by
     * release().
     */
    private int heartBeatResponseCount;

    /**
     * Lets heartBeatRunnable reschedule itself; release() clears it so the loop ends even if a run
     * is already executing.
     */
    private boolean isSendHeartBeat;

    private IServiceAidl serviceAIDL;
    private ApThreadManager apThreadManager;
    private ApScanCodeThreadManager apScanCodeThreadManager;
    private WifiPresenter wifiPresenter;
    BaseActivity mContext;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds this
     * presenter, and every server reply is handled there in arrival order.
     */
    private Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            // recvCallback stores the content String in obj, so this cast matches what it posts.
            String content = (String) msg.obj;
            // 按服务器消息类型分发
            switch (type) {
                case 1: {
                    // Parses the start-share reply and starts the RTC engine's AP share.
                    regexStartShareResponse(content);
                }
                break;
                case 2:
                // Types 2 and 3 both go through the stop-share handling, which ends in
                // disConnected().
                case 3: {
                    regexStopShareResponse(content);
                }
                break;
                case 4: {
                    regexUpdateMediaResponse(content);
                }
                break;
                case 7: {
                    regexSetInfomaionResponse(content);
                }
                break;
                case 9: {
                    // A heartbeat reply only resets the miss counter; its content is still
                    // forwarded below.
                    heartBeatResponseCount = 0;
                }
                break;
                case 11: {
                    regexProtocolVersionCheckResponse(content);
                }
                break;
                case 13: {
                    // The max-stream reply starts the heartbeat and sends the start-share request.
                    regexclientMaxStreamResponse(content);
                }
                break;

                default:
                    break;
            }
            // Runs after the type-specific handling for every message, including types the switch
            // ignores.
            if (apMessageInterface != null) {
                apMessageInterface.callBackMessagge(2, content);
            }
        }
    };


    /**
     * Sends one heartbeat and posts itself again only while isSendHeartBeat holds; stopping needs
     * both the flag cleared and the pending post removed, which release() does.
     */
    private Runnable heartBeatRunnable = new Runnable() {

        @Override
        public void run() {
            sendHeartBeatMsg();
            if (isSendHeartBeat) {
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };

    /**
     * Wires the collaborators; the scan-code manager gets an empty callback, so only replies from
     * apThreadManager drive the handshake chain.
     */
    public ApSharePresenter(BaseActivity context) {
        this.mContext = context;
        wifiPresenter = new WifiPresenter(context);
        wifiPresenter.setWifiStatusInterface(this);
        apThreadManager = new ApThreadManager(this);
        apScanCodeThreadManager = new ApScanCodeThreadManager(new ApSocketCallback() {
            @Override
            public void socketStatus(boolean pingResult, boolean isCheck) {
            }

            @Override
            public void recvCallback(int type, String content) {
            }

            @Override
            public void sendToServerSuccess(String content) {

            }

            @Override
            public void sendToServerFailure(int errorCode) {

            }
        });
        // The share presenter is marked for AP sharing and calls back into this object through
        // ApShareScreenInterface.
        shareContentPresenter = new ShareContentPresenter(context, null);
        shareContentPresenter.setApShare(true);
        shareContentPresenter.setApShareScreenInterface(this);
    }

    /**
     * Stores SSID, password and host for later retries and socket connects, then resets pingCount
     * so the failure rule in socketStatus starts fresh; nothing happens when wifiPresenter is
     * null.
     */
    public void openAndConnectWifiAp(boolean ping, String ssid, String wifiPwd, String host) {
        L.i(TAG, "openAndConnectWifiAp isCheck=" + ping + ", ssid : " + ssid + ", wifiPwd : " + (TextUtils.isEmpty(wifiPwd) ? "" : "***") + ", host : " + host);
        if (wifiPresenter != null) {
            mSSID = ssid;
            this.apPwd = wifiPwd;
            this.host = host;
            wifiPresenter.openAndConnectWifiAp(ping, ssid, wifiPwd);
            pingCount = 0;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void recvCallback(int type, String content) {
        // Hands the reply to mHandler so parsing and state changes happen on its thread rather
        // than in the caller.
        L.i(TAG, "recvCallback  type=" + type + ",content=" + content);
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = content;
        mHandler.sendMessage(msg);
    }

    @Override
    public void sendToServerSuccess(String content) {
        // Echoes the sent content to the listener with code 1.
        apMessageInterface.callBackMessagge(1, content);
    }

    @Override
    public void sendToServerFailure(int errorCode) {
        L.i(TAG, "sendToServerFailure errorCode=" + errorCode);
    }

    /**
     * On connect, sends the version check after 50 ms with the same isCheck flag; on a drop, posts
     * to the handler either a failure report (pingCount 2 or more) or, in check mode, a new AP
     * join, and releases the share either way.
     */
    @Override
    public void socketStatus(boolean isConnected, boolean isCheck) {
        L.i(TAG, "socketStatus, isConnected=" + isConnected + ", isCheck : " + isCheck);
        // Counted for connects as well as drops, so one successful connect followed by a drop
        // reaches 2 and is reported rather than retried.
        pingCount++;
        this.isConnected = isConnected;
        if (isConnected) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendProtocolVersionCheck(isConnected, isCheck);
                }
            }, 50);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pingCount >= 2) {
                        if (apMessageInterface != null) {
                            apMessageInterface.onNotifyWifiConnectFailed(mSSID);
                        }
                    } else {
                        if (isCheck) {
                            if (wifiPresenter != null) {
                                wifiPresenter.connectToAp(mSSID, apPwd);
                            }
                        }
                    }
                    release();
                }
            });
        }
    }

    /**
     * 连接服务器
     *
     * @param host ip地址
     * @param ping ping 连接，true = ping
     */
    public void connectToSocket(String host, boolean ping) {
        // Removes any pending heartbeat first so a loop from an earlier link does not count misses
        // against the new one. A ping connect opens only the main socket; a full connect also
        // opens the scan-code socket used for the display name.
        L.i(TAG, "connectToSocket host=" + host);
        this.host = host;
        mHandler.removeCallbacks(heartBeatRunnable);
        apThreadManager.connectToSocket(host, ping);
        if (!ping) {
            apScanCodeThreadManager.connectToSocket(host, ping);
        }
    }

    public void setApMessageInterface(ApMessageInterface apMessageInterface) {
        this.apMessageInterface = apMessageInterface;
    }

    /**
     * release() runs first so heartbeat, recording and the engine share stop before the managers
     * and Wi-Fi are destroyed.
     */
    public void destroy() {
        release();
        if (shareContentPresenter != null) {
            shareContentPresenter.onDestroy();
        }
        if (apThreadManager != null) {
            apThreadManager.destroy();
        }
        if (apScanCodeThreadManager != null) {
            apScanCodeThreadManager.destroy();
        }
        if (wifiPresenter != null) {
            wifiPresenter.destroy();
        }
    }

    /**
     * 发送停止屏幕分享请求
     */
    public void stoptApShareScreen() {
        // Sends the stop request; the reply, type 2 or 3, reopens AP sharing on the share
        // presenter and then disconnects.
        L.i(TAG, "stoptApShareScreen  apThreadManager=" + apThreadManager);
        if (apThreadManager == null) {
            return;
        }
        apThreadManager.sendMsgToServer(new StopApShareParams());
    }

    /**
     * 发送协议版本校验请求
     */
    public void sendProtocolVersionCheck(boolean isConnected, boolean isCheck) {
        // Records the mode here because the version-check reply handler decides by this flag
        // whether to report reachability or continue the handshake.
        this.isCheck = isCheck;
        if (isConnected) {
            apThreadManager.sendMsgToServer(new ProtocolVersionCheckParams());
            if (!isCheck) {
                sendProtobufMessageDisplayName();
            }
        }
    }

    /**
     * Wraps a DisplayNameMessage in a TypedBlob of type 1, serializes the blob, and sends it with
     * its byte length (via Base64Utils2.intToBytes) as message 3 on the scan-code socket.
     */
    public void sendProtobufMessageDisplayName() {
        TypedBlob.DisplayNameMessage displayNameMessage = new TypedBlob.DisplayNameMessage();
        String displayName = mDba.getLastLoginUser().getUserProfile().getDisplayName();
        L.i(TAG, "sendProtobufMessageDisplayName displayName=" + displayName);
        displayNameMessage.setTitle(displayName);
        TypedBlob bubble = new TypedBlob();
        bubble.setType(1);
        // bubble 的直接数据
        bubble.setData(BubbleMessageCodec.toByteArray(displayNameMessage));

        // The length sent is that of the serialized outer blob, not of the inner name message.
        byte[] typedBlobbyte = BubbleMessageCodec.toByteArray(bubble);

        byte[] contentLength = Base64Utils2.intToBytes(typedBlobbyte.length);
        Log.i(TAG, "sendProtobufMessageDisplayName ：bubble=" + bubble.getData());
        apScanCodeThreadManager.sendMsgToServer(3, typedBlobbyte, contentLength);
    }


    /**
     * 协议版本检查回调
     */
    private void regexProtocolVersionCheckResponse(String content) {
        L.i(TAG, "regexProtocolVersionCheckResponse content=" + content + ",isCheck=" + isCheck);

        if (isCheck) {
            if (apMessageInterface != null) {
                apMessageInterface.onSocketStatus(true);
            }
        } else {
            if (!TextUtils.isEmpty(content) && !"decodeError".equals(content)) {
                try {
                    ProtocolVersionCheckResponse response = JsonUtil.toObject(content, ProtocolVersionCheckResponse.class);
                    // Stays -1 unless the error code is 0, so every nonzero server code reaches
                    // the listener as -1.
                    int type = -1;
                    if (response != null) {
                        if (response.getErrorCode() == 0) {
                            String displayName = mDba.getLastLoginUser().getUserProfile().getDisplayName();
                            L.i(TAG, "regexProtocolVersionCheckResponse displayName=" + displayName);
                            apThreadManager.sendMsgToServer(new SetInformationParams(displayName));
                            type = response.getErrorCode();
                        }
                    }
                    if (apMessageInterface != null) {
                        apMessageInterface.updateConnectState(type, 11);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 统一用户信息返回
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void regexSetInfomaionResponse(String content) {
        L.i(TAG, "regexSetInfomaionResponse content=" + content);
        if (!TextUtils.isEmpty(content) && !"decodeError".equals(content)) {
            SetInformationResponse response = JsonUtil.toObject(content, SetInformationResponse.class);
            if (response != null) {
                response.getErrorCode();
            }
            //请求客户端最大流数量
            if (apThreadManager != null && wifiPresenter != null) {
                apThreadManager.sendMsgToServer(new ClientMaxStreamCount());
            }
        }
    }

    /**
     * Copies the receiver's address, RTP/RTCP ports, payloads and channels into APServerParam,
     * wraps it with this device's IP as JSON and starts the engine's AP share. The server error
     * code, or -1 on a null parse, goes to the listener with code 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void regexStartShareResponse(String content) {
        L.i(TAG, "regexStartShareResponse content=" + content);
        if (!TextUtils.isEmpty(content) && !"decodeError".equals(content)) {
            StartApShareResponse startApShareResponse = JsonUtil.toObject(content, StartApShareResponse.class);
            L.i(TAG, "regexStartShareResponse startApShareResponse=" + startApShareResponse + ",serviceAIDL=" + serviceAIDL);
            int type = -1;
            if (startApShareResponse != null) {
                type = startApShareResponse.getErrorCode();
                APServerParam apServerParam = new APServerParam();
                apServerParam.setReceiverIP(startApShareResponse.getReceiverIP());
                apServerParam.setReceiverRtcpPort(startApShareResponse.getReceiverRtcpPort());
                apServerParam.setReceiverRtpPort(startApShareResponse.getReceiverRtpPort());
                apServerParam.setReceiverAudioPayload(startApShareResponse.getReceiverAudioPayload());
                apServerParam.setReceiverAudioRtcpChannel(startApShareResponse.getReceiverAudioRtcpChannel());
                apServerParam.setReceiverAudioRtpChannel(startApShareResponse.getReceiverAudioRtpChannel());
                // Video payload and channels come from the getters without an audio prefix.
                apServerParam.setReceiverVideoPayload(startApShareResponse.getReceiverPayload());
                apServerParam.setReceiverVideoRtcpChannel(startApShareResponse.getReceiverRtcpChannel());
                apServerParam.setReceiverVideoRtpChannel(startApShareResponse.getReceiverRtpChannel());
                String apcontent = JsonUtil.toJson(new APServerRequest(wifiPresenter.getIpAddress(), apServerParam, false));
                //开启屏幕分享
                L.i(TAG, "contentShareToApStart apcontent=" + apcontent);
                ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).contentShareToApStart(apcontent);
                L.i(TAG, "contentShareToApStart end!");
            }
            if (apMessageInterface != null) {
                apMessageInterface.updateConnectState(type, 1);
            }
        }
    }

    /**
     * 开启心跳
     */
    public void startSendHeartBate() {
        isSendHeartBeat = true;
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    /**
     * Example: counts 0, 1, 2 and 3 each send a heartbeat and increment; if no reply resets it,
     * the fifth tick sees 4 > 3 and disconnects.
     */
    private void sendHeartBeatMsg() {
        if (heartBeatResponseCount > 3) {
            disConnected();
        } else {
            heartBeatResponseCount++;
            apThreadManager.sendMsgToServer(new HeartBeatParams());
        }
    }

    /**
     * Reports state 0 with code 3 and destroys the main socket manager after stopping everything
     * release() covers.
     */
    private void disConnected() {
        L.i(TAG, "disConnected!");
        release();
        if (apMessageInterface != null) {
            apMessageInterface.updateConnectState(0, 3);
        }
        if (apThreadManager != null) {
            apThreadManager.destroy();
        }
    }

    /**
     * Whatever error code the reply holds, AP sharing is reopened on the share presenter and the
     * link is then closed.
     */
    private void regexStopShareResponse(String content) {
        L.i(TAG, "regexStoptShareResponse content=" + content);
        if (!TextUtils.isEmpty(content) && !"decodeError".equals(content)) {
            StopApShareResponse response = JsonUtil.toObject(content, StopApShareResponse.class);
            if (response != null) {
                response.getErrorCode();
            }
            if (shareContentPresenter != null) {
                shareContentPresenter.openApShareScreen(true);
            }
            disConnected();
        }
    }

    /**
     * 更新视频流
     */
    private void regexUpdateMediaResponse(String content) {
        L.i(TAG, "regexUpdateMediaResponse content=" + content);
        if (!TextUtils.isEmpty(content) && !"decodeError".equals(content)) {
            try {
                UpdateMediaResponse response = JsonUtil.toObject(content, UpdateMediaResponse.class);
                if (response != null) {
                    if (apThreadManager != null) {
                        apThreadManager.sendMsgToServer(new UpdateMediaParams());
                    }
                    // mergeEncoderStreams returns an empty list rather than null, so the size call
                    // in the log below is not reached with null.
                    ArrayList<EncoderGroupParams> streams = mergeEncoderStreams(response.getStreams());
                    response.setStreams(streams);
                    String mediaContent = JsonUtil.toJson(new UpdateEncoderGroupParams(response));
                    L.i(TAG, "regexUpdateMediaResponse streams=" + streams.size() + ",mediaContent=" + mediaContent);
                    ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).contentShareToApUpdateParam(mediaContent);
                    if (shareContentPresenter != null) {
                        shareContentPresenter.startScreenRecord(response.isArbitraryResolution());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 合并视频流
     */
    private ArrayList<EncoderGroupParams> mergeEncoderStreams(ArrayList<EncoderGroupParams> streams) {
        L.i(TAG, "mergeEncoderStreams streams=" + streams);
        ArrayList<EncoderGroupParams> streamlists = new ArrayList<>();
        if (streams != null && streams.size() != 0) {
            L.i(TAG, "mergeEncoderStreams streams.size=" + streams.size());
            if (streams.size() == 1) {
                EncoderGroupParams encoderGroupParams = streams.get(0);
                if (encoderGroupParams.getHeight() > 720) {
                    encoderGroupParams.setWidth(1280);
                    encoderGroupParams.setHeight(720);
                    encoderGroupParams.setFramerate(15);
                } else if (encoderGroupParams.getHeight() == 720) {
                    if (encoderGroupParams.getFramerate() > 15) {
                        encoderGroupParams.setFramerate(15);
                    }
                }
            } else {
                streams = mergerVideoStream(streams);
            }
            streamlists = streams;
        }
        return streamlists;
    }

    /**
     * Keeps one of the first two entries, the one smaller by width, then height, then frame rate,
     * with ties keeping index 0. It takes the other's SSRC and is capped as for a single stream.
     * Entries past index 1 are dropped, and two nulls give an empty list.
     */
    private ArrayList<EncoderGroupParams> mergerVideoStream(ArrayList<EncoderGroupParams> streams) {
        ArrayList<EncoderGroupParams> streamlists = new ArrayList<>();
        if (streams != null && streams.size() >= 2) {
            EncoderGroupParams videoStream = streams.get(0);
            EncoderGroupParams contentStream = streams.get(1);
            if (videoStream != null || contentStream != null) {
                if (videoStream == null) {
                    streamlists.add(contentStream);
                } else if (contentStream == null) {
                    streamlists.add(videoStream);
                } else if (videoStream.getWidth() > contentStream.getWidth()) {
                    // Example: video 1920x1080, content 1280x720; the narrower content stream is
                    // kept and carries the video stream's SSRC.
                    contentStream.setSsrc(videoStream.getSsrc());
                    streamlists.add(contentStream);
                } else if (videoStream.getWidth() == contentStream.getWidth()) {
                    if (videoStream.getHeight() > contentStream.getHeight()) {
                        contentStream.setSsrc(videoStream.getSsrc());
                        streamlists.add(contentStream);
                    } else if (videoStream.getHeight() == contentStream.getHeight()) {
                        if (videoStream.getFramerate() > contentStream.getFramerate()) {
                            contentStream.setSsrc(videoStream.getSsrc());
                            streamlists.add(contentStream);
                        } else {
                            videoStream.setSsrc(contentStream.getSsrc());
                            streamlists.add(videoStream);
                        }
                    } else {
                        videoStream.setSsrc(contentStream.getSsrc());
                        streamlists.add(videoStream);
                    }
                } else {
                    // Example: video 1280x720@30, content 1920x1080@15; video is kept with the
                    // content SSRC and then capped to 15 fps below.
                    videoStream.setSsrc(contentStream.getSsrc());
                    streamlists.add(videoStream);
                }
            }
            if (streamlists.size() > 0) {
                EncoderGroupParams encoderGroupParams = streamlists.get(0);
                if (encoderGroupParams.getHeight() > 720) {
                    encoderGroupParams.setWidth(1280);
                    encoderGroupParams.setHeight(720);
                    encoderGroupParams.setFramerate(15);
                } else if (encoderGroupParams.getHeight() == 720) {
                    if (encoderGroupParams.getFramerate() > 15) {
                        encoderGroupParams.setFramerate(15);
                    }
                }
            }
        }
        return streamlists;
    }


    /**
     * 最大流的返回值
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void regexclientMaxStreamResponse(String content) {
        L.i(TAG, "regexclientMaxStreamResponse content=" + content);

        if (!TextUtils.isEmpty(content) && !"decodeError".equals(content)) {
            ClientMaxStreamCountResponse response = JsonUtil.toObject(content, ClientMaxStreamCountResponse.class);
            if (response != null) {
                response.getErrorCode();
            }
            startSendHeartBate();
            if (apThreadManager != null && wifiPresenter != null) {
                apThreadManager.sendMsgToServer(new StartApShareParams(wifiPresenter == null ? "" : wifiPresenter.getIpAddress(), localPort));
            }
        }
    }

    /**
     * Resets the check, connection and heartbeat state, removes the pending heartbeat, stops
     * screen recording and stops the engine's AP share. Sockets and Wi-Fi are handled by destroy()
     * and disConnected(), not here.
     */
    public void release() {
        L.i(TAG, "release!");
        isCheck = false;
        isConnected = false;
        isSendHeartBeat = false;
        heartBeatResponseCount = 0;
        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        if (shareContentPresenter != null) {
            shareContentPresenter.stopScreenRecord();
        }
        contentShareToApStop();
    }

    private void contentShareToApStop() {
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).contentShareToApStop();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareContentPresenter != null) {
            shareContentPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        if (shareContentPresenter != null) {
            shareContentPresenter.onResume();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onStop() {
        if (shareContentPresenter != null) {
            // Stopping is passed on to the share presenter as a focus change with true.
            shareContentPresenter.onFocusChanged(true);
        }
    }


    /**
     * Releases the share only if a socket link was up, then forwards the SSID reported by the
     * Wi-Fi layer rather than the stored mSSID.
     */
    @Override
    public void onNotifyWifiConnectFailed(String ssid) {
        L.i(TAG, "onNotifyWifiConnectFailed ssid=" + ssid + ",mSSID=" + mSSID);
        if (isConnected) {
            release();
            isConnected = false;
        }
        if (apMessageInterface != null) {
            apMessageInterface.onNotifyWifiConnectFailed(ssid);
        }
    }

    @Override
    public void onNotifyWifiConnected(String ssid) {
        L.i(TAG, "onNotifyWifiConnected ssid=" + ssid + ",mSSID=" + mSSID + ",isConnected=" + isConnected + ",isCheck=" + isCheck);
        // Probes only outside check mode; release() clears isCheck, so after a release the next
        // Wi-Fi connection probes again.
        if (!isCheck) {
            checkConnectSocket();
        }
    }

    @Override
    public void checkConnectSocket() {
        // A ping connect to the remembered host; its status comes back through socketStatus, which
        // then sends the version check in check mode.
        connectToSocket(host, true);
    }

    @Override
    public void startScreen() {
        // A full connect opens both sockets, after which the share presenter is sent to the
        // background.
        connectToSocket(host, false);
        if (shareContentPresenter != null) {
            shareContentPresenter.moveToBackground();
        }
    }

    public void onViewAndServiceReady(IServiceAidl service) {
        // Kept so the start-share reply can log it and handed to the share presenter as its
        // listener.
        this.serviceAIDL = service;
        if (shareContentPresenter != null) {
            shareContentPresenter.setListener(serviceAIDL);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startApShareScreen() {
        // Marks the meeting parameters as pending before asking the share presenter to begin
        // screen capture.
        MeetingParamHolder.getInstance().setPending(true);
        shareContentPresenter.startScreenShare();
    }

}
