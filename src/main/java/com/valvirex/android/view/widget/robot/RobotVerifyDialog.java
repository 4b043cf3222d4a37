/*
 * Shows a slider captcha in a dialog fragment. It fetches an image pair through RestManager and
 * hands the decoded bitmaps and the vertical position to the DragImageView, then posts the drag
 * offset with the stored rid when a drag ends. A failed check resets the slider and fetches a
 * fresh image. A passed check waits on a main-looper Handler before notifying the callback and
 * dismissing. Both requests register with one CompositeDisposable, and onDestroyView empties it
 * and the Handler so no result reaches the binding after the view is gone, while the show*()
 * methods switch the same containers and message line between loading, default, failure and
 * success states.
 */
package com.valvirex.android.view.widget.robot;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.valvirex.android.R;
import com.valvirex.android.databinding.DialogRobotVerifyBinding;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.rest.model.CheckVerifyData;
import com.valvirex.android.rest.model.VerifyImageData;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.manager.RestManager;

import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * Slider puzzle dialog. It loads an image pair, the user drags the piece, and the drag offset is
 * sent along with rid. On success it waits 2 s, then calls the callback and dismisses. callback is
 * not restored when the system recreates the dialog, so it is checked for null before use.
 */
public class RobotVerifyDialog extends androidx.fragment.app.DialogFragment {


    /**
     * Set in onCreateView; every show*() method and network callback reads it, so they rely on the
     * subscriptions being cleared in onDestroyView.
     */
    private DialogRobotVerifyBinding robotVerifyBinding;
    private Bundle bundle;
    private Context context;
    private static final String TAG = "RobotVerifyDialog";

    private VerifyCallback callback;
    /**
     * Challenge id from the last successful image fetch; each check posts it, so it is null until
     * the first image loads and is replaced on every reload.
     */
    private String rid;
    /**
     * Last parsed image response, assigned together with rid.
     */
    private VerifyImageData verifyImageData;
    private String moveX;
    private int mNetErrorNumber = 0;
    /**
     * Collects both the fetch and the check subscriptions through doOnSubscribe; clear() disposes
     * them but keeps the container usable, so a later view can add new ones.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Builds a new dialog, sets the callback on that instance, and adds it under tag with
     * commitAllowingStateLoss, so showing after the host saved its state does not throw, though
     * the transaction may then be lost on restore.
     */
    public static void showDialog(FragmentManager fragmentManager, VerifyCallback callback, String tag) {
        L.i(TAG, "showDialog : " + tag);
        RobotVerifyDialog.Builder builder = new RobotVerifyDialog.Builder();
        RobotVerifyDialog dialog = builder.build();
        dialog.setOnVerifyDialogCallback(callback);

        fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Runs before super so in-flight requests and the delayed success runnable cannot touch
        // robotVerifyBinding or dismiss after the view is torn down.
        disposables.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Taps outside the dialog do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        robotVerifyBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_robot_verify, container, false);
        return robotVerifyBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            // FLAG_SECURE keeps the captcha window out of screenshots and screen recordings.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            WindowManager.LayoutParams p = window.getAttributes();
            // Fixed 335 dp width converted to pixels, e.g. 1005 px at a display density of 3.0.
            int width = DensityUtils.dp2px(getContext(), 335f);
            p.width = width;
            window.setAttributes(p);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both need the binding inflated in onCreateView; initData also starts the first image
        // request.
        initData();
        initEvent();
    }

    private void initData() {
        robotVerifyBinding.ivClose.setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });
        // The first load passes false, so showDefaultState is not applied; only a refresh tap with
        // a network resets the slider state that way.
        getVerifyImage(false);

        //刷新人机验证图片
        robotVerifyBinding.ivIcon.setOnClickListener(view -> {
            // With no network, a refresh tap reports onVerifyCheckError and closes the dialog
            // instead of retrying.
            if (!NetworkUtil.isNetworkAvailable(requireActivity())) {
                if (callback != null) {
                    callback.onVerifyCheckError();
                }
                dismissAllowingStateLoss();
            } else {
                getVerifyImage(true);
            }
        });
    }


    protected void initEvent() {
        //滑动滑块监听，请求人机验证结果
        robotVerifyBinding.dragImageView.setDragListenner(new DragImageView.DragListenner() {
            @Override
            public void onDrag(float x) {
                // The float offset is truncated toward zero before posting, e.g. 123.9 is sent as
                // 123.
                checkVerifyImage((int) x);
            }

            @Override
            public void onStartDrag() {
                // Starting a new drag replaces any failure message left by showCheckFail with the
                // neutral prompt.
                robotVerifyBinding.tvMessage.setText(getResources().getString(R.string.str_verify_tip_1));
                robotVerifyBinding.tvMessage.setTextColor(getResources().getColor(R.color.black_title));
            }
        });
    }

    /**
     * 获取人机验证图片
     *
     * @param isRefresh
     */
    private void getVerifyImage(boolean isRefresh) {
        // The spinner starts and the piece is reset before the request, so the old piece is not
        // shown while the new image loads.
        showLoginLoadingAnimation();
        robotVerifyBinding.dragImageView.resetCoverImage();
        RestManager.getInstance().fetchCaptchaImage("app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new BusinessHttpObserver<Object>("getVerifyImage") {
                    @Override
                    public void onException(Throwable throwable) {
                        stopLoginLoadingAnimation();
                        showLoadingImageFail();
                    }

                    @Override
                    public void onHttpError(HttpException e, String url, boolean isSynchronize) {
                        stopLoginLoadingAnimation();
                        showLoadingImageFail();
                    }

                    @Override
                    public void onNext(Object o, boolean dataFlag) {
                        super.onNext(o, dataFlag);
                        if (dataFlag) {
                            // The response arrives untyped, so it is serialized back to JSON and
                            // parsed as VerifyImageData.
                            VerifyImageData data = JsonUtil.toObject(JsonUtil.toJson(o),
                                    VerifyImageData.class);
                            verifyImageData = data;
                            rid = data.getRid();

                            // The original image is passed as the first and third arguments with
                            // the cut piece between them, and getYpos() is passed through as the
                            // fourth.
                            robotVerifyBinding.dragImageView.setUp(
                                    stringtoBitmap(data.getOriImage()),
                                    stringtoBitmap(data.getCutImage()),
                                    stringtoBitmap(data.getOriImage()),
                                    data.getYpos());
                            if (isRefresh) {
                                showDefaultState();
                            }
                        } else {
                            showLoadingImageFail();
                        }
                        // Stops the spinner on both branches of a delivered response; the two
                        // error callbacks stop it themselves.
                        stopLoginLoadingAnimation();
                    }
                });
    }

    /**
     * Base64-decodes the string with DEFAULT flags and decodes the bytes with BitmapFactory; a
     * null or malformed string throws inside the try and yields null, and BitmapFactory also
     * returns null for bytes it cannot decode, so callers may receive null.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void checkVerifyImage(int x) {
        CheckVerifyData data = new CheckVerifyData();
        data.setRid(rid);
        data.setMoveX(x);
        // The body is the JSON form of CheckVerifyData holding rid and the offset, sent with the
        // JSON media type.
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(data));
        RestManager.getInstance().postCaptchaImageBody("app", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new BusinessHttpObserver<Object>("getVerifyImage") {
                    @Override
                    public void onException(Throwable throwable) {
                        showCheckFail();
                        // Each failure path shows the failure state and then fetches a new image,
                        // so the next drag is checked against a fresh rid once that fetch
                        // succeeds.
                        getVerifyImage(false);
                    }

                    @Override
                    public void onHttpError(HttpException e, String url, boolean isSynchronize) {
                        showCheckFail();
                        getVerifyImage(false);
                    }

                    @Override
                    public void onNext(Object o, boolean dataFlag) {
                        super.onNext(o, dataFlag);
                        if (dataFlag) {
                            showCheckSuccess();
                            // The success state stays up for 2000 ms; the runnable goes through
                            // the shared Handler, whose messages onDestroyView removes, so closing
                            // the dialog earlier skips the success callback.
                            runUIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onVerifyCheckSuccess();
                                    }
                                    dismissAllowingStateLoss();
                                }
                            }, 2000);
                        } else {
                            showCheckFail();
                            getVerifyImage(false);
                        }
                    }
                });
    }


    /**
     * 人机校验成功
     */
    private void showCheckSuccess() {
        robotVerifyBinding.llRoot.setVisibility(View.VISIBLE);
        robotVerifyBinding.llButtons.setVisibility(View.GONE);
        robotVerifyBinding.ivLogo.setVisibility(View.GONE);

        robotVerifyBinding.tvMessage.setText(getResources().getString(R.string.str_verify_tip_1));
        robotVerifyBinding.tvMessage.setTextColor(getResources().getColor(R.color.black_title));
    }

    /**
     * 校验失败
     */
    private void showCheckFail() {
        robotVerifyBinding.llRoot.setVisibility(View.GONE);
        robotVerifyBinding.llButtons.setVisibility(View.GONE);
        robotVerifyBinding.ivLogo.setVisibility(View.GONE);

        robotVerifyBinding.tvMessage.setText(getResources().getString(R.string.str_verify_tip_5));
        robotVerifyBinding.tvMessage.setTextColor(getResources().getColor(R.color.submit_state_4));
        // Turns the slider state off and returns the piece to its start; showDefaultState turns
        // the state back on after a refresh.
        robotVerifyBinding.dragImageView.setSbImageState(false);
        robotVerifyBinding.dragImageView.reset();
    }

    /**
     * 显示默认
     */
    private void showDefaultState() {
        robotVerifyBinding.llRoot.setVisibility(View.GONE);
        robotVerifyBinding.llButtons.setVisibility(View.GONE);
        robotVerifyBinding.ivLogo.setVisibility(View.GONE);

        robotVerifyBinding.tvMessage.setText(getResources().getString(R.string.str_verify_tip_1));
        robotVerifyBinding.tvMessage.setTextColor(getResources().getColor(R.color.black_title));
        robotVerifyBinding.dragImageView.setSbImageState(true);
    }

    private void showLoadingImageFail() {
        robotVerifyBinding.llRoot.setVisibility(View.GONE);
        // Only this state shows llButtons, paired with the load-failure message.
        robotVerifyBinding.llButtons.setVisibility(View.VISIBLE);
        robotVerifyBinding.ivLogo.setVisibility(View.GONE);
        robotVerifyBinding.tvMessage.setText(getResources().getString(R.string.str_verify_tip_3));
        robotVerifyBinding.tvMessage.setTextColor(getResources().getColor(R.color.submit_state_4));

    }


    private void showLoginLoadingAnimation() {
        robotVerifyBinding.llRoot.setVisibility(View.GONE);
        robotVerifyBinding.llButtons.setVisibility(View.GONE);
        robotVerifyBinding.ivLogo.setVisibility(View.VISIBLE);

        // One turn about the view's centre every 600 ms at constant speed, repeating until
        // stopLoginLoadingAnimation clears it.
        RotateAnimation mRotateAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(600);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        mRotateAnimation.setInterpolator(mLinearInterpolator);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        robotVerifyBinding.ivLogo.startAnimation(mRotateAnimation);

    }

    /**
     * stop loading
     */
    private void stopLoginLoadingAnimation() {
        // Cancels the endlessly repeating rotation started by showLoginLoadingAnimation before the
        // spinner is hidden.
        robotVerifyBinding.ivLogo.clearAnimation();
        robotVerifyBinding.ivLogo.setVisibility(View.GONE);
    }

    /**
     * Stores the listener for success and error reports; set it before the dialog is shown so the
     * first result is not dropped.
     */
    public void setOnVerifyDialogCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onVerifyCheckSuccess();

        void onVerifyCheckError();
    }

    /**
     * No-op implementation of Callback; callers subclass it and override only the events they
     * need, and showDialog and the setter take this class, not the interface.
     */
    public static class VerifyCallback implements Callback {
        @Override
        public void onVerifyCheckSuccess() {

        }

        @Override
        public void onVerifyCheckError() {

        }
    }

    /**
     * Has no options; build() returns a new dialog with no arguments.
     */
    public static class Builder {
        public RobotVerifyDialog build() {
            return new RobotVerifyDialog();
        }

    }

    private Handler handler;

    /**
     * Creates the main-looper Handler on first use and reuses it, so all delayed actions share one
     * queue that onDestroyView can empty with one call.
     */
    public void runUIDelayed(Runnable action, int delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(action, delayMillis);
    }
}
