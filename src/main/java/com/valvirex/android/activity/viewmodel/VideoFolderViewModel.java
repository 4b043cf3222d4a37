/*
 * Backs a video-detail screen: it holds the current video item and exposes its play URL, player
 * data, menu and share visibility and rename result as LiveData. Share, rename, delete, play-count
 * and play-URL calls each start an Rx request on the io scheduler, handle the reply on the main
 * thread, and then post to that LiveData or to the inherited editable and selectMode. After a
 * share, rename or delete succeeds, the shared item is changed in place and an app-local
 * "action.update.folder" broadcast tells other screens. setActivity and setVideoPlayerInfo must be
 * called before any other method, because nearly every path reads both without a null check.
 */
package com.valvirex.android.activity.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.R;
import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.bean.ShareFolderPlayer;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.net.bean.ThirdVideoResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.ShareFolderContactParams;
import com.valvirex.android.utils.AlertUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.config.SignUtil;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.HttpException;

import app.share.ShareUtils;

public class VideoFolderViewModel extends StatusViewModel {
    /**
     * Source of the Context for Glide, resources, toasts and broadcasts; it is held from
     * setActivity onward and never cleared here.
     */
    private Activity activity;
    /**
     * Posted true or false by updateVisibility, where later rules override earlier ones.
     */
    private MutableLiveData<Boolean> shareVisible;
    /**
     * Created at the field, unlike the others, and set to false in the constructor.
     */
    private MutableLiveData<Boolean> menuVisible = new MutableLiveData<>();
    /**
     * The single item every request reads from; callbacks also change this object in place (URL,
     * name, shared flag, public id) without calling setValue, so its observers get no new event
     * for those changes.
     */
    private MutableLiveData<VideoPlayerInfo> videoPlayerInfo;
    /**
     * Filled by loadSharePlayUrl, loadThirdPartyPlayUrl or fetchPlayUrl, whichever path ran last.
     */
    private MutableLiveData<String> videoUrl;
    /**
     * Always carries data with a play URL, even on the third-party path, which builds one by hand
     * so observers see one shape.
     */
    private MutableLiveData<ShareFolderPlayer> sharePlayer;
    /**
     * Stays empty until a rename finishes; a 423 sensitive-word reply shows a toast and posts
     * nothing here.
     */
    private MutableLiveData<Boolean> renameResult = new MutableLiveData<>();

    /**
     * Both visibility flags start at false so observers see hidden controls until updateVisibility
     * runs; the remaining LiveData have no value yet.
     */
    public VideoFolderViewModel() {
        menuVisible.setValue(false);
        shareVisible = new MutableLiveData<>();
        shareVisible.setValue(false);
        videoPlayerInfo = new MutableLiveData<>();
        videoUrl = new MutableLiveData<>();
        sharePlayer = new MutableLiveData<>();
    }

    /**
     * Runs after a public link is stored: the thumbnail share goes out first, then the item is
     * marked shared. With a remote thumbnail, Glide loads it asynchronously, so the share itself
     * can happen after onShareResult.
     */
    private void notifyShared(String channel) {
        loadThumbnail(channel);
        onShareResult(true, channel);
    }

    /**
     * Delivery is limited to this app by setPackage, and the extra carries the current item after
     * its in-place edits. The operate types sent here are "share", "reName" and "delete".
     */
    private void sendFolderBroadcast(String operateType) {
        Intent intent = new Intent();
        intent.setAction("action.update.folder");
        intent.putExtra("operateType", operateType);
        intent.putExtra("videoPlayerInfo", videoPlayerInfo.getValue());
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    /**
     * Always ends in shareThumbnail with some bitmap: the remote thumbnail, or the default video
     * image if that load fails, or a local image when no thumbnail is set.
     */
    private void loadThumbnail(String channel) {
        // Reading getValue() here throws if setVideoPlayerInfo was never called.
        if (videoPlayerInfo.getValue().getThumbnail() != null) {
            Glide.with(activity).asBitmap().load(videoPlayerInfo.getValue().getThumbnail()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed remote load still shares, using the default video image
                            // instead of dropping the share.
                            Bitmap bitmap = BitmapFactory.decodeResource
                                    (activity.getResources(), R.drawable.image_default_video);
                            shareThumbnail(channel, bitmap);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            shareThumbnail(channel, resource);
                        }
                    });
        } else {
            Bitmap bitmap;
            // Objects.equals handles a null file type, which simply takes the default-image
            // branch; for example fileType "6" gives the mp4 folder icon and "5" gives the default
            // video image.
            if (Objects.equals(videoPlayerInfo.getValue().getFileType(), "6")) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_folder_mp4);
            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_default_video);
            }
            shareThumbnail(channel, bitmap);
        }
    }

    /**
     * Asks for the play URL by the item's favorite VOD id and, on an ok reply, stores it in the
     * item and in both URL LiveData.
     */
    private void loadSharePlayUrl() {
        RestManager.getInstance().fetchContactGroup(videoPlayerInfo.getValue().getFavoriteVodId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("shareFolderVideoUrl") {
                    @Override
                    public void onNext(Object o, boolean isOk) {
                        super.onNext(o, isOk);
                        if (isOk) {
                            // The reply arrives as an untyped Object, so it is serialized to JSON
                            // and parsed again into the typed bean.
                            String json = JsonUtil.toJson(o);
                            ShareFolderPlayer shareFolderPlayer = JsonUtil.toObject(json, ShareFolderPlayer.class);
                            // A reply that fails to parse or lacks data is ignored, which leaves
                            // videoUrl and sharePlayer unchanged.
                            if (shareFolderPlayer != null && shareFolderPlayer.getData() != null) {
                                videoPlayerInfo.getValue().setVideoUrl(shareFolderPlayer.getData().getPlayUrl());
                                videoUrl.setValue(shareFolderPlayer.getData().getPlayUrl());
                                sharePlayer.setValue(shareFolderPlayer);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadSharePlayUrl, but keyed by the third-party file uid, whose reply data is
     * the play URL string itself.
     */
    private void loadThirdPartyPlayUrl() {
        // The empty-string concatenation turns the uid into a String; loadPlayUrl only calls this
        // when the uid is non-empty.
        RestManager.getInstance().getThirdPartyPlayUrl("" + videoPlayerInfo.getValue().getThirdFileUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("thirdPartyPlay") {
                    @Override
                    public void onNext(Object o, boolean isOk) {
                        super.onNext(o, isOk);
                        if (isOk) {
                            String json = JsonUtil.toJson(o);
                            ThirdVideoResponse thirdVideoResponse =
                                    JsonUtil.toObject(json, ThirdVideoResponse.class);
                            if (thirdVideoResponse != null && thirdVideoResponse.getData() != null) {
                                videoPlayerInfo.getValue().setVideoUrl(thirdVideoResponse.getData());
                                videoUrl.setValue(thirdVideoResponse.getData());
                                // Wraps the plain URL in a ShareFolderPlayer so sharePlayer
                                // observers get the same type on both paths.
                                ShareFolderPlayer shareFolderPlayer = new ShareFolderPlayer();
                                ShareFolderPlayer.DataBean dataBean = new ShareFolderPlayer.DataBean();
                                dataBean.playUrl = thirdVideoResponse.getData();
                                shareFolderPlayer.setData(dataBean);
                                sharePlayer.setValue(shareFolderPlayer);
                            }
                        }
                    }
                });
    }

    /**
     * The "shareToShareCenter" channel posts the item to the enterprise share center; every other
     * channel first makes a public link through fetchPublicUrl, which then goes on to the
     * thumbnail share.
     */
    public void shareVideo(final String channel) {
        if ("shareToShareCenter".equals(channel)) {
            // The share-center id comes from preferences stored for the current uid, not from the
            // item, which differs from rename's share-center branch.
            String enterpriseShareCenterId = EnterprisePreferences.getInstance().getEnterpriseShareCenterId(UrlManager.getUid());
            ShareFolderContactParams shareParam = new ShareFolderContactParams();
            shareParam.setDisplayName(videoPlayerInfo.getValue().getDisplayName());
            shareParam.setAuthor(videoPlayerInfo.getValue().getAuthor());
            shareParam.setEnterpriseShareCenterId(enterpriseShareCenterId);
            shareParam.setFavoriteVodId(videoPlayerInfo.getValue().getFavoriteVodId());
            // Scope 0 with null users, groups, devices and departments; JsonUtil decides how those
            // nulls are written in the body.
            shareParam.setShareScope(0);
            shareParam.setUsers(null);
            shareParam.setGroups(null);
            shareParam.setDevices(null);
            shareParam.setDepartments(null);

            RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(shareParam));
            RestManager.getInstance().importContacts(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>("shareFolderToShare") {
                        @Override
                        public void onException(@NonNull Throwable e) {
                            super.onException(e);
                            // Any transport or HTTP failure reports the share as failed, which
                            // resets editable to false for this channel.
                            onShareResult(false, channel);
                        }

                        @Override
                        public void onHttpError(HttpException e, String error, boolean jsonError) {
                            super.onHttpError(e, error, jsonError);
                            onShareResult(false, channel);
                        }

                        @Override
                        public void onNext(Object o, boolean isOk) {
                            super.onNext(o, isOk);
                            // Only an ok reply counts as a successful share.
                            onShareResult(isOk, channel);
                        }
                    });

        } else {
            // isShieldAttend is false on this path.
            fetchPublicUrl(channel, false);
        }
    }

    public LiveData<Boolean> getShareVisible() {
        return shareVisible;
    }

    public LiveData<Boolean> getMenuVisible() {
        return menuVisible;
    }

    /**
     * Builds a signed VOD play link from the item's crypto key and file id, fetches it as a raw
     * request, and posts the body text to videoUrl.
     */
    public void fetchPlayUrl() {
        String playUrl = null;
        // Any exception from building or signing the link is only printed and leaves playUrl null,
        // which the next check treats as no network.
        try {
            String uri = UrlManager.getInstance().getVodPlayLink(videoPlayerInfo.getValue().getCryptoKey(), videoPlayerInfo.getValue().getFileId());
            playUrl = SignUtil.signUri(uri, null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (playUrl == null) {
            AlertUtil.alertNoNetwork();
            return;
        }

        // The GET carries an explicit RestVersion header, then the gateway's common headers are
        // added with mode 1.
        Request.Builder builder = new Request.Builder()
                .get()
                .url(playUrl)
                .header("RestVersion", "EMPTY");
        GatewayApiManager.getInstance().addCommonHeaders(builder, 1);

        CustomRestAccessor.getInstance().fetchRawRequest(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Response>(playUrl) {
                    @Override
                    public void onNext(Response o, boolean isOk) {
                        super.onNext(o, isOk);

                        try {
                            // The body can be read only once, so it is read here before any
                            // branching; a read failure is printed and nothing is posted.
                            String result = o.body().string();

                            if (isOk) {
                                // Only an ok reply is passed through JsonUtil.toJson; any other
                                // reply posts the raw body text as the URL value.
                                result = JsonUtil.toJson(result);
                            }

                            videoUrl.setValue(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public LiveData<String> getVideoUrl() {
        return videoUrl;
    }

    public LiveData<ShareFolderPlayer> getSharePlayer() {
        return sharePlayer;
    }

    public LiveData<Boolean> getRenameResult() {
        return renameResult;
    }

    public LiveData<VideoPlayerInfo> getVideoPlayerInfo() {
        return videoPlayerInfo;
    }

    /**
     * Items opened from H5 get no URL here. VOD files always use the share-folder lookup;
     * share-center items use it only when they have no third-party uid; any other item triggers no
     * request.
     */
    public void loadPlayUrl() {
        if (videoPlayerInfo.getValue().isFromH5()) {
            return;
        }
        if (videoPlayerInfo.getValue().isVodFile()) {
            loadSharePlayUrl();
        } else if (videoPlayerInfo.getValue().isShareCenter()) {
            if (TextUtils.isEmpty(videoPlayerInfo.getValue().getThirdFileUid())) {
                loadSharePlayUrl();
            } else {
                loadThirdPartyPlayUrl();
            }
        }
    }

    /**
     * Reports one play: the third-party uid is used when it is not blank, otherwise the favorite
     * id, so a uid of only spaces falls back to favoriteId. The callbacks only pass through to the
     * base observer, so the outcome is never shown.
     */
    public void reportPlayCount() {
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isNotBlank(videoPlayerInfo.getValue().getThirdFileUid())) {
            params.put("thirdFileUid", videoPlayerInfo.getValue().getThirdFileUid());
        } else {
            params.put("favoriteId", videoPlayerInfo.getValue().getFavoriteVodId());
        }
        params.put("playCountShareFolder", 1);
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().addPlayCount(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("reportPlayerFrequency") {
                    @Override
                    public void onException(@NonNull Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String error, boolean jsonError) {
                        super.onHttpError(e, error, jsonError);
                    }

                    @Override
                    public void onNext(Object o, boolean isOk) {
                        super.onNext(o, isOk);
                    }
                });
    }

    /**
     * Menu visibility depends on whether a UI config is cached: talk videos and share-center items
     * always hide the menu, and other items take the cached VOD-share flag or, without a cache,
     * true.
     */
    public void updateVisibility() {
        boolean isShareManager = EnterprisePreferences.getInstance().isShareManager(UrlManager.getUid());
        if (CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
            if (videoPlayerInfo != null && videoPlayerInfo.getValue().isTalkVideo()) {
                menuVisible.setValue(false);
            } else if (videoPlayerInfo != null && videoPlayerInfo.getValue().isShareCenter()) {
                menuVisible.setValue(false);
            } else {
                menuVisible.setValue(CustomizationPreferences.getInstance().getEnableVodShare());
            }
        } else {
            if (videoPlayerInfo != null && videoPlayerInfo.getValue().isTalkVideo()) {
                menuVisible.setValue(false);
            } else if (videoPlayerInfo != null && videoPlayerInfo.getValue().isShareCenter()) {
                menuVisible.setValue(false);
            } else {
                menuVisible.setValue(true);
            }
        }

        // The share flag is not reset first, so when none of the three rules below apply it keeps
        // its previous value. When several apply, the last one wins: a VOD file that is also a
        // talk video ends hidden.
        if (videoPlayerInfo != null && videoPlayerInfo.getValue().isVodFile()) {
            shareVisible.setValue(true);
        }

        if (videoPlayerInfo != null && videoPlayerInfo.getValue().isTalkVideo()) {
            shareVisible.setValue(false);
        }

        // Share-center items show sharing only for a share manager of the current uid.
        if (videoPlayerInfo != null && videoPlayerInfo.getValue().isShareCenter() && isShareManager) {
            shareVisible.setValue(true);
        }

    }

    /**
     * Share managers renaming a share-center item update the share entry by its share item id;
     * every other case renames the favorite by file id and operator. On success both paths post
     * true, change the item's name in place and broadcast "reName".
     */
    public void rename(final String newName) {
        boolean isShareManager = EnterprisePreferences.getInstance().isShareManager(UrlManager.getUid());
        if (videoPlayerInfo.getValue().isShareCenter() && isShareManager) {
            ShareFolderContactParams shareParam = new ShareFolderContactParams();
            shareParam.setDisplayName(newName);
            shareParam.setAuthor(videoPlayerInfo.getValue().getAuthor());
            // Unlike shareVideo, the share-center id and share scope are taken from the item
            // itself, and users are never set on this body.
            shareParam.setEnterpriseShareCenterId(videoPlayerInfo.getValue().getEnterpriseShareCenterId());
            shareParam.setFavoriteVodId(videoPlayerInfo.getValue().getFavoriteVodId());
            shareParam.setShareScope(videoPlayerInfo.getValue().getShareScope());
            shareParam.setDevices(null);
            shareParam.setDepartments(null);
            shareParam.setGroups(null);
            RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(shareParam));
            RestManager.getInstance().updateContactByKey(videoPlayerInfo.getValue().getShareItemId(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>("updateShareCenterVideoName") {
                        @Override
                        public void onException(@NonNull Throwable e) {
                            super.onException(e);
                            renameResult.setValue(false);
                        }

                        @Override
                        public void onHttpError(HttpException e, String error, boolean jsonError) {
                            super.onHttpError(e, error, jsonError);
                            renameResult.setValue(false);
                        }

                        @Override
                        public void onNext(Object o, boolean isOk) {
                            super.onNext(o, isOk);
                            // A reply that is not ok reports a failed rename.
                            if (!isOk) {
                                renameResult.setValue(false);
                                return;
                            } else {
                                String json = JsonUtil.toJson(o);
                                ThirdVideoResponse thirdVideoResponse =
                                        JsonUtil.toObject(json, ThirdVideoResponse.class);
                                // An ok reply can still carry code 423, a sensitive-word
                                // rejection; the toast fills the format string with the server
                                // message and the method returns without posting renameResult.
                                if (thirdVideoResponse.getCode() == 423) {
                                    ToastHelper.showToast(activity,
                                            String.format(activity.getString(R.string.str_sensitive_word),
                                                    thirdVideoResponse.getMsg()), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            // Reached only for an ok reply without code 423.
                            renameResult.setValue(true);
                            videoPlayerInfo.getValue().setDisplayName(newName);
                            sendFolderBroadcast("reName");
                        }
                    });
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("displayName", newName);
            RequestBody body = RequestBodies.create(params);
            RestManager.getInstance().putFavorite(videoPlayerInfo.getValue().getFileId(),
                    videoPlayerInfo.getValue().getOperator(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>("renameFavorite") {
                        @Override
                        public void onException(@NonNull Throwable e) {
                            super.onException(e);
                            renameResult.setValue(false);
                        }

                        @Override
                        public void onHttpError(HttpException e, String error, boolean jsonError) {
                            super.onHttpError(e, error, jsonError);
                            // On this path the sensitive-word code comes back as an HTTP error
                            // with a JSON body, so it is checked here; only a non-423 error posts
                            // false.
                            if (jsonError) {
                                ThirdVideoResponse thirdVideoResponse =
                                        JsonUtil.toObject(error, ThirdVideoResponse.class);
                                if (thirdVideoResponse.getCode() == 423) {
                                    ToastHelper.showToast(activity,
                                            String.format(activity.getString(R.string.str_sensitive_word),
                                                    thirdVideoResponse.getMsg()), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            renameResult.setValue(false);
                        }

                        @Override
                        public void onNext(Object o, boolean isOk) {
                            super.onNext(o, isOk);
                            // Any onNext counts as success on this path, whatever isOk is.
                            renameResult.setValue(true);
                            videoPlayerInfo.getValue().setDisplayName(newName);
                            sendFolderBroadcast("reName");
                        }
                    });
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The editable state reflects success or failure; the item is marked shared and the
     * "share" broadcast goes out only on success, for every channel.
     */
    private void onShareResult(boolean success, String channel) {
        // editable is touched only for the share-center channel; other channels leave it
        // unchanged.
        if ("shareToShareCenter".equals(channel)) {
            editable.setValue(success);
        }
        if (!success) {
            return;
        }
        // The flag is set on the shared item in place, so the broadcast that follows carries it.
        videoPlayerInfo.getValue().setShared(true);
        sendFolderBroadcast("share");
    }

    /**
     * Public so callers can request a public link directly; the observable is raw, so its reply is
     * handled as a plain Object.
     */
    public void fetchPublicUrl(final String channel, boolean isShieldAttend) {
        Observable observable = isShieldAttend ?
                RestManager.getInstance().createPublicVodLink(UrlManager.getUid(),
                        videoPlayerInfo.getValue().getFileId(),
                        videoPlayerInfo.getValue().getOperator()) :
                RestManager.getInstance().createPublicVodLink(UrlManager.getUid(),
                        videoPlayerInfo.getValue().getFileId(),
                        videoPlayerInfo.getValue().getOperator());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("vodPublicUrl") {
                    @Override
                    public void onNext(Object o, boolean isOk) {
                        super.onNext(o, isOk);

                        // A reply that is not ok stops the share; otherwise the result is stored
                        // as the public id and the share carries on.
                        if (!isOk) {
                            return;
                        }
                        String json = JsonUtil.toJson(o);

                        // The whole reply, serialized to JSON, becomes the public id, not a single
                        // field taken from it.
                        videoPlayerInfo.getValue().setVideoPublicId(json);

                        notifyShared(channel);
                    }
                });
    }

    /**
     * Only the two channel strings below lead to a share; any other channel falls through, and
     * loading the thumbnail has no visible effect.
     */
    private void shareThumbnail(String channel, Bitmap bitmap) {
        if ("weixin".equals(channel)) {
            ShareUtils.shareVideoToWeixin(activity, false, videoPlayerInfo.getValue(), bitmap);
        } else if ("weixinCircle".equals(channel)) {
            ShareUtils.shareVideoToWeixin(activity, true, videoPlayerInfo.getValue(), bitmap);
        }
    }

    /**
     * Picks one of three delete requests. Success broadcasts "delete" and sets selectMode to true;
     * failure sets it to false.
     */
    public void deleteFile(String nemoId) {
        boolean isShareManager = EnterprisePreferences.getInstance().isShareManager(UrlManager.getUid());
        if (videoPlayerInfo.getValue().isShareCenter() && isShareManager) {
            // share center file delete
            RestManager.getInstance().deleteShareCenterFolder(videoPlayerInfo.getValue().getShareItemId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>("deleteShareCenterFolder") {
                        @Override
                        public void onException(@NonNull Throwable e) {
                            super.onException(e);
                            // Failures only reset selectMode; no broadcast goes out, so other
                            // screens keep the item.
                            selectMode.setValue(false);
                        }

                        @Override
                        public void onHttpError(HttpException e, String error, boolean jsonError) {
                            super.onHttpError(e, error, jsonError);
                            selectMode.setValue(false);
                        }

                        @Override
                        public void onNext(Object o, boolean isOk) {
                            super.onNext(o, isOk);
                            sendFolderBroadcast("delete");
                            selectMode.setValue(true);
                        }
                    });
        } else {
            // nemoId is used only by the CMR branch; the jalrovik branch takes the nemo id from the
            // info.
            if (videoPlayerInfo.getValue().isJalrovikVideo()) {
                RestManager.getInstance().deleteFavoriteItem(videoPlayerInfo.getValue().getNemoId(),
                        videoPlayerInfo.getValue().getFileId(), videoPlayerInfo.getValue().getOperatorId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BusinessHttpObserver<Object>("deleteFavoriteFile") {
                            @Override
                            public void onException(@NonNull Throwable e) {
                                super.onException(e);
                                selectMode.setValue(false);
                            }

                            @Override
                            public void onHttpError(HttpException httpError, String error, boolean jsonError) {
                                super.onHttpError(httpError, error, jsonError);
                                // A 204 No Content reaching the error callback counts as a
                                // successful delete, so it takes the same steps as onNext.
                                if (httpError.code() == 204) {
                                    sendFolderBroadcast("delete");
                                    selectMode.setValue(true);
                                } else {
                                    selectMode.setValue(false);
                                }

                            }

                            @Override
                            public void onNext(Object o, boolean isOk) {
                                super.onNext(o, isOk);
                                sendFolderBroadcast("delete");
                                selectMode.setValue(true);
                            }
                        });
            } else {
                // cmr vod file delete
                RestManager.getInstance().deleteMeetingRoomVod(nemoId, videoPlayerInfo.getValue().getFileId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BusinessHttpObserver<Object>("deleteCMRVodFile") {
                            @Override
                            public void onException(@NonNull Throwable e) {
                                super.onException(e);
                                selectMode.setValue(false);
                            }

                            @Override
                            public void onHttpError(HttpException e, String error, boolean jsonError) {
                                super.onHttpError(e, error, jsonError);
                                selectMode.setValue(false);
                            }

                            @Override
                            public void onNext(Object o, boolean isOk) {
                                super.onNext(o, isOk);
                                sendFolderBroadcast("delete");
                                selectMode.setValue(true);
                            }
                        });
            }
        }

    }

    /**
     * Replaces the item with setValue, so it must run on the main thread, and must run before any
     * method that reads the item.
     */
    public void setVideoPlayerInfo(VideoPlayerInfo videoPlayerInfo) {
        this.videoPlayerInfo.setValue(videoPlayerInfo);
    }
}
