/*
 * Shows a file attached to a chat message and lets the user download it to a local path tied to
 * the user and message, then open it in another app. newInstance puts the MessageInfo into the
 * arguments. onCreateView obtains chatCallback, and onViewCreated then runs loadData, which needs
 * both that callback and the activity-scoped view model. initView starts refreshFileInfo, which
 * reads the stored transfer record on a background executor and passes it through the handler to
 * updateView on the handler's thread; updateView then shows either the download or the open state.
 * A download asks chatCallback for a URL, then runs through FileTransferManager, and success is
 * judged by the size of the file at computeLocalFilePath.
 */
package com.chat.filepreview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatApiCallback;
import com.api.ChatCallback;
import com.api.ChatEngineProvider;
import com.chat.R;
import com.chat.databinding.ChatPublicTitleBinding;
import com.chat.databinding.FragmentPreviewFileAttachmentBinding;
import com.chat.databinding.LayoutPreviewFileInfoBinding;
import com.chat.dialog.ChatFileOperateDialog;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.ui.FileIcons;
import com.chat.filetransfer.task.FileTransferManager;
import com.chat.progress.listener.MainThreadProgressListener;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.file.OpenFileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FilePreviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key written by newInstance and read back by initData.
     */
    private static final String EXTRA_MESSAGE_INFO = "extra_message_info";
    private static final String TAG = FilePreviewFragment.class.getSimpleName();

    private MessageInfo messageInfo;
    private FragmentPreviewFileAttachmentBinding binding;
    private Context context;
    private ChatCallback chatCallback;
    private ChatFileOperateDialog moreDialog;
    private ChatViewModel viewModel;
    /**
     * The name is cut to this many characters before the type is appended, both in
     * computeLocalFilePath and in startDownload, so the two must stay in step.
     */
    private final int MAX_NAME_LENGTH = 50;
    /**
     * Compared case-insensitively against the type with its dots removed; a match hides tvFileName
     * while the file is not yet downloaded.
     */
    private final String[] SUPPORT_EXTENSIONS = new String[]{
            "doc",
            "docx",
            "xls",
            "xlsx",
            "ppt",
            "pptx",
            "pdf",
    };
    /**
     * Taken from messageInfo in initData; its filePath is filled in once a download completes.
     */
    private FileInfo fileInfo;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            FileTransferInfo fileTransferInfo = (FileTransferInfo) msg.obj;
            updateView(fileTransferInfo);
        }
    };

    /**
     * The download URL comes asynchronously from chatCallback for the current meeting and this
     * file's id. An empty URL only shows a connection-failure toast; otherwise the download button
     * gives way to the progress ring before startDownload runs.
     */
    private void downloadFile() {
        String meetingId = chatCallback.getMeetingId();
        chatCallback.getFileDownLoadPath(meetingId, fileInfo.id, new ChatApiCallback() {
            @Override
            public void getFileDownloadPath(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Log.i(TAG, "file download url: " + url);
                    binding.layoutPreviewFileInfo.btnStartDownload.setVisibility(View.INVISIBLE);
                    binding.layoutPreviewFileInfo.circleFileDownloadView.setVisibility(View.VISIBLE);
                    startDownload(url);
                } else {
                    ToastHelper.showShortToast(requireContext(), R.string.http_connect_failure_exception);
                }
            }
        });
    }

    /**
     * Leaving goes through the activity's back handling; when the fragment is detached nothing
     * happens.
     */
    private void closePreview() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    // Appends the message id before the extension so each message gets its own local file
    private String computeLocalFilePath(){
        // Example: name "report", type ".pdf", message id "m1" gives "report_m1.pdf", placed under
        // a per-user folder inside the download directory.
        String mediaPath = FileUtils.createDownLoadPath(context);
        String fileName = fileInfo.name;
        // Truncation happens before the type is appended, so the extension survives even for long
        // names.
        if (fileName.length() > MAX_NAME_LENGTH) {
            fileName = fileName.substring(0, MAX_NAME_LENGTH);
        }
        String fullFileName = toLocalFileName(fileName + fileInfo.type);
        // lastIndexOf puts the suffix before the final extension, so "a.b" with ".txt" becomes
        // "a.b_m1.txt"; with no dot at all, no message-id suffix is added.
        int dotIndex = fullFileName.lastIndexOf(".");
        if (dotIndex != -1) {
            String nameWithoutExtension = fullFileName.substring(0, dotIndex);
            String extension = fullFileName.substring(dotIndex);
            fullFileName = nameWithoutExtension + "_" +
                    messageInfo.getMessageId() + extension;
        }
        String localPath;
        String userId=String.valueOf(chatCallback.getUserInfo().userId);
        // A non-empty user id gives a per-user subfolder through FileUtils.createFilePath;
        // otherwise the file sits directly in the download directory.
        if (!TextUtils.isEmpty(userId)) {
            localPath = FileUtils.createFilePath(mediaPath,
                    userId, fullFileName);
        } else {
            localPath = new File(mediaPath, fullFileName).getAbsolutePath();
        }
        return localPath;
    }

    // Keeps the file name a single path segment inside the download folder
    private String toLocalFileName(String name) {
        // Every path separator becomes an underscore, so "a/b\c.pdf" turns into "a_b_c.pdf".
        String result = name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
        // A bare "." or ".." would name the current or parent folder, so each dot becomes an
        // underscore.
        if (result.equals("..") || result.equals(".")) {
            result = result.replace('.', '_');
        }
        return result;
    }

    /**
     * Reads the MessageInfo parcel stored by newInstance; fileInfo is derived from it, and later
     * methods read both fields.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            closePreview();
            return;
        }
        messageInfo = arguments.getParcelable(EXTRA_MESSAGE_INFO);
        fileInfo = messageInfo.getFileInfo();
        Log.e(TAG, "initData: " + fileInfo);
    }

    /**
     * Wires the title bar and the info panel to onClick. The real download state is settled later
     * by refreshFileInfo.
     */
    private void initView() {
        ChatPublicTitleBinding chatPublicTitleBinding = binding.chatPublicTitleLayout;
        chatPublicTitleBinding.tvCenterTitle.setText(fileInfo.name);
        chatPublicTitleBinding.imageBackClose.setOnClickListener(this);
        chatPublicTitleBinding.relaMore.setOnClickListener(this);
        // The More button stays disabled until updateView or a completed download finds the file
        // on disk.
        setMoreButtonEnabled(false);
        chatPublicTitleBinding.relaMore.setVisibility(View.VISIBLE);
        LayoutPreviewFileInfoBinding infoBinding = binding.layoutPreviewFileInfo;
        infoBinding.fileIcon.setImageResource(FileIcons.getFileIcon(fileInfo.type));
        infoBinding.btnOpenByOther.setOnClickListener(this);
        infoBinding.btnStartDownload.setOnClickListener(this);
        infoBinding.circleFileDownloadView.setOnClickListener(this);
        refreshFileInfo();
    }

    /**
     * A new client is built for each download, with 30-second connect, read and write timeouts.
     */
    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * initData must run first because initView and observeRevokeMessage both read messageInfo and
     * fileInfo.
     */
    private void loadData() {
        initData();
        initView();
        observeRevokeMessage();
    }

    private boolean isOfficeFile() {
        for (String ext : SUPPORT_EXTENSIONS) {
            // ".PDF" becomes "PDF" and matches "pdf"; every dot is removed, not only a leading
            // one.
            if (fileInfo.type.replace(".", "").equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    private void observeRevokeMessage() {
        // The observer is tied to the fragment's view lifecycle, not the activity. The LiveData
        // carries a recalled message id, and the comparison ignores case.
        viewModel.getInputTextLiveData().observe(getViewLifecycleOwner(), messageId -> {
            boolean recall = messageInfo.getMessageId().equalsIgnoreCase(messageId);
            Log.i(TAG, "getRevokeMessageLiveData: 撤回文件" + recall);
            // The preview closes before the toast, and the toast needs the fragment to still have
            // a context.
            if (recall) {
                closePreview();
                ToastHelper.showShortToast(requireContext(), R.string.message_recalled);
            }
        });
    }

    private void openFileExternally() {
        try {
            // The path is recomputed from the current name, message id and user id rather than
            // read from fileInfo.filePath. Any failure, such as having no app to open the file, is
            // only printed.
            String path = computeLocalFilePath();
            Intent openFileIntent = OpenFileUtils.getOpenFileIntent(requireContext(), new File(path));
            startActivity(openFileIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMoreDialog() {
        // The dialog is created once with its option row hidden and then reused; show is skipped
        // while it is already visible.
        if (moreDialog == null) {
            moreDialog = new ChatFileOperateDialog(requireContext());
            moreDialog.setOptionVisible(false);
            moreDialog.setOnOperateClickListener(this::onMoreDialogAction);
        }
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }

    private void refreshFileInfo() {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            // The database query runs off the main thread, keyed by message id and user id; views
            // are then updated only through the handler.
            FileTransferInfo fileTransferInfo = FileInfoDatabase.getInstance(context).getFileTransferInfoDao()
                    .queryTypeOneByFileId(messageInfo.getMessageId(), String.valueOf(chatCallback.getUserInfo().userId));
            Log.e(TAG, "refreshView-------: " + fileTransferInfo);
            Message msg = Message.obtain();
            msg.obj = fileTransferInfo;
            handler.sendMessage(msg);
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // For the progress ring, a tap while downloading shows the pause icon and cancels every
        // transfer in FileTransferManager, not only this one. Any other tap asks for a fresh URL
        // and starts over.
        int id = v.getId();
        if (id == R.id.rela_more) {
            showMoreDialog();
        } else if (id == R.id.image_back_close) {
            closePreview();
        } else if (id == R.id.btn_start_download) {
            Log.e(TAG, "onClick: ");
            downloadFile();
        } else if (id == R.id.btn_open_by_other) {
            openFileExternally();
        } else if (id == R.id.circle_file_download_view) {
            if (binding.layoutPreviewFileInfo.circleFileDownloadView.isDownloading()) {
                binding.layoutPreviewFileInfo.circleFileDownloadView.showPauseIcon();
                FileTransferManager.getInstance().cancelAll();
            } else {
                binding.layoutPreviewFileInfo.circleFileDownloadView.showProgressIcon();
                downloadFile();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins, title text and file-name width depend on orientation, so they are applied again
        // after a configuration change.
        adjustLayoutForOrientation(newConfig.orientation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preview_file_attachment, container, false);
        rootView = binding.getRoot();
        // chatCallback must be set here, before onViewCreated runs loadData, which reads the user
        // and meeting from it.
        chatCallback = new ChatEngineProvider().provide(requireContext()).getChatCallback();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running download is cancelled when the fragment pauses; the pause icon stays, so a tap
        // on the ring restarts it through downloadFile.
        if (binding.layoutPreviewFileInfo.circleFileDownloadView.isDownloading()) {
            binding.layoutPreviewFileInfo.circleFileDownloadView.showPauseIcon();
            FileTransferManager.getInstance().cancelAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached for computeLocalFilePath and for the database access in the background task.
        context = requireContext();
        // Scoped to the activity, so recall events posted by other screens of the same activity
        // reach this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        loadData();
    }

    public static FilePreviewFragment newInstance(MessageInfo messageInfo) {
        Log.e(TAG, "newInstance: " + messageInfo);
        FilePreviewFragment fragment = new FilePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_MESSAGE_INFO, messageInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Shortens long names to the first 10 and last 4 characters before the extension
    private String getShowFileName(String name) {
        Log.e(TAG, "getShowFileName: " + name);
        // indexOf takes the first dot, so "my.report.pdf" yields the type ".report.pdf".
        int index = name.indexOf(".");
        String type = index == -1 ? "" : name.substring(index);
        Log.e(TAG, "getShowFileName: " + type);
        String finalFileName = name.replace(type, "");
        // Example: "meetingminutesfinal.pdf" has a 19-character base, which is over 14, so it
        // shows as "meetingmin……inal.pdf".
        if (finalFileName.length() > 14) {
            String temp = finalFileName.substring(0, 10);
            return temp + "……" + finalFileName.substring(finalFileName.length() - 4) + type;
        } else {
            return finalFileName + type;
        }
    }

    /**
     * The panel shows the shortened name and the display size. The file counts as downloaded only
     * when it exists and a transfer record says its length is no more than the file's size; a null
     * record always leads to the download state.
     */
    private void updateView(FileTransferInfo fileTransferInfo) {
        File file = new File(computeLocalFilePath());
        binding.layoutPreviewFileInfo.tvFileSize.setText(getShowFileName(fileInfo.name));
        binding.layoutPreviewFileInfo.tvTips.setText(getString(R.string.preview_attachment_file_size, fileInfo.displaySize));
        if (file.exists() && (fileTransferInfo != null && fileTransferInfo.getLength() <= file.length())) {
            binding.layoutPreviewFileInfo.btnStartDownload.setVisibility(View.INVISIBLE);
            binding.layoutPreviewFileInfo.circleFileDownloadView.setVisibility(View.INVISIBLE);
            binding.layoutPreviewFileInfo.btnOpenByOther.setVisibility(View.VISIBLE);
            setMoreButtonEnabled(true);
            binding.layoutPreviewFileInfo.tvFileName.setVisibility(View.VISIBLE);
        } else {
            binding.layoutPreviewFileInfo.btnStartDownload.setVisibility(View.VISIBLE);
            binding.layoutPreviewFileInfo.circleFileDownloadView.setVisibility(View.INVISIBLE);
            binding.layoutPreviewFileInfo.btnOpenByOther.setVisibility(View.INVISIBLE);
            binding.layoutPreviewFileInfo.tvFileName.setVisibility(isOfficeFile() ? View.INVISIBLE : View.VISIBLE);
        }

        // Must run after the visibility changes above, because it reads tvFileName's visibility.
        adjustLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Opening by another app opens the file externally. Every action dismisses the dialog first.
     */
    public void onMoreDialogAction(int action) {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (action == ChatFileOperateDialog.OperateClickListener.ACTION_OPEN_BY_OTHER) {
            openFileExternally();
        }
    }

    private void adjustLayoutForOrientation(int orientation) {
        // In portrait the file name gets a fixed 260 dp width and the full title with 12 ems. In
        // landscape it takes the longer screen side, and the title shows the shortened name with
        // 20 ems.
        boolean hasFileName = binding.layoutPreviewFileInfo.tvFileName.getVisibility() == View.VISIBLE;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (hasFileName) {
            ViewGroup.LayoutParams layoutParams = binding.layoutPreviewFileInfo.tvFileName.getLayoutParams();
            layoutParams.width = isPortrait ? DensityUtils.dp2px(260) : Math.max(ScreenUtil.getRealWidth(getContext()), ScreenUtil.getRealHeight(getContext()));
            binding.layoutPreviewFileInfo.tvFileName.setLayoutParams(layoutParams);
        }
        if (isPortrait) {
            setTopMargin(binding.layoutPreviewFileInfo.fileIcon, 85);
            setTopMargin(binding.layoutPreviewFileInfo.tvFileSize, 24);
            setTopMargin(binding.layoutPreviewFileInfo.btnStartDownload, 152);
            setTopMargin(binding.layoutPreviewFileInfo.btnOpenByOther, 152);
            setTopMargin(binding.layoutPreviewFileInfo.circleFileDownloadView, 152);
            setTopMargin(binding.layoutPreviewFileInfo.tvFileName, 16);
            binding.chatPublicTitleLayout.tvCenterTitle.setText(fileInfo.name);
            binding.chatPublicTitleLayout.tvCenterTitle.setMaxEms(12);
        } else {
            setTopMargin(binding.layoutPreviewFileInfo.fileIcon, 8);
            setTopMargin(binding.layoutPreviewFileInfo.tvFileSize, 6);
            setTopMargin(binding.layoutPreviewFileInfo.btnStartDownload, 34);
            setTopMargin(binding.layoutPreviewFileInfo.btnOpenByOther, 34);
            setTopMargin(binding.layoutPreviewFileInfo.circleFileDownloadView, 34);
            setTopMargin(binding.layoutPreviewFileInfo.tvFileName, 8);
            binding.chatPublicTitleLayout.tvCenterTitle.setText(getShowFileName(fileInfo.name));
            binding.chatPublicTitleLayout.tvCenterTitle.setMaxEms(20);
        }
    }

    private void setMoreButtonEnabled(boolean enabled) {
        int resId = enabled
                ? R.drawable.ic_preview_toolbar_more_enable
                : R.drawable.ic_preview_toolbar_more_disable;
        // When disabled, the icon is hidden and its container stops taking clicks, so the More
        // dialog cannot open before the file is on disk.
        binding.chatPublicTitleLayout.imageMore.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        binding.chatPublicTitleLayout.imageMore.setImageResource(resId);
        binding.chatPublicTitleLayout.imageMore.setEnabled(enabled);
        binding.chatPublicTitleLayout.relaMore.setClickable(enabled);
    }

    private void setTopMargin(View view, float dpValue) {
        // Views without margin parameters are skipped; for the others, left, right and bottom
        // margins are reset to zero.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(0, DensityUtils.dp2px(dpValue), 0, 0);
            view.requestLayout();
        }
    }

    private void startDownload(String downloadUrl) {
        String fileName = messageInfo.getFileInfo().name;
        // Captured before the transfer so that onCompleteUi checks the size at the path
        // computeLocalFilePath gives.
        File originFile = new File(computeLocalFilePath());
        if (fileName.length() > MAX_NAME_LENGTH) {
            fileName = fileName.substring(0, MAX_NAME_LENGTH);
        }
        // Name, message-id suffix and user-id subfolder are the same inputs computeLocalFilePath
        // uses.
        FileTransferManager.getInstance().newDownloadBuilder(requireContext())
                .setClient(buildHttpClient())
                .setSuffix(messageInfo.getMessageId())
                .setUrl(downloadUrl)
                .setFileName(toLocalFileName(fileName + messageInfo.getFileInfo().type))
                .setSubDirectory(String.valueOf(chatCallback.getUserInfo().userId))
                .build()
                .start(new MainThreadProgressListener() {
                    @Override
                    public void onProgressUi(long bytesRead, long contentLength, float percent, float speed) {
                        Log.e(TAG, "onUIProgressChanged: " + percent);
                        // The percent goes straight to the progress ring on the UI thread.
                        binding.layoutPreviewFileInfo.circleFileDownloadView.setPercent(percent);
                    }

                    @Override
                    public void onMessageUi(String msg) {
                        super.onMessageUi(msg);
                        Log.e(TAG, "onUIError: " + msg);
                    }

                    @Override
                    public void onCompleteUi(String result) {
                        super.onCompleteUi(result);
                        // Success needs both the literal result "success_result" and a file on
                        // disk at least as large as the expected size; otherwise the view is left
                        // unchanged.
                        if (originFile.length() >= messageInfo.getFileInfo().size
                                && result.equals("success_result")) {
                            fileInfo.filePath = computeLocalFilePath();
                            Log.e(TAG, "onUISuccess: " + fileInfo.filePath);
                            binding.layoutPreviewFileInfo.btnStartDownload.setVisibility(View.INVISIBLE);
                            binding.layoutPreviewFileInfo.circleFileDownloadView.setVisibility(View.INVISIBLE);
                            binding.layoutPreviewFileInfo.btnOpenByOther.setVisibility(View.VISIBLE);
                            binding.layoutPreviewFileInfo.tvFileName.setVisibility(View.VISIBLE);
                            setMoreButtonEnabled(true);
                        }
                    }

                    @Override
                    public void onInfoUi(@NonNull FileTransferInfo info) {
                        super.onInfoUi(info);
                        Log.e(TAG, "onUIStart: ");
                        // The transfer has started, so the progress ring replaces the download
                        // button.
                        binding.layoutPreviewFileInfo.btnStartDownload.setVisibility(View.INVISIBLE);
                        binding.layoutPreviewFileInfo.circleFileDownloadView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
