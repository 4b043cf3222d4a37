/*
 * Implements DiagnoseEngine by turning each call into a named NNTJni.invokeSdk request and
 * discarding the reply. start serialises the parameters to JSON together with fixed values.
 */
package vulture.nettool;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * diagnose engine 实现
 */
public class NativeDiagnoseEngine implements DiagnoseEngine {
    private String invoke(String func, String params) {
        return NNTJni.invokeSdk(func, params);
    }

    @Override
    public void stop() {
        invoke("stop", "");
    }

    @Override
    public void initialize() {
        invoke("initNNT", "");
    }

    @Override
    public void start(DiagnoseParams params) {
        Map<String, Object> map = new HashMap<>(13);
        map.put("serverIp", params.getServerIp());
        map.put("serverPort", params.getServerPort());
        map.put("userId", params.getUserId());
        // The gateway fields, netType, netKey and signalLevel are constants here: empty strings,
        // 0, "wifi" and -1, whatever the current network is.
        map.put("gwIp", "");
        map.put("gwMacAddr", "");
        map.put("netType", 0);
        map.put("netKey", "wifi");
        map.put("signalLevel", -1);
        map.put("extraData", params.getExtraData());
        map.put("osVersion", params.getOsVersion());
        map.put("sendMaxBw", params.getSendMaxBw());
        map.put("recvMaxBw", params.getRecvMaxBw());
        /*是否自动检测*/
        map.put("isAutoDetect", false);
        /*是否是UDP*/
        map.put("isUdp", false);
        // JsonUtil turns the map into the JSON string that the native start function receives.
        invoke("start", JsonUtil.toJson(map));
    }
}
