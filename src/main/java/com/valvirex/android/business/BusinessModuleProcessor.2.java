package com.valvirex.android.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.R;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.business.utils.DeskTopNotifyUtil;
import com.valvirex.android.data.ent.UpdateUserEnterpriseStatus;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.ChangeNemoConfigData;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.json.ClearCMRVod;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.utils.config.ClientConfigExportCallback;
import com.google.gson.Gson;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Turns incoming messages and notifications into preference updates, database writes and UI messages.
public class BusinessModuleProcessor implements Handler.Callback, Messager {
  private Context mContext;
  private DatabaseAccessor mDBA;
  private String name = null;
  EffectEngine effectEngine;
  private ThreadedHandler mBusinessThread;
  private EventReportManager eventReportManager;

  /**
   * Always replies with 5168 and the original arg1, even on failure. On 200 each config map is
   * copied into CustomizationPreferences in a fixed order, and a key that appears in more than one
   * map keeps the value from the later map. Null values are stored as "".
   */
  private void handleAggreagationClient(Message msg) {
    Message response = Message.obtain();
    response.arg1 = msg.arg1;
    response.what = 5168;
    if (msg.arg1 == 200) {
      UIConfigModel uiConfigModel = (UIConfigModel) msg.obj;
      if (uiConfigModel != null) {
        UIConfigModel.AccountStatus accountStatus = uiConfigModel.getAccountStatus();
        if (null != accountStatus) {
          response.obj = accountStatus;
        }
        Map<String, String> uiCustomization = uiConfigModel.getUicustomization();
        if (uiCustomization != null) {
          Set<String> set = uiCustomization.keySet();
          for (String key : set) {
            CustomizationPreferences.getInstance().putValue(key + "", uiCustomization.get(key) == null ? "" : uiCustomization.get(key));
            // Besides being stored as a string, the virtual background list is also applied
            // through updateVirtualBgImgConfig.
            if ("virtualBgImageList".equals(key)) {
              String configStr = uiCustomization.get(key);
              updateVirtualBgImgConfig(configStr);
            }
          }
        }

        Map<String, String> cccUserConfig = uiConfigModel.getCccUserConfig();
        if (cccUserConfig != null) {
          Set<String> set = cccUserConfig.keySet();
          for (String key : set) {
            CustomizationPreferences.getInstance().putValue(key + "", cccUserConfig.get(key) == null ? "" : cccUserConfig.get(key));
          }
        }

        Map<String, Object> serverConfig = uiConfigModel.getServerConfig();
        if (serverConfig != null) {
          Set<String> keys = serverConfig.keySet();
          for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", serverConfig.get(key) == null ? "" : String.valueOf(serverConfig.get(key)));
          }
        }

        Map<String, Object> combinedConfig = uiConfigModel.getCombinedConfig();
        if (combinedConfig != null) {
          Set<String> keys = combinedConfig.keySet();
          for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", combinedConfig.get(key) == null ? "" : String.valueOf(combinedConfig.get(key)));
          }
        }

        Map<String,String> enterConfig = uiConfigModel.getEnterpriseConfig();
        if(enterConfig != null){
          Set<String> keys = enterConfig.keySet();
          for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", enterConfig.get(key) == null ? "" : enterConfig.get(key));
          }
        }

        Map<String, Object> eopCustomizedConfig = uiConfigModel.getEOPCustomizedConfig();
        if (eopCustomizedConfig != null) {
          Set<String> keys = eopCustomizedConfig.keySet();
          for (String key : keys) {
            // EOP can only switch this flag off. The result is the stored value AND the EOP value,
            // and a null or "true" EOP value keeps the stored value. For example, stored true with
            // EOP "false" gives false, and stored false with EOP "true" stays false.
            if ("enableVodShare".equals(key)) {
              boolean isEopSetVodSharingEnabled = true;
              if (eopCustomizedConfig.get(key) != null && !Boolean.parseBoolean((String)eopCustomizedConfig.get(key))) {
                isEopSetVodSharingEnabled = false;
              }
              boolean isCustomizedVodSharingEnabled = CustomizationPreferences.getInstance().getEnableVodShare() && isEopSetVodSharingEnabled;
              CustomizationPreferences.getInstance().putValue("enableVodShare", String.valueOf(isCustomizedVodSharingEnabled));
            } else if ("enableEnterpriseMemberInvatition".equals(key)) {
              boolean isEopSetEnterpriseMemberInvitationEnabled = true;
              if (eopCustomizedConfig.get("enableEnterpriseMemberInvatition") != null && !Boolean.parseBoolean((String)eopCustomizedConfig.get("enableEnterpriseMemberInvatition"))) {
                isEopSetEnterpriseMemberInvitationEnabled = false;
              }
              boolean isCustomizedEnterpriseMemberInvitationEnabled = CustomizationPreferences.getInstance().getEnableEnterpriseMemberInvatition() && isEopSetEnterpriseMemberInvitationEnabled;
              CustomizationPreferences.getInstance().putValue("enableEnterpriseMemberInvatition", String.valueOf(isCustomizedEnterpriseMemberInvitationEnabled));
            } else {
              CustomizationPreferences.getInstance().putValue(key + "", eopCustomizedConfig.get(key) == null ? "" : String.valueOf(eopCustomizedConfig.get(key)));
            }
          }
          Object hideInviteTypeConfig = eopCustomizedConfig.get("hideInviteTypeConfig");
          // Resets before reading, so hidden invite types from an earlier config do not survive
          // when the key is now absent or empty. For example, ["a","b"] stores the JSON list plus
          // hideInviteTypeConfig_a and hideInviteTypeConfig_b set to "true".
          CustomizationPreferences.getInstance().resetInviteTypeConfig();
          if (hideInviteTypeConfig != null) {
              String configStr = hideInviteTypeConfig.toString();
              if (!TextUtils.isEmpty(configStr)) {
                  List<String> configList = JsonUtil.toObject(configStr, TypeDefine.TYPE_STRING_LIST.getType());
                  CustomizationPreferences.getInstance().putValue("hideInviteTypeConfig", new Gson().toJson(configList));
                  for (int i = 0;i < configList.size();i++) {
                      CustomizationPreferences.getInstance().putValue("hideInviteTypeConfig_" + configList.get(i), "true");
                  }
              }
          }
        }
        // Runs after every map is written, so the badge is computed from the merged values of this
        // response.
        AppConfigPreference.getInstance().setUpgrade(UrlManager.getUid(), CustomizationPreferences.getInstance().getDisplayCloudMeetingRoomUpgradeBadge() && CustomizationPreferences.getInstance().getShowPersonalCmrUpdate());
        UIConfigModel.EntranceListBean entranceList = uiConfigModel.getEntranceList();
        if (entranceList != null) {
          List<UIConfigModel.EntranceListBean.EntranceBean> entranceBeans = entranceList.getEntrance();
          if (entranceBeans != null && entranceBeans.size() > 0) {
            for (UIConfigModel.EntranceListBean.EntranceBean eb : entranceBeans) {
              // Flags match exactly and are case-sensitive. Entries with an unknown or empty flag
              // are ignored, and each match is stored under the current uid.
              if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("distributor")) {
                CustomizationPreferences.getInstance().setDistributor(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("voucher")) {
                CustomizationPreferences.getInstance().setVoucher(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("training")) {
                CustomizationPreferences.getInstance().setTraining(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("manufacturer")) {
                CustomizationPreferences.getInstance().setManufacturer(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("praise")) {
                CustomizationPreferences.getInstance().setPraise(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("course")) {
                CustomizationPreferences.getInstance().setMineTraining(UrlManager.getUid(), eb);
              }
            }
          }
        }
        // Set only after a 200 response with a non-null model has been fully written.
        CustomizationPreferences.getInstance().setHasCachedUiConfig(true);
      }
    }
    sendMessage2Activity(response);
  }


  /**
   * The payload is cast to String only on 200; failures forward it unchanged.
   */
  private void handleAgreeAddNemoReqResp(Message msg) {
    if(msg.arg1 == 200){
      sendMessage(4110, 200, (String)msg.obj);
    }else{
      sendMessage(4110, msg.arg1, msg.obj);
    }
  }

  private void handleAlbumUploading(Message msg) {
    if(msg.arg1 == 200){
      NemoCircleOptRestData nemoCircleOptRestData = (NemoCircleOptRestData) msg.obj;
      if(nemoCircleOptRestData!=null){
        // Only user members update the local circle record; other member types are just forwarded.
        if(nemoCircleOptRestData.getMemberType().equalsIgnoreCase("user")){
          com.valvirex.android.rest.model.UserProfile profile = mDBA.getContactById(nemoCircleOptRestData.getMemberId());
          UserNemoCircle userNemoCircle = new UserNemoCircle();
          userNemoCircle.setUser(profile);
          List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(nemoCircleOptRestData.getNemoId());
          for(NemoCircle nemoCircle: nemoCircles){
            // When no circle matches the nemo id, the record is saved without a circle.
            if(nemoCircle.getNemo().getId() == nemoCircleOptRestData.getNemoId()){
              userNemoCircle.setCircle(nemoCircle);
              break;
            }
          }
          // When several privacy rules are present, the last one wins.
          for(CommunityRules communityRules: nemoCircleOptRestData.getRules()){
            if(communityRules.getAuthName().equalsIgnoreCase("privacy")){
              userNemoCircle.setPrivacy(communityRules.getAuthValue());
            }
          }
          mDBA.createOrUpdateUserNemoCircle(userNemoCircle);
        }
      }
    }
    sendMessage2Activity(msg);
  }

  private void handleAnonymousLoginResponse(Message msg) {
    Message sendMsg = Message.obtain();
    sendMsg.what = 4089;
    sendMsg.arg1 = msg.arg1;
    if (msg.arg1 == 200) {
      if (msg.obj instanceof com.valvirex.android.rest.model.LoginResponse) {
        com.valvirex.android.rest.model.LoginResponse loginResponse = (com.valvirex.android.rest.model.LoginResponse) msg.obj;
        // Order matters here: the URI is configured, then the per-user database is opened with the
        // profile id, and only then is the login saved into it. The id is fixed at 1, so the saved
        // login is always written under id 1.
        configUri(loginResponse);
        mDBA.initDbHelper(loginResponse.getUserProfile().getId());
        loginResponse.setId(1L);
        loginResponse.setServerUrl(UrlManager.getDefaultHost());
        mDBA.saveLoginResponse(loginResponse, true);
        sendMsg.obj = loginResponse;
        sendMsg.setData(msg.getData());
        sendMessage2Activity(sendMsg);
        // The server config is fetched only after the UI has the login result. withMcuDetect
        // defaults to false when it is absent from the bundle.
        getServerConfig(true, true, msg.getData().getBoolean("withMcuDetect",false));
      } else {
        // A 200 response whose payload is not a LoginResponse is reported to the UI as 400.
        sendMsg.arg1 = 400;
        sendMsg.obj = msg.obj;
        sendMessage2Activity(sendMsg);
      }
    } else {
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    }
  }

  /**
   * Privacy is updated for both user and nemo members, but the UI refresh (4103) is sent only when
   * the current user's own privacy changed. Other member types are ignored.
   */
  private void handleAuthorityRulesChanged(long currentUserId, NotificationContent notificationContent) {
    boolean refresh = false;
    ArrayList<CommunityRules> authorityRules = notificationContent.getAuthorityRules();
    if(notificationContent.getMemberType().equalsIgnoreCase("user")){
      for(CommunityRules authorityRule: authorityRules){
        if(authorityRule.getAuthName().equalsIgnoreCase("PRIVACY")){
          mDBA.updateUserNemoCirclePrivacyByDeviceId(notificationContent.getCircleofnemo(),notificationContent.getMemberId(),authorityRule.getAuthValue());
          if(notificationContent.getMemberId() == currentUserId ){
            refresh = true;
          }
        }
      }
    }else if(notificationContent.getMemberType().equalsIgnoreCase("nemo")){
      for(CommunityRules authorityRule: authorityRules){
        if(authorityRule.getAuthName().equalsIgnoreCase("PRIVACY")){
          mDBA.updateUserNemoCirclePrivacyByDeviceId(notificationContent.getCircleofnemo(),notificationContent.getMemberId(),authorityRule.getAuthValue());
        }
      }
    }
    if(refresh){
      sendMessage(4103, 200, null);
    }
  }

  /**
   * 200 and 204 are both reported as success (5044), and every other status as 5045.
   */
  private void handleBindNC20DeviceEnterprise(Message msg) {
    Message sendMsg = Message.obtain();
    sendMsg.arg1 = msg.arg1;
    if (msg.arg1 == 200) {
      sendMsg.what = 5044;
      sendMsg.obj = (NC20Response) msg.obj;
      sendMessage2Activity(sendMsg);
    }else if (msg.arg1 == 204) {
      sendMsg.what = 5044;
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    } else {
      sendMsg.what = 5045;
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    }
  }

  private void handleCDRResult(Message msg) {
    sendMessage2Call(msg);
  }

  /**
   * The vod is saved first. A notification is raised only when someone other than the logged-in
   * user added it. Any exception is logged and also stops 4604 from being sent.
   */
  private void handleCMRVodAdded(long currentUserId, String content) {
    try {
      VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
      mDBA.saveVodFile(vodFile);
      if (vodFile.getOperator() != mDBA.getLoginUser().getId()) {
        com.valvirex.android.rest.model.UserProfile userProfile = mDBA.getContactById(vodFile.getOperator());
        String msgContent = "";
        // Type 2 names the device in the notice; otherwise the operator's display name is used,
        // falling back to the "someone" string.
        if (vodFile.getType() == 2) {
          msgContent = mContext.getString(R.string.notice_someone_record_new_vod, CommonUtils2.toStringOrDefault((Object) vodFile.getDeviceName(),""));
        } else {
          String userName = (userProfile != null) ?userProfile.getDisplayName():"";
          if (TextUtils.isEmpty(userName)) {
            userName = mContext.getResources().getString(R.string.someone);
          }
          msgContent = userName + mContext.getResources().getString(R.string.notice_receive_new_vod);
        }
        sendNotificationBarMessage(new ToNotificationBar("ADD_FAVORITE_VOD", msgContent));
        DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, msgContent , mDBA.getDeskTopBadgeCount());
      }
      sendMessage(4604, 200, vodFile.getDevice());
    } catch (Exception e) {
      L.e("BMP", "handle add favorite vod error, userId=" + currentUserId + ",error msg is" + e.getMessage());
    }
  }

  /**
   * Lookup is by favoriteId. When no local copy exists, nothing is deleted and no message is sent.
   */
  private void handleCMRVodRemoved(String content) {
    VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
    VodFile existedVodFile = mDBA.getVodFileByFavoriteId(vodFile.getFavoriteId());
    if (existedVodFile == null) {
      L.e("BMP", "Can not find the favorite vod in local db,vod:" + vodFile);
      return;
    }
    mDBA.deleteVodFile(existedVodFile.getFavoriteId());
    sendMessage(4605, 200, 0, existedVodFile);
  }

  /**
   * Only enableAutoRecord and nemoType are applied, the last occurrence of each wins, and empty
   * values are ignored. Nothing is saved or sent when the device has no local config.
   */
  private void handleChangeNemoConfig(NotificationContent notificationContent) {
    String enableAutoRecord = "";
    String nemoType = "";
    for(ChangeNemoConfigData.KVConfig config: notificationContent.getConfig()){
      if(config.getName().equals("enableAutoRecord")){
        enableAutoRecord = config.getValue();
      }
      if(config.getName().equals("nemoType")){
        nemoType = config.getValue();
      }
    }
    if(!TextUtils.isEmpty(enableAutoRecord) || !TextUtils.isEmpty(nemoType)){
      Config config = mDBA.getDeviceConfig(notificationContent.getNemoId());
      if(config!=null){
        if(!TextUtils.isEmpty(enableAutoRecord)){
          config.setEnableAutoRecord(enableAutoRecord);
        }
        if(!TextUtils.isEmpty(nemoType)){
          config.setNemoType(nemoType);
        }
        mDBA.createOrUpdateUserDeviceConfig(config);
        Message msg = Message.obtain();
        msg.obj = config;
        msg.what = 4116;
        sendMessage2Activity(msg);
      }
    }
  }

  /**
   * 200 is reported as 5176, and any other status as 5177.
   */
  private void handleCheckMeeingPwd(Message msg) {
    Message sendMsg = Message.obtain();
    sendMsg.arg1 = msg.arg1;
    if (msg.arg1 == 200) {
      sendMsg.what = 5176;
      sendMsg.obj = (RestResponse) msg.obj;
      sendMessage2Activity(sendMsg);
    }else{
      sendMsg.what = 5177;
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    }
  }

  private void handleClearCMRVod(String content) {
    ClearCMRVod toRemoveVods = JsonUtil.toObject(content, ClearCMRVod.class);
    mDBA.clearCMRVodsByCMRId(toRemoveVods.getMeetingRoomid());
    sendMessage(4606, 200, toRemoveVods.getMeetingRoomid());
  }

  /**
   * On success the original message is forwarded and the share is reported with the logged-in
   * device and user ids. Failures go out as 4611.
   */
  private void handleCmrShareUrl(Message msg) {
    if(msg.arg1 == 200){
      String cmrId = msg.getData().getString("cmrId");
      sendMessage2Activity(msg);
      eventReportManager.reportCmrShare(cmrId, "got_sharing_url", mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
    }else{
      sendMessage(4611, msg.arg1, msg.obj);
    }
  }

  private void handleCommonResponse(Message msg) {
    // arg2 holds the UI message code to forward, and arg1 holds the status. For 4101, 4107 and
    // 4111 the device list is fetched again before the result is passed on.
    if(msg.arg2 == 4101 ||
        msg.arg2 == 4107 ||
        msg.arg2 == 4111){
      ContactManager.getInstance().fetchDeviceList(mBusinessThread);
    }
    sendMessage(msg.arg2, msg.arg1, msg.obj);
  }

  /**
   * Here success is signalled by arg1 equal to 5099, not 200. Any other value is forwarded as
   * 5100.
   */
  private void handleConfirmOrCancelLogin(Message msg) {
    Message response = Message.obtain();
    response.arg1 = msg.arg1;
    if(msg.arg1 == 5099){
      response.what = 5099;
      response.obj = (RestResponse)msg.obj;
    }else{
      response.what = 5100;
      response.obj = msg.obj;
    }
    sendMessage2Activity(response);
  }

  private void handleCreateEnterpriseResponse(Message msg) {
    Message createEnterpriseResponse = Message.obtain();
    createEnterpriseResponse.what = 5035;
    createEnterpriseResponse.arg1 = msg.arg1;
    createEnterpriseResponse.obj = msg.obj;
    sendMessage2Activity(createEnterpriseResponse);
  }

  /**
   * The album is deleted and 4202 sent only when it exists locally.
   */
  private void handleDeleteAlbumFromNemoByNotification(NotificationContent notificationContent) {
    Album album = mDBA.queryAlbumByRecordId(notificationContent.getRecordid());
    if(album!=null){
      mDBA.deleteAlbum(album.getRecordid());
      sendMessage(4202, 200, album);
    }
  }

  /**
   * Runs only when the payload has a non-empty enterprise id. It then marks the login as outside
   * the enterprise and clears contacts, enterprise and customization preferences, the virtual
   * background and the UI config before sending 5019.
   */
  private void handleDeleteContactMemberToEnterPrise(String content) {

    UpdateUserEnterpriseStatus updateUserEnterpriseStatus = JsonUtil.toObject(content, UpdateUserEnterpriseStatus.class);

    L.i("BMP","handleDeleteContactMemberToEnterPrise start: setUserInEnterprise"+mDBA.getLoginResponse().getUserInEnterprise()+
            "\uff1aupdateUserEnterpriseStatus\uff1a"+updateUserEnterpriseStatus.toString()+"\uff1agetEnterpriseId\uff1a"+updateUserEnterpriseStatus.getEnterpriseId());
    if (!TextUtils.isEmpty(updateUserEnterpriseStatus.getEnterpriseId())) {
      L.i("BMP","handleDeleteContactMemberToEnterPrise before: setUserInEnterprise"+mDBA.getLoginResponse().getUserInEnterprise());
      mDBA.updateLoginResponseUserinEnterpriseById(false);
      L.i("BMP","handleDeleteContactMemberToEnterPrise after: setUserInEnterprise"+mDBA.getLoginResponse().getUserInEnterprise());
      mDBA.cleanContactTable();
      // The key is per user, as "<userId>_isInsertData". commit() writes synchronously, so the
      // flag is false before the caches are cleared.
      name = mDBA.getLoginUser().getId() + "_isInsertData";
      SharedPreferences mmkv = MmkvUtils.getMmkv(mContext.getApplicationContext(), "contactstate");
      SharedPreferences.Editor edit = mmkv.edit();
      edit.putBoolean(name, false);
      edit.commit();
      EnterprisePreferences.getInstance().clearAll();
      CustomizationPreferences.getInstance().clearAll();
      ClientConfig.saveVirtualBgImgConfig(null, new ClientConfigExportCallback() {
        @Override
        public boolean onClearVirtualBgConfig() {
          return effectEngine.clearConfigVirtualBg();
        }
      });
      ClientConfig.clearUiConfig();
      sendMessage(5019, null);
    }
  }

  private void handleEnterpriseContactReset() {
    mDBA.deleteAllEnterprises();
    sendMessage(4701, null);
  }

  private void handleExitCircleResp(Message msg) {
    if(msg.arg1 == 200){
      // msg.obj must hold a Long device id, or the unboxing cast fails. The device and its family
      // albums are removed before the UI is told to refresh with 4103.
      long deviceId = (long)msg.obj;
      mDBA.removeDevice(deviceId);
      mDBA.deleteFamilyAlbumByNemoId(deviceId);
      sendMessage(4108, 200, msg.obj);
      sendMessage(4103, 200, null);
    }else{
      sendMessage(4108, msg.arg1, msg.obj);
    }
  }

  /**
   * A vod whose fileId matches a local copy keeps that copy's shared flag. When no local vods
   * exist it is saved as received. When local vods exist but none match, nothing is saved. Errors
   * are logged and dropped.
   */
  private void handleFavoriteVodChanged(long currentUserId, String content) {
    try {
      VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
      List<VodFile> vodFiles = mDBA.queryCMRVods();
      if (vodFiles != null && vodFiles.size() > 0) {
        for (VodFile existedVod : vodFiles) {
          if (existedVod.getFileId() == vodFile.getFileId()) {
            if (existedVod.isShared()) {
              vodFile.setShared(true);
            } else {
              vodFile.setShared(false);
            }
            mDBA.saveVodFile(vodFile);
          }
        }
      } else {
        mDBA.saveVodFile(vodFile);
      }
    } catch (Exception e) {
      L.e("BMP", "handle favorite vod changed error, userId=" + currentUserId + ",error msg is" + e.getMessage());
    }
  }

}
