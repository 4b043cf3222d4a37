/*
 * Shows a folder's pictures in a vertical list, backed by a FolderViewModel2 scoped to the host
 * activity, and lets the user upload, view, delete and re-upload them. onCreate selects the folder
 * from the "nemoId" argument. onViewCreated builds the adapter, the LiveData observers and the
 * photo-source sheet. onServiceConnected hands the bound service to the view model and the
 * adapter. New pictures come from the camera or a multi-image chooser, both reached from the
 * floating button's sheet, and their results return through onActivityResult as uploads. A
 * long-press leads through an action sheet and a confirmation dialog to removal, and the image
 * viewer can also send back a picture to remove.
 */
package com.valvirex.android.activity.folder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseServiceFragment;
import com.valvirex.android.activity.business.ImageViewerActivity;
import com.valvirex.android.activity.business.MultipleImageChooserActivity;
import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.activity.folder.widget.FolderFilterView;
import com.valvirex.android.activity.folder.viewmodel.FolderViewModel2;
import com.valvirex.android.activity.viewmodel.FolderVideoViewModel;
import com.valvirex.android.adapter.SharedPhotoAdapter;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.file.FileUtils;

import api.IServiceAidl;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PictureListFragment extends BaseServiceFragment {

    /**
     * Request code for the image viewer. It differs from 1 (camera) and 2 (gallery), so
     * onActivityResult can tell the three results apart.
     */
    public static final int IMAGE_VIEWER_REQUEST = 0x6e;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private RoundedImageView fabPhoto;
    private BottomSheetDialog headDialog;
    private SharedPhotoAdapter adapter;
    private RelativeLayout titleLayout;
    /**
     * Package-private so that PictureDeleteListener can call removePicture on it.
     */
    FolderViewModel2 viewModel;
    private FolderFilterView filterView;

    /**
     * Target file of the latest camera capture. takePhoto sets it, and onActivityResult reads it
     * back when request 1 returns.
     */
    private File photoFile;
    /**
     * showDeleteDialog rebuilds this sheet on every long-press, and dismissDialog(false) closes
     * it.
     */
    private BottomSheetDialog deleteDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Scoped to the activity, so any other fragment that asks the same activity's provider for
        // FolderViewModel2 gets this same instance.
        viewModel = new ViewModelProvider(getActivity()).get(FolderViewModel2.class);
        Bundle arguments = getArguments();
        // initialize and attachActivity run before the folder is selected.
        viewModel.initialize();
        viewModel.attachActivity(getActivity());
        if (arguments != null) {
            // Bundle.getLong yields 0 when "nemoId" is missing from a non-null bundle.
            viewModel.selectFolder(arguments.getLong("nemoId"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycle_view);
        emptyView = view.findViewById(R.id.empty_view);
        fabPhoto = view.findViewById(R.id.fab_photo);
        // The layout is shared with the video list. Here the camera button is forced visible, and
        // the title row and filter bar are hidden.
        fabPhoto.setVisibility(View.VISIBLE);
        titleLayout = view.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        filterView = view.findViewById(R.id.folder_search_filter_view);
        filterView.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        // The view model always receives the service. The login response goes to the adapter only
        // if onViewCreated has already built it, and a RemoteException is only logged.
        viewModel.chooseFile(service);
        if (adapter != null) {
            try {
                adapter.setLoginResponse(service.getLoginResponse());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData attaches listeners to the adapter built here, and the floating
        // button's handler shows the sheet made by initHeadDialog, after checking it for null.
        initRecyclerView();
        initData();
        initHeadDialog();
    }

    /**
     * A false argument also hides the refresh layout, so only the empty placeholder stays on
     * screen.
     */
    private void showContent(boolean show) {
        if (show) {
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initHeadDialog() {
        // Bottom sheet offering camera, gallery or cancel. The floating photo button opens it, and
        // a touch outside closes it.
        headDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
        headDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(getContext(), R.layout.dialog_select_user_head_item, null);
        headDialog.setContentView(view);
        view.findViewById(R.id.tv_camera).setOnClickListener(v ->{
            // From API 23 the camera permission is requested at run time, and takePhoto runs only
            // in the granted callback. On older versions takePhoto runs directly. A
            // SecurityException on either path becomes a long toast naming the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils.requestCamera(getActivity(), granted -> {
                    if (granted){
                        try {
                            takePhoto();
                        } catch (SecurityException exception) {
                            exception.printStackTrace();
                            ToastHelper.showToast(getActivity(),String.format(getString(R.string.permission_camera_and_audio_tips), getString(R.string.app_name)), Toast.LENGTH_LONG);
                        }

                    }
                });

            } else {
                try {
                    takePhoto();
                } catch (SecurityException exception) {
                    exception.printStackTrace();
                    ToastHelper.showToast(getActivity(),String.format(getString(R.string.permission_camera_and_audio_tips), getString(R.string.app_name)), Toast.LENGTH_LONG);
                }

            }
            // The sheet is closed right after the permission request call in both branches.
            dismissDialog(true);
        });
        view.findViewById(R.id.tv_gallery).setOnClickListener((v) ->{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Same pattern as the camera entry: storage access is requested before the
                // multi-image chooser opens.
                PermissionUtils.requestStorage(getActivity(), true, granted -> {
                    if (granted) {
                        try {
                            fromGallery();
                        } catch (SecurityException exception) {
                            exception.printStackTrace();
                            ToastHelper.showToast(getActivity(), String.format(getString(R.string.permission_sdcard_tips), getString(R.string.app_name), getString(R.string.app_name)), Toast.LENGTH_LONG);
                        }
                    }
                });
            } else {
                try {
                    fromGallery();
                } catch (SecurityException exception) {
                    exception.printStackTrace();
                    ToastHelper.showToast(getActivity(), String.format(getString(R.string.permission_sdcard_tips), getString(R.string.app_name), getString(R.string.app_name)), Toast.LENGTH_LONG);
                }

            }

            dismissDialog(true);
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog(true));
    }


    private void initData() {
        // Also calls the view model's stopListening; see showFab.
        showFab();
        viewModel.getEmptyState().observe(getViewLifecycleOwner(), booleans -> {
            // Shows the no-network toast only when the state is false and pictures are already
            // listed. With an empty list no toast appears.
            if (viewModel.getPictureBeans() != null && viewModel.getPictureBeans().size() > 0 && !booleans) {
                ToastHelper.showShortToast(getActivity(), getString(R.string.str_no_net_connect));
            }
        });

        viewModel.getLoadingState().observe(getViewLifecycleOwner(), booleans -> {
            // The spinner shows only while loading with no pictures. For example, loading true
            // with three pictures hides it, and loading false always hides it.
            if (!booleans || (viewModel.getPictureBeans() != null && viewModel.getPictureBeans().size() > 0)) {
                hideProgressDialog();
            } else {
                showProgressDialog("");
            }
        });

        // This state carries the outcome of a removal: true shows a success toast, false a failure
        // toast.
        viewModel.getMoreState().observe(getViewLifecycleOwner(), booleans -> {
            if (booleans) {
                ToastHelper.showShortToast(getActivity(), R.string.string_delete_success);
            } else {
                ToastHelper.showShortToast(getActivity(), R.string.string_delete_fail);
            }
        });

        viewModel.getPictureBeansLiveData().observe(getViewLifecycleOwner(), pictureBeans -> {
            // A null or empty list brings in the empty view. Otherwise the adapter receives the
            // whole list and redraws every row.
            if (pictureBeans != null && pictureBeans.size() > 0) {
                showContent(true);
                adapter.setPhotos(pictureBeans);
                adapter.notifyDataSetChanged();
            } else {
                showContent(false);
            }
        });

        // A tap opens the viewer, a long-press opens the delete sheet, and an item's retry action
        // offers a re-upload.
        adapter.setImageClickListener((index, currentPicture, position) -> openImageViewer(index, currentPicture, position));
        adapter.setLongClickListener((position, currentPicture) -> openDeleteDialog(currentPicture, position));
        adapter.setRetryListener((currentPicture, position) -> showReuploadDialog(currentPicture, position));
        fabPhoto.setOnClickListener(v -> {
            if (headDialog != null) {
                headDialog.show();
            }

        });
    }

    private void initRecyclerView() {
        adapter = new SharedPhotoAdapter(getActivity());
        // A vertical single-column list.
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Also calls stopListening on the view model. The null checks let callers use this method
     * before the view or the view model exist.
     */
    public void showFab() {
        if (fabPhoto != null) {
            fabPhoto.setVisibility(View.VISIBLE);
        }
        if(viewModel != null) {
            viewModel.stopListening();
        }
    }


    @Override
    protected Messenger getMessenger() {
        // Incoming messages go to a FolderMessageHandler built on the view model's repository, so
        // viewModel must already be set here.
        return new Messenger(new FolderVideoViewModel.FolderMessageHandler((viewModel.getRepository())));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code, so a cancelled capture uploads
        // nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Uploads the file whose URI takePhoto handed to the camera as EXTRA_OUTPUT.
                if (photoFile != null) {
                    viewModel.uploadPhoto(photoFile.getAbsolutePath());
                }
                break;
            case 2:
                // The chooser returns its selection as an int array under this key, and the array
                // is passed unchanged to uploadImages.
                int[] uris = data.getIntArrayExtra("MultipleImageChooserActivity.DATA");
                viewModel.uploadImages(uris);
                break;
            case IMAGE_VIEWER_REQUEST:
                // The viewer sends back the picture to delete as a parcelable under
                // "viewerShareModel".
                XyPictureBean currentPicture = data.getExtras().getParcelable("viewerShareModel");
                viewModel.removePicture(currentPicture);
                break;

            default:
                break;
        }
    }

    private void fromGallery() {
        Intent intent = new Intent(getContext(), MultipleImageChooserActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * If external storage is mounted, a fresh UUID-named file is created in the external cache dir
     * and its URI is given to the camera as EXTRA_OUTPUT. Otherwise the intent goes out with no
     * output target. A failed createNewFile is only logged, and the camera still starts.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdCardMounted()) {
            photoFile = new File(getActivity().getExternalCacheDir(), UUID.randomUUID().toString());
            // Any existing file with this name is deleted, so the capture always starts from a new
            // empty file.
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(getContext(), photoFile));
        }
        startActivityForResult(intent, 1);

    }

    private boolean isSdCardMounted() {
        // True only for MEDIA_MOUNTED. A read-only mount or any other state gives false.
        boolean isSdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (isSdCardExist) {
            return true;
        } else {
            return false;
        }
    }

    private void showDeleteDialog(XyPictureBean currentPicture, int position) {
        // Each call builds a new sheet and replaces the field. Its rename row is hidden, so only
        // delete and cancel remain.
        deleteDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
        deleteDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(getContext(), R.layout.dialog_delete_item, null);
        view.findViewById(R.id.linear_rename).setVisibility(View.GONE);
        deleteDialog.setContentView(view);
        // The sheet closes first. A non-cancelable confirmation then follows, and the picture is
        // removed only when its primary button is pressed.
        view.findViewById(R.id.tv_delete).setOnClickListener((v) ->{
            dismissDialog(false);

            String content = getString(R.string.str_delete_folder_image);
            DoubleButtonDialog2 primaryDialog =
                    new DoubleButtonDialog2.DoubleButtonDialogBuilder().setTitle(getString(R.string.vod_list_action_delete)).setContent(content).setPrimaryButton(getString(R.string.vod_list_action_delete)).setForbidScreenshot(forbidScreenShot()).build();
            primaryDialog.setCancelable(false);
            primaryDialog.show(getActivity());
            primaryDialog.setButtonListener(new PictureDeleteListener(this,currentPicture));
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog(false));
    }

    private void openDeleteDialog(XyPictureBean currentPicture, int position) {
        // Building the sheet right before showing it means each long-press gets a sheet bound to
        // the pressed picture.
        showDeleteDialog(currentPicture, position);
        if (deleteDialog != null) {
            deleteDialog.show();
        }
    }


    public void showReuploadDialog(XyPictureBean currentPicture, int position) {
        // Asks before re-uploading. The primary button passes the picture to the view model's
        // selectPicture, and the other button does nothing.
        DoubleButtonDialog2 primaryDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_alert_title))
                .setContent(getString(R.string.reupload_promot))
                .setPrimaryButton(getString(R.string.action_upload))
                .setForbidScreenshot(forbidScreenShot())
                .build();
        primaryDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                viewModel.selectPicture(currentPicture);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        // Added through the child fragment manager with commitAllowingStateLoss, so the commit
        // does not throw when the fragment's state has already been saved.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(primaryDialog, "reTryUploadPicture");
        ft.commitAllowingStateLoss();
    }

    /**
     * true targets the photo-source sheet and false the delete sheet. A dialog that is null or not
     * showing is left alone.
     */
    private void dismissDialog(boolean isFabDialog) {
        if (isFabDialog) {
            if (headDialog != null && headDialog.isShowing()) {
                headDialog.dismiss();
            }
        } else {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        }
    }

    public void openImageViewer(int index, XyPictureBean currentPicture, int position) {
        // Sends the picture, its index and its list position. A result under IMAGE_VIEWER_REQUEST
        // brings back a picture for onActivityResult to remove.
        Intent imageIntent = new Intent(getActivity(), ImageViewerActivity.class);
        imageIntent.putExtra("ImageViewerActivity.DATA", currentPicture);
        imageIntent.putExtra("ImageViewerActivity.INDEX", index);
        imageIntent.putExtra("position", position);
        startActivityForResult(imageIntent, IMAGE_VIEWER_REQUEST);
    }
}
