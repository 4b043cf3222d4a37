package vulture.module.call.sdk;

import com.valvirex.shared.LayoutMode;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.FECCCommand;
import com.valvirex.shared.call.MediaType;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.NewStatisticsInfo;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.VideoStreamRequest;
import com.valvirex.shared.call.customlayout.CustomLayoutInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each method maps to one sdk function. In CallSdkWrapImpl, arguments go out as JSON text. Only
 * getStatistics, generateCallIndex, getStatisticsInfo and takePictureBySourceId return data from
 * the sdk.
 */
public interface ICallSdkWrap {

    /**
     * 呼叫消息通知接口
     *
     */
    void notifyCallMsgReceived(String message);

    /**
     * No arguments are sent with this call.
     */
    void notifyCallMsgSendFailed();


    /**
     * A null state is ignored, and nothing reaches the sdk.
     */
    void notifyNetworkChanged(NetworkState networkState);



    /**
     * 设置sdk内部运行的参数
     *
     * @param config 配置参数
     */
    void setConfig(String config);

    /**
     * 验证Socks代理
     * @param addr 代理服务器IP
     * @param port 代理服务器端口
     * @param username 校验代理的用户名
     * @param password 校验代理的密码
     */

    void validateSocksProxy(String addr, int port,  String username, String password);

    /**
     * 请求发起呼叫
     *
     * @param callIndex 呼叫索引
     * @param calleeUri 呼叫地址
     * @param peerType  呼叫方类型
     * @param bCTD      是否不允许呼叫控制
     * @param callMode  呼叫模式
     */
    void startCall(int callIndex, String calleeUri, PeerType peerType, Boolean bCTD, CallMode callMode, String tag,String reCalleeUri, String reCallerInfo, String localType,ArrayList<String> calleeAliases);

    /**
     *接受呼叫请求
     *
     * @param  callIndex 呼叫索引
     * @param calleeUri 呼叫地址
     * @param peerType  呼叫方类型
     * @param ctd       是否不允许呼叫控制
     * @param callMode  呼叫模式
     * @param replace   是否替换主会
     *
     */

    void acceptCall(int callIndex, String calleeUri, PeerType peerType, Boolean ctd, CallMode callMode, Boolean replace);

    /**
     *暂停当前呼叫
     *
     */
    void holdCall();

    /**
     * 恢复呼叫
     *
     */
    void resumeCall();

    /**
     * 结束呼叫
     *
     * @param reason      结束原因
     */
    void endCall(int callIndex, String reason);

    /**
     *呼叫升级
     *
     * @param callMode 呼叫模式
     */
    void upgradeCall(CallMode callMode);


    /**
     * 生成呼叫索引
     *
     */
    int generateCallIndex();

    /**
     * 取消添加人
     *
     * @param calleeUris 取消人员列表
     */
    void cancelAddCallee(int callIndex, ArrayList<String> calleeUris);

    /**
     *添加与会人
     *
     * @param type 主叫号码
     * @param calleeUris 会议成员列表
     *
     */
    void addOtherCallee(int callIndex, String type, ArrayList<String> calleeUris);

    /**
     * Sent to the sdk under the function name "dialDtmf".
     */
    void sendDtmf(int callIndex, String remoteUri, String dtmf);

    /**
     * 关闭sdk
     */
    void shutdownSdk();

    /**
     *
     * 开始录制
     *
     *
     * @param callIndex
     * @param remoteUri
     * @param local
     */
    void startRecording(int callIndex,String remoteUri,boolean local);

    /**
     *停止录制
     *
     * @param callIndex
     * @param remoteUri
     */
    void stopRecording(final int callIndex,final String remoteUri);

    /**
     * 远端视频快照
     *
     * @param sourceId 要获取快照的stream ID
     * @return
     */
    byte[] takePictureBySourceId(String sourceId);

    /**
     * id is sent back unchanged, next to the success flag.
     */
    void notifyCDRResult(boolean result, int id);



    /**
     * 获取实时状态接口
     *
     */
    Map<String, Object> getStatistics();

    void enableAVSync(boolean enable);

    /**
     * 设置音频sdk内部参数
     *
     * @param expression 表达式
     * @param value
     */
    void setAudioConfig(String expression, int value);

    /**
     * 设置音频debug日志存放目录
     * @param folder
     */
    void setAELoggingFolder(String folder);

    /**
     * @param enable
     */
    void enableDBA(boolean enable);

    /**
     * @param enable
     */
    void enableMpDump(boolean enable);

    /**
     * 设置视频请求
     * @param request
     */
    void requestVideoStreams(ArrayList<VideoStreamRequest> request);

    /**
     * 开始或停止播放声音
     * @param rate
     * @param buzzer
     * @param streamId
     */
    void Buzzer(int rate, boolean buzzer, String streamId);

    /**
     *本地音视频等暂停或静音
     * @param devices
     * @param type
     * @param state
     */
    void mute(int devices, MediaType type, boolean state);

    /**
     * 呼叫事件通知
     * @param callIndex
     * @param devices
     * @param type
     * @param remoteUri
     * @param type2
     * @param data
     */
    void callEventType(int callIndex, boolean devices, String type, String remoteUri, String type2, String data);

    /**
     * 切换业务模式
     */
    void changeCallMode(int callIndex, CallMode callMode);

    /**
     * 设置音频事件
     * @param eventString
     */
    void setAudioEvent(final String eventString);

    /**
     * 设置音频的AEC
     * @param audioAECMode
     * @param aeFeatureMask
     * @param audioAEDelay
     */
    void setAudioFeatures(int audioAECMode, int aeFeatureMask, int audioAEDelay);

    /**
     * 设置声音播放响度调整
     * @param gain
     *
     */
    void setAudioOutDRCParam(float gain);

    /**
     * 设置布局配置
     */
    void setLayoutConfig(LayoutMode layout);

    /**
     * target is sent to the sdk as participantId.
     */
    void setLayoutForceTarget(int target);

    /**
     * 设置布局位移
     * @param offset
     */
    void setLayoutOffset(int offset);

    /**
     * 请求布局
     */
    void requestLayoutInfo();

    /**
     * 设置子母画面
     */
    void setContentMode(boolean mode);

    /**
     * command must not be null; the implementation reads its name before sending.
     */
    void farEndHardwareControl(int participantId, FECCCommand command,int level);

    void saveDump();


    /**
     * The argument is sent as the call index, with a fixed clientId of 1.
     */
    void startPictureSharing(int mAttachId);

    void stopPictureSharing(int mAttachId);

    void setDualStreamSupport(boolean isEnable);
    /**
     * contentMode is sent under dualStreamMode and contentType under dualStreamType. Annotation is
     * always sent as disabled.
     */
    void dualStreamStart(int callIndex,int contentMode, int contentType);

    void dualStreamStop(int callIndex,int contentMode, int contentType);

    void customLayout(CustomLayoutInfo customLayoutInfo);

    /**
     * Sent as rosterStart and rosterLength.
     */
    void requestRoster(int mRosterStart, int count);

    void whiteboardStart(int mAttachId);

    void whiteboardStop(int mAttachId);

    void setContentSupport(boolean content);

    /**
     * Returns null when the sdk reply is null or empty.
     */
    NewStatisticsInfo getStatisticsInfo();

    /**
     * param goes to the sdk unwrapped, not inside a map. contentShareToApUpdateParam behaves the
     * same way.
     */
    void contentShareToApStart(String param);

    void contentShareToApStop();

    void contentShareToApUpdateParam(String param);

}
