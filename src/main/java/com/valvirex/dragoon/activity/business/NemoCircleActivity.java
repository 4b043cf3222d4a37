package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.android.view.ExpandGridView;
import com.valvirex.codec.BufferDecoder;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.NemoCircleCollAdapter;
import com.valvirex.android.activity.BaseMobileActivity;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * NEMO小圈子
 */
public class NemoCircleActivity extends BaseMobileActivity implements NemoCircleCollAdapter.NemoCircleCollListener {

    /**
     * Request code used with startActivityForResult for the member picker; onActivityResult only
     * acts on this code.
     */
    public final static int RESULT_CODE = 1;
    public final static String RESULT_KEY = "key_nemo_select_result";

    public static final String KEY_NEMO_CIRCLE_ID = "key_nemo_circle_id";

    private NemoCircleCollAdapter adapter;
    private ExpandGridView gridview;
    private ArrayList<NemoCircleCollModel> modelColls;

    private NemoCircle nemoCircle;
    private long circleId;

    ScrollView parentScrollView;

    /**
     * Shared by the touch-blank listener and the DELETE action, and pushed into every list entry
     * by setRemoveMode.
     */
    boolean removeMode = false;

    /**
     * True when the login user is the circle's manager; it turns on privacy flags, the ADD/DELETE
     * entries and item clicks.
     */
    private boolean isMydevice = false;

    /**
     * Members picked in the picker screen, kept until the add reply in onMessage inserts them or
     * clears them.
     */
    private ArrayList<NemoCircleCollModel> addedList = new ArrayList<>();

    /**
     * Entry whose removal is in progress; onMessage drops it from modelColls once the reply
     * arrives.
     */
    private NemoCircleCollModel toRemove = null;
    /**
     * Number of add replies still expected, counted down in the 4122 branch before the loading
     * dialog is hidden.
     */
    private int todoCount = 0;

    private UserProfile loginUser = null;

    private TextView nemoCircleTitle;
    private TextView nemoCircleNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nemo_circle);

        gridview = (ExpandGridView) this.findViewById(R.id.gridview);
        parentScrollView = (ScrollView) this.findViewById(R.id.parent_scrollview);
        nemoCircleTitle = (TextView) findViewById(R.id.nemo_circle_name);
        nemoCircleNumber = (TextView) findViewById(R.id.nemo_circle_number);

        // Defaults to 0 when the extra is missing; fillAdapter then finishes the screen if no
        // circle comes back.
        circleId = getIntent().getLongExtra(KEY_NEMO_CIRCLE_ID, 0);
        // 初始列表数据
        modelColls = new ArrayList<>();
        adapter = new NemoCircleCollAdapter(NemoCircleActivity.this, modelColls);
        adapter.setListener(NemoCircleActivity.this);
        gridview.setAdapter(adapter);
        // Tapping empty grid space always leaves remove mode.
        gridview.setOnTouchBlankPositionListener(new ExpandGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                removeMode = false;
                setRemoveMode();
                return true;
            }
        });

    }

    /**
     * Reloads the circle and rebuilds modelColls in a fixed order: the manager first, then the
     * other users, then the other nemos, then, for the manager only, the ADD and DELETE entries
     * last. Code in onMessage relies on those two action entries being last.
     */
    public void fillAdapter() {
        try {
            // A RemoteException is ignored, so nemoCircle keeps its earlier value; on the first
            // call that is null and the screen closes.
            nemoCircle = getAIDLService().queryNemoCircleById(circleId);
        } catch (RemoteException e) {
        }

        if (nemoCircle == null) {
            finish();
            return;
        }

        // Needs loginUser, which onViewAndServiceReady loads before calling here; a null loginUser
        // leaves the list read-only.
        if (loginUser != null && loginUser.getId() == nemoCircle.getManager().getId()) {
            isMydevice = true;
        }

        String nemoNumberReal = nemoCircle.getNemo().getDisplayName();
        nemoCircleTitle.setText(nemoNumberReal);

        String nemoNumber = nemoCircle.getNemo().getNemoNumber();
        nemoCircleNumber.setText(getString(R.string.prompt_nemo_number_show, nemoNumber));

        modelColls.clear();
        // 管理者
        modelColls.add(
                new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true, false));

        // 在小圈子中使用人员
        for (UserNemoCircle up : nemoCircle.getUsers()) {
            if (up.getUser() == null) {
                L.e("up.getUser() is null !, up:" + up);
                continue;
            }

            // 从列表中去除管理者用户
            if (up.getUser().getId() == nemoCircle.getManager().getId()) {

            } else {

                // Users who are not the manager always get a false privacy flag; only the manager
                // sees each member's real privacy value.
                if (!isMydevice) {
                    modelColls
                            .add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(), false));
                } else {
                    modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(),
                            up.getPrivacy()));
                }

            }
        }

        // 加入他人的nemo
        for (DeviceNemoCircle dp : nemoCircle.getNemos()) {

            // Entries without a device are logged and skipped, so a broken record does not stop
            // the rest of the list.
            if (dp.getDevice() == null) {
                L.e("dp is null !, dp:" + dp.toString());
                continue;
            }

            // 从列表中去除当前的nemo
            if (dp.getDevice().getId() == nemoCircle.getNemo().getId()) {

            } else {

                if (!isMydevice) {
                    modelColls.add(
                            new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false));
                } else {
                    modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(),
                            dp.getPrivacy()));
                }
            }
        }
        if (isMydevice) {
            modelColls.add(
                    new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION, NemoCircleCollModel.ActionType.ADD));
            modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION,
                    NemoCircleCollModel.ActionType.DELETE));
        }

        adapter.setData(modelColls);
        // Posted so that the scroll runs after the grid has laid out its new data; otherwise the
        // view could keep its old offset.
        parentScrollView.post(new Runnable() {
            public void run() {
                parentScrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Copies the current removeMode into every entry, action entries included, and then hands the
     * list to the adapter again so the grid redraws.
     */
    final void setRemoveMode() {

        for (NemoCircleCollModel nemoCircleCollModel : modelColls) {
            nemoCircleCollModel.setActionRemoveMode(removeMode);
        }

        adapter.setData(modelColls);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        try {
            // If this fails, loginUser stays null and fillAdapter still runs, showing the list
            // without manager controls.
            loginUser = service.getLoginUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        fillAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled picker, is ignored; an empty result list sends
        // nothing.
        if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {

            // 获取结果数据
            ArrayList<NemoCircleCollModel> resultList = data.getParcelableArrayListExtra(RESULT_KEY);
            if (resultList != null && resultList.size() > 0) {
                addedList.clear();
                addedList.addAll(resultList);

                addNewMembers();
            }
        }
    }

    /**
     * With one picked member, it sends a single addMember call and shows the dialog first. With
     * several, it sends one addMembers call with the ids of the picked entries and of every entry
     * already in modelColls. In that case the dialog appears only after the call has gone out
     * without a RemoteException.
     */
    private void addNewMembers() {

        if (addedList.size() == 1) {
            todoCount = addedList.size();
            popupDialog(R.string.loading);
            for (NemoCircleCollModel mcm : addedList) {
                try {
                    getAIDLService().addMember(nemoCircle.getNemo().getId(), mcm.getDataId(),
                            mcm.getTypeString(), null);
                } catch (RemoteException e) {
                    addedList.clear();
                    hideDialog();
                    ToastUtils.show(R.string.add_members_failed);
                    return;
                }
            }
        }

        else if (addedList.size() > 1) {
            todoCount = addedList.size();
            ArrayList<Long> users = new ArrayList<>();
            ArrayList<Long> nemos = new ArrayList<>();
            for (NemoCircleCollModel mcm : addedList) {
                if (mcm.getTypeString().equalsIgnoreCase("USER")) {
                    users.add(mcm.getDataId());
                }

                else if (mcm.getTypeString().equalsIgnoreCase("NEMO")) {
                    nemos.add(mcm.getDataId());
                }

            }

            // Current list entries are merged in, so the request carries the full member set and
            // not just the new ids.
            for (NemoCircleCollModel mcm : modelColls) {
                if (mcm.getTypeString().equalsIgnoreCase("USER")) {
                    users.add(mcm.getDataId());
                }

                else if (mcm.getTypeString().equalsIgnoreCase("NEMO")) {
                    nemos.add(mcm.getDataId());
                }

            }

            Map<String, Object> members = new HashMap<>();
            members.put("nemo", Long.toString(nemoCircle.getNemo().getId()));
            members.put("manager", Long.toString(nemoCircle.getManager().getId()));
            members.put("users", users);
            members.put("nemos", nemos);

            // The map holds the circle nemo and manager ids as strings and the users and nemos id
            // lists; it is encoded into one string for addMembers.
            String membersJSON = BufferDecoder.encode(members);

            try {
                getAIDLService().addMembers(nemoCircle.getNemo().getId(), membersJSON);
            } catch (RemoteException e) {
                addedList.clear();
                ToastUtils.show(R.string.add_members_failed);
                return;
            }

            popupDialog(R.string.loading);

        }
    }

    @Override
    public void onRemoveClick(NemoCircleCollModel cm) {
        toRemove = null;
        // Matches on data id and type; the first entry with both is taken.
        for(NemoCircleCollModel mem : modelColls) {
            if(mem.getDataId() == cm.getDataId() && mem.getType() == cm.getType()) {
                toRemove = mem;
                break;
            }
        }
        if(toRemove == null) {
            return;
        }
        // The dialog stays up until the 4123 reply in onMessage hides it; toRemove must stay set
        // until then.
        popupDialog(R.string.loading);
        try {
            getAIDLService().removeMember(nemoCircle.getNemo().getId(), toRemove.getDataId(),
                    toRemove.getTypeString());
        } catch (RemoteException e) {
            // The dialog is hidden only on failure; on success the reply handles the rest.
            toRemove = null;
            hideDialog();
            ToastUtils.show(R.string.delete_members_failed);
        }
    }

    private void goUserOperation(UserProfile userP) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) userP);
        // Both operation screens get the member, the circle's own nemo and circleId; only the
        // request type (5 here, 6 for nemos) and the member extra key differ.
        intent.putExtra("m_requestType", 5);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", circleId);
        startActivity(intent);
    }

    private void goNemoOperation(UserDevice nemo) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra("m_requestType", 6);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", circleId);
        startActivity(intent);
    }

    @Override
    public void onItemClick(NemoCircleCollModel cm) {

        // 管理员可以点击进入操作页面
        if (isMydevice) {
            if (cm.getType() == NemoCircleCollModel.Type.USER) {
                if(cm.getUserProfile().getId() != nemoCircle.getManager().getId()) {
                    goUserOperation(cm.getUserProfile());
                }
            }
            else if(cm.getType() == NemoCircleCollModel.Type.NEMO) {
                goNemoOperation(cm.getUserDevice());
            }
        }

    }

    /**
     * Opens the detail screen of the circle's own nemo; it closes this screen if the circle or its
     * nemo is missing.
     */
    private void onNemoSetting() {
        if (nemoCircle == null) {
            finish();
            return;
        }
        UserDevice device = nemoCircle.getNemo();
        if (device == null) {
            finish();
            return;
        }

        Intent intent = new Intent(this, DeviceDetailActivity.class);
        intent.putExtra("m_device", (Parcelable) device);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Id 1 is the settings item that onPrepareOptionsMenu adds.
            case 1:
                onNemoSetting();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated prepare calls from stacking copies of the settings item.
        menu.clear();
        MenuItem mi = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.action_settings));
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActionClick(NemoCircleCollModel cm) {
        if (cm.getActionType() == NemoCircleCollModel.ActionType.ADD) {
            Intent intent = new Intent(this, NemoCircleSelectMemberActivity.class);
            // 将现有列表发出
            ArrayList<NemoCircleCollModel> list = new ArrayList<>(modelColls);
            list.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(),
                    cm.isActionPrivacyMode()));

            intent.putParcelableArrayListExtra(NemoCircleSelectMemberActivity.KEY_DATA_LIST, list);
            intent.putExtra("m_requester_id", nemoCircle.getNemo().getId());
            intent.putExtra("m_nemo_device", (Parcelable) nemoCircle.getNemo());
            intent.putExtra("m_circle_id", nemoCircle.getId());
            startActivityForResult(intent, RESULT_CODE);

            // 置为非删除模式
            removeMode = false;
            setRemoveMode();
        } else if (cm.getActionType() == NemoCircleCollModel.ActionType.DELETE) {
            // Each DELETE tap toggles remove mode; for example, a second tap turns it off again.
            removeMode = !removeMode;
            // 操作删除动作
            setRemoveMode();
        }
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        // Removal reply: with arg1 200 the pending toRemove entry is dropped in place; otherwise a
        // failure toast is shown. The dialog is hidden in both cases.
        if (message.what == 4123) {
            if (message.arg1 == 200) {
                if(toRemove != null) {
                    modelColls.remove(toRemove);
                    adapter.setData(modelColls);
                }
            } else {
                ToastUtils.show(R.string.delete_members_failed);
            }
            hideDialog();
        }
        else if(message.what == 4122) {
            // 返回结果
            if (message.arg1 == 200) {
                fillAdapter();
            }
            else if(message.arg1 == 400) {
                RestMessage restMessage = (RestMessage) message.obj;
                switch (restMessage.getErrorCode()) {
                    case 7003:
                        Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT).show();
                        break;
                }
            } 
            else {
                ToastUtils.show(R.string.add_members_failed);
            }
            if(todoCount > 1) {
                todoCount--;
            }
            else {
                hideDialog();
            }
        } else if (message.what == 4103) {
            fillAdapter();
        } else if (message.what == 4121) {
            // 显示操作结果
            if (message.arg1 == 200) {
                // The action entries are last, so size - 2 inserts just before them; with manager,
                // two members, ADD and DELETE (size 5), new entries go in at index 3.
                modelColls.addAll(modelColls.size() - 2, addedList);
                adapter.setData(modelColls);
                addedList.clear();
                hideDialog();
            } else {
                addedList.clear();
                hideDialog();
                ToastUtils.show(R.string.add_members_failed);
            }
        } else if (message.what == 4124) {
            fillAdapter();
        }
        else if(message.what == 4109) {
            // Same status handling as above, but error 4108 opens an error dialog instead of a
            // toast.
            if (message.arg1 == 200) {
                fillAdapter();
            } else if (message.arg1 == 400) {
                RestMessage restMessage = (RestMessage) message.obj;
                switch (restMessage.getErrorCode()) {
                    case 4108:
                        ErrorDialogHelper.show(this, getFragmentManager(), getString(R.string.scan_error_4108));
                        break;
                    default:
                        ToastUtils.show(R.string.add_members_failed);
                        break;
                }
            } else {
                ToastUtils.show(R.string.add_members_failed);
            }
        }
    }
}
