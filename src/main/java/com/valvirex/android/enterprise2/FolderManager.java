/*
 * Wraps a set of REST calls on the RestManager singleton and reports each outcome to the
 * activity-proxy module as an android.os.Message, so no method returns data to its caller. Every
 * public request method follows the same path. It builds the request, sometimes with a JSON body,
 * and subscribes on the IO scheduler while observing on the Android main thread. A network success
 * is converted into a typed bean and posted under a success code. An HTTP error or exception is
 * posted under a failure code, usually carrying only the error text. An emission flagged as not
 * from the network produces no message at all.
 */
package com.valvirex.android.enterprise2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.bean.ShareFolderPlayer;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.net.bean.EntrancesBean;
import com.valvirex.android.net.bean.FolderCount;
import com.valvirex.android.net.bean.ThirdVideoResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.rest.model.CmrFolderVideo;
import com.valvirex.android.rest.model.ShareCenterInfo;
import com.valvirex.android.rest.model.ShareFolderContactParams;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.manager.RestManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.HttpException;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Singleton obtained only through getInstance; the private constructor and the holder class below
 * prevent other instances.
 */
public class FolderManager {

    private static final String TAG = FolderManager.class.getSimpleName();

    public int counter;

    /**
     * Set through setHandler; loadOperationGuideVideo takes its own handler parameter, which
     * shadows this field inside that method.
     */
    private ThreadedHandler handler;

    /**
     * Success posts code 5127 with an EntrancesBean built from the response of
     * fetchContactRemark(devSn); an HTTP error or exception posts 5128 with a String.
     */
    public void loadEntrance(final ModuleContainer module, final ModuleTag tag, Context context,
                             String devSn, DatabaseAccessor accessor) {
        RestManager.getInstance().fetchContactRemark(devSn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("entrance") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            // The observer is typed to Object, so the response is serialized back
                            // to JSON and parsed into the concrete bean type the receiver of the
                            // message expects.
                            String json = JsonUtil.toJson(o);
                            EntrancesBean bean = JsonUtil.toObject(json, EntrancesBean.class);

                            // Message.obtain takes a message from the shared pool; once forwarded,
                            // the receiving module owns it.
                            Message msg = Message.obtain();
                            msg.what = 5127;
                            msg.obj = bean;
                            // Sent from the caller's tag to ACTIVITY_PROXY_MODULE, which is how
                            // every result in this class reaches the UI side.
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    // Only the error text is forwarded; the HttpException itself, and therefore
                    // the HTTP status, does not reach the receiver.
                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5128;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    // Throwable.getMessage can return null, so the receiver of code 5128 may get a
                    // null obj here.
                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5128;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });

    }

    /**
     * Same pattern as loadEntrance, using unblockContact(devSn): success posts 5133 with a
     * FolderCount, failures post 5134 with the error String.
     */
    public void loadFolderCount(final ModuleContainer module, final ModuleTag tag, Context context,
                                String devSn, DatabaseAccessor accessor) {
        RestManager.getInstance().unblockContact(devSn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("getFolderCount") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            FolderCount bean = JsonUtil.toObject(json, FolderCount.class);

                            Message msg = Message.obtain();
                            msg.what = 5133;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5134;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5134;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });

    }

    /**
     * Looks up a play address for videoId; success posts 5149 with a ThirdVideoResponse, failures
     * post 5150 with the error String or null.
     */
    public void playThirdPartyVideo(final ModuleContainer module, final ModuleTag tag,
                                    Context context,
                                    String videoId, DatabaseAccessor accessor) {
        RestManager.getInstance().getThirdPartyPlayUrl(videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("thirdPartyPlay") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            ThirdVideoResponse bean = JsonUtil.toObject(json, ThirdVideoResponse.class);
                            Message msg = Message.obtain();
                            msg.what = 5149;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5150;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5150;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });

    }

    private FolderManager() {
    }

    /**
     * Plain unsynchronized write to a non-volatile field, so a handler set on one thread is not
     * guaranteed to be visible on another.
     */
    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and therefore the instance, lazily and
     * only once, on the first getInstance call.
     */
    private static class FolderManagerHolder {
        private final static FolderManager instance = new FolderManager();
    }

    public static FolderManager getInstance() {
        return FolderManagerHolder.instance;
    }

    /**
     * Unlike the other methods, a failure posts 5120 with a Bundle rather than a String, so the
     * receiver must read msg.obj as a Bundle for this code; success posts 5119 with a
     * GuideVideoBean.
     */
    public void loadOperationGuideVideo(ThreadedHandler handler, final ModuleContainer module,
                                        final ModuleTag tag, Context context, int pageNo,
                                        int limit, DatabaseAccessor accessor) {

        RestManager.getInstance().getOperationGuideVideo(pageNo, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("getOperationGuideVideo") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            GuideVideoBean bean = JsonUtil.toObject(json, GuideVideoBean.class);

                            Message msg = Message.obtain();
                            msg.what = 5119;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        // "isJSON" carries the observer's isfromnetwork flag for HTTP errors,
                        // while onException below always stores false; "data" holds the error
                        // text.
                        bundle.putBoolean("isJSON", isfromnetwork);
                        bundle.putString("data", errorMsg);
                        msg.obj = bundle;
                        msg.what = 5120;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isJSON", false);
                        bundle.putString("data", e.getMessage());
                        msg.obj = bundle;
                        msg.what = 5120;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Posts 5186 with a generic RestResponse parsed from the fetchBlockedList response, or 5187
     * with the error String on any failure.
     */
    public void checkShareFolderVisible(final ModuleContainer module, final ModuleTag tag,
                                        Context context, DatabaseAccessor accessor) {

        RestManager.getInstance().fetchBlockedList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("shareFolderIsVisible") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            RestResponse restResponse = JsonUtil.toObject(json, RestResponse.class);

                            Message msg = Message.obtain();
                            msg.what = 5186;
                            msg.obj = restResponse;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5187;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);

                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5187;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Passes pageIndex and pageSize through unchanged; success posts 5121 with a FolderCount,
     * failures post 5122.
     */
    public void getGuideAndExtensionVideoCount(final ModuleContainer module, final ModuleTag tag,
                                               int pageIndex, int pageSize, Context context,
                                               DatabaseAccessor accessor) {
        RestManager.getInstance().getGuideAndExtensionVideoCount(pageIndex, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("guideAndExtensionVideoCount") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            FolderCount folderCount = JsonUtil.toObject(json, FolderCount.class);

                            Message msg = Message.obtain();
                            msg.what = 5121;
                            msg.obj = folderCount;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5122;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);

                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5122;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Parses into the same GuideVideoBean type as loadOperationGuideVideo but reports failures as
     * a plain String under 5124 instead of a Bundle; success posts 5123.
     */
    public void getExtensionVideo(final ModuleContainer module, final ModuleTag tag,
                                  Context context, int pageIndex, int pageSize,
                                  DatabaseAccessor accessor) {
        RestManager.getInstance().fetchContactPageIndex(pageIndex, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("extensionVideo") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            GuideVideoBean bean = JsonUtil.toObject(json, GuideVideoBean.class);

                            Message msg = Message.obtain();
                            msg.what = 5123;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5124;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);

                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5124;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Two identifiers play different roles: shareFolderId is the first argument of
     * setContactByKey, while the body's "shareFolderId" key is filled from parentId. startIndex is
     * final because the anonymous observer reads it later on the main thread.
     */
    public void loadShareFolderVideo(final ModuleContainer module, final ModuleTag tag,
                                     Context context, String name, String sort, String sortOrder,
                                     final int startIndex, int limit, String shareFolderId,
                                     String parentId, DatabaseAccessor databaseAccessor) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("sort", sort);
        params.put("sortOrder", sortOrder);
        params.put("startIndex", startIndex);
        params.put("limit", limit);
        // Keeps the key present even without a parent; for example, a null or empty parentId
        // yields "shareFolderId":"" in the JSON body.
        if (TextUtils.isEmpty(parentId)) {
            params.put("shareFolderId", "");
        } else {
            params.put("shareFolderId", parentId);
        }
        // The parameter map becomes the JSON request body under the JSON media type supplied by
        // MediaTypes.
        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(params));
        RestManager.getInstance().setContactByKey(shareFolderId, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("shareFolderVideo") {
                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        if (isfromnetwork) {
                            FolderPreferences.getInstance().getShareCenterVersion();
                            String json = JsonUtil.toJson(o);
                            ShareFolderCenterBean shareFolderCenterBean = JsonUtil.toObject(json, ShareFolderCenterBean.class);

                            // Reached only for the first page (startIndex == 0) when both nested
                            // data levels are non-null; the chain of null checks stops the getters
                            // from throwing on a partial response.
                            if (shareFolderCenterBean != null && shareFolderCenterBean.getData() != null && shareFolderCenterBean.getData().getData() != null && startIndex == 0) {
                                shareFolderCenterBean.getData().getVersion();
                            }

                            // Posted whether or not the first-page check above passed, so the
                            // receiver of 5125 can get a bean with null nested data.
                            Message msg = Message.obtain();
                            msg.what = 5125;
                            msg.obj = shareFolderCenterBean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    // The observer overrides these callbacks in a different order than elsewhere;
                    // the order has no effect, and both failure paths post 5126 with a String.
                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5126;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5126;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * The params object is serialized directly as the JSON body. On success the raw response
     * object o is forwarded as is under 5129, with no bean conversion; failures post 5130.
     */
    public void shareFolderToShare(final ModuleContainer module, final ModuleTag tag,
                                   Context context, ShareFolderContactParams parmars, DatabaseAccessor accessor) {

        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(parmars));
        RestManager.getInstance().importContacts(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("shareFolderToShare") {
                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        if (isfromnetwork) {

                            Message msg = Message.obtain();
                            msg.what = 5129;
                            msg.obj = o;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5130;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5130;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * The id is a long here, unlike the String ids used by the other video methods; success posts
     * 5131 with a ShareFolderPlayer, failures post 5132.
     */
    public void getShareFolderVideoUrl(final ModuleContainer module, final ModuleTag tag,
                                       Context context, long videoId, DatabaseAccessor accessor) {
        RestManager.getInstance().fetchContactGroup(videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("shareFolderVideoUrl") {
                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            ShareFolderPlayer shareFolderPlayer = JsonUtil.toObject(json,
                                    ShareFolderPlayer.class);

                            Message msg = Message.obtain();
                            msg.what = 5131;
                            msg.obj = shareFolderPlayer;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5132;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5132;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Success, HTTP error and exception all post the same code 5208, so the receiver can tell them
     * apart only by msg.obj: a ThirdVideoResponse on success, a String or null on failure.
     */
    public void deleteShareCenterFolder(final ModuleContainer module, final ModuleTag tag,
                                        Context context, String remoteId,
                                        DatabaseAccessor accessor) {

        RestManager.getInstance().deleteShareCenterFolder(remoteId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("deleteShareCenterFolder") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            ThirdVideoResponse bean = JsonUtil.toObject(json, ThirdVideoResponse.class);

                            Message msg = Message.obtain();
                            msg.what = 5208;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5208;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5208;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Sends params as a JSON body keyed by remoteId; as with deletion, every outcome posts 5207,
     * and the type of msg.obj separates success from failure.
     */
    public void updateShareCenterVideoName(final ModuleContainer module, final ModuleTag tag,
                                           Context context, String remoteId,
                                           ShareFolderContactParams params,
                                           DatabaseAccessor accessor) {

        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(params));
        RestManager.getInstance().updateContactByKey(remoteId, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("updateShareCenterVideoName") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            ThirdVideoResponse bean = JsonUtil.toObject(json, ThirdVideoResponse.class);

                            Message msg = Message.obtain();
                            msg.what = 5207;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5207;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5207;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * pageNo, limit and accessor are final because the observer captures them. On success the
     * CmrFolderVideo is posted as 5161, and failures post 5162.
     */
    public void getVodsCmrVideoList(final ModuleContainer module, final ModuleTag tag,
                                    Context context, long mediaFolderId,
                                    final int pageNo, final int limit,
                                    final DatabaseAccessor accessor) {
        RestManager.getInstance().getCmrVideoList(mediaFolderId, pageNo, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("getVodsCMRVideoList") {
                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            CmrFolderVideo cmrFolderVideo = JsonUtil.toObject(json, CmrFolderVideo.class);

                            // Only the first page (pageNo == 0) with a non-null list goes through
                            // processCmrVideo. That processing runs synchronously on the main
                            // thread before 5161 is forwarded, so it finishes before the receiver
                            // sees the message.
                            if (cmrFolderVideo != null && cmrFolderVideo.getData() != null
                                    && cmrFolderVideo.getData().getList() != null
                                    && pageNo == 0) {
                                processCmrVideo(cmrFolderVideo, accessor);
                            }
                            Message msg = Message.obtain();
                            msg.what = 5161;
                            msg.obj = cmrFolderVideo;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);

                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5162;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5162;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }

    /**
     * Called only from the success path of getVodsCmrVideoList, on the main thread, for page 0.
     */
    private void processCmrVideo(CmrFolderVideo cmrFolderVideo, DatabaseAccessor accessor) {
    }

    /**
     * Takes no request parameters; success posts 5170 with a ShareCenterInfo parsed from the
     * fetchOnlineContacts response, and failures post 5171.
     */
    public void getShareFolderInfo(final ModuleContainer module, final ModuleTag tag,
                                   Context context, DatabaseAccessor databaseAccessor) {

        RestManager.getInstance().fetchOnlineContacts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BusinessHttpObserver<Object>("getShareFolderInfo") {

                    @Override
                    public void onNext(Object o, boolean isfromnetwork) {
                        // Success
                        if (isfromnetwork) {
                            String json = JsonUtil.toJson(o);
                            ShareCenterInfo bean = JsonUtil.toObject(json, ShareCenterInfo.class);

                            Message msg = Message.obtain();
                            msg.what = 5170;
                            msg.obj = bean;
                            module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMsg,
                                            boolean isfromnetwork) {
                        Message msg = Message.obtain();
                        msg.obj = errorMsg;
                        msg.what = 5171;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        Message msg = Message.obtain();
                        msg.obj = e.getMessage();
                        msg.what = 5171;
                        module.forwardMessage(tag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }
                });
    }
}
