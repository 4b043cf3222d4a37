/*
 * Shows a chat image attachment full screen, with controls to load the original image, save it to
 * the gallery, or open a More dialog. Local images are shown straight from their path; remote ones
 * are first downloaded through GlideUtils on an IO executor and then displayed on the main thread.
 * Loading the original runs through the activity-scoped ChatViewModel: viewOriginPhoto and
 * cancelDownload post a message/flag pair, and observeDownloadProgress receives updated copies of
 * this message to refresh the percent and reload the image. A main-looper handler hides the
 * controls five seconds after they appear, and closePreview clears it.
 */
package com.chat.filepreview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatCallback;
import com.api.ChatEngineProvider;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chat.R;
import com.chat.databinding.FragmentPreviewImageAttachmentBinding;
import com.chat.dialog.ChatFileOperateDialog;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.file.OpenFileUtils;
import com.jalrovik.base.xyapp.imagecache.GlideUtils;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImagePreviewFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private static final String EXTRA_MESSAGE_INFO = "extra_message_info";

    private final String TAG = "ImageAttachmentFragment";
    private MessageInfo messageInfo;
    private FragmentPreviewImageAttachmentBinding binding;
    private ChatCallback chatCallback;
    private ChatFileOperateDialog moreDialog;
    private ChatViewModel viewModel;

    private FileInfo fileInfo;
    /**
     * Set by loadImage; saving and opening externally depend on it, and saveToGallery does nothing
     * while it is empty.
     */
    private String imagePath;
    /**
     * Bound to the main looper, so the delayed runnables may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 5000 ms delay whenever the controls are shown; setOriginButtonState(true)
     * removes it so it cannot fire during a download.
     */
    private final Runnable hideControlsRunnable = () -> {
        binding.flViewOriginPhoto.setVisibility(View.GONE);
        binding.tvViewOriginPhoto.setVisibility(View.GONE);
        binding.groupPreviewMore.setVisibility(View.GONE);
        binding.groupPreviewSavePhoto.setVisibility(View.GONE);
    };

    @NonNull
    public static ImagePreviewFragment newInstance(@NonNull final MessageInfo messageInfo) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_MESSAGE_INFO, messageInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The origin-photo frame is 105 dp while downloading, 145 dp when idle and 74 dp once
     * finished.
     */
    private void setImageWidth(final int width){
        ViewGroup.LayoutParams layoutParams = binding.flViewOriginPhoto.getLayoutParams();
        layoutParams.width=width;
        binding.flViewOriginPhoto.setLayoutParams(layoutParams);
    }

    private void loadImage(String imageUrl) {
        if (fileInfo.isLocal){
            // For a local image the URL is already a file path.
            imagePath = imageUrl;
            showImage(imagePath);
            return;
        }
        // Remote images are fetched into the cache first, then shown from the local file
        AppExecutors.getInstance().getIoExecutor().execute(() -> {
            try {
                // Skipped if the fragment has already detached when the task runs.
                if (getActivity()!=null){
                    File file = GlideUtils.with(getActivity())
                            .download(imageUrl)
                            .submit()
                            .get();
                    // Back on the main thread before setting imagePath and touching views.
                    AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                        imagePath = file.getAbsolutePath();
                        showImage(imagePath);
                    });
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    private void viewOriginPhoto() {
        updatePercent();
        setOriginButtonState(true);
        // The true flag asks for the original; observeDownloadProgress listens for updated copies
        // of this message.
        viewModel.setSelectedPair(new Pair<>(messageInfo, true));
    }

    private void closePreview() {
        // Removes any pending control updates so they do not touch views after leaving.
        handler.removeCallbacksAndMessages(null);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            closePreview();
            return;
        }
        // Same argument key as newInstance; fileInfo is derived from the parcel.
        messageInfo = arguments.getParcelable(EXTRA_MESSAGE_INFO);
        fileInfo = messageInfo.getFileInfo();
    }

    /**
     * Requires API level Q because View.setForceDarkAllowed was added in API 29.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void initView() {
        binding.tvViewOriginPhoto.setOnClickListener(this);
        binding.flPreviewSavePhoto.setOnClickListener(this);
        binding.flPreviewMore.setOnClickListener(this);
        // In dark mode these buttons opt out of forced darkening.
        if (KeyboardUtils.isDarkMode(getContext())) {
            binding.flPreviewSavePhoto.setForceDarkAllowed(false);
            binding.flPreviewMore.setForceDarkAllowed(false);
            binding.ivPreviewSavePhoto.setForceDarkAllowed(false);
            binding.ivPreviewMore.setForceDarkAllowed(false);
            binding.flViewOriginPhoto.setForceDarkAllowed(false);
        }
        binding.ivDownloadCancel.setOnClickListener(this);
        // A long press on the photo acts as a tap on More.
        binding.photoView.setOnLongClickListener(v -> binding.flPreviewMore.performClick());
        updateControls();
        loadImage(fileInfo.getImageUrl());
        // A single tap on the photo closes the preview.
        binding.photoView.setOnClickListener(v -> closePreview());
    }

    private void observeRevokeMessage() {
        viewModel.getInputTextLiveData().observe(getViewLifecycleOwner(), messageId -> {
            // The observer lives as long as the fragment's view. A fragment that is no longer
            // added is skipped, as requireContext would throw.
            if (!isAdded()) {
                return;
            }
            boolean recall = messageInfo.getMessageId().equalsIgnoreCase(messageId);

            Log.i(TAG, "getRevokeMessageLiveData: 撤回图片" + recall);
            if (recall) {
                closePreview();
                ToastHelper.showShortToast(requireContext(), R.string.message_recalled);
            }
        });
    }

    private void openImageExternally() {
        try {
            Intent openFileIntent = OpenFileUtils.getOpenFileIntent(requireContext(), new File(imagePath), "image/*");
            startActivity(openFileIntent);
        } catch (Exception e) {
            e.printStackTrace();
            L.i("openFileByOtherApp error： " + e.getMessage());
            ToastHelper.showShortToast(requireActivity(), getString(R.string.str_no_program_for_opening_it));
        }
    }

    private void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new ChatFileOperateDialog(requireActivity());
            // Unlike the file preview, this dialog shows its option row.
            moreDialog.setOptionVisible(true);
            moreDialog.setOnOperateClickListener(this::onMoreDialogAction);
        }
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }

    private void saveToGallery() {
        // The result is reported in a toast and also logged.
        chatCallback.requestExternalStorage(granted -> {
            if (!TextUtils.isEmpty(imagePath)){
                String message;
                boolean result = FileUtils.savePhotoToGallery(requireActivity(), imagePath);
                if (result) {
                    message = getString(R.string.str_picture_save_to_album);
                } else {
                    message = getString(R.string.str_failed_to_save_picture);
                }
                ToastHelper.showShortToast(requireActivity(), message);
            }
        });
    }

    private void cancelDownload() {
        // The false flag withdraws the request; the idle layout comes back and schedules the
        // auto-hide again.
        viewModel.setSelectedPair(new Pair<>(messageInfo, false));
        setOriginButtonState(false);
    }

    private void observeDownloadProgress() {
        viewModel.getForwardMessageLiveData().observe(getViewLifecycleOwner(), messageInfo -> {
            // Only updates with send-or-accept value 1, the same message id and a positive percent
            // pass through.
            if (messageInfo.getSendOrAccept() != 1) {
                return;
            }
            if (ImagePreviewFragment.this.messageInfo.isEqualsByMessageId(messageInfo)) {
                if (messageInfo.getFileInfo().percent <= 0) {
                    return;
                }
                // The lambda parameter shadows the field, so the field is replaced explicitly, and
                // later actions use the newest file info.
                this.messageInfo = messageInfo;
                fileInfo = messageInfo.getFileInfo();
                updatePercent();
                // On status 3 the image is reloaded and the frame shows the finish text. The
                // controls reappear after 1000 ms and hide again 5000 ms later.
                if (fileInfo.status == 3) {
                    loadImage(fileInfo.getImageUrl());
                    setImageWidth(DensityUtils.dp2px(74));
                    binding.tvDownloadProgress.setText(R.string.finish_download);
                    binding.ivDownloadCancel.setVisibility(View.GONE);
                    handler.postDelayed(() -> {
                        binding.flViewOriginPhoto.setVisibility(View.VISIBLE);
                        binding.groupPreviewMore.setVisibility(View.VISIBLE);
                        binding.groupPreviewSavePhoto.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsRunnable, 5000);
                    }, 1000);
                }
            }
        });
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void updatePercent() {
        // percent is a fraction; for example 0.075 gives 7, padded to " 7%", while 0.5 gives "50%"
        // and 1.0 gives "100%".
        String percent = String.format("%2d", (int) (fileInfo.percent * 100));
        binding.tvDownloadProgress.setText(percent + "%");
    }

    private void updateControls() {
        // Local images need no original download, so its controls are hidden; for remote ones,
        // status 2 opens the downloading layout.
        if (fileInfo.isLocal) {
            binding.flViewOriginPhoto.setVisibility(View.GONE);
            binding.tvViewOriginPhoto.setVisibility(View.GONE);
            binding.ivDownloadCancel.setVisibility(View.GONE);
            binding.tvDownloadProgress.setVisibility(View.GONE);
        } else {
            setOriginButtonState(fileInfo.status == 2);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_view_origin_photo) {
            viewOriginPhoto();
        } else if (id == R.id.fl_preview_save_photo) {
            saveToGallery();
        } else if (id == R.id.fl_preview_more) {
            showMoreDialog();
        } else if (id == R.id.iv_download_cancel) {
            cancelDownload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preview_image_attachment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the status and navigation bar colors to white when the fragment is destroyed.
        StatusBarHelper.setStatusAndNavigationColor(requireActivity(), R.color.color_white);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view consumes every touch through onTouch, so touches do not pass to views
        // behind the preview.
        view.setOnTouchListener(this);
        // The view model and chatCallback must be ready before initView and the observers run.
        viewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        chatCallback = new ChatEngineProvider().provide(requireContext()).getChatCallback();
        initData();
        initView();
        observeDownloadProgress();
        observeRevokeMessage();
    }

    private void showImage(String imagePath) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The image cross-fades into the photo view; nothing happens once the fragment is
            // detached.
            GlideUtils.with(activity)
                    .load(imagePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoView);
        }
    }

    /**
     * Opening by another app opens the image externally, saving to the gallery saves it, and
     * sharing to WeChat does nothing beyond dismissing the dialog.
     */
    private void onMoreDialogAction(int action) {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        switch (action) {
            case ChatFileOperateDialog.OperateClickListener.ACTION_OPEN_BY_OTHER:
                openImageExternally();
                break;
            case ChatFileOperateDialog.OperateClickListener.ACTION_SAVE_TO_GALLERY:
                saveToGallery();
                break;
            case ChatFileOperateDialog.OperateClickListener.ACTION_SHARE_TO_WECHAT:
                noOp();
                break;
        }
    }

    private void noOp() {

    }

    private void setOriginButtonState(boolean isDownloading) {
        // The downloading state drops the pending auto-hide, shows progress and cancel, and hides
        // the More and save groups. The idle state restores them, labels the button with the
        // display size and schedules the hide again.
        if (isDownloading) {
            handler.removeCallbacks(hideControlsRunnable);
            binding.tvViewOriginPhoto.setVisibility(View.GONE);
            binding.ivDownloadCancel.setVisibility(View.VISIBLE);
            binding.tvDownloadProgress.setVisibility(View.VISIBLE);
            binding.groupPreviewMore.setVisibility(View.GONE);
            binding.groupPreviewSavePhoto.setVisibility(View.GONE);
            setImageWidth(DensityUtils.dp2px(105));
        } else {
            binding.tvViewOriginPhoto.setVisibility(View.VISIBLE);
            binding.ivDownloadCancel.setVisibility(View.GONE);
            binding.tvDownloadProgress.setVisibility(View.GONE);
            binding.groupPreviewMore.setVisibility(View.VISIBLE);
            binding.groupPreviewSavePhoto.setVisibility(View.VISIBLE);
            setImageWidth(DensityUtils.dp2px(145));
            binding.tvViewOriginPhoto.setText(getString(R.string.view_origin_image, fileInfo.displaySize));
            handler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch on the root view as handled.
        return true;
    }
}
