/*
 * Shows a paged list of praises the current user has received. After the service connects, the
 * user id is resolved and MeetingSettingsPresenter is asked for the page after the one in
 * cachedPraiseData. PraiseHandler routes replies to dispatchPraiseData or dispatchLoadError.
 * dispatchPraiseData appends items to praiseBeanList, which the adapter shares, and stores the
 * response so the next load-more request asks for the following page.
 */
package com.valvirex.android.activity.business.rank;

import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.adapter.LikeReceivedAdapter;
import com.valvirex.android.databinding.PraiseReceivedBinding;
import com.valvirex.android.presenter.MeetingSettingsPresenter;
import com.valvirex.android.net.bean.PraisersResponse;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.adapter.BaseLoadMoreAdapter;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class PraiseReceivedActivity extends JalrovikBaseActivity implements BaseLoadMoreAdapter.OnLoadMoreListener {

    private MeetingSettingsPresenter likeReceivedPresenter;
    private ProgressDialogFragment loadDialog;
    private PraiseReceivedBinding receivedLikeBinding;
    private LikeReceivedAdapter adapter;
    /**
     * Shared with the adapter and appended to on each successful page. Nothing in this class
     * removes entries.
     */
    private List<PraisersResponse.PraiseBean> praiseBeanList = new ArrayList<>();
    /**
     * Holds the last successful response. The first request is built from the page fields of a
     * freshly constructed response.
     */
    private PraisersResponse cachedPraiseData = new PraisersResponse();
    private long userId = -1;

    /**
     * On M and above, the status bar becomes white with dark icons through the light-status-bar
     * flag. Below M, only the white colour is applied.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void beforeSetContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources()
                    .getColor(R.color.WHITE));
        }
    }
    public int PAGE_CONTENT_STATUS = 1;
    public int PAGE_EMPTY_STATUS = 2;
    public ObservableField<Integer> pageStatusObs = new ObservableField<Integer>(PAGE_CONTENT_STATUS);

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new PraiseHandler(this));
    }

    /**
     * Receives replies for the received-praise request and passes each one to the host activity
     * with msg.obj cast to PraisersResponse.
     */
    private static class PraiseHandler extends SafeHandler<PraiseReceivedActivity> {

        PraiseHandler(PraiseReceivedActivity obj) {
            super(obj);
        }

        @Override
        public void handleMessage(PraiseReceivedActivity host, Message msg) {
            switch (msg.what) {
                // received praises loaded
                case 5137:
                    PraisersResponse praiseResponse = (PraisersResponse) msg.obj;
                    host.dispatchPraiseData(praiseResponse);
                    break;
                // received praises failed
                case 5138:
                    host.dispatchLoadError();
                    break;
            }
        }
    }


    /**
     * The empty page appears only when nothing has loaded yet. A failed later page keeps the items
     * already shown.
     */
    public void dispatchLoadError() {
        dismissWaitDialog();
        if (praiseBeanList.size() == 0) {
            pageStatusObs.set(PAGE_EMPTY_STATUS);
        }
    }

    public void dispatchPraiseData(PraisersResponse praisersResponse) {
        dismissWaitDialog();
        // A null or empty response shows the empty page and leaves cachedPraiseData unchanged,
        // even when earlier pages are already in the list.
        if (praisersResponse == null || praisersResponse.getData() == null || praisersResponse.getData().size() <= 0) {
            pageStatusObs.set(PAGE_EMPTY_STATUS);
            return;
        }
        this.cachedPraiseData = praisersResponse;
        this.praiseBeanList.addAll(praisersResponse.getData());
        // Equal total pages and page index mark the last page. Example: totalPages 3 with
        // pageIndex 3 gives the no-more state, while pageIndex 1 gives the error state.
        if (cachedPraiseData.getTotalPages()==cachedPraiseData.getPageIndex()){
            adapter.setNoMoreState();
        }else {
            adapter.setErrorState();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        mPresenter = new MeetingSettingsPresenter(this);
        likeReceivedPresenter = (MeetingSettingsPresenter) mPresenter;
        return likeReceivedPresenter;
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        try {
            LoginResponse loginResponse = getAIDLService().getLoginResponse();

            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                userId = loginResponse.getUserProfile().getId();
            } else {
                userId = UrlManager.getUid();
            }
            // Requests the page after the cached one, using the cached page size.
            likeReceivedPresenter.setMeetingParams(userId,cachedPraiseData.getPageIndex()+1,cachedPraiseData.getPageSize());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_received_parise;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    protected void release() {

    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void initData() {
        // The dialog is shown before the service connects and is dismissed by either dispatch
        // method.
        showWaitDialog();
    }

    @Override
    protected void initView() {
        receivedLikeBinding = (PraiseReceivedBinding) binding;
        receivedLikeBinding.setActivity(this);
        TextView textView = (TextView) findViewById(R.id.tv_centet_title);
        textView.setText(getString(R.string.str_like_receive_title));
        ImageView imageBack = (ImageView) findViewById(R.id.image_back_close);
        imageBack.setOnClickListener(v -> finish());
        adapter = new LikeReceivedAdapter(this,praiseBeanList);
        // Registers this activity for the adapter's load-more callbacks.
        adapter.setLoadMoreListener(4, this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.default_divider_horizontal));
        receivedLikeBinding.praiseList.addItemDecoration(dividerItemDecoration);
        receivedLikeBinding.praiseList.setLayoutManager(new LinearLayoutManager(this));
        receivedLikeBinding.praiseList.setAdapter(adapter);
    }

    /**
     * The dialog is built once and reused. isAdded prevents a second add, and
     * commitAllowingStateLoss avoids a crash after state has been saved.
     */
    private void showWaitDialog() {
        if (loadDialog == null) {
            loadDialog = new ProgressDialogFragment.Builder()
                    .setForbidScreenShot(forbidScreenShot())
                    .build();
            loadDialog.setCancelable(true);
        }
        if (!loadDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(loadDialog, "MessageNews")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Only a visible dialog is dismissed.
     */
    public void dismissWaitDialog() {
        if (loadDialog != null && loadDialog.isVisible()) {
            loadDialog.dismissAllowingStateLoss();
        }
    }

    public void clearPraiseList(View view) {
    }

    @Override
    public void onLoadMoreListener() {
        // Same request as the first load. Because a successful page updates cachedPraiseData, a
        // cached pageIndex of 2 requests page 3, while a failed or empty reply leaves the index as
        // it was, so the same page is requested again.
        likeReceivedPresenter.setMeetingParams(userId,cachedPraiseData.getPageIndex()+1,cachedPraiseData.getPageSize());

    }
}
