/*
 * Builds the ordered list of folder entries for the folder screen and publishes it through
 * LiveData. Five REST requests run on an IO thread and deliver on the main thread, filling the
 * count, version, visibility, name and nemo fields. Each successful response that carries the
 * expected data ends in rebuildFolderTypes, which turns the current field values and several
 * preference flags into a new entry list. refresh fires all five requests and also rebuilds at
 * once from cached values, and FolderMessageHandler raises the personal count and marks a nemo
 * entry when Message objects arrive.
 */
package com.valvirex.android.activity.viewmodel;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.log.L;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.bean.FolderTypeInfo;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.EntrancesBean;
import com.valvirex.android.net.bean.FolderCount;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.rest.model.ShareCenterInfo;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * FolderRepository
 */
public class FolderRepository extends StatusViewModel {

  private static final String TAG             = "FolderRepository";
  /**
   * Written only in rebuildFolderTypes, where it tracks the entry count of the last published list
   * for logging.
   */
  private              int       folderCount = 0;
  private MutableLiveData<Integer> userFolderFileCount      = new MutableLiveData<>();
  /**
   * Copied from the folder-count response and attached to the personal folder entry.
   */
  private              int       closeToCleanVodCount;
  private MutableLiveData<Integer> shareFolderFileCount       = new MutableLiveData<>();
  private MutableLiveData<Integer> manualCount        = new MutableLiveData<>();
  private MutableLiveData<Integer> distributorDataCount        = new MutableLiveData<>();
  private MutableLiveData<List<FolderCount.DataBean.NemosFolderBean>> nemosFolders        = new MutableLiveData<>();
  private MutableLiveData<FolderTypeInfo> folderTypeInfo        = new MutableLiveData<>();
  private MutableLiveData<List<FolderTypeInfo>>   folderTypes = new MutableLiveData<>();
  private MutableLiveData<Boolean>     folderVisible          = new MutableLiveData<>();
  private MutableLiveData<Boolean>                                    shareFolderVisible    = new MutableLiveData<>();
  /**
   * Holds the enterprise_folder string from construction until a share-info response replaces it.
   */
  private MutableLiveData<String>                            shareFolderName;
  private UIConfigModel.EntranceListBean.EntranceBean entranceBean;
  private MutableLiveData<List<EntrancesBean.DataBean.NemosBean>>                                                   nemosList;
  /**
   * Zero means no id is pending; rebuildFolderTypes adds one to the matching nemo entry's count a
   * single time and then resets this to zero.
   */
  private long     pendingNemoId     = 0L; // 发送一条云视讯保留的nemo Id,等待在视讯的消息里面显示
  public FolderRepository() {
    // Counts start at zero and share visibility starts at true because rebuildFolderTypes unboxes
    // these values directly, and a null there would throw.
    shareFolderVisible.setValue(true);
    shareFolderName = new MutableLiveData<>();
    nemosList = new MutableLiveData<>();
    shareFolderFileCount.setValue(0); //共享文件夹
    userFolderFileCount.setValue(0); //个人文件夹
    manualCount.setValue(0); // 操作综合
    distributorDataCount.setValue(0); // 推广视频
    shareFolderName.setValue(MobileApplication.getInstance().getString(R.string.enterprise_folder));
  }


  /**
   * Joins the nemo ids with commas and no trailing separator; for example, ids 11, 22 and 33 give
   * "11,22,33". Nothing is appended while no nemo list has loaded.
   */
  private String buildNemoIds(){
    StringBuilder stringBuilder  = new StringBuilder();
    if (nemosList != null && nemosList.getValue() != null && nemosList.getValue().size() >0){
      for(int i = 0 ; i < nemosList.getValue().size(); i++) {
        if (i == nemosList.getValue().size() - 1) {
          stringBuilder.append(nemosList.getValue().get(i).getId());
        }else {
          stringBuilder.append(nemosList.getValue().get(i).getId()).append(",");
        }
      }
    }
     return stringBuilder.toString();
  }

  private void fetchFolderCount() {
    // The id string is built when the call is made, so during refresh it still holds the nemo list
    // from before that refresh's entrance response arrives.
    RestManager.getInstance().unblockContact(buildNemoIds())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BusinessHttpObserver<Object>("getFolderCount") {
          @Override
          public void onNext(Object response, boolean success) {
            super.onNext(response, success);
            if (success) {
              // The untyped response is turned into a FolderCount by a JSON round trip before its
              // fields are read.
              FolderCount info = JsonUtil.toObject(JsonUtil.toJson(response),
                FolderCount.class);
              if (info != null && info.getData() != null) {
                //更新文件的数据源

                shareFolderFileCount.setValue(info.getData().getShareFolderFileCount()); //共享文件夹
                userFolderFileCount.setValue(info.getData().getUserFolderFileCount()); //个人文件夹
                closeToCleanVodCount = info.getData().getCloseToCleanVodCount();
                nemosFolders.setValue(info.getData().getNemosFolder());

                int folderVersion = FolderPreferences.getInstance().getShareCenterVersion();
                // A server version above the stored one sets the share-folder changed flag, and
                // the stored version is then overwritten in every case. For example, stored 5 and
                // received 3 leaves 3 stored and raises no flag.
                if (info.getData().getVersion() > folderVersion) {
                  FolderPreferences.getInstance().setShareFolderChanged(true);
                }
                FolderPreferences.getInstance().setShareCenterVersion(info.getData().getVersion());
                // 数据请求之后需要更新列表数据
                rebuildFolderTypes();
              }
            }
          }
        });
  }


  private void fetchGuideAndExtensionCount() {
    // The stored versions are sent with the request, and the versions in the response are compared
    // against them after the counts are set.
    int manualVersion = FolderPreferences.getInstance().getManualVersion();
    int distributorVersion = FolderPreferences.getInstance().getDistributorVersion();
    RestManager.getInstance().getGuideAndExtensionVideoCount(manualVersion, distributorVersion)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BusinessHttpObserver<Object>("guideAndExtensionVideoCount") {
          @Override
          public void onNext(Object response, boolean success) {
            super.onNext(response, success);
            if (success) {
              FolderCount info = JsonUtil.toObject(JsonUtil.toJson(response),
                  FolderCount.class);
              if (info != null) {
                distributorDataCount.setValue(info.getDistributorDataCount()); // 推广视频
                manualCount.setValue(info.getManualCount()); // 操作综合
                // 接口返回的版本大于本地保存的版本，说明数据改变
                int manualFolder = FolderPreferences.getInstance().getManualVersion();
                int currentManualVersionResponse = info.getManualVersion();
                if (currentManualVersionResponse > manualFolder) {
                  FolderPreferences.getInstance().setManualChanged(true);
                }
                int distributorVersion = FolderPreferences.getInstance().getDistributorVersion();
                int currentDistributorVersionResponse = info.getDistributorVersion();
                if (currentDistributorVersionResponse > distributorVersion) {
                  FolderPreferences.getInstance().setDistributorChanged(true);
                }
                FolderPreferences.getInstance().setManualVersion(info.getManualVersion());
                FolderPreferences.getInstance().setDistributorVersion(info.getDistributorVersion());
                // 数据请求之后需要更新列表数据
                rebuildFolderTypes();
              }
            }
          }
        });
  }

  // 视讯保存成功之后显示 new 标记
  private void incrementUserFolderCount() {
    MutableLiveData<Integer> userFolderFileCount = this.userFolderFileCount;
    // The field starts at zero and is only ever raised here, so unboxing never meets null; each
    // call adds one and republishes the entry list.
    userFolderFileCount.setValue(userFolderFileCount.getValue() + 1);
    rebuildFolderTypes();
  }


  /**
   * Entries come in a fixed order: the personal folder always comes first, then the share folder
   * when shareFolderVisible is true, then the guide entry when the show-operate-guide preference
   * is on, then the extension entry when the user is a distributor and the marketing preference is
   * on, and finally one entry per nemo in list order.
   */
  private void rebuildFolderTypes() {
    /*个人文件夹*/
    entranceBean = CustomizationPreferences.getInstance()
        .getDistributor(UrlManager.getUid());
    // Stays false when no distributor entrance is stored for the current uid, which keeps the
    // extension entry out of the list.
    boolean isDistributorUser = false;
    if (entranceBean != null) {
      isDistributorUser = entranceBean.isDisplay();
      L.i(TAG, "isDistributorUser: " + isDistributorUser);
    }

    // The list instance already held in folderTypes is cleared and refilled rather than replaced,
    // so observers receive the same object with new contents.
    List<FolderTypeInfo> temp = folderTypes.getValue();
    if (temp == null){
      temp = new ArrayList<>();
    }
    temp.clear();
    //显示New标记
    boolean isMyFolderChanged = FolderPreferences.getInstance().isMyFolderChanged();
    FolderTypeInfo folderTypeInfo =
        new FolderTypeInfo(R.drawable.ic_folder_mine, KeyboardUtils.getString(MobileApplication.getContext(), R.string.cmr_enterprise_folder),
            "me", userFolderFileCount.getValue(), isMyFolderChanged);
    folderTypeInfo.setCloseToCleanVodCount(closeToCleanVodCount);
    temp.add(folderTypeInfo);

    if (shareFolderVisible.getValue()){/*共享文件夹*/
      boolean isShareFolderChanged = FolderPreferences.getInstance().isShareFolderChanged();
      temp.add(new FolderTypeInfo(R.drawable.ic_folder_share, shareFolderName.getValue(), "share",
          shareFolderFileCount.getValue(), isShareFolderChanged));
    }


    /*操作综合*/
    boolean isManualChanged =
        FolderPreferences.getInstance().isManualChanged();
    // The guide entry is built on every pass but is added only when the preference allows it.
    FolderTypeInfo manualFolderType =
        new FolderTypeInfo(R.drawable.ic_folder_operation, KeyboardUtils.getString(MobileApplication.getContext(), R.string.string_operate_guide),
            "guide", manualCount.getValue(), isManualChanged);
    // 根据值配置控制初始化
    if (CustomizationPreferences.getInstance().getShowOperateGuide()){
      temp.add(manualFolderType);
    }

    /*推广视频*/
    if (isDistributorUser && CustomizationPreferences.getInstance().getShowMarketingVideo()) {
      boolean isDistributorChanged =
          FolderPreferences.getInstance().isDistributorChanged();
      temp.add(new FolderTypeInfo(R.drawable.ic_folder_expand,
          KeyboardUtils.getString(MobileApplication.getContext(), R.string.string_extention_video),
          "extension",
          distributorDataCount.getValue(),
          isDistributorChanged));
    }

    if (nemosList != null && nemosList.getValue() != null && nemosList.getValue().size() >0){
      for(int i = 0 ; i < nemosList.getValue().size(); i++){ //云视讯
        String address = nemosList.getValue().get(i).getDisplayName();
        long id = nemosList.getValue().get(i).getId(); // 根据nemo的ID来缓存
        boolean isNemoFolderChanged = FolderPreferences.getInstance().isJalrovikFolderChanged(id);
        // For example, a pendingNemoId of 7 and a server count of 3 for nemo 7 show 4 on this
        // pass; the id is then reset to zero, so the next rebuild shows 3 again.
        if (pendingNemoId != 0L && pendingNemoId == id){
          FolderTypeInfo xyFolderTypeInfo =
              new FolderTypeInfo(R.drawable.ic_folder_xy, address,
                  "jalrovik",
                  getNemoFolderCount(id) + 1,
                  isNemoFolderChanged);
          xyFolderTypeInfo.setNemoId(id);
          temp.add(xyFolderTypeInfo);
          pendingNemoId = 0L;
        }else {
          FolderTypeInfo xyFolderTypeInfo =
              new FolderTypeInfo(R.drawable.ic_folder_xy, address,
                  "jalrovik",
                  getNemoFolderCount(id),
                  isNemoFolderChanged);
          xyFolderTypeInfo.setNemoId(id);
          temp.add(xyFolderTypeInfo);
        }
      }
    }

    // folderCount feeds only this log line, which is written when the number of entries changes.
    if (folderCount != temp.size()) {
      folderCount = temp.size();
      L.i(TAG, "updateFolderTypeData folderCount: " + folderCount);
    }
    // 触发数据变化
    folderTypes.setValue(temp);
  }

  /**
   * A linear search that returns the count of the first entry with a matching nemo id, or zero
   * when no counts have loaded or none match.
   */
  private int getNemoFolderCount(long nemoId) {
    if (nemosFolders != null && nemosFolders.getValue() != null && nemosFolders.getValue().size() > 0){
      for(FolderCount.DataBean.NemosFolderBean nemosFolderBean: nemosFolders.getValue()){
         if (nemosFolderBean.getNemoId() == nemoId){
           return nemosFolderBean.getCount();
         }
      }
    }
    return 0;
  }

  public LiveData<List<EntrancesBean.DataBean.NemosBean>> getNemos() {
    return nemosList;
  }

  // 视讯录制会话发生变化的时候，视讯保存成功之后，需要刷新文件夹的信息

  public static class FolderMessageHandler extends SafeHandler<FolderRepository> {

    public FolderMessageHandler(FolderRepository handler) {
      super(handler);
    }

    @Override
    public void handleMessage(FolderRepository handler, Message msg) {
      // Message codes 4604 and 4055 are handled and any other code is ignored. Both set a changed
      // flag in preferences and add one to the personal folder count.
      switch (msg.what) {
        case 4604:
          FolderPreferences.getInstance().setMyFolderChanged(true);
          handler.incrementUserFolderCount();
          break;
        case 4055:
          // msg.obj must be a Long for these casts. The id is kept in pendingNemoId so that the
          // rebuild run inside incrementUserFolderCount also adds one to that nemo's entry.
          handler.pendingNemoId = (long)msg.obj;
          FolderPreferences.getInstance().setJalrovikFolderChanged((long)  msg.obj, true);
          handler.incrementUserFolderCount();
          break;
        default :break;
      }
    }
  }

  public void fetchShareFolderInfo(){
    RestManager.getInstance().fetchOnlineContacts()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BusinessHttpObserver<Object>("getShareFolderInfo") {
          @Override
          public void onNext(Object response, boolean success) {
            super.onNext(response, success);
            if (success) {
              ShareCenterInfo temp = JsonUtil.toObject(JsonUtil.toJson(response),
                  ShareCenterInfo.class);
              if (temp != null) {
                shareFolderName.setValue(temp.getDisplayName());

                // A display name equal to the fixed literal is swapped for the localized
                // enterprise_folder string; any other name, empty or not, is kept as received.
                if ( !TextUtils.isEmpty(temp.getDisplayName()) && "共享文件夹".equals(temp.getDisplayName())){
                  shareFolderName.setValue(KeyboardUtils.getString(MobileApplication.getContext(), R.string.enterprise_folder));
                }

                rebuildFolderTypes();
              }
            }
          }
        });
  }

  public String getShareFolderName() {
    return shareFolderName.getValue();
  }

  /**
   * The folder list is hidden only when the user has neither a stored enterprise id nor enterprise
   * membership, and either one makes it visible. The result is both set on folderVisible and
   * returned.
   */
  public boolean refreshFolderVisibility() {
    String enterpriseId = EnterprisePreferences.getInstance()
        .getEnterpriseId(UrlManager.getUid());
    boolean isUserInEnterprise = EnterprisePreferences.getInstance()
        .isUserInEnterprise(UrlManager.getUid());
    boolean hideFolder = TextUtils.isEmpty(enterpriseId) && !isUserInEnterprise;
    folderVisible.setValue(!hideFolder);
    return !hideFolder;
  }


  public void refresh() {
    fetchEntrances();
    fetchShareFolderVisible();
    fetchShareFolderInfo();
    fetchGuideAndExtensionCount();
    fetchFolderCount();
    // All five requests are asynchronous, so this rebuild publishes the cached values first, and
    // each successful response rebuilds again, which gives up to six publications per refresh.
    rebuildFolderTypes();
  }

  public void fetchShareFolderVisible() {
    RestManager.getInstance().fetchBlockedList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BusinessHttpObserver<Object>("shareFolderIsVisible") {
          @Override
          public void onNext(Object response, boolean success) {
            super.onNext(response, success);
            if (success) {
              RestResponse info = JsonUtil.toObject(JsonUtil.toJson(response),
                  RestResponse.class);
              if (info != null && info.getData() != null) {
                //更新文件的数据源
                boolean isShareFolderVisible = info.getData().isEnterpriseShare()
                    && CustomizationPreferences.getInstance().getShowSharedFolder();
                shareFolderVisible.setValue(isShareFolderVisible); //可见性
                // 数据请求之后需要更新列表数据
                rebuildFolderTypes();
              }
            }
          }
        });
  }


  public void fetchEntrances() {
    // The current time in milliseconds is passed as the request argument.
    RestManager.getInstance().fetchContactRemark(String.valueOf(System.currentTimeMillis()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BusinessHttpObserver<Object>("entrance") {
          @Override
          public void onNext(Object response, boolean success) {
            super.onNext(response, success);
            if (success) {
              EntrancesBean info = JsonUtil.toObject(JsonUtil.toJson(response),
                  EntrancesBean.class);
              if (info != null && info.getData() != null) {
                //更新文件的数据源
                EnterprisePreferences.getInstance()
                    .setEnterpriseShareCenterId(UrlManager.getUid(), info.getData().getEnterpriseShareCenterId());
                EnterprisePreferences.getInstance().setShareManager(UrlManager.getUid(), info.getData().isManager());
                EnterprisePreferences.getInstance().setFileExpireTime(UrlManager.getUid(), info.getData().getRecordFileExpireTime());
                nemosList.setValue(info.getData().getNemos());
                // 数据请求之后需要更新列表数据
                rebuildFolderTypes();
              }
            }
          }
        });
  }
  public LiveData<List<FolderTypeInfo>> getFolderTypes() {
    return folderTypes;
  }


  public LiveData<Boolean> getFolderVisible() {
    return folderVisible;
  }
}
