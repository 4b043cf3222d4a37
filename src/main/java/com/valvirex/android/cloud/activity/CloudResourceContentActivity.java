/*
 * Hosts one container that switches among create, edit, detail, submit and player fragments for a
 * cloud resource, keeping the current mode in mDealType and rebuilding the toolbar through
 * initToolbarView after each switch. onCreate reads the mode and other extras from the launching
 * intent and adds the first fragment under a tag. It then observes the activity-scoped
 * ResourceDetailViewModel's fragmentLiveData, so whatever posts a mode there drives the next
 * switch. The same view model carries the selected approver, the share permission, the scan result
 * and the delete id, and it runs the report, change, cancel, delete and share requests; each
 * answers through LiveData and is turned into toasts. Detail mode offers a more-actions bottom
 * sheet whose rows depend on the resource's reportStatus and its source screen. Back navigation
 * depends on the mode and on isEdited.
 */
package com.valvirex.android.cloud.activity;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.bean.ResourceReport;
import com.valvirex.android.cloud.bean.SubmitTarget;
import com.valvirex.android.cloud.fragment.CloudPlayerNewFragment;
import com.valvirex.android.cloud.fragment.CreateResourceFragment;
import com.valvirex.android.cloud.fragment.EditCloudResourceFragment;
import com.valvirex.android.cloud.fragment.ResourceDetailFragment;
import com.valvirex.android.cloud.fragment.SubmitResourceFragment;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.cloud.widget.SubmitAdminListDialog;
import com.valvirex.android.cloud.widget.SubmitRecordBottomDialog;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.ApiStatus;


import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 云资源内容展示（创建/修改/查看）
 */
public class CloudResourceContentActivity extends BaseMobileActivity {
    /**
     * 创建
     */
    public static final int ITEM_TYPE_CREATE = 0;
    /**
     * 详情
     */
    public static final int ITEM_TYPE_DETAIL = 2;
    /**
     * 修改编辑
     */
    public static final int ITEM_TYPE_EDIT = 3;
    /**
     * 播放
     */
    public static final int ITEM_TYPE_PLAYER = 4;
    /**
     * 提交
     */
    public static final int ITEM_TYPE_SUBMIT = 5;
    /**
     * 主页我创建的来源
     */
    public static final int FROM_TYPE_MAIN = 1;
    /**
     * 搜索页来源
     */
    public static final int FROM_TYPE_SEARCH = 2;
    /**
     * 知识群组
     */
    public static final int FROM_TYPE_GROUP = 3;
    /**
     * 我的共享
     */
    public static final int FROM_TYPE_SHARE = 4;
    /**
     * 我收到的
     */
    public static final int FROM_TYPE_RECEIVE = 5;

    /**
     * 我提交的
     */
    public static final int FROM_TYPE_SUBMIT = 6;

    /**
     * Source value 7; initDetailToolBarRightBtn treats it like FROM_TYPE_GROUP and
     * FROM_TYPE_RECEIVE, which all hide the more-actions icon.
     */
    public static final int FROM_TYPE_RECOMMEND = 7;
    /**
     * 添加联系人请求码
     */
    private static final int CONTACT_REQUEST_CODE = 100;
    /**
     * 扫码请求码
     */
    private static final int SCAN_REQUEST_CODE = 10;
    /**
     * 列表是否刷新广播标签
     */
    public static String CLOUD_LIST_REFRESH = "nemo.intent.action.list.refresh";

    /**
     * Broadcast action sent by notifyRefresh after a report, change or withdrawal succeeds; unlike
     * CLOUD_LIST_REFRESH it carries the current mLinkType as the "linkType" extra.
     */
    public static String CLOUD_NEED_REFRESH = "nemo.intent.action.need.refresh";
    /**
     * tab项
     */
    private int mLinkType = 0;
    /**
     * 状态类型（0：创建 2：详情 3：编辑 4：播放 5：提交）
     */
    private int mDealType = 0;
    /**
     * 展示的资源ID
     */
    private String mResourceId = "";
    /**
     * 是否显示操作日志
     */
    private boolean mShowOperateLog = false;
    /**
     * 详情页从哪里来
     */
    private int mFromType = 0;

    /**
     * Resource being shown, edited or submitted; it is supplied from outside through setEditBean.
     * The sheet, the toolbar button and reportResource all call getReportStatus on it without a
     * null check, so it must be set before any of them runs.
     */
    private CreateResourceBean editBean;

    /**
     * Created in onCreate with this activity as owner; any fragment that requests it with this
     * activity as owner gets the same instance, which is how the approver, share permission and
     * fragment switches are shared.
     */
    private ResourceDetailViewModel detailViewModel;

    /**
     * Saved in onCreate; every transTo method uses it to look up a fragment by tag and replace the
     * contents of fl_container.
     */
    private FragmentManager fragmentManager;

    /**
     * Tappable area around the tab chooser; in create mode a tap closes the chooser when it is
     * open.
     */
    private LinearLayout mTabTypeSpace;
    /**
     * Tab chooser panel containing mTabTypeRG; it is shown only while mBarCenterCheck is checked,
     * and only create mode wires it up.
     */
    private LinearLayout mTabTypeBg;
    //toolbar 资源
    private ImageView mBarLeftImg;
    /**
     * Arrow checkbox next to the title; in create mode its checked state decides whether
     * mTabTypeBg is visible.
     */
    private CheckBox mBarCenterCheck;
    /**
     * Toolbar title; in create mode a tap on it toggles the chooser by toggling mBarCenterCheck.
     */
    private TextView mBarCenterTv;
    /**
     * Four resource tabs; checking one sets mLinkType to 1, 2, 3 or 99.
     */
    private RadioGroup mTabTypeRG;
    /**
     * More-actions icon; its visibility is set by initDetailToolBarRightBtn, and its clicks open
     * the sheet from initBottomInviteDialog.
     */
    private ImageView mBarRightImage;
    /**
     * Right-hand text button; only submit mode shows it, where a click runs reportResource.
     */
    private TextView mBarRightTv;
    /**
     * Tip strip that only submit mode shows; topLineView is shown in its place in create, edit and
     * detail modes.
     */
    private TextView submitTipView;
    private ImageView topLineView;

    /**
     * Whole toolbar; only player mode hides it.
     */
    private RelativeLayout toolbar;
    /**
     * More-actions sheet; it is rebuilt each time it opens and set back to null by
     * cancelDetailBottomDialog.
     */
    private BottomSheetDialog bottomEditSheetDialog;
    /**
     * Approver picker; created on first use by showAdminDialog and reused after that.
     */
    private SubmitAdminListDialog bottomAdminSheetDialog;
    /**
     * Submit record sheet; created on first use by initSubmitRecordDialog and reused after that.
     */
    private SubmitRecordBottomDialog bottomSubmitSheetDialog;

    /**
     * Value of the "recordState" extra. It is read only when detail mode is opened from
     * FROM_TYPE_RECEIVE and stays 0 otherwise; getRecordState exposes it.
     */
    private int recordState = 0;
    private String getFrom;
    /**
     * Set by transToSubmitAfterEdit and cleared by the sheet's submit row and by onBackPressed;
     * onBackPressed reads it to decide whether leaving submit returns to edit or to detail.
     */
    private boolean isEdited = false;//判断详情页修改后的状态
    private ArrayList<AddMoreDataModel> selectContactList = new ArrayList<>();

    /**
     * 资源更多操作底部弹框
     */
    private void initBottomInviteDialog() {
        // getEditBean() is dereferenced right away, so the sheet can only open after setEditBean
        // has supplied the resource.
        L.i("CloudResourceContentActivity", "item " + getEditBean().getId());
        // Clearing the field first makes the block below build a new sheet on every open, so the
        // rows always reflect the current reportStatus and share permission.
        bottomEditSheetDialog = null;
        if(null==bottomEditSheetDialog){
            // Uses the transparent bottom-sheet style; touching outside the sheet dismisses it.
            bottomEditSheetDialog = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
            bottomEditSheetDialog.setCanceledOnTouchOutside(true);
            View dialogView = View.inflate(this, R.layout.dialog_detail_edit_resource, null);
            bottomEditSheetDialog.setContentView(dialogView);

            //分享
            TextView tvShare = dialogView.findViewById(R.id.tv_share);

            // The permission is stored in the view model by the observer in onCreate. When it is
            // false, the share row and its divider are removed.
            if (detailViewModel.getSharePermission()) {
                //选择联系人分享
                tvShare.setOnClickListener(view -> {
                    // Even with permission, the contact picker opens only when ClientConfig allows
                    // contacts. Otherwise a toast is shown and the sheet stays open.
                    if(ClientConfig.getShowContact()){
                        cancelDetailBottomDialog();
                        // Opens ShareContactActivity for a result; the chosen contact ids come
                        // back in onActivityResult under CONTACT_REQUEST_CODE.
                        selectShareContact();
                    }else{
                        ToastHelper.showShortToast(CloudResourceContentActivity.this,R.string.str_cloud_contact_unavailable);
                    }

                });
            } else {
                tvShare.setVisibility(View.GONE);
                dialogView.findViewById(R.id.v_share_line).setVisibility(View.GONE);
            }

            //提交
            TextView tvSubmit = dialogView.findViewById(R.id.tv_submit);
            // The submit row depends on reportStatus: 0 opens the submit form, 1 turns the row
            // into a withdraw action, and any other value hides the row and its divider.
            if(getEditBean().getReportStatus()==0){
                //未提交状态
                tvSubmit.setOnClickListener(view -> {
                    cancelDetailBottomDialog();
                    // Clearing isEdited records that submit was reached from detail, so back from
                    // submit goes to detail mode and not to edit.
                    isEdited = false;
                    transToSubmit();
                });
            }else if(getEditBean().getReportStatus()==1){
                //审核中状态
                tvSubmit.setText(R.string.str_detail_cancel_submit);
                tvSubmit.setOnClickListener(view -> {
                    cancelDetailBottomDialog();
                    // Withdrawal is confirmed through showCancelDialog before cancelReport is
                    // sent.
                    showCancelDialog(getEditBean().getId());
                });
            }else{
                dialogView.findViewById(R.id.v_submit_line).setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
            }

            //编辑
            TextView tvEdit = dialogView.findViewById(R.id.tv_edit);
            // Statuses 3 and 5 hide editing. Statuses 1 and 4 relabel the row and confirm through
            // showReSubmitDialog before editing. Every other status goes straight to transToEdit.
            if(getEditBean().getReportStatus()==3||getEditBean().getReportStatus()==5){
                //已提交和已查看 状态
                dialogView.findViewById(R.id.v_edit_line).setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
            }else{
                if(getEditBean().getReportStatus()==1||getEditBean().getReportStatus()==4){
                    //审核中和已退回 状态
                    tvEdit.setText(R.string.str_detail_edit_more);
                }
                //进入编辑状态
                tvEdit.setOnClickListener(view -> {
                    cancelDetailBottomDialog();
                    if(getEditBean().getReportStatus()==1||getEditBean().getReportStatus()==4){
                        showReSubmitDialog();
                    }else{
                        transToEdit();
                    }

                });
            }

            //删除
            TextView tvDelete = dialogView.findViewById(R.id.tv_delete);
            // Delete is offered only when reportStatus is 2 or lower. Example: status 3 hides it,
            // while status 0 keeps it.
            if(getEditBean().getReportStatus()>2){
                //状态大于2时不可删除
                tvDelete.setVisibility(View.GONE);
            }else{
                //显示删除弹窗
                tvDelete.setOnClickListener(view -> {
                    cancelDetailBottomDialog();
                    showDeleteDialog();
                });
                // For status 1, a reportCount above 1 also hides delete. Example: count 2 hides
                // the row, while count 1 keeps it, and showDeleteDialog then uses the withdraw
                // wording.
                if(getEditBean().getReportStatus()==1){
                //审核中提交只能撤回一次，不能再撤回
                    if(getEditBean().getReportCount()>1){
                        tvDelete.setVisibility(View.GONE);
                    }
                }
            }

            //取消
            TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener((view->{
                cancelDetailBottomDialog();
            }));

            //来自我的共享时只保留删除和取消
            if(mFromType==FROM_TYPE_SHARE){
                // For FROM_TYPE_SHARE, share, submit and edit are removed whatever the status,
                // leaving at most delete and cancel. This runs last, so it overrides the
                // status-based choices above.
                tvShare.setVisibility(View.GONE);
                dialogView.findViewById(R.id.v_share_line).setVisibility(View.GONE);
                dialogView.findViewById(R.id.v_submit_line).setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
                dialogView.findViewById(R.id.v_edit_line).setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
            }
        }

        bottomEditSheetDialog.show();
    }

    /**
     * Dismisses the sheet only while it is showing, then drops the reference. Each row calls this
     * before its action, so the sheet is gone before a dialog or a fragment switch follows.
     */
    private void cancelDetailBottomDialog(){
        if (null != bottomEditSheetDialog && bottomEditSheetDialog.isShowing()) {
            bottomEditSheetDialog.dismiss();
            bottomEditSheetDialog=null;
        }
    }

    private void showDeleteDialog(){
        // Default confirmation text; status 1 replaces it with the withdraw-specific message.
        String message =  getString(R.string.str_detail_desc);
        if(getEditBean().getReportStatus()==1){
            message = getString(R.string.str_cloud_submit_tip_5);
        }
        DoubleButtonDialog2.showDialog(getSupportFragmentManager(),
                getString(R.string.str_detail_delete),
                message,
                getString(R.string.str_detail_delete), getString(R.string.button_text_cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        // The id is handed to the view model first. dealDeleteResource then calls
                        // deleteResource, which takes no id of its own, so these two calls must
                        // stay in this order.
                        detailViewModel.setDeleteLiveData(getEditBean().getId());
                        L.i("CloudSearchFragment", "item " + getEditBean().getId());
                        dealDeleteResource();
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "str_delete_cloud", forbidScreenShot());
    }

    /**
     * Confirmation used for a resource with status 4; accepting sends the prepared report through
     * commitResource.
     */
    public void showSubmitDialog(ResourceReport bean){
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(),
                "",
                getString(R.string.str_cloud_submit_tip_3),
                getString(R.string.str_detail_accept_submit),
                getString(R.string.button_text_cancel),
                new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        commitResource(bean);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "accept_submit_cloud");
    }

    private void commitResource(ResourceReport bean){
        // The report is attached to editBean itself, so changeResource sends the resource together
        // with its new report.
        editBean.setResourceReport(bean);
        detailViewModel.changeResource(editBean).observe(this, res -> {
            // Only SUCCESS and ERROR are handled; any other status passes without a toast.
            if (res.status == ApiStatus.SUCCESS) {
                // A SUCCESS response can still carry a failed result, in which case its message is
                // shown and the mode stays unchanged.
                if(res.data.isSuccess()){
                    ToastHelper.showToast(this, getString(R.string.str_cloud_submit_type_1_dec), 1);
                    notifyRefresh();
                    // When opened from FROM_TYPE_SUBMIT the activity closes after the change.
                    // Otherwise the approver is cleared and the container returns to detail mode.
                    if(mFromType==FROM_TYPE_SUBMIT){
                        finish();
                    }else{
                        detailViewModel.setSelectAdmin(null);
                        transToDetail();
                    }

                }else{
                    ToastHelper.showToast(this, res.data.getMessage(), 1);
                }
            }
            if (res.status == ApiStatus.ERROR) {
                // A message equal to "UnknownHostException" is replaced by the localized
                // connection-failure text, and other messages are shown as received. Every request
                // handler in this class repeats this mapping.
                if ("UnknownHostException".equals(res.message)) {
                    ToastHelper.showToast(this, getString(R.string.http_connect_failure_exception), 1);
                } else {
                    ToastHelper.showToast(this, res.message, 1);
                }
            }
        });
    }

    /**
     * Asked before editing a resource with status 1 or 4; accepting opens the edit fragment.
     */
    public void showReSubmitDialog(){
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(),
                "",
                getString(R.string.str_cloud_submit_tip_4),
                getString(R.string.str_detail_accept_submit),
                getString(R.string.button_text_cancel),
                new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        transToEdit();
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "accept_resubmit_cloud");
    }

    /**
     * Confirmation before withdrawing a report; only the primary button calls cancelReport with
     * the given id.
     */
    public void showCancelDialog(String id){
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(),
                "",
                getString(R.string.str_cloud_submit_tip_1),
                getString(R.string.sure),
                getString(R.string.button_text_cancel),
                new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        cancelReport(id);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "cancel_submit_cloud");
    }

    private void cancelReport(String id){
        // Here data is a Boolean. When it is true, a refresh broadcast goes out and the withdrawn
        // toast appears, but the current mode and fragment stay as they are.
        detailViewModel.cancelReport(id).observe(this, res -> {
            if (res.status == ApiStatus.SUCCESS) {
                if(res.data){
                    notifyRefresh();
                    ToastHelper.showToast(this, getString(R.string.str_cloud_submit_tip_2), 1);
                }else{
                    ToastHelper.showToast(this, res.message, 1);
                }
            }
            if (res.status == ApiStatus.ERROR) {
                if ("UnknownHostException".equals(res.message)) {
                    ToastHelper.showToast(this, getString(R.string.http_connect_failure_exception), 1);
                } else {
                    ToastHelper.showToast(this, res.message, 1);
                }
            }
        });
    }

    private void initView() {
        // Binds the toolbar views; it must run after setContentView, and it ends by applying the
        // mode-specific toolbar.
        toolbar = findViewById(R.id.main_toolbar);
        mBarLeftImg = findViewById(R.id.image_back_close);//退出按钮
        mBarCenterTv = findViewById(R.id.tv_center);//页签类型tab
        // The back arrow goes through onBackPressed, so the mode-aware back logic applies to it as
        // well.
        mBarLeftImg.setOnClickListener(v -> {
            onBackPressed();
        });
        mBarCenterCheck = findViewById(R.id.cb_list_check);
        mTabTypeBg = findViewById(R.id.list_tab_type_bg);
        mTabTypeRG = findViewById(R.id.rg_tab_type);
        mBarRightImage = findViewById(R.id.iv_right_edit);
        mTabTypeSpace = findViewById(R.id.list_tab_type_space);
        topLineView = findViewById(R.id.view_top_line);
        submitTipView = findViewById(R.id.view_top_submit_tip);
        mBarRightTv = findViewById(R.id.tv_right_edit);

        initToolbarView();
    }

    private void initToolbarView(){
        // A mode that matches no case leaves the toolbar as it was; for example, -1, which
        // onBackPressed produces by decrementing create mode.
        switch (mDealType) {
            case ITEM_TYPE_CREATE:
                initCreateView();
                break;
            case ITEM_TYPE_EDIT:
                initEditView();
                break;
            case ITEM_TYPE_DETAIL:
                initDetailView();
                break;
            case ITEM_TYPE_SUBMIT:
                initSubmitView();
                break;
            case ITEM_TYPE_PLAYER:
                initPlayView();
                break;
            default:
                break;
        }
    }

    /**
     * Player mode hides the whole toolbar and both top strips.
     */
    public void initPlayView(){
        topLineView.setVisibility(View.GONE);
        submitTipView.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
    }

    private void initCreateView(){
        topLineView.setVisibility(View.VISIBLE);
        submitTipView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);

        // The listener is attached before the initial check below, so checking the tab for
        // mLinkType also runs it, which sets the title and closes the chooser.
        mTabTypeRG.setOnCheckedChangeListener((radioGroup, i) -> {
            switch(i) {
                case R.id.rb_tab1:
                    mLinkType = 1;
                    mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_1));
                    break;
                case R.id.rb_tab2:
                    mLinkType = 2;
                    mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_2));
                    break;
                case R.id.rb_tab3:
                    mLinkType = 3;
                    mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_3));
                    break;
                case R.id.rb_tab4:
                    // The fourth tab maps to 99, not 4; the switch below and initEditView use the
                    // same value.
                    mLinkType = 99;
                    mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_4));
                    break;
                default:
                    break;
            }
            // Any tab choice collapses the chooser and unchecks the arrow.
            mBarCenterCheck.setChecked(false);
            mTabTypeBg.setVisibility(View.GONE);
        });

        // Preselects the tab from the linkType extra. Values other than 1, 2, 3 and 99 check no
        // tab and leave the title unchanged.
        switch (mLinkType) {
            case 1:
                mTabTypeRG.check(R.id.rb_tab1);
                mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_1));
                break;
            case 2:
                mTabTypeRG.check(R.id.rb_tab2);
                mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_2));
                break;
            case 3:
                mTabTypeRG.check(R.id.rb_tab3);
                mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_3));
                break;
            case 99:
                mTabTypeRG.check(R.id.rb_tab4);
                mBarCenterTv.setText(getText(R.string.str_cloud_add_tabs_4));
                break;
            default:
                break;
        }

        mTabTypeSpace.setOnClickListener(view -> {
            if (mTabTypeBg.getVisibility() == View.VISIBLE) {
                mTabTypeBg.setVisibility(View.GONE);
                mBarCenterCheck.setChecked(false);
            }
        });

        // Unchecked before the listener is attached, so this call does not change the panel.
        mBarCenterCheck.setChecked(false);
        mBarCenterCheck.setVisibility(View.VISIBLE);
        // The arrow checkbox is the one place that shows or hides the panel. The title and space
        // listeners also change the checkbox, which keeps the panel and the arrow in step.
        mBarCenterCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mTabTypeBg.setVisibility(View.VISIBLE);
            } else {
                mTabTypeBg.setVisibility(View.GONE);
            }
        });

        mBarCenterTv.setOnClickListener(view -> {
            if (mBarCenterCheck.isChecked()) {
                mTabTypeBg.setVisibility(View.GONE);
                mBarCenterCheck.setChecked(false);
            } else {
                mTabTypeBg.setVisibility(View.VISIBLE);
                mBarCenterCheck.setChecked(true);
            }
        });

        mTabTypeBg.setVisibility(View.GONE);
        mBarRightImage.setVisibility(View.GONE);
        mBarRightTv.setVisibility(View.GONE);
    }

    private void initEditView(){
        topLineView.setVisibility(View.VISIBLE);
        submitTipView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        // Edit, detail and submit modes use the plain back arrow drawable.
        mBarLeftImg.setImageDrawable(getDrawable(R.drawable.image_back_new));

        mBarRightImage.setVisibility(View.GONE);
        mBarRightTv.setVisibility(View.GONE);

        // Edit titles are keyed by the same link values as the create tabs, including 99 for the
        // fourth.
        switch (mLinkType) {
            case 1:
                mBarCenterTv.setText(getText(R.string.str_cloud_edit_tabs_1));
                break;
            case 2:
                mBarCenterTv.setText(getText(R.string.str_cloud_edit_tabs_2));
                break;
            case 3:
                mBarCenterTv.setText(getText(R.string.str_cloud_edit_tabs_3));
                break;
            case 99:
                mBarCenterTv.setText(getText(R.string.str_cloud_edit_tabs_4));
                break;
            default:
                break;
        }
        mTabTypeBg.setVisibility(View.GONE);
        mBarCenterCheck.setChecked(false);
        mBarCenterCheck.setVisibility(View.GONE);
        mBarRightImage.setVisibility(View.GONE);
        mBarRightTv.setVisibility(View.GONE);
    }

    /**
     * Detail mode shows a fixed title; initDetailToolBarRightBtn sets the more-actions icon, and
     * this method leaves it alone.
     */
    private void initDetailView(){
        topLineView.setVisibility(View.VISIBLE);
        submitTipView.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        mBarLeftImg.setImageDrawable(getDrawable(R.drawable.image_back_new));

        mTabTypeBg.setVisibility(View.GONE);
        mBarCenterCheck.setChecked(false);
        mBarCenterCheck.setVisibility(View.GONE);
        mBarCenterTv.setText(R.string.str_detail_title);
        mBarRightTv.setVisibility(View.GONE);
    }

    private void initSubmitView(){
        topLineView.setVisibility(View.GONE);
        submitTipView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        mBarLeftImg.setImageDrawable(getDrawable(R.drawable.image_back_new));
        mTabTypeBg.setVisibility(View.GONE);
        mBarCenterCheck.setChecked(false);
        mBarCenterCheck.setVisibility(View.GONE);
        mBarCenterTv.setText(R.string.str_detail_submit);
        mBarRightImage.setVisibility(View.GONE);
        mBarRightTv.setVisibility(View.VISIBLE);
        // Clicks on the right-hand text are throttled to the first one per second, so a double tap
        // does not send the report twice.
        RxView.clicks(mBarRightTv)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit->{
            reportResource();
        });
    }

    /**
     * Sets the more-actions icon's visibility from mFromType and reportStatus, then wires its
     * clicks. It reads editBean, so the resource must be set first.
     */
    public void initDetailToolBarRightBtn(){
        //逻辑 从哪里来创建、审批、编辑
        //更多操作按钮 弹窗
        switch (mFromType){
            case FROM_TYPE_MAIN:
            case FROM_TYPE_SEARCH:
            case FROM_TYPE_SUBMIT:
                mBarRightImage.setVisibility(View.VISIBLE);
                // For MAIN, SEARCH and SUBMIT sources the icon stays, except when share is not
                // permitted and the status is 3 or 5. In that case the sheet would hold no share,
                // submit, edit or delete row, only cancel.
                if(!detailViewModel.getSharePermission()){
                    if (editBean.getReportStatus() == 3 ||
                            editBean.getReportStatus() == 5) {
                        mBarRightImage.setVisibility(View.GONE);
                    }
                }
                break;
            case FROM_TYPE_SHARE:
                mBarRightImage.setVisibility(View.VISIBLE);
                // For FROM_TYPE_SHARE only statuses 0 and 1 keep the icon. Status 1 also loses it
                // once reportCount exceeds 1, which matches the delete rule in the sheet, the only
                // action left for that source.
                if(editBean.getReportStatus()>1){
                    mBarRightImage.setVisibility(View.GONE);
                }
                if(getEditBean().getReportStatus()==1){
                    //审核中提交只能撤回一次，不能再撤回
                    if(getEditBean().getReportCount()>1){
                        mBarRightImage.setVisibility(View.GONE);
                    }
                }
                break;
            case FROM_TYPE_GROUP:
            case FROM_TYPE_RECEIVE:
            case FROM_TYPE_RECOMMEND:
                mBarRightImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The 300 ms throttle drops repeat taps, so the sheet is not built twice in quick
        // succession.
        RxView.clicks(mBarRightImage)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit->{
                    initBottomInviteDialog();
                });
    }

    /**
     * Builds a report from the chosen approver and three text fields looked up through the
     * activity's view hierarchy, so the submit fragment's layout must be attached when this runs.
     */
    private void reportResource() {
        SubmitTarget selectAdmin = detailViewModel.getSelectAdmin();
        // Without a chosen approver, the method stops here with a toast.
        if(selectAdmin==null){
            ToastHelper.showToast(this,R.string.str_cloud_submit_error_1, 1);
            return;
        }
        long adminId = selectAdmin.getUserId();
        long departmentId = selectAdmin.getDepartId();
        String departmentName = selectAdmin.getDepartName();
        String resourceId = editBean.getId();
        EditText dec = findViewById(R.id.ed_submit_dec);
        EditText reason = findViewById(R.id.ed_submit_hint);
        EditText rangeInput = findViewById(R.id.ed_submit_suggestion);

        // The ed_submit_dec field becomes the report reason and ed_submit_hint becomes the report
        // content; only the reason is required.
        String reportReason = dec.getText().toString();
        String reportContent = reason.getText().toString();
        String recommendDistributorRange = rangeInput.getText().toString();

        if(TextUtils.isEmpty(reportReason)){
            ToastHelper.showToast(this,getString(R.string.str_cloud_submit_error_2), 1);
            return;
        }

        // Status 0 makes a first report through resourceReport. Statuses 1 and 4 go through
        // commitResource, and 4 asks for confirmation first. Any other status does nothing.
        if(editBean.getReportStatus() == 0){
            detailViewModel.resourceReport(reportReason,reportContent,recommendDistributorRange,adminId,
                            departmentId,departmentName,resourceId)
                    .observe(this,res -> {
                        if (res.status == ApiStatus.SUCCESS) {
                            if(res.data.isSuccess()){
                                ToastHelper.showToast(this, getString(R.string.str_cloud_submit_type_1_dec), 1);
                                detailViewModel.setSelectAdmin(null);
                                notifyRefresh();
                                // After a first report the container returns to detail mode,
                                // whatever the source screen.
                                transToDetail();
                            }else{
                                ToastHelper.showToast(this, res.data.getMessage(), 1);
                            }
                        }
                        if (res.status == ApiStatus.ERROR) {
                            if ("UnknownHostException".equals(res.message)) {
                                ToastHelper.showToast(this, getString(R.string.http_connect_failure_exception), 1);
                            } else {
                                ToastHelper.showToast(this, res.message, 1);
                            }
                        }
                    });
        }else if(editBean.getReportStatus() == 1||
                editBean.getReportStatus() == 4){
            // The report object holds the same seven values that resourceReport takes as arguments
            // for a first report.
            ResourceReport resourceReport = new ResourceReport();
            resourceReport.setDepartmentAdminId(adminId);
            resourceReport.setDepartmentId(departmentId);
            resourceReport.setDepartmentName(departmentName);
            resourceReport.setRecommendDistributorRange(recommendDistributorRange);
            resourceReport.setReportContent(reportContent);
            resourceReport.setReportReason(reportReason);
            resourceReport.setResourceId(resourceId);
            if(editBean.getReportStatus() == 4){
                showSubmitDialog(resourceReport);
            }else{
                commitResource(resourceReport);
            }

        }
    }

    /**
     * Reuses a fragment tagged detail_fragment if one exists. The replace passes no tag, so a
     * fragment created here cannot be found by that tag later.
     */
    public void transToDetail() {
        Fragment fragment = fragmentManager.findFragmentByTag("detail_fragment");
        if(fragment==null){
            fragment = new ResourceDetailFragment();
        }
        // No back-stack entry is added; in detail mode onBackPressed finishes the activity anyway.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
        // The mode is updated after committing, so the toolbar matches the new fragment.
        mDealType = ITEM_TYPE_DETAIL;
        initToolbarView();
    }

    public void transToPlayer() {
        Fragment fragment = fragmentManager.findFragmentByTag("play_fragment");
        if(fragment==null){
            fragment = new CloudPlayerNewFragment();
        }
        // Same lookup and replace as transToDetail, without a back-stack entry.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
        mDealType = ITEM_TYPE_PLAYER;
        initToolbarView();
    }

    public void transToEdit() {
        Fragment fragment = fragmentManager.findFragmentByTag("edit_fragment");
        if(fragment==null){
            fragment = new EditCloudResourceFragment();
        }
        // Edit and submit switches are pushed on the back stack, so super.onBackPressed in
        // onBackPressed can pop back to the fragment underneath.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .addToBackStack(null)
                .commit();
        mDealType = ITEM_TYPE_EDIT;
        initToolbarView();
    }

    public void transToSubmit() {
        Fragment fragment = fragmentManager.findFragmentByTag("submit_fragment");
        if(fragment==null){
            fragment = new SubmitResourceFragment();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .addToBackStack(null)
                .commit();
        mDealType = ITEM_TYPE_SUBMIT;
        initToolbarView();
    }

    public void transToSubmitAfterEdit() {
        // Marks that submit was reached from edit, so leaving submit restores edit mode.
        isEdited = true;
        transToSubmit();
    }

    private void dealDeleteResource() {
        // On success the list refresh broadcast is sent and back is triggered; from detail mode
        // that finishes the activity.
        detailViewModel.deleteResource().observe(this,res -> {
            if (res.status == ApiStatus.SUCCESS) {
                notifyListRefresh();
                onBackPressed();
            }
            if (res.status == ApiStatus.ERROR) {
                if ("UnknownHostException".equals(res.message)) {
                    ToastHelper.showToast(this, getString(R.string.http_connect_failure_exception), 1);
                } else {
                    ToastHelper.showToast(this, res.message, 1);
                }
            }
        });
    }

    public void notifyListRefresh(){
        // Carries no extras; CLOUD_NEED_REFRESH is the variant that includes the link type.
        Intent intent = new Intent(CLOUD_LIST_REFRESH);
        sendBroadcast(intent);
    }

    public void notifyRefresh(){
        Intent intent = new Intent(CLOUD_NEED_REFRESH);
        intent.putExtra("linkType",mLinkType);
        sendBroadcast(intent);
    }

    public void selectShareContact(){
        Intent contactIntent = new Intent(this, ShareContactActivity.class);
        startActivityForResult(contactIntent, CONTACT_REQUEST_CODE);
    }

    public void startWebResource(String url){
        // Leaves the current mode first, which in detail mode finishes this activity, before the
        // URL opens in WebBusinessActivity.
        onBackPressed();
        Intent intent = new Intent(this, WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the status bar is white with dark icons, since the light-status-bar flag
        // needs that level. Below it, only translucency is cleared and the color is set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.WHITE));
        }

        setContentView(R.layout.activity_cloud_content);

        // With this activity as owner, the view model survives configuration changes and is
        // cleared only when the activity finishes.
        detailViewModel = new ViewModelProvider(this,new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance()))
                .get(ResourceDetailViewModel.class);
        // The permission is copied into the view model when the request answers; the more-actions
        // sheet reads it each time it opens.
        detailViewModel.getUserSharePermission().observe(this, res -> detailViewModel.setSharePermission(res.data));

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //动态加载Fragment
        fragmentManager = getSupportFragmentManager();
        // getExtras() is dereferenced directly, so the launching intent must carry extras. A
        // missing dealType reads as 0, which is create mode.
        mDealType = getIntent().getExtras().getInt("dealType");
        switch (mDealType){
            case ITEM_TYPE_CREATE:
                //创建资源
                mLinkType = getIntent().getExtras().getInt("linkType");
                // Looking the fragment up by tag before adding it stops a recreated activity,
                // whose fragment manager restores tagged fragments, from adding a second copy.
                CreateResourceFragment fragment = (CreateResourceFragment) fragmentManager.findFragmentByTag("create_fragment");
                if(fragment==null){
                    fragment = new CreateResourceFragment();
                    fragmentManager.beginTransaction()
                            .add(R.id.fl_container, fragment,"create_fragment")
                            .commit();
                }

                break;
            case ITEM_TYPE_EDIT:
                //修改资源
                mLinkType = getIntent().getExtras().getInt("linkType");
                mResourceId = getIntent().getExtras().getString("resourceId");
                mFromType = getIntent().getExtras().getInt("fromType");
                EditCloudResourceFragment fragmentEdit = (EditCloudResourceFragment) fragmentManager.findFragmentByTag("edit_fragment");
                if(fragmentEdit==null){
                    fragmentEdit = new EditCloudResourceFragment();
                    fragmentManager.beginTransaction()
                            .add(R.id.fl_container, fragmentEdit,"edit_fragment")
                            .commit();
                }
                break;
            case ITEM_TYPE_DETAIL:
                //查看资源
                mLinkType = getIntent().getExtras().getInt("linkType");
                mResourceId = getIntent().getExtras().getString("resourceId");
                // showOperateLog defaults to false when the extra is absent; isShowOperateLog
                // exposes it.
                mShowOperateLog = getIntent().getExtras().getBoolean("showOperateLog",false);
                mFromType = getIntent().getExtras().getInt("fromType");
                // recordState is read only for FROM_TYPE_RECEIVE.
                if(mFromType == FROM_TYPE_RECEIVE){
                    recordState = getIntent().getExtras().getInt("recordState");
                }
                ResourceDetailFragment fragmentDetail = (ResourceDetailFragment) fragmentManager.findFragmentByTag("detail_fragment");
                if(fragmentDetail==null){
                    fragmentDetail = new ResourceDetailFragment();
                    fragmentManager.beginTransaction()
                            .add(R.id.fl_container, fragmentDetail,"detail_fragment")
                            .commit();
                }

                break;
            case ITEM_TYPE_SUBMIT:
                //提交资源
                mLinkType = getIntent().getExtras().getInt("linkType");
                mResourceId = getIntent().getExtras().getString("resourceId");
                mShowOperateLog = getIntent().getExtras().getBoolean("showOperateLog",false);
                mFromType = getIntent().getExtras().getInt("fromType");
                SubmitResourceFragment fragmentSubmit = (SubmitResourceFragment) fragmentManager.findFragmentByTag("submit_fragment");
                if(fragmentSubmit==null){
                    fragmentSubmit = new SubmitResourceFragment();
                    fragmentManager.beginTransaction()
                            .add(R.id.fl_container, fragmentSubmit,"submit_fragment")
                            .commit();
                }
                break;
            default:
                break;
        }

        // The switch observer is registered before initView, and initView then builds the toolbar
        // for the mode read from the intent.
        transFragment();
        initView();
    }

    private void transFragment(){
        detailViewModel.fragmentLiveData.observe(this, type->{
            // mDealType is set here and again inside each transTo call. A type such as 0 only
            // updates the field and changes neither the fragment nor the toolbar.
            mDealType = type;
            switch (type){
                case ITEM_TYPE_EDIT:
                    transToEdit();
                    break;
                case ITEM_TYPE_DETAIL:
                    transToDetail();
                    break;
                case ITEM_TYPE_SUBMIT:
                    transToSubmit();
                    break;
                case ITEM_TYPE_PLAYER:
                    transToPlayer();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In player mode the view model's from value decides: 0 closes the activity, 2 and 3
        // return to detail, and any other value keeps the player and only refreshes the toolbar.
        if (mDealType == ITEM_TYPE_PLAYER) {
            //播放时返回类型
            int from = detailViewModel.getFrom();
            switch (from){
                case 0:
                    //直接关闭
                    finish();
                    break;
                case 2:
                case 3:
                    //转到详情页
                    transToDetail();
                    break;
                default:
                    break;
            }
        }else if (mDealType == ITEM_TYPE_SUBMIT) {
            //提交时返回类型
            if (isEdited) {
                //从编辑来的：直接到编辑页
                mDealType = ITEM_TYPE_EDIT;
                // Cleared so that a later trip from detail to submit returns to detail.
                isEdited = false;
            }else {
                //从详情来的：直接到详情页
                mDealType = ITEM_TYPE_DETAIL;
            }
            // Clearing the approver means the next visit to submit starts with no selection.
            detailViewModel.setSelectAdmin(null);
            // Pops the submit entry from the back stack. When nothing can be popped, as when
            // submit was the starting mode, the activity finishes.
            super.onBackPressed();
        } else if(mDealType == ITEM_TYPE_DETAIL){
            finish();
        }else {
            //其余页面正常后退
            mDealType--;
            super.onBackPressed();
        }
        // Runs after every branch, including the ones that call finish.
        initToolbarView();
    }

    public void setEditBean(CreateResourceBean editBean) {
        this.editBean = editBean;
    }

    public int getDealType(){
        return mDealType;
    }

    public void setDealType(int type){
        // Changes only the field; neither the fragment nor the toolbar is updated.
        mDealType = type;
    }

    public void setLinkType(int type){
        mLinkType = type;
    }

    public int getLinkType(){
        return mLinkType;
    }

    public String getResourceId(){
        return mResourceId;
    }

    public boolean isShowOperateLog() {
        return mShowOperateLog;
    }

    public int getFromType() {
        return mFromType;
    }

    public CreateResourceBean getEditBean(){
        // Returns null until setEditBean has been called.
        return editBean;
    }

    public int getRecordState() {
        return recordState;
    }

    /**
     * 跳转扫描页面
     */
    public void scanQR() {
        // From API 23 the camera permission is requested at runtime first, and a denial ends the
        // call without a message. Below 23 the scanner opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestCamera(CloudResourceContentActivity.this, isGranted -> {
                if (isGranted) {
                    try {
                        Intent intent = new Intent(CloudResourceContentActivity.this, QrCodeCaptureActivity.class);
                        intent.putExtra("isFromCloud",true);
                        // The scan result comes back in onActivityResult under SCAN_REQUEST_CODE.
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        ToastHelper.showToast(CloudResourceContentActivity.this,R.string.permission_camera_and_audio_tips,
                                1);
                    }
                }
            });
        } else {
            try {
                Intent intent = new Intent(CloudResourceContentActivity.this, QrCodeCaptureActivity.class);
                intent.putExtra("isFromCloud",true);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            } catch (SecurityException e) {
                e.printStackTrace();
                ToastHelper.showToast(CloudResourceContentActivity.this,R.string.permission_camera_and_audio_tips,
                        1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data is then used without a null check. The
        // scanned text is passed on through the view model's scan LiveData.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("scanResult");
            detailViewModel.setScanResultLiveData(scanResult);
        } else if (requestCode == CONTACT_REQUEST_CODE && resultCode == RESULT_OK) {
            //选择了联系人
            //获取返回值
            Bundle bundle = data.getExtras();
            // Contact ids come back in the "contact" string-array extra and are shared for
            // editBean's id.
            String[] contactIdArray = bundle.getStringArray("contact");
            detailViewModel.shareMineResource(editBean.getId(),contactIdArray).observe(this,res->{
                if (res.status == ApiStatus.SUCCESS) {
                    ToastHelper.showToast(this, getString(R.string.str_cloud_share_success), 1);
                }

                if (res.status == ApiStatus.ERROR) {
                    if ("UnknownHostException".equals(res.message)) {
                        ToastHelper.showToast(this, getString(R.string.http_connect_failure_exception), 1);
                    } else {
                        ToastHelper.showToast(this, res.message, 1);
                    }
                }
            });
        }
    }

    /**
     * 显示选择审批人弹框
     */
    public void showAdminDialog() {
        // The dialog is created once and reused. Before it is shown, any fragment left under the
        // same tag, such as one restored after recreation, is removed, so showNow does not add a
        // duplicate.
        if (null == bottomAdminSheetDialog) {
            bottomAdminSheetDialog = new SubmitAdminListDialog();
        }
        if (!bottomAdminSheetDialog.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("submit_admin_Dialog") != null) {
                fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag("submit_admin_Dialog")).commit();
            }
            bottomAdminSheetDialog.showNow(getSupportFragmentManager(), "submit_admin_Dialog");
        }
    }

    public void initSubmitRecordDialog(){
        // Same create-once, remove-stale, showNow pattern as showAdminDialog, under its own tag.
        if(null == bottomSubmitSheetDialog){
            bottomSubmitSheetDialog = new SubmitRecordBottomDialog();
        }
        if(!bottomSubmitSheetDialog.isVisible()){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if(getSupportFragmentManager().findFragmentByTag("submit_sheet_Dialog") != null){
                fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag("submit_sheet_Dialog")).commit();
            }
            bottomSubmitSheetDialog.showNow(getSupportFragmentManager(), "submit_sheet_Dialog");
        }
    }
}
