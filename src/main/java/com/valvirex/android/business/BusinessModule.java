/*
 * Serves as the business module: most public methods pack their arguments into an Android Message
 * and post a copy to one handler thread whose callback is a BusinessModuleProcessor. The Message
 * carries a BusinessMsg code in what, with values in the data Bundle or in obj. Read calls skip
 * the thread and go straight to the processor's DatabaseAccessor. setContainer builds the thread,
 * the processor and a second DatabaseAccessor, and a post after destroy builds them again. Results
 * reach the activity proxy module through ModuleContainer.forwardMessage with numeric what codes,
 * and picked photos are shrunk into JPEG cache files before their album upload is posted.
 */
package com.valvirex.android.business;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.log.L;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.data.UpdateContactData;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.ContactRelation;
import com.valvirex.android.db.po.Department;
import com.valvirex.android.db.po.Enterprise;
import com.valvirex.android.db.po.GroupDepart;
import com.valvirex.android.enterprise2.ContactManager;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.XYRTCEngineFactory;
import com.valvirex.android.enterprise2.DeviceFolderManager;
import com.valvirex.android.enterprise2.EnterpriseManager;
import com.valvirex.android.enterprise2.EnterpriseManager2;
import com.valvirex.android.enterprise2.FolderManager;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.net.bean.RecentScheduleBean;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.observer.ModuleHttpObserver;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.EnterpriseParams;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.ScanningSignParams;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.rest.model.ShareFolderContactParams;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.rest.model.oauth.WechatBindPhoneParams;
import com.valvirex.android.rest.model.oauth.WechatLoginParams;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.SignParams;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.bean.request.LoginParams;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.model.ws.RealtimeNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.HttpException;

import vulture.module.base.Module;
import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The constructor registers this instance with PushNotificationKeeper, which is how a push token
 * registration reaches registerSuccess. setContainer has to run before other use, because most
 * methods dereference mProcessor and only init assigns it.
 */
public class BusinessModule implements Module, PushNotificationCallback {
    private static final String TAG = "BM";

    /**
     * Pixel-count limit for album uploads; 1,024,000 equals 1280 × 800. Images whose width ×
     * height is above it are resampled to about that many pixels. Smaller ones are copied, or
     * re-encoded if they are GIF or WebP.
     */
    private static final int MAX_RESO = 1024000;

    private final String THREAD_NAME = "BusinessModuleThread";

    /**
     * Null before init and again after destroy. sendThreadMessage and retryLogin read null as the
     * signal to run init again.
     */
    private ThreadedHandler mBusinessThread;

    private ModuleContainer mContainer;

    /**
     * Only destroy takes this lock when it stops and clears the thread; init and the posting
     * methods do not.
     */
    private Object mModuleLock = new Object();

    /**
     * Held weakly so the module does not keep the Context alive. Each mContext.get() can return
     * null once the Context has been collected, and that null is passed on to the managers as is.
     */
    private WeakReference<Context> mContext;

    private RestManager restManager;

    /**
     * Only the contact sync uses this accessor: updataContactData reads the login user id from it
     * and handlerContactData writes rows through it. Every other read goes through
     * mProcessor.getDbAccessor().
     */
    private DatabaseAccessor mDBA;

    /**
     * A 401 is handed to the application's unauthorized handling; any other status code is ignored
     * here.
     */
    private void dealHttpError(HttpException e) {
        if (e.code() == 401) {
            MobileApplication.getInstance().handleUnauthorized();
        }
    }

    /**
     * init creates it as the Handler.Callback of the business thread, so it handles every posted
     * Message. It also supplies the DatabaseAccessor that the direct read methods use.
     */
    private BusinessModuleProcessor mProcessor;

    @Override
    public void destroy() {
        // The field is checked once without the lock for a quick return, then again inside it, so
        // two concurrent calls stop the thread only once. Afterwards the next sendThreadMessage
        // finds null and rebuilds everything through init.
        if (mBusinessThread != null) {
            synchronized (mModuleLock) {
                if (mBusinessThread != null) {
                    L.i("Stoping " + THREAD_NAME + "...");
                    mBusinessThread.stop();
                    mBusinessThread = null;
                    L.i(THREAD_NAME + " quitted.");
                }
            }
        }
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.BUSINESS_MODULE;
    }

    /**
     * Only the weak Context is kept here. The thread, the processor and the REST manager wait for
     * setContainer.
     */
    public BusinessModule(Context context) {
        mContext = new WeakReference<Context>(context);
        PushNotificationKeeper.getInstance().registerCallback(this);
    }

    public ThreadedHandler getHandler() {
        return mBusinessThread;
    }

    @Override
    public void onMessage(ModuleTag from, Message msg) {
        // Messages from other modules take the same path as local calls: they are copied and
        // queued on the business thread.
        sendThreadMessage(msg);
    }

    @Override
    public void setContainer(ModuleContainer container) {
        // The container has to be stored before init, because init passes it to ModuleHttpObserver
        // and to the new processor.
        this.mContainer = container;

        init();
    }

    /**
     * Handler that reads a status code in arg1 and triggers follow-up work before passing the
     * message on. 401, 410 and 500 are HTTP-style codes; 4701, 4703 and 4704 are the contact sync
     * codes that handlerContactData posts.
     */
    class BusinessThreadHandler extends ThreadedHandler {

        public BusinessThreadHandler(HandlerThread thread, Handler.Callback cb) {
            super(thread, cb);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.i(TAG, "Rest result, msg.what:" + msg.what + ", msg.arg1: " + msg.arg1);
            // On 401 the activity proxy gets 1006, with the string resource id for the invalid
            // security key dialog in arg1.
            if (msg.arg1 == 401) {
                Message internalMsg = Message.obtain();
                internalMsg.what = 1006;
                internalMsg.arg1 = R.string.dialog_kicked_out_security_key_invalid;
                mContainer.forwardMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, internalMsg);
            } else if (msg.arg1 == 410) {
                Message internalMsg = Message.obtain();
                internalMsg.what = 1007;
                mContainer.forwardMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, internalMsg);
            } else if (msg.arg1 == 4702) {
                Message inputmsg = Message.obtain();
                inputmsg.what = msg.arg1;
                inputmsg.setData(msg.getData());
                mContainer.forwardMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            } else if (msg.arg1 == 4703) {
                mProcessor.handleClearContactEnterPrise();
            } else if (msg.arg1 == 4704) {
                mProcessor.handleClearAndAddContactEnterPrise();
            } else if (msg.arg1 == 4701) {
                mProcessor.handleUpdateContactEnterPrise();
            } else if (msg.arg1 == 500) {
                if ((msg.obj instanceof UnknownHostException)) {
                    Message internalMsg = Message.obtain();
                    internalMsg.what = 2001;
                    mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, internalMsg);
                } else if ((msg.obj instanceof SocketException)
                        && "SOCKS : authentication failed".equals(((SocketException) msg.obj).getMessage())) {
                    Message internalMsg = Message.obtain();
                    internalMsg.what = 2003;
                    mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, internalMsg);
                }
            }
            L.i(TAG, "msg.what:" + msg.what +",msg:"+msg);
            sendMessage(msg);
        }
    }

    /**
     * The order matters. The HTTP observers get the container before any request is made.
     * mProcessor is assigned inside the create call, so it exists by the time mProcessor.init
     * receives the new thread. Each call replaces the thread, the processor and mDBA with new
     * instances.
     */
    private void init() {
        ModuleHttpObserver.setContainer(this.mContainer);
        restManager = RestManager.getInstance();
        mDBA = new DatabaseAccessor();
        mBusinessThread = ThreadedHandler.create("BusinessModuleThread", 10,
                mProcessor = new BusinessModuleProcessor(mContainer, mContext.get()));
        mProcessor.init(mBusinessThread);
    }

    /**
     * Starts the module lazily: if the thread is null, because destroy cleared it or init never
     * ran, init rebuilds everything before posting.
     */
    public void sendThreadMessage(Message msg) {
        if (mBusinessThread == null) {
            init();
        }

        // The field is copied to a local, so a concurrent destroy that sets it to null cannot
        // strike between the check and the post.
        Handler handler = mBusinessThread;
        if (handler != null) {
            // Message.obtain(msg) posts a copy. A message that is already being handled, as one
            // arriving through onMessage is, is therefore never queued a second time, and the
            // caller keeps the original.
            handler.sendMessage(Message.obtain(msg));
        }
    }

    /**
     * Short form for requests whose only argument fits in obj, such as a params object or a boxed
     * id.
     */
    public void sendThreadMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        sendThreadMessage(msg);
    }

    /**
     * Only sendFeedback uses this form. The key names "comment" and "issueId" must match what the
     * SEND_FEEDBACK handler reads.
     */
    public void sendThreadMessage(int what, String content, String issueId) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString("comment", content);
        data.putString("issueId", issueId);
        msg.setData(data);
        sendThreadMessage(msg);
    }

    /**
     * Logs out on the server first. If no login response or no profile is stored, the activity
     * proxy gets 4086 and no request is made. Otherwise a successful reply posts
     * BusinessMsg.LOGOUT, and the local cleanup runs on the business thread.
     */
    public void logout() {
        BusinessModuleProcessor processor = this.mProcessor;
        if (processor != null && processor.getDbAccessor() != null
                && processor.getDbAccessor().getLoginResponse() == null) {
            L.i(TAG, "logout, the current login user is null");
            Message inputmsg = Message.obtain();
            inputmsg.what = 4086;
            mContainer.forwardMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            return;
        }
        // The login response is read a second time here. Its profile can still be null, and that
        // case is treated the same as no login.
        UserProfile loginResponse = mProcessor.getDbAccessor().getLoginResponse().getUserProfile();
        if (loginResponse == null) {
            L.i(TAG, "logout, the current login user is null");
            Message inputmsg = Message.obtain();
            inputmsg.what = 4086;
            mContainer.forwardMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            return;
        }

        if (loginResponse != null) {
            // Schedulers.trampoline() runs the subscription on the calling thread, so the request
            // starts before logout returns. The callbacks report back through sendThreadMessage or
            // the container.
            restManager.logoutUser(loginResponse.getId()).subscribeOn(Schedulers.trampoline()).subscribe(new BusinessHttpObserver<Object>("logout") {
                @Override
                public void onException(Throwable e) {
                    // A non-HTTP failure, such as no network, does not post LOGOUT. The activity
                    // proxy instead gets 4094 with the Throwable in obj.
                    Message msg = Message.obtain();
                    msg.what = 4094;
                    msg.obj = e;
                    BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    super.onException(e);
                }

                @Override
                public void onHttpError(HttpException e, String json, boolean isJSON) {
                    // A 204 or 403 is handled like success and posts LOGOUT. Only other HTTP codes
                    // report 4094 with the exception.
                    if (e.code() == 204) {
                        BusinessModule.this.sendThreadMessage(BusinessMsg.LOGOUT, null);
                    } else if (e.code() == 403) {
                        BusinessModule.this.sendThreadMessage(BusinessMsg.LOGOUT, null);
                    } else {
                        // error, forward msg
                        Message msg = Message.obtain();
                        msg.what = 4094;
                        msg.obj = e;
                        BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        super.onHttpError(e, json, isJSON);
                    }
                }

                @Override
                public void onNext(Object response, boolean isJSON) {
                    // A successful server logout posts LOGOUT to the business thread.
                    BusinessModule.this.sendThreadMessage(BusinessMsg.LOGOUT, null);
                    super.onNext(response, isJSON);
                }
            });
        }
    }

    public void register(RegisterParams params) {
        sendThreadMessage(BusinessMsg.REGISTER, params);
    }

    /**
     * Logs the calling thread id to show that the request starts off the business thread. The
     * login itself runs there under BusinessMsg.LOGIN, with the params in obj.
     */
    public void login(LoginParams params, boolean db) {
        L.i(TAG, "Thread:" + Thread.currentThread().getId());
        sendThreadMessage(BusinessMsg.LOGIN, params);
    }
    /**
     * Same shape as login but posts LOGIN_ENCODE, so a different handler branch does the work.
     */
    public void loginEncode(LoginParams params, boolean db) {
        L.i(TAG, "Thread:" + Thread.currentThread().getId());
        sendThreadMessage(BusinessMsg.LOGIN_ENCODE, params);
    }
    /**
     * Incremental enterprise contact sync. It returns at once unless ContactSyncPreferences allows
     * inserting contact data for this user. The version, rule version and enterprise id stored for
     * the user are sent, and handlerContactData merges the reply into the local tables.
     */
    public void updataContactData(int version) {
        // mDBA.getLoginUser() must return a user. Its id keys every preference that the sync reads
        // and writes.
        long userId = mDBA.getLoginUser().getId();
        boolean insertData = ContactSyncPreferences.getInstance().isInsertData(userId);
        Log.d(TAG, "updataContactData :" + insertData);
        if (!insertData) return;
        // The argument is replaced with the version stored for the user, so that stored value is
        // what the request sends.
        version = ContactSyncPreferences.getInstance().getVersion(userId);
        int ruleVersion = ContactSyncPreferences.getInstance().getRuleVersion(userId);
        String enterpriseId = ContactSyncPreferences.getInstance().getEnterpriseId(userId);
        // subscribeOn(io) moves the request off the caller's thread. The observer is also given
        // mBusinessThread, and the whole database merge runs inside onNext.
        restManager.getContactData(ruleVersion, version, enterpriseId).subscribeOn(Schedulers.io()).subscribe(new BusinessHttpObserver<Object>(mBusinessThread, "getContactData") {
            @Override
            public void onHttpError(HttpException e, String json, boolean isJSON) {
                // A failed request clears the sync flag, the same state a finished merge leaves
                // behind.
                ContactSyncPreferences.getInstance().setSyncContact(userId, false);
                super.onHttpError(e, json, isJSON);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                BusinessModule.this.handlerContactData(userId, response);
            }
        });
    }

    /**
     * Merges one incremental reply. Status 1011 or 1012 hands off to a full clear (4703) or a
     * clear and re-add (4704) on the business thread. Otherwise members, then work groups, then
     * departments are applied. Completion messages are posted and the new version, rule version
     * and enterprise id are stored.
     */
    private void handlerContactData(long userId, Object response) {
        // A round trip through JSON turns the generic response object into the typed bean. A reply
        // that cannot be mapped gives null and is dropped before anything changes.
        UpdateContactData data = JsonUtil.toObject(JsonUtil.toJson(response), UpdateContactData.class);
        L.i(TAG, "updateContactData:" + data);
        Message inputmsg = Message.obtain();
        if (data == null) return;
        // Replies 1011 and 1012 carry no increments. The method returns before the sync flag is
        // set and before any stored version moves, and the reload is left to the 4703 and 4704
        // handlers.
        if ("1011".equals(data.getStatus())) {
            //清空
            inputmsg.arg1 = 4703;
            mBusinessThread.sendMessage(inputmsg);
            return;
        }
        if ("1012".equals(data.getStatus())) {
            //清空并增加
            inputmsg.arg1 = 4704;
            mBusinessThread.sendMessage(inputmsg);
            return;
        }
        // The BusinessHelper conversions stamp this version on every row they build.
        int version = data.getData().getVersion();
        // The flag stays true while rows are written, and it is cleared only after all three
        // sections are done.
        ContactSyncPreferences.getInstance().setSyncContact(userId, true);
        UpdateContactData.DataBean.IncDepartmentBean ins = data.getData().getIncDepartment();//部门

        UpdateContactData.DataBean.IncGroupBean groups = data.getData().getIncGroup();//工作组

        UpdateContactData.DataBean.IncMemberBean members = data.getData().getIncMember();
        // Each added or changed member gives one ContactNumber. It also gives one ContactRelation
        // per department, with type 1, and one per work group, with type 0.
        if (members != null) {
            List<ContactNumber> mAddContactMember = new ArrayList<>();
            List<ContactNumber> mUpdateContactMember = new ArrayList<>();
            List<ContactRelation> mAddContactRelation = new ArrayList<>();
            List<ContactRelation> mUpdateContactRelation = new ArrayList<>();
            //人员
            List<UpdateContactData.DataBean.IncMemberBean.ChangeResultBean> addMember = members.getAddResults();
            if (addMember != null && addMember.size() > 0) {
                for (int i = 0; i < addMember.size(); i++) {
                    UpdateContactData.DataBean.IncMemberBean.ChangeResultBean changeResultBean = addMember.get(i);
                    ContactNumber orgBean = BusinessHelper.toContactNumber(version, changeResultBean);
                    List<Integer> deids = changeResultBean.getDepartmentIds();
                    List<String> wkids = changeResultBean.getGroupIds();
                    List<Integer> orderId = changeResultBean.getOrderIds();
                    if (deids != null) {
                        for (int m = 0; m < deids.size(); m++) {
                            ContactRelation cr = new ContactRelation();
                            cr.setContactId(String.valueOf(changeResultBean.getId()));
                            // orderIds is read with the same index as departmentIds, so it needs
                            // at least as many entries. Each order id is the member's position in
                            // that department.
                            cr.setOrderId(orderId.get(m));
                            // The relation id concatenates member id, department id and client
                            // type. For example, member 15 in department 7 with client type 2
                            // gives "1572".
                            cr.setId(String.valueOf(changeResultBean.getId()) + deids.get(m) + String.valueOf(changeResultBean.getClientType()));
                            cr.setDgid(String.valueOf(deids.get(m)));
                            cr.setType(1);
                            mAddContactRelation.add(cr);
                        }
                    }
                    if (wkids != null) {
                        for (int m = 0; m < wkids.size(); m++) {
                            ContactRelation cr = new ContactRelation();
                            // Work-group relations build the id the same way from the group id
                            // string; for example, 15, "g3" and 2 give "15g32". They carry no
                            // order id.
                            cr.setId(changeResultBean.getId() + wkids.get(m) + changeResultBean.getClientType());
                            cr.setContactId(String.valueOf(changeResultBean.getId()));
                            cr.setDgid(wkids.get(m));
                            cr.setType(0);
                            mAddContactRelation.add(cr);
                        }
                    }
                    mAddContactMember.add(orgBean);
                }
                // Members and relations are each written as one batch after the loop, members
                // first.
                mDBA.addContactMemberToDB(mAddContactMember);
                mDBA.addContactRelationToDB(mAddContactRelation);
            }
            // Changed members are converted exactly as added ones are, but they are written
            // through the update calls.
            List<UpdateContactData.DataBean.IncMemberBean.ChangeResultBean> updateMember = members.getChangeResult();
            if (updateMember != null && updateMember.size() > 0) {
                for (int i = 0; i < updateMember.size(); i++) {
                    UpdateContactData.DataBean.IncMemberBean.ChangeResultBean changeResultBean = updateMember.get(i);
                    ContactNumber orgBean = BusinessHelper.toContactNumber(version, changeResultBean);
                    List<Integer> deids = changeResultBean.getDepartmentIds();
                    List<String> wkids = changeResultBean.getGroupIds();
                    List<Integer> orderId = changeResultBean.getOrderIds();
                    if (deids != null) {
                        for (int m = 0; m < deids.size(); m++) {
                            ContactRelation cr = new ContactRelation();
                            cr.setContactId(String.valueOf(changeResultBean.getId()));
                            cr.setOrderId(orderId.get(m));
                            cr.setDgid(String.valueOf(deids.get(m)));
                            cr.setType(1);
                            cr.setId(String.valueOf(changeResultBean.getId()) + deids.get(m)+ String.valueOf(changeResultBean.getClientType()));
                            mUpdateContactRelation.add(cr);
                        }
                    }
                    if (wkids != null) {
                        for (int m = 0; m < wkids.size(); m++) {
                            ContactRelation cr = new ContactRelation();
                            cr.setContactId(String.valueOf(changeResultBean.getId()));
                            cr.setDgid(String.valueOf(wkids.get(m)));
                            cr.setId(changeResultBean.getId() + wkids.get(m) + changeResultBean.getClientType());
                            cr.setType(0);
                            mUpdateContactRelation.add(cr);
                        }
                    }
                    mUpdateContactMember.add(orgBean);
                }
                mDBA.updateCantactMemberToDB(mUpdateContactMember);
                mDBA.updateContactRelationToDB(mUpdateContactRelation);
            }
            // Deletions come after the adds and changes. They remove both the members and their
            // relations by the ids in the delete result.
            UpdateContactData.DataBean.IncMemberBean.DeleteResultBean removemember = members.getDeleteResult();
            if (removemember != null) {
                mDBA.deleteContactMemberByID(removemember);
                mDBA.deleteContactRelationByID(removemember);
            }
        }
        // Work groups are handled in this order: deleted ids, then additions, then changes.
        if (groups != null) {
            List<GroupDepart> mAddWorkGroups = new ArrayList<>();
            List<GroupDepart> mUpdateWorkGroups = new ArrayList<>();
            //人员组
            List<String> deletegroupdepart = groups.getDeleteResult();
            mDBA.deleteGroupDepartById(deletegroupdepart);
            List<UpdateContactData.DataBean.IncGroupBean.AddResultsBeanX> group1 = groups.getAddResults();
            if (group1 != null) {
                for (UpdateContactData.DataBean.IncGroupBean.AddResultsBeanX addResultsBeanX : group1) {
                    GroupDepart gd = BusinessHelper.toGroupDepart(version, addResultsBeanX);
                    mAddWorkGroups.add(gd);
                    mDBA.addGroupDepartToDB(mAddWorkGroups);
                }
            }
            List<UpdateContactData.DataBean.IncGroupBean.AddResultsBeanX> group2 = groups.getChangeResults();
            if (group2 != null) {
                {
                    for (UpdateContactData.DataBean.IncGroupBean.AddResultsBeanX addResultsBeanX : group2) {
                        GroupDepart gd = BusinessHelper.toGroupDepart(version, addResultsBeanX);
                        mUpdateWorkGroups.add(gd);
                        mDBA.updateGroupDepartToDB(mUpdateWorkGroups);
                    }
                }
            }
        }
        // Departments are handled in this order: deleted ids, then changed departments, then new
        // ones. Changes and additions are each written as one batch.
        if (ins != null) {
            List<Department> mAddDepart = new ArrayList<>();
            List<Department> mUpdateDepart = new ArrayList<>();
            //部门

            List<Long> deletedepart = ins.getDeleteResult();
            mDBA.deleteDepartmentById(deletedepart);
            List<UpdateContactData.DataBean.IncDepartmentBean.AddResultsBean> department2 = ins.getChangeResults();
            if (department2 != null) {
                for (UpdateContactData.DataBean.IncDepartmentBean.AddResultsBean addResultsBean1 : department2) {
                    Department depa = BusinessHelper.toDepartment(version, addResultsBean1);
                    mUpdateDepart.add(depa);
                }
                mDBA.updateDepartmentToDB(mUpdateDepart);
            }
            List<UpdateContactData.DataBean.IncDepartmentBean.AddResultsBean> department1 = ins.getAddResults();
            if (department1 != null) {
                for (UpdateContactData.DataBean.IncDepartmentBean.AddResultsBean addResultsBean : department1) {
                    Department department = BusinessHelper.toDepartment(version, addResultsBean);
                    mAddDepart.add(department);
                }
                mDBA.addDepartmentToDB(mAddDepart);
            }

        }

        // The flag is cleared before the completion messages go out.
        ContactSyncPreferences.getInstance().setSyncContact(userId, false);
        //更新结束
        int ruleVersion = 0;
        UpdateContactData.DataBean.RuleBody ruleBody = data.getRuleData();
        if (ruleBody != null) {
            ruleVersion = ruleBody.getRuleVersion();
        }
        inputmsg.arg1 = 4701;
        mBusinessThread.sendMessage(inputmsg);
        // Saving the version and enterprise id after the merge means the next request asks only
        // for changes beyond this reply. The id also goes into EnterprisePreferences, which
        // refreshAccountStatus reads.
        ContactSyncPreferences.getInstance().setVersion(userId, version);
        ContactSyncPreferences.getInstance().setRuleVersion(userId, ruleVersion);
        ContactSyncPreferences.getInstance().setEnterpriseId(userId, data.getEnterpriseId());
        EnterprisePreferences.getInstance().setEnterpriseId(userId, data.getEnterpriseId());
        // A second Message is posted with arg1 200, after the 4701 post.
        Message donemsg = Message.obtain();
        donemsg.arg1 = 200;
        mBusinessThread.sendMessage(donemsg);
    }

    /**
     * Posts LOCAL_LOGOUT and makes no server call, unlike logout.
     */
    public void localLogOut() {
        sendThreadMessage(BusinessMsg.LOCAL_LOGOUT, null);
    }

    /**
     * getData() on a fresh Message creates an empty Bundle, so keys can be added straight away.
     * The copy made in sendThreadMessage carries them along.
     */
    public void sendActivationCode(String phoneNumber, String deviceSn, String channel, String registerType) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SEND_ACTIVATION_CODE;
        msg.getData().putString("phoneNumber", phoneNumber);
        msg.getData().putString("deviceSn", deviceSn);
        msg.getData().putString("channel", channel);
        msg.getData().putString("registerType", registerType);
        sendThreadMessage(msg);
    }

    public void checkVerificationCode(String phone, String code) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHECK_VERIFY_CODE;
        msg.getData().putString("phone", phone);
        msg.getData().putString("code", code);
        sendThreadMessage(msg);
    }

    public void sendActivationCodeForResetPwd(String phoneNumber, String deviceSn, String channelStr) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SEND_AV_CODE_RESET_PWD;
        msg.getData().putString("phoneNumber", phoneNumber);
        msg.getData().putString("deviceSn", deviceSn);
        msg.getData().putString("channel", channelStr);
        sendThreadMessage(msg);
    }

    public void queryUser(String keyword) {
        sendThreadMessage(BusinessMsg.QUERY_USER, keyword);
    }

    /**
     * The friend id goes under "friendUserId" and the related devices under "nemoIds". The rules
     * travel as a Parcelable, so the Bundle can still be copied.
     */
    public void addFriend(long userId, String message, long[] relatedNemoId, NemoPrivacy rules) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ADD_FRIEND;
        msg.getData().putLong("friendUserId", userId);
        msg.getData().putString("message", message);
        msg.getData().putLongArray("nemoIds", relatedNemoId);
        msg.getData().putParcelable("rules", rules);
        sendThreadMessage(msg);
    }

    public void inviteFriend(String phone, long[] nemoids, NemoPrivacy rules) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.INVITE_FRIEND;
        msg.getData().putString("identifier", phone);
        msg.getData().putLongArray("nemos", nemoids);
        msg.getData().putParcelable("rules", rules);

        sendThreadMessage(msg);
    }

    public void agreeFriendReq(String userId, long[] relatedNemoIds) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.AGREE_FRIEND_REQ;
        msg.getData().putString("friendUserId", userId);
        msg.getData().putLongArray("nemoIds", relatedNemoIds);
        sendThreadMessage(msg);
    }

    /**
     * The serial goes under "nc20NemoId", not "sn".
     */
    public void getNC20DeviceInfo(String sn) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_NC20_DEVICE_INFO;
        msg.getData().putString("nc20NemoId", sn);
        sendThreadMessage(msg);
    }

    public void bindNC20DeviceToEnterprise(String nc20DeviceId, String enterpriseId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.BIND_NC20_DEVICE_ENTERPRISE;
        msg.getData().putString("nc20DeviceId", nc20DeviceId);
        msg.getData().putString("enterpriseId", enterpriseId);
        sendThreadMessage(msg);
    }

    /**
     * The enterprise id travels under the key "number", and the MEETING_COUNT handler reads it by
     * that key.
     */
    public void getMeetingCount(String enterpriseId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.MEETING_COUNT;
        msg.getData().putString("number", enterpriseId);
        sendThreadMessage(msg);
    }

    public void getEnterpriseAiConfig(String enterpriseId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_ENTERPRISE_AI_CFG;
        msg.getData().putString("enterpriseId", enterpriseId);
        sendThreadMessage(msg);
    }

    /**
     * The id goes under "account", not "enterpriseId".
     */
    public void queryEnterpriseConfig(String enterpriseId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ACTION_QUERT_ENTERPRISE_CONFIG;
        msg.getData().putString("account", enterpriseId);
        sendThreadMessage(msg);
    }



    /**
     * cn goes under "deviceSn" and type under "deviceType", next to the numeric "deviceId".
     */
    public void bindDevice(long deviceId, String cn, String type) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.BIND_DEVICE;
        msg.getData().putLong("deviceId", deviceId);
        msg.getData().putString("deviceSn", cn);
        msg.getData().putString("deviceType", type);

        sendThreadMessage(msg);
    }

    public void unBindDevice(long deviceId) {
        sendThreadMessage(BusinessMsg.UN_BIND_DEVICE, deviceId);
    }

    /**
     * userId is stored under "deviceId", the same key bindDevice uses.
     */
    public void bindDeviceByCode(String code, long userId, String cn) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.BIND_DEVICE_BY_CODE;
        msg.getData().putString("deviceCode", code);
        msg.getData().putString("deviceSn", cn);
        msg.getData().putLong("deviceId", userId);

        sendThreadMessage(msg);
    }

    public void updateDisplayName(String displayName) {
        sendThreadMessage(BusinessMsg.UPDATE_DISPLAY_NAME, displayName);
    }

    /**
     * share2Circle goes under "openToCircle", and the file name goes under "displayName".
     */
    public void requestFavorities(long nemoId, long fileId, String name, boolean share2Circle) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REQUEST_FAVORITIES;
        msg.getData().putLong("fileId", fileId);
        msg.getData().putString("displayName", name);
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putBoolean("openToCircle", share2Circle);
        sendThreadMessage(msg);
    }

    public void changePassword(String account, String oldPwd, String newPwd, String verificationCode) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHANGE_PASSWORD;
        msg.getData().putString("account", account);
        msg.getData().putString("oldPwd", oldPwd);
        msg.getData().putString("newPwd", newPwd);
        msg.getData().putString("verificationCode", verificationCode);
        sendThreadMessage(msg);
    }

    public void changePasswordReset(String account, String code, String newPassword, String deviceSn) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHANGE_PASSWORD_RESET;
        msg.getData().putString("account", account);
        msg.getData().putString("verificationCode", code);
        msg.getData().putString("newPassword", newPassword);
        msg.getData().putString("deviceSn", deviceSn);
        sendThreadMessage(msg);
    }

    public void sendFeedback(String comment, String issueId) {
        sendThreadMessage(BusinessMsg.SEND_FEEDBACK, comment, issueId);
    }

    /**
     * The raw image bytes travel in obj instead of the Bundle.
     */
    public void uploadProfilePicture(byte[] profile) {
        sendThreadMessage(BusinessMsg.UPLOAD_PROFILE_PICTURE, profile);
    }

    public void removeFriend(long friendId) {
        sendThreadMessage(BusinessMsg.REMOVE_FRIEND, friendId);
    }

    /**
     * The IPC list travels in obj because the Bundle holds no plain List. The conference and
     * enterprise ids go in the Bundle.
     */
    public void inviteIpcToMeeting(String conferenceNo, String  enterpriseId, List<IpcFormListData> list){
        Message msg = Message.obtain();
        msg.what = BusinessMsg.INVITE_IPC_MEETING;
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("enterpriseId", enterpriseId);
        msg.obj = list;
        sendThreadMessage(msg);
    }

    public void syncFriendInvitation() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SYNC_FRIEND_INVITATION;
        sendThreadMessage(msg);
    }

    public void agreeFriendInvitation(long id) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.AGREE_FRIEND_INVITATION;
        msg.getData().putLong("userId", id);
        sendThreadMessage(msg);
    }

    /**
     * The key is "Id" with a capital I.
     */
    public void deleteUploadFile(long id) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_UPLOAD_FILE;
        msg.getData().putLong("Id", id);
        sendThreadMessage(msg);
    }

    public void reUploadAlbumPicture(long id) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.RE_UPLOAD_ALBUM_FILE;
        msg.getData().putLong("uploadId", id);
        sendThreadMessage(msg);
    }

    public void getTmpKey() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.QUERY_TMPKEY_REQUEST;
        sendThreadMessage(msg);
    }

    /**
     * The list is copied into a String array because the Bundle stores string arrays rather than
     * List<String>. putLong unboxes nemoId, so a null nemoId throws when the data is filled.
     */
    public void uploadAlbumPicture(Long nemoId, List<String> images) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPLOAD_ALBUM_FILE;

        String[] imgs = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            imgs[i] = images.get(i);
        }

        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putStringArray("files", imgs);

        sendThreadMessage(msg);
    }

    public void deleteAlbumFile(long nemoId, String recordId, long operatorId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_ALBUM_FILE;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putString("recordId", recordId);
        msg.getData().putLong("operatorId", operatorId);
        sendThreadMessage(msg);
    }

    /**
     * The new name goes under "nemoCircleData".
     */
    public void updateNemoCircle(long nemoId, String name) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_NEMO_CIRCLE;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putString("nemoCircleData", name);

        sendThreadMessage(msg);
    }

    /**
     * invitationMsg travels under the key "type", and the rules as a Parcelable array.
     */
    public void addNemoCircleMember(long id, long fromId, String invitationMsg, CommunityRules[] rules) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ADD_CIRCLE_MEMBER;
        msg.getData().putLong("nemoId", id);
        msg.getData().putLong("memberId", fromId);
        msg.getData().putString("type", invitationMsg);
        msg.getData().putParcelableArray("rules", rules);
        sendThreadMessage(msg);
    }

    public void deleteNemoCircleMember(long nemoId, long memberId, String type) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_CIRCLE_MEMBER;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putLong("memberId", memberId);
        msg.getData().putString("type", type);
        sendThreadMessage(msg);
    }

    /**
     * recordId goes under "favoriteId", next to "fileId" and "operatorId".
     */
    public void deleteRecordFile(long nemoId, long recordId, long fileId, long operatorId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_RECORD_FILE;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putLong("favoriteId", recordId);
        msg.getData().putLong("fileId", fileId);
        msg.getData().putLong("operatorId", operatorId);
        sendThreadMessage(msg);
    }

    public void genVodPublicUrl(long favoriteId, long vodFileId, long operatorId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GEN_VOD_PUBLIC_URL;
        msg.getData().putLong("vodFileId", vodFileId);
        msg.getData().putLong("operatorId", operatorId);
        msg.getData().putLong("favoriteId", favoriteId);
        sendThreadMessage(msg);
    }

    public void updateFavoriteName(long fileId, String displayName) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_FAVORITIES_NAME;
        msg.getData().putLong("fileId", fileId);
        msg.getData().putString("displayName", displayName);
        sendThreadMessage(msg);
    }

    public void updateNemoName(String nemoName, long nemoId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_NEMO_NAME;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putString("nemoName", nemoName);
        sendThreadMessage(msg);
    }

    public void removeVodPublicUrl(long favoriteId, long vodFileId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REMOVE_VOD_PUBLIC_URL;
        msg.getData().putLong("vodFileId", vodFileId);
        msg.getData().putLong("favoriteId", favoriteId);
        sendThreadMessage(msg);
    }

    /**
     * vodFileId goes under "metadataId".
     */
    public void removeMetadata(long vodFileId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REMOVE_METADATA;
        msg.getData().putLong("metadataId", vodFileId);
        sendThreadMessage(msg);
    }

    public void bindEmail(BindEmailParam param) {
        sendThreadMessage(BusinessMsg.BIND_EMAIL, param);
    }

    /**
     * Find unread albums number in all in the devices
     */
    public long countUnreadFamilyAlbum() {

        // Adds the unread VOD files and albums of each listed device, then the unread VODs of the
        // user's cloud meeting room. With no devices, only the room count remains.
        int count = 0;
        List<UserDevice> devices = mProcessor.getDbAccessor().getDevicesForDeviceList();
        if (devices != null && !devices.isEmpty()) {
            for (UserDevice device : devices) {
                count += countUnreadShare(device.getId());
            }
        }
        count += countUnreadCMRVods();
        return count;
    }

    /**
     * 查询CMR 所有未读视频
     */
    public long countUnreadCMRVods() {
        // Counts only unread VODs whose meeting-room id equals the id of the first cloud meeting
        // room. With no room, every file is skipped and the result is 0.
        int count = 0;
        List<VodFile> vodFiles = queryUnReadCMRVods();
        CloudMeetingRoom room = getCmr();
        for (VodFile vodFile : vodFiles) {
            String meetingRoomId = vodFile.getMeetingRoomId();
            if (meetingRoomId != null && room != null && meetingRoomId.equals(room.getId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 某台设备的未读vod 和相册
     *
     * @param deviceId
     */
    public long countUnreadShare(long deviceId) {
        // Two separate counts for the same device id are added: unread VOD files and unread
        // albums.
        return mProcessor.getDbAccessor().countUnreadVodFile(deviceId) + mProcessor.getDbAccessor().countUnreadAlbum(deviceId);
    }

    /**
     * Find unread vod number which belongs to no nemo
     */
    public long countUnreadHomeless() {
        // Device id 0 selects the files attached to no device; updateHomeless2HasRead uses the
        // same id.
        return mProcessor.getDbAccessor().countUnreadVodFile(0L);
    }

    /**
     * 申请添加小mo
     */
    public void addNemoByNumber(long userId, String message, String nemoNumber, String requestType, CommunityRules[] rules) {
        // userId goes under "requesterId", and the rules as a Parcelable array.
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ADD_NEMO_BY_NUMBER;
        msg.getData().putLong("requesterId", userId);
        msg.getData().putString("message", message);
        msg.getData().putString("nemoNumber", nemoNumber);
        msg.getData().putString("requestType", requestType);
        msg.getData().putParcelableArray("rules", rules);
        sendThreadMessage(msg);
    }

    /**
     * from goes under the key "isFromDail".
     */
    public void queryNemoByNumber(String number, boolean from) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.QUERY_NEMO_BY_NUMBER;
        msg.getData().putString("nemoNumber", number);
        msg.getData().putBoolean("isFromDail", from);
        sendThreadMessage(msg);
    }

    /**
     * 添加小魔盒
     */
    public void addOrBindNemoByCode(String code, long userId, String mobileSN, boolean verifyCmr) {
        // userId is stored under "deviceId" and verifyCmr under "isCheckVNemo".
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ADD_OR_BIND_NEMO_BY_CODE;
        msg.getData().putString("code", code);
        msg.getData().putString("mobileSn", mobileSN);
        msg.getData().putLong("deviceId", userId);
        msg.getData().putBoolean("isCheckVNemo", verifyCmr);
        sendThreadMessage(msg);
    }

    public void agreeAddNemoReq(String requestType, String nemoNumber, long requesterId, CommunityRules[] rules) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.AGREE_ADD_NEMO_REQ;
        msg.getData().putString("requestType", requestType);
        msg.getData().putString("nemoNumber", nemoNumber);
        msg.getData().putLong("requesterId", requesterId);
        msg.getData().putParcelableArray("rules", rules);
        sendThreadMessage(msg);
    }

    /**
     * Runs on the calling thread, straight against the database.
     */
    public String queryGroupDisplayNameByConfNumber(String callUri) {
        return mProcessor.getDbAccessor().queryGroupDisplayNameByConfNumber(callUri);
    }

    /**
     * Runs on the AsyncTask pool because it reads the file and may decode and write a resized
     * copy. The resulting cache paths are then posted as UPLOAD_ALBUM_FILE.
     */
    public void uploadOneImage(final Long nemoId, final String imageFilePath) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<String> product = null;
                BitmapFactory.Options options001 = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth, outHeight and outMimeType without allocating
                // pixels. That is all smallJpeg needs to choose its path.
                options001.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFilePath, options001);
                // The rotation comes from EXIF here, whereas uploadImages takes it from the
                // MediaStore orientation column.
                int degree = readPictureDegree(imageFilePath);
                ImageParams param = new ImageParams(options001.outWidth, options001.outHeight, imageFilePath, degree, options001.outMimeType);
                product = smallJpeg(mContext.get(), param);
                uploadAlbumPicture(nemoId, product);
            }
        });
    }

    /**
     * Takes MediaStore image ids and reads path, size, orientation and MIME type for each. It
     * shrinks them all in one smallJpeg call, then posts the upload. The query uses an IN clause
     * from joinArray; for example, ids {3, 8, 12} give "_id in (3,8,12)".
     */
    public void uploadImages(final Long nemoId, final int[] array) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Context context = mContext.get();

                List<String> product = null;

                Cursor c = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.Media.WIDTH,
                                MediaStore.Images.Media.HEIGHT,
                                MediaStore.Images.Media.ORIENTATION,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.MIME_TYPE
                        },
                        String.format("%s in (%s)", MediaStore.Images.Media._ID, joinArray(array, ',')), null);

                // Column indexes are looked up once, outside the row loop.
                final int dataColumnIdx = c.getColumnIndex(MediaStore.Images.Media.DATA);
                final int widthColumnIdx = c.getColumnIndex(MediaStore.Images.Media.WIDTH);
                final int heightColumnIdx = c.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                final int orientationColumnIdx = c.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                final int mimeTypeColumnIdx = c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

                // The list follows cursor order, and the IN clause does not tie that order to the
                // order of array.
                List<ImageParams> paramList = new ArrayList<>(c.getCount());

                try {
                    while (c.moveToNext()) { // get image compression parameters
                        String path = c.getString(dataColumnIdx);
                        int w = c.getInt(widthColumnIdx);
                        int h = c.getInt(heightColumnIdx);
                        int degree = c.getInt(orientationColumnIdx);
                        String type = c.getString(mimeTypeColumnIdx);

                        // fall back to EXIF and then to decoding the bounds when the size is missing
                        if (w == 0 || h == 0) {
                            try {
                                android.media.ExifInterface exifInterface = new android.media.ExifInterface(path);
                                w = exifInterface.getAttributeInt(android.media.ExifInterface.TAG_IMAGE_WIDTH, 0);
                                h = exifInterface.getAttributeInt(android.media.ExifInterface.TAG_IMAGE_LENGTH, 0);
                            } catch (IOException e) {
                                L.e("read file exif failed");
                            }

                            // The file is bounds-decoded only when EXIF also gives no size. That
                            // path also replaces the MIME type with the one the decoder reports.
                            if (w == 0 || h == 0) {
                                BitmapFactory.Options options001 = new BitmapFactory.Options();
                                options001.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options001);
                                w = options001.outWidth;
                                h = options001.outHeight;
                                type = options001.outMimeType;
                            }
                        }

                        paramList.add(new ImageParams(w, h, path, degree, type));
                    }
                } finally {
                    // The cursor is closed even if a row read or an EXIF parse throws an unchecked
                    // exception.
                    c.close();
                }

                // All images are handled in one call. The returned paths leave out any output file
                // of length 0.
                product = smallJpeg(context, paramList.toArray(new ImageParams[paramList.size()]));
                uploadAlbumPicture(nemoId, product);
            }
        });
    }

    /**
     * Adds no separator after the last element; for example, {3, 8, 12} with ',' gives "3,8,12".
     */
    private static String joinArray(int[] array, char separator) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            result.append(array[i]);
            if (i != array.length - 1) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270. Normal, missing, mirrored and unknown values give 0. An unreadable
     * file prints the IOException and also gives 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            android.media.ExifInterface exifInterface = new android.media.ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    android.media.ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Writes one output file per input into the external cache dir, named by a random UUID, and
     * returns the absolute paths of the non-empty ones. Above MAX_RESO pixels, the image is
     * decoded, rotated and scaled, then saved as JPEG at quality 70. Otherwise GIF and WebP are
     * re-encoded the same way, and other types are copied byte for byte.
     */
    private static List<String> smallJpeg(Context context, ImageParams... paramList) {
        try {
            List<String> resultList = new ArrayList<>(paramList.length);
            File cacheDir = context.getExternalCacheDir();
            // One 16 KB decode buffer is shared by every decode in this call.
            byte[] inTempStorage = new byte[16384];

            for (ImageParams param : paramList) {
                File outFile = new File(cacheDir, UUID.randomUUID().toString());
                FileOutputStream outputStream = null;
                // The pixel count picks the path. 4000 × 3000 = 12,000,000 is above 1,024,000 and
                // gets resized. 1280 × 800 = 1,024,000 is not above the limit and is kept.
                if (param.w * param.h > MAX_RESO) {
                    int w;
                    int h;

                    // w and h are normalised so that w is the shorter side. orientationChanged
                    // records that the image is wider than tall, and the fixed targets are swapped
                    // back on that flag.
                    boolean orientationChanged = param.w > param.h;

                    if (orientationChanged) {
                        w = param.h;
                        h = param.w;
                    } else {
                        w = param.w;
                        h = param.h;
                    }

                    float dstWidth;
                    float dstHeight;

                    // Short side × 10000 / long side, in integer arithmetic, gives fixed targets
                    // for three exact shapes. 9:16 gives 5625, so 1080 × 1920 becomes 720 × 1280.
                    // 10:16 gives 6250 and a target of 800 × 1280. 3:4 gives 7500, so 4000 × 3000
                    // becomes 1024 × 768. Any other ratio falls through to the default.
                    switch (w * 10000 / h) {
                        case 5625:
                            if (orientationChanged) {
                                dstWidth = 1280;
                                dstHeight = 720;
                            } else {
                                dstWidth = 720;
                                dstHeight = 1280;
                            }
                            break;
                        case 6250:
                            if (orientationChanged) {
                                dstWidth = 1280;
                                dstHeight = 800;
                            } else {
                                dstWidth = 800;
                                dstHeight = 1280;
                            }
                            break;
                        case 7500:
                            if (orientationChanged) {
                                dstWidth = 1024;
                                dstHeight = 768;
                            } else {
                                dstWidth = 768;
                                dstHeight = 1024;
                            }
                            break;
                        default:
                            // The default keeps the aspect ratio and aims at 1,024,000 pixels,
                            // using side × sqrt(1.024e12 / area) / 1000. For 2000 × 1000,
                            // sqrt(512000) ≈ 715.5, which gives about 1431 × 716.
                            float ratio = 1.024E12f / (w * h);
                            ratio = (float) Math.sqrt(ratio);
                            dstWidth = param.w * ratio / 1000;
                            dstHeight = param.h * ratio / 1000;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel and has no alpha, and the JPEG output
                    // cannot hold alpha anyway.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inTempStorage = inTempStorage;
                    // A coarse subsample applies when the long side is above 1280, computed as h /
                    // 1280 in integer division; for example, 4000 / 1280 = 3. The matrix below
                    // scales from whatever size the decoder returns.
                    if (h > 1280) {
                        options.inSampleSize = h / 1280;
                    }
                    Bitmap source = BitmapFactory.decodeFile(param.path, options);
                    int width = source.getWidth();
                    int height = source.getHeight();

                    Matrix matrix = new Matrix();
                    // The scale factors are divided by the decoded bitmap's own width and height,
                    // so the subsample factor does not change the final size.
                    if (param.orientation != 0) {
                        matrix.postRotate(param.orientation);
                    }
                    matrix.postScale(dstWidth / width, dstHeight / height);
                    // filter true smooths the scaled pixels instead of taking the nearest ones.
                    Bitmap dst = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

                    try {
                        outputStream = new FileOutputStream(outFile);
                        dst.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }

                    L.i(String.format("compress image width=%.0f, height=%.0f, size=%d from width=%d, height=%d, size=%d", dstWidth, dstHeight, outFile.length(), param.w, param.h, new File(param.path).length()));

                    // Both bitmaps are recycled right after the write, which frees their pixel
                    // memory before the next image is decoded.
                    source.recycle();
                    dst.recycle();
                } else {
                    // Under the limit, only GIF and WebP are turned into JPEG; every other type
                    // reaches the upload with its original bytes.
                    if ("image/gif".equals(param.type) || "image/webp".equals(param.type)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inTempStorage = inTempStorage;
                        Bitmap source = BitmapFactory.decodeFile(param.path, options);

                        try {
                            outputStream = new FileOutputStream(outFile);
                            source.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException ignored) {
                            }
                        }

                        L.i(String.format("compress image width=%d, height=%d, size=%d from width=%d, height=%d, size=%d", param.w, param.h, outFile.length(), param.w, param.h, new File(param.path).length()));

                        source.recycle();
                    } else {
                        // A failed copy leaves the output empty, and the length check below drops
                        // it.
                        FileUtils.copyFile(new File(param.path), outFile);
                        L.i(String.format("copy image width=%d, height=%d, size=%d", param.w, param.h, outFile.length()));
                    }
                }

                // An empty output, from a failed write or copy, is left out, so the list can be
                // shorter than the input.
                if (outFile.length() != 0) {
                    resultList.add(outFile.getAbsolutePath());
                }
            }

            return resultList;
        } catch (Throwable e) {
            // Every failure, checked or not, is rethrown as the original Throwable, with no
            // wrapping and no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is what gets thrown. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) as an ending
        // statement.
        throw (T) thrown;
    }

    public List<CallRecord> getCallRecord(){
        return mProcessor.getDbAccessor().queryCallRecord();
    }
    /**
     * The record travels as a Serializable under "callrecord".
     */
    public void saveCallRecord(CallRecord record){
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SAVE_CALL_RECORD;
        msg.getData().putSerializable("callrecord", record);
        sendThreadMessage(msg);
    }

    public void getCallUrlInfo(String number, String tag) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.QUERY_CALLURL_INFO_BY_NUMBER;
        msg.getData().putString("number", number);
        msg.getData().putString("tag", tag);
        sendThreadMessage(msg);
    }

    /**
     * handup, handdown and endSpeech send the same three keys; only the what code differs.
     */
    public void handup(String cmrNumber, String conferenceNo, String mpvc) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.HANDUP;
        msg.getData().putString("cmrNumber", cmrNumber);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("mpvc", mpvc);
        sendThreadMessage(msg);
    }

    public void handdown(String cmrNumber, String conferenceNo, String mpvc) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.HANDDOWN;
        msg.getData().putString("cmrNumber", cmrNumber);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("mpvc", mpvc);
        sendThreadMessage(msg);
    }

    public void queryUserCmr(long userId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.QUERY_USER_CMR;
        msg.getData().putLong("userId", userId);
        sendThreadMessage(msg);
    }

    public void deleteCMRVod(String cmrId, long favoriteId, long fileId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_CMR_VOD_FILE;
        msg.getData().putLong("fileId", fileId);
        msg.getData().putLong("favoriteId", favoriteId);
        msg.getData().putString("cmrId", cmrId);
        sendThreadMessage(msg);
    }

    /**
     * conferenceNo goes under "confNumber".
     */
    public void checkRecordingPermission(String conferenceNo) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHECK_RECORDING_PERMISSION;
        msg.getData().putString("confNumber", conferenceNo);
        sendThreadMessage(msg);
    }

    public void checkRecordingStorage(String recordingUrl) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHECK_RECORDING_STORAGE;
        msg.getData().putString("recordingUrl", recordingUrl);
        sendThreadMessage(msg);
    }

    public void checkNemoPwd(String number, String pwd, String tag) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHECK_NEMO_PWD;
        msg.getData().putString("number", number);
        msg.getData().putString("pwd", pwd);
        msg.getData().putString("tag", tag);
        sendThreadMessage(msg);
    }

    public void checkConferencePwd(String number, String pwd, boolean isConference, String tag, String scheduledEventId, String validationType) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHECK_ROOM_PWD;
        msg.getData().putString("number", number);
        msg.getData().putString("pwd", pwd);
        msg.getData().putBoolean("isConference", isConference);
        msg.getData().putString("scheduledEventId", scheduledEventId);
        msg.getData().putString("validationType", validationType);
        msg.getData().putString("tag", tag);
        sendThreadMessage(msg);
    }

    public void endSpeech(String cmrNumber, String conferenceNo, String mpvc) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.END_SPEECH;
        msg.getData().putString("cmrNumber", cmrNumber);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("mpvc", mpvc);
        sendThreadMessage(msg);
    }

    /**
     * Read on the calling thread; updateDeskTopBadge below is the posted counterpart.
     */
    public int getDeskTopBadgeCount() {
        return mProcessor.getDbAccessor().getDeskTopBadgeCount();
    }

    public void updateDeskTopBadge() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_DESKTOP_BADGE;
        sendThreadMessage(msg);
    }

    /**
     * The push message id goes under "UrlId".
     */
    public void getPushAdvertUrl(String pushMessageId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_ADVERT_URL;
        msg.getData().putString("UrlId", pushMessageId);
        sendThreadMessage(msg);
    }

    public void updateNewfeature() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_NEW_FEATURE;
        sendThreadMessage(msg);
    }

    public void reportAppStatus(String status) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_APP_STATUS;
        msg.getData().putString("status", status);
        sendThreadMessage(msg);
    }

    /**
     * 上报验证码状态
     */
    public void reportVerificationCode(String bizType, String action, String promotedWay, String phone) {
        // The keys are all lower case ("biztype", "promotedway", "phonenumber"), unlike the
        // parameter names.
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_VERIFICATION_CODE;
        msg.getData().putString("biztype", bizType);
        msg.getData().putString("promotedway", promotedWay);
        msg.getData().putString("action", action);
        msg.getData().putString("phonenumber", phone);
        sendThreadMessage(msg);
    }

    public void clientHasNewVersion() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CLIENT_HAS_NEW_VERSION;
        sendThreadMessage(msg);
    }

    /**
     * 上报升级状态
     *
     * @param upgrade_type
     */
    public void reportUpgradeEvent(String upgrade_type) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_UPGRADE_EVENT;
        msg.getData().putString("upgrade_type", upgrade_type);
        sendThreadMessage(msg);
    }

    /**
     * 客户端的一些事件需要上报
     *
     * @param type 分享类型
     * @param url  分享的url
     */
    public void reportShareEvent(String type, String url) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_SHARE_EVENT;
        msg.getData().putString("shareType", type);
        msg.getData().putString("shareUrl", url);
        sendThreadMessage(msg);
    }

    /**
     * 上报推广的事件
     */
    public void reportPromotion(String type, String msgId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_PROMOTION;
        msg.getData().putString("type", type);
        msg.getData().putString("msgId", msgId);
        sendThreadMessage(msg);
    }

    public void reportOperationActivity(String bizType, String type, String msgId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_OPERATION_ACTIVITY;
        msg.getData().putString("biztype", bizType);
        msg.getData().putString("type", type);
        msg.getData().putString("msgId", msgId);
        sendThreadMessage(msg);
    }

    /**
     * Goes straight to the EnterpriseManager2 singleton with the thread, container, tag, Context
     * and accessor, and posts no Message from this module. The same pattern holds for the
     * enterprise methods below.
     */
    public void enterpriseConfig(String enterpriseId) {
        EnterpriseManager2.getInstance().loadEnterpriseConfig(mBusinessThread, mContainer, getModuleTag(), enterpriseId, mContext.get(), mProcessor.getDbAccessor());
    }

    public void ticketsEnter(long userid){
        EnterpriseManager2.getInstance().getTicketsEnter(mBusinessThread, mContainer, getModuleTag(), mContext.get(), userid, mProcessor.getDbAccessor());
    }
    /**
     * 设置企业管理员是否查看 验证
     */
    public void adminIsCheck(String enterId, boolean isCheck) {
        EnterpriseManager2.getInstance().setAdminCheck(mBusinessThread, mContainer, getModuleTag(), mContext.get(), enterId, isCheck, mProcessor.getDbAccessor());
    }

    /**
     * 获取企业最新的配置信息
     */
    public void enterpriseInfo() {
        EnterpriseManager2.getInstance().getEnterpriseInfo(mBusinessThread, mContainer, getModuleTag(), mContext.get(), mProcessor.getDbAccessor());
    }

    /***
     * 修改企业的短名称
     *
     * @param shortName
     */
    public void alterEnterpriseShortName(String shortName) {
        EnterpriseManager2.getInstance().alterEnterpriseShortName(mBusinessThread, mContainer, getModuleTag(), shortName, mContext.get(), mProcessor.getDbAccessor());
    }

    /**
     * 企业合并
     */
    public void enterpriseMerge() {
        EnterpriseManager2.getInstance().mergeEnterprise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), mProcessor.getDbAccessor());
    }

    /***
     * 修改企业名称
     *
     * @param name
     */
    public void alterEnterpriseName(String id, String name) {
        EnterpriseManager2.getInstance().alterEnterpriseName(mBusinessThread, mContainer, getModuleTag(), mContext.get(), id, name, mProcessor.getDbAccessor());
    }

    /**
     * 创建企业
     */
    public void createEnterprise(EnterpriseParams params) {
        EnterpriseManager2.getInstance().createEnterprise(mBusinessThread, mContainer, getModuleTag(), params, mContext.get(), mProcessor.getDbAccessor());
    }


    /**
     * 申请加入企业
     */
    public void applyJoinEnterprise(String enterId, String name, String comment) {
        EnterpriseManager2.getInstance().applyJoinEnterprise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), enterId, name, comment, mProcessor.getDbAccessor());
    }

    /**
     * 同意是否加入到企业
     */
    public void agreeOrRejectJoinEnterprise(String enterpriseId, String msgId, String operation) {
        EnterpriseManager2.getInstance().agreeJoinEnterprise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), enterpriseId, msgId, operation, mProcessor.getDbAccessor());
    }


    /**
     * 是否是管理员，或 企业隐私设置是否只有一个 nemo
     */
    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        return mProcessor.getDbAccessor().isAdminOrIsPrivacyOnlyOneNemo();
    }

    public void inProtectEnterpriseList(String account) {
        EnterpriseManager2.getInstance().listProtectEnterprises(mBusinessThread, mContainer, getModuleTag(), mContext.get(), account, mProcessor.getDbAccessor());
    }

    /**
     * 按照ID 来查找某台device 隐私是否打开了通话记录
     *
     * @param deviceId
     */
    public boolean getPrivacyInDevice(long deviceId) {
       return mProcessor.getPrivacyInDevice(deviceId);
    }

    public boolean moveLoginInfo() {
        return false;
    }

    /***
     * 是否是商务账号
     *
     * @param userId
     */
    public void isBusinessOwnership(String userId) {
        EnterpriseManager2.getInstance().isBusinessOwnership(mBusinessThread, mContainer, getModuleTag(), mContext.get(), userId, mProcessor.getDbAccessor());
    }

    /**
     * 是否是付费企业
     */
    public void isEnterprisePay(String name) {
        EnterpriseManager2.getInstance().checkEnterprisePay(mBusinessThread, mContainer, getModuleTag(), mContext.get(), name, mProcessor.getDbAccessor());
    }

    /**
     * 用户申请退出企业
     */
    public void quiteEnterprise(String name) {
        EnterpriseManager2.getInstance().quitEnterprise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), name, mProcessor.getDbAccessor());
    }

    /**
     * 删除用户
     */
    public void removeUserFromEnterprise(List<String> add) {
        EnterpriseManager2.getInstance().removeUsers(mBusinessThread, mContainer, getModuleTag(), mContext.get(), add, mProcessor.getDbAccessor());
    }

    /**
     * 查询企业接口
     *
     * @param keyword
     */
    public void enterpriseFuzzyMatching(String keyword) {
        EnterpriseManager2.getInstance().fuzzyMatchEnterprise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), keyword, mProcessor.getDbAccessor());
    }

    public void sendPushNotificationToken(String token, long deviceId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SEND_PUSH_NOTIFICATION_TOKEN;
        msg.getData().putString("token", token);
        msg.getData().putLong("deviceId", deviceId);
        sendThreadMessage(msg);
    }

    /**
     * Runs because the constructor registered this module. The token is sent only when a device is
     * logged in and the token is non-null; otherwise it is dropped.
     */
    @Override
    public void registerSuccess(String fcmDeviceId) {
        UserDevice deviceModel = getLoginDevice();
        // 注册成功
        if (deviceModel != null) { // 通知Server
            if (fcmDeviceId != null) {
                long noticeId = deviceModel.getId();
                sendPushNotificationToken(fcmDeviceId, noticeId);
            }
        }
    }

    /**
     * 通话结束！
     */
    public void overMeeting(String meetingId, String callUri, String conferenceNo, String mpvc) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.OVER_MEETING;
        msg.getData().putString("meetingId", meetingId);
        msg.getData().putString("callUri", callUri);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("mpvc", mpvc);
        sendThreadMessage(msg);
    }

    /**
     * 同意或拒绝
     */
    public void dealer(long userId) {
        EnterpriseManager2.getInstance().handleJoinRequest(mBusinessThread, mContainer, getModuleTag(), mContext.get(), userId, mProcessor.getDbAccessor());
    }

    public void logoutEnterprise(String enterId) {
        EnterpriseManager2.getInstance().logoutEnterprise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), enterId, mProcessor.getDbAccessor());
    }

    /**
     * These five methods use raw what codes outside BusinessMsg: 3027 for event reports, 1002 and
     * 1003 for business and realtime notifications, 3013 for call reports and 1010 for meeting
     * state. The object travels in obj.
     */
    public void onEventReport(String eventStr) {
        Message msg = Message.obtain();
        msg.what = 3027;
        msg.obj = eventStr;
        sendThreadMessage(msg);
    }

    public void onBusinessNotified(BusinessNotification notification) {
        Message msg = Message.obtain();
        msg.what = 1002;
        msg.obj = notification;
        sendThreadMessage(msg);
    }

    public void onRealtimeNotified(RealtimeNotification notification) {
        Message msg = Message.obtain();
        msg.what = 1003;
        msg.obj = notification;
        sendThreadMessage(msg);
    }

    public void onCDRReport(ReportEvent cdr) {
        Message msg = Message.obtain();
        msg.what = 3013;
        msg.obj = cdr;
        sendThreadMessage(msg);
    }

    public void onMeetingEnableStateChange(ConnectState state) {
        Message msg = Message.obtain();
        msg.what = 1010;
        msg.obj = state;
        sendThreadMessage(msg);
    }

    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ;
        msg.getData().putLong("nemoId", nemoId);
        sendThreadMessage(msg);
    }

    /**
     * Null when no login response is stored, for example before the first login.
     */
    public UserProfile getLoginUser() {
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserProfile();
    }

    public UserDevice getLoginDevice() {
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse == null ? null : loginResponse.getUserDevice();
    }

    public LoginResponse getLoginResponse() {
        return mProcessor.getDbAccessor().getLoginResponse();
    }

    public List<UserProfile> getContacts() {
        return mProcessor.getDbAccessor().getContacts();
    }

    public UserProfile getContactById(long userId) {
        return mProcessor.getDbAccessor().getContactById(userId);
    }

    public List<UserDevice> getMyDevices() {
        return mProcessor.getDbAccessor().getMyDevices();
    }

    public List<UserDevice> getDevicesForDeviceList() {
        return mProcessor.getDbAccessor().getDevicesForDeviceList();
    }

    public UserDevice getDeviceById(long id) {
        return mProcessor.getDbAccessor().getDeviceById(id);
    }


    public List<WrappedDevice> getWrappedDevices() {
        return mProcessor.getDbAccessor().getWrappedDevices();
    }

    public List<NemoCircle> getMyNemoCircles() {
        return mProcessor.getDbAccessor().getMyNemoCircles();
    }

    public List<Album> queryAlbums(long deviceId) {
        return mProcessor.getDbAccessor().queryAlbums(deviceId);
    }

    public List<VodFile> queryVodFiles(long deviceId) {
        return mProcessor.getDbAccessor().queryVodFilesByNemoId(deviceId);
    }

    public List<VodFile> getVodFiles() {
        return mProcessor.getDbAccessor().getVodFiles();
    }

    public List<VodFile> queryHomelessVod() {
        return mProcessor.getDbAccessor().queryHomelessVod();
    }

    public List<UploadFile> queryUploadFiles(long deviceId) {
        return mProcessor.getDbAccessor().queryUploadFiles(deviceId);
    }

    public VodStorageSpace getMyStorageSpace() {
        return mProcessor.getDbAccessor().getMyStorageSpace();
    }

    public List<NemoCircle> queryNemoCircle() {
        return mProcessor.getDbAccessor().queryNemoCircle();
    }

    /**
     * The accessor's list is filtered again so only the circle whose device has this id is
     * returned. If none matches, the result is null.
     */
    public NemoCircle queryNemoCircleByDeviceId(long deviceId) {
        List<NemoCircle> circles = mProcessor.getDbAccessor().queryNemoCircleByDeviceId(deviceId);

        for (NemoCircle circle : circles) {
            if (circle.getNemo().getId() == deviceId) {
                return circle;
            }
        }

        return null;
    }

    public NemoCircle queryNemoCircleById(long nemoCircleId) {
        return mProcessor.getDbAccessor().queryNemoCircleById(nemoCircleId);
    }

    public UserConfig getUserConfig() {
        return mProcessor.getDbAccessor().getUserConfig();
    }

    /**
     * 拿到所有 unitedMessage
     */
    public synchronized List<UnitedMessage> getAllUnitedMsgs() {
        // Synchronized on the module instance, unlike the other reads here.
        return mProcessor.getDbAccessor().getAllUnitedMsgs();
    }

    /**
     * 获取最新的几个数据信息
     */
    public List<UnitedMessage> getNewUnitedMsgs() {
        return mProcessor.getNewUnitedMsgs();
    }

    public void deleteAllNotifications() {
        mProcessor.getDbAccessor().deleteAllNotifications();
    }

    public Album getLatestAlbum(long nemoId) {
        return mProcessor.getDbAccessor().getLatestAlbum(nemoId);
    }

    public VodFile getLatestVodFile(long nemoId) {
        return mProcessor.getDbAccessor().getLatestVodFile(nemoId);
    }

    public UploadFile getLatestUploadFile(long nemoId) {
        return mProcessor.getDbAccessor().getLatestUploadFile(nemoId);
    }

    public VodFile getVodFileByFileId(long fileId) {
        return mProcessor.getDbAccessor().getVodFileByFileId(fileId);
    }

    public VodFile getVodFileByFid(long id) {
        return mProcessor.getDbAccessor().getVodFileByFavoriteId(id);

    }

    public List<VodFile> getVodFilesByNemoId(long nemoId) {
        return mProcessor.getDbAccessor().queryVodFilesByNemoId(nemoId);
    }

    public Promotion getLatestPromotion() {
        return mProcessor.getDbAccessor().getLatestPromotion();
    }

    /**
     * True once the login user manages at least one circle. A null user or a null manager throws
     * inside the try and yields false.
     */
    public boolean hasNemo() {
        try {
            List<NemoCircle> nemoCircles = mProcessor.getDbAccessor().queryNemoCircle();
            UserProfile you = mProcessor.getDbAccessor().getLoginUser();
            if (nemoCircles != null && !nemoCircles.isEmpty()) {
                for (NemoCircle circle : nemoCircles) {
                    if (you.getId() == circle.getManager().getId()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            L.i("faild to get hasNemo", e);
            return false;
        }
        return false;
    }

    /**
     * 更新 CMR 下所有视频为已读
     */
    public void updateCMRVod2HasRead() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_CMR_VOD_2_HAS_READ;
        sendThreadMessage(msg);
    }

    /**
     * 更新所有不属于 NEMO 归属的视频为已读
     */
    public void updateHomeless2HasRead() {
        // Runs on the calling thread, while updateCMRVod2HasRead is posted.
        mProcessor.getDbAccessor().updateVodFileReadStatus(0L, true);
    }

    public void updateShare2HasRead(long uploadId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_SHARE_2_HAS_READ;
        msg.obj = uploadId;
        sendThreadMessage(msg);
    }

    public void updateLayerOperation2HasRead() {
        mProcessor.getDbAccessor().updateLayerOperation2HasRead();
    }


    public void updatePromotion2HasRead() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_PROMOTION_TO_READ;
        sendThreadMessage(msg);
    }

    /**
     * The notification travels as a Parcelable under "Notification".
     */
    public void updateNotificationToHasFinished(Notification notification) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED;
        msg.getData().putParcelable("Notification", notification);
        sendThreadMessage(msg);
    }

    public boolean checkDataLoaded(int deviceId) {
        return mProcessor.checkDataLoaded(deviceId);
    }

    public boolean isMyDevice(long id) {
        return mProcessor.getDbAccessor().isMyDevice(id);
    }

    public boolean checkNeedLogin() {
        return mProcessor.getDbAccessor().checkNeedLogin();
    }

    /**
     * The switch goes under "isSaveNetModeOpen" with UPDATE_LOCAL_CONFIG.
     */
    public void sendSaveNetModeProvision(boolean checked) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPDATE_LOCAL_CONFIG;
        msg.getData().putBoolean("isSaveNetModeOpen", checked);
        sendThreadMessage(msg);
    }

    public List<KeyNemoEvent> getKeyNemoEvents(long nemoId) {
        return mProcessor.getDbAccessor().getKeyNemoEvents(nemoId);
    }

    public KeyNemoEvent queryKeyEventById(long id) {
        return mProcessor.getDbAccessor().queryKeyEventById(id);
    }

    /**
     * eventId is boxed into a Long for obj.
     */
    public void markEventPlayed(long eventId) {
        sendThreadMessage(BusinessMsg.MARK_KEY_EVENT_PLAYED, eventId);
    }

    public void updateWelcomeOperation(WelcomeOperation welcomeOperation) {
        mProcessor.getDbAccessor().createOrUpdateWelcomeOperation(welcomeOperation);
    }

    public WelcomeOperation queryWelcomeOperation() {
        return mProcessor.getDbAccessor().queryWelcomeOperation();
    }

    public LayerOperation queryLayerOperation() {
        return mProcessor.getDbAccessor().queryLayerOperation();
    }

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return mProcessor.getDbAccessor().hasUnreadNemoNettoolAdvice(nemoId);
    }

    public Map<Long, String> queryNemoAvatarsByNemoId() {
        return mProcessor.getDbAccessor().queryNemoAvatarsByNemoId();
    }

    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        return mProcessor.getDbAccessor().queryNemoAvatarsByNemoNumber();
    }

    public void remoteHangUp() {
        sendThreadMessage(BusinessMsg.REMOTE_HANGUP, null);
    }

    public void hangUpResponse() {
        sendThreadMessage(BusinessMsg.QUERY_HANGUP_RESPONSE, null);
    }

    public void sendUserActionAcceptIncommingcall() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.USRE_ACTION_ACCEPT_INCOMMINGCALL;
        sendThreadMessage(msg);
    }

    public void noticeEndMeeting() {
        sendThreadMessage(BusinessMsg.NOTICE_ENDMEETING, null);
    }

    /**
     * Fetches one scheduled event with a plain GET built from UrlManager. A parsed
     * RecentScheduleBean is forwarded as 5102. Every failure is forwarded as 5103, carrying a
     * Bundle with the error text or JSON, an ErrorDataResponse, or nothing when the body cannot be
     * read or parsed.
     */
    public void getRecentSchedulerMeeting(String scheduledEventId, final String custom) {
        UrlManager urlManager = UrlManager.getInstance();
        String requestUrl = urlManager.getScheduledEventUrl(scheduledEventId, null);
        L.i(TAG, "getRecentSchedulerMeeting url: " + requestUrl);
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();
        // observeOn places all the callbacks below on the Android main thread.
        GeneralHttpManager.getInstance().get(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultHttpObserver<Response>("getRecentSchedulerMeeting") {

            @Override
            public void onException(Throwable e) {
                Log.i(TAG, "sacnLoginApi onException");
                Message inputmsg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("isJSON", false);
                data.putString("data", e.getMessage());
                inputmsg.obj = data;
                inputmsg.what = 5103;
                BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            }

            @Override
            public void onHttpError(HttpException e, String json, boolean isJSON) {
                Log.i(TAG, "sacnLoginApi onHttpError");
                Message inputmsg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("isJSON", isJSON);
                data.putString("data", json);
                inputmsg.obj = data;
                inputmsg.what = 5103;
                BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            }

            @Override
            public void onNext(Response response, boolean isSucc) {
                super.onNext(response, isSucc);
                Log.i(TAG, "sacnLoginApi onNext");
                if (response == null) return;
                if (response.isSuccessful() && response.body() != null) {

                    try {
                        // string() consumes the body, so each branch reads it exactly once.
                        String s = response.body().string();
                        L.i(TAG, "json: " + s);
                        RecentScheduleBean recentScheduleBean = JsonUtil.toObject(s, RecentScheduleBean.class);
                        Message inputmsg = Message.obtain();
                        inputmsg.what = 5102;
                        inputmsg.obj = recentScheduleBean;
                        BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
                    } catch (Exception e) {
                        L.i(TAG, "parse json error " + e.getMessage());
                        Message inputmsg = Message.obtain();
                        inputmsg.what = 5103;
                        BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
                    }
                } else {
                    // An unsuccessful response with no body throws here and is caught, so 5103
                    // still goes out, with no obj.
                    try {
                        String s = response.body().string();
                        L.i(TAG, "fail result " + s);
                        ErrorDataResponse errorDataResponse = JsonUtil.toObject(s, ErrorDataResponse.class);
                        Message inputmsg = Message.obtain();
                        inputmsg.obj = errorDataResponse;
                        inputmsg.what = 5103;
                        BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message inputmsg = Message.obtain();
                        inputmsg.what = 5103;
                        BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
                    }
                }
            }
        });

    }

    /**
     * The OAuth params travel in obj; the url, detection flag and login type go in the Bundle.
     */
    public void schemaTokenLogin(String url, OauthLoginParams loginParams, boolean withMcuDetect, String loginType) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SCHEMA_TOKEN_LOGIN;
        msg.obj = loginParams;
        msg.getData().putString("url", url);
        msg.getData().putBoolean("withMcuDetect", withMcuDetect);
        msg.getData().putString("loginType", loginType);
        sendThreadMessage(msg);
    }

    /**
     * custom goes under "platform".
     */
    public void sacnLoginApi(String token, String custom) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SCAN_LOGIN;
        msg.getData().putString("token", token);
        msg.getData().putString("platform", custom);
        sendThreadMessage(msg);
    }

    public void meetingHostOwner(long userId, String scheduleMeetingId, String conferenceNo) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.MEETING_HOST_OWNER;
        msg.getData().putLong("userId", userId);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("scheduleMeetingId", scheduleMeetingId);
        sendThreadMessage(msg);
    }

    /**
     * The confirm flag goes under "grant".
     */
    public void confirmOrCancelLogin(boolean confirm, String token) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ACTION_SCAN_LOGIN;
        msg.getData().putBoolean("grant", confirm);
        msg.getData().putString("token", token);
        sendThreadMessage(msg);
    }

    public void anonymousRemoteLogout() {
        sendThreadMessage(BusinessMsg.ANONYMOUS_REMOTE_LOGOUT, null);
    }

    public void anonymousPhoneVerify(CodeLoginParams codeLoginParams) {
        sendThreadMessage(BusinessMsg.ACTION_ANONYMOUS_PHONE_VERIFY, codeLoginParams);
    }


    /**
     * Runs on the calling thread by calling the processor directly, unlike login, which is posted.
     */
    public void anonymousLogin(LoginParams params, boolean db) {
        mProcessor.anonymousLogin(params, db);
    }

    public void anonymousLogout() {
        sendThreadMessage(BusinessMsg.ANONYMOUS_LOGOUT, null);
    }

    public void updateShareCenterVideoName(String listId, ShareFolderContactParams params) {
        FolderManager.getInstance()
                .updateShareCenterVideoName(mContainer, getModuleTag(), mContext.get(), listId, params, mProcessor.getDbAccessor());
    }

    public void deleteShareCenterFolder(String listId) {
        FolderManager.getInstance()
                .deleteShareCenterFolder(mContainer, getModuleTag(), mContext.get(), listId, mProcessor.getDbAccessor());
    }

    public void getPraiseList(long fromDate, int sortMode, int isCompany) {
        EnterpriseManager.getInstance()
                .fetchPraiseList(mBusinessThread, mContainer, getModuleTag(), mContext.get(), fromDate, sortMode, isCompany, mProcessor.getDbAccessor());
    }

    public void praiseUpload(long id, long percent) {
        EnterpriseManager.getInstance()
                .uploadPraise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), id, percent, mProcessor.getDbAccessor());
    }

    public void getNewsMessage(long id, String type) {
        NoticeNewsManager.getInstance()
                .fetchNewsMessages(mBusinessThread, mContainer, getModuleTag(), id, type, mProcessor.getDbAccessor());
    }

    public void messageFeedBack(long id, String type, int feedback) {
        NoticeNewsManager.getInstance()
                .feedbackMessage(mBusinessThread, mContainer, getModuleTag(), id, type, feedback, mProcessor.getDbAccessor());
    }

    public void getWeekSummary(long id) {
        EnterpriseManager.getInstance()
                .fetchWeekSummary(mBusinessThread, mContainer, getModuleTag(), mContext.get(), id, mProcessor.getDbAccessor());
    }

    public void updateMessageReadState(List<String> ids) {
        NoticeNewsManager.getInstance()
                .markMessagesRead(mBusinessThread, mContainer, getModuleTag(), ids, mProcessor.getDbAccessor());
    }

    public void getLatestPraise(long kPArticleId) {
        EnterpriseManager.getInstance()
                .fetchLatestPraise(mBusinessThread, mContainer, getModuleTag(), mContext.get(), kPArticleId, mProcessor.getDbAccessor());
    }

    public void getEnterpriseMeetingRoomInfo(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize, String startTime, String endTime, String platform) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_ENTERPRISE_MEETING_ROOM_INFO;
        msg.getData().putString("enterpriseId", enterpriseId);
        msg.getData().putBoolean("isGetSession", isGetSession);
        msg.getData().putInt("pageIndex", pageIndex);
        msg.getData().putInt("pageSize", pageSize);
        msg.getData().putString("startTime", startTime);
        msg.getData().putString("endTime", endTime);
        msg.getData().putString("platform", platform);
        sendThreadMessage(msg);
    }

    public void scheduledMeetings(String token, long userId, ScheduleMeetingParams meetingParams) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SCHEDULEDMEETINGS;
        msg.getData().putLong("userId", userId);
        msg.getData().putString("token", token);
        msg.obj = meetingParams;
        sendThreadMessage(msg);
    }

    /**
     * Posts DEFAULT_EMOJI with no payload.
     */
    public void getDefaultServerConfig() {
        sendThreadMessage(BusinessMsg.DEFAULT_EMOJI, null);
    }

    public void meetingCharge(String meetingId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.MEETINGCHARGE;
        msg.getData().putString("meetingNumber", meetingId);
        sendThreadMessage(msg);
    }

    public void isShowTicketsDialog(long id, boolean showTrainingVoucher) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.PRICETICKETS;
        msg.getData().putLong("userId", id);
        msg.getData().putBoolean("showTrainingVoucher", showTrainingVoucher);
        sendThreadMessage(msg);
    }

    public void superAdmin() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.SUPERADMIN;
        sendThreadMessage(msg);
    }

    public void epidemicGive(String number, long userId, String enterpriseId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.EPIDEMIC_GIVE;
        msg.getData().putString("number", number);
        msg.getData().putLong("userId", userId);
        msg.getData().putString("enterpriseId", enterpriseId);
        sendThreadMessage(msg);
    }

    public List<VodFile> queryCMRVods() {
        return mProcessor.getDbAccessor().queryCMRVods();
    }

    public VodFile queryLatestCMRVod() {
        return mProcessor.getDbAccessor().queryLatestCMRVod();
    }

    public VodFile queryLatestHomelessVod() {
        return mProcessor.getDbAccessor().queryLatestHomelessVod();
    }

    public List<VodFile> queryUnReadCMRVods() {
        return mProcessor.getDbAccessor().queryUnReadCMRVods();
    }

    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        return mProcessor.getDbAccessor().queryUnreadNemoNettoolAdvice(nemoId);
    }

    public void saveXiaoyuLiveState() {
        mProcessor.saveXiaoyuLiveState();
    }

    public void getVodsCMRVideoList(long appId, int desired, int systemId) {
        FolderManager.getInstance()
                .getVodsCmrVideoList(mContainer, getModuleTag(), mContext.get(), appId, desired, systemId, mProcessor.getDbAccessor());
    }

    /**
     * 获取引导和拓展视频数量
     */
    public void guideAndExtensionVideoCount(int systemId, int count) {
        FolderManager.getInstance().
                getGuideAndExtensionVideoCount(mContainer, getModuleTag(), systemId, count, mContext.get(), mProcessor.getDbAccessor());
    }

    /**
     * 获取操作指引视频
     */
    public void getOperationGuideVideo(int systemId, int count) {
        FolderManager.getInstance()
                .loadOperationGuideVideo(mBusinessThread, mContainer, getModuleTag(), mContext.get(), systemId, count, mProcessor.getDbAccessor());
    }

    /**
     * 获取拓展视频
     */
    public void extensionVideo(int systemId, int count) {
        FolderManager.getInstance()
                .getExtensionVideo(mContainer, getModuleTag(), mContext.get(), systemId, count, mProcessor.getDbAccessor());
    }

    /**
     * 获取分享中心信息
     */
    public void getShareFolderInfo() {
        FolderManager.getInstance()
                .getShareFolderInfo(mContainer, getModuleTag(), mContext.get(), mProcessor.getDbAccessor());
    }

    /***
     * 调用三方平台
     *
     * @param tag
     */
    public void thirdPartyPlay(String tag) {
        FolderManager.getInstance()
                .playThirdPartyVideo(mContainer, getModuleTag(), mContext.get(), tag, mProcessor.getDbAccessor());
    }


    public void shareFolderIsVisible() {
        FolderManager.getInstance().checkShareFolderVisible(mContainer, getModuleTag(), mContext.get(), mProcessor.getDbAccessor());
    }

    public void getFolderCount(String listId) {
        FolderManager.getInstance().loadFolderCount(mContainer, getModuleTag(), mContext.get(), listId, mProcessor.getDbAccessor());
    }

    public void shareFolderVideo(String name, String sort, String sortOrder, int startIndex, int limit, String shareFolderId, String parentId) {
        FolderManager.getInstance().
                loadShareFolderVideo(mContainer, getModuleTag(), mContext.get(), name, sort, sortOrder, startIndex, limit, shareFolderId, parentId, mProcessor.getDbAccessor());
    }


    public void shareFolderVideoUrl(long id) {
        FolderManager.getInstance().getShareFolderVideoUrl(mContainer, getModuleTag(), mContext.get(), id, mProcessor.getDbAccessor());
    }

    public void shareFolderToShare(ShareFolderContactParams params) {
        FolderManager.getInstance().shareFolderToShare(mContainer, getModuleTag(), mContext.get(), params, mProcessor.getDbAccessor());
    }

    public void fetchServerConfig(boolean init, boolean record) {
        mProcessor.getServerConfig(init, record);
    }

    public void enableFaceRecognize(boolean enable) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.FACE_RECOGNIZE_ENABLE;
        msg.getData().putBoolean("enableFaceRecognize", enable);
        sendThreadMessage(msg);
    }

    /**
     * number goes under "meetingId" and mpvc under "di".
     */
    public void endDynamicGroup(String number, String conferenceNo, String mpvc) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.BACK_DEFAULT_MEETING;
        msg.getData().putString("meetingId", number);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("di", mpvc);
        sendThreadMessage(msg);
    }

    public void finishConflictInfo(String number) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.FINISHI_CONFLICT_INFO;
        msg.getData().putString("meetingId", number);
        sendThreadMessage(msg);
    }

    /**
     * title goes under "scheduleId".
     */
    public void getScheduledMeetings(String title) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_SCHEDULED_INFO;
        msg.getData().putString("scheduleId", title);
        sendThreadMessage(msg);
    }

    /**
     * 获取会议排行
     */
    public void getConferenceRankList(long DId, boolean did) {
        EnterpriseManager.getInstance()
                .fetchConferenceRankList(mBusinessThread, mContainer, getModuleTag(), mContext.get(), DId, did, mProcessor.getDbAccessor());
    }


    public void getChatPermission(String meetingId, String conferenceNo, String mpvc) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_CHAT_PERMISSION;
        msg.getData().putString("meetingId", meetingId);
        msg.getData().putString("conferenceNo", conferenceNo);
        msg.getData().putString("mpvc", mpvc);
        sendThreadMessage(msg);
    }

    public void isPresetAdmin(long userId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.PRESETADMIN;
        msg.getData().putLong("userId", userId);
        sendThreadMessage(msg);
    }

    public void nationalActiveGift(long userId, String activityType) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.NATIONAL_ACTIVE;
        msg.getData().putString("activityType", activityType);
        msg.getData().putLong("userId", userId);
        sendThreadMessage(msg);
    }

    public void queryLiveAudienceCount(String liveId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.QUERY_LIVE_AUDIENCE_COUNT;
        msg.getData().putString("liveId", liveId);
        sendThreadMessage(msg);
    }

    public void imHasControlPwd(String number) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.IM_CONTROL_PWD;
        msg.getData().putString("meetingNumber", number);
        sendThreadMessage(msg);
    }

    public void checkMeeingPwd(String number, String pwd) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHECK_MEETING_PWD;
        msg.getData().putString("meetingNumber", number);
        msg.getData().putString("pwd", pwd);
        sendThreadMessage(msg);
    }

    public void conflictInfo() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.GET_CONFLICT_INFO;
        sendThreadMessage(msg);
    }

    /**
     * 获取验证码登陆
     *
     * @param codeLoginParams
     */
    public void identifyCodeLogin(CodeLoginParams codeLoginParams) {
        sendThreadMessage(BusinessMsg.ACTION_SMS_CODE_LOGIN, codeLoginParams);
    }

    /**
     * 注册并登陆
     *
     * @param registLoginParams
     */
    public void registLogin(RegistLoginParams registLoginParams) {
        sendThreadMessage(BusinessMsg.ACTION_REGIST_LOGIN, registLoginParams);
    }

    /**
     * Sends the params as a request body and forwards 5090 on success and 5091 on any failure,
     * with no payload in either case.
     */
    public void scanningSign(ScanningSignParams params) {
        RequestBody requestBody = RequestBodies.create(params);
        restManager.submitVerification(requestBody).subscribeOn(Schedulers.io()).subscribe(new BusinessHttpObserver<Object>("SCANNING_SIGN") {

            @Override
            public void onException(Throwable e) {
                Message inputmsg = Message.obtain();
                inputmsg.what = 5091;
                BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            }

            @Override
            public void onHttpError(HttpException e, String json, boolean isJSON) {
                Message inputmsg = Message.obtain();
                inputmsg.what = 5091;
                BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, inputmsg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                super.onNext(response, isJSON);
                L.i(TAG, "scanningSign response: " + response.toString());
                Message msg = Message.obtain();
                msg.what = 5090;
                BusinessModule.this.mContainer.forwardMessage(BusinessModule.this.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    public void enterIsVisibleApi(long enterId) {
        EnterpriseManager2.getInstance().isEnterVisible(mBusinessThread, mContainer, getModuleTag(), mContext.get(), enterId, mProcessor.getDbAccessor());
    }

    /**
     * 获取企业充值
     */
    public void enterpriseCharge(String enterId) {
        EnterpriseManager2.getInstance().getEnterpriseCharge(mBusinessThread, mContainer, getModuleTag(), mContext.get(), enterId, mProcessor.getDbAccessor());
    }

    /**
     * 获取分享链接
     */
    public void getCopyLinkContent(String vcNumber, String expiredTime, String meetingId, String scheduleId) {
        // 5027 is a raw code; the vc number goes under "vcnumber" in lower case.
        Message msg = Message.obtain();
        msg.what = 5027;
        msg.getData().putString("vcnumber", vcNumber);
        msg.getData().putString("expiredTime", expiredTime);
        msg.getData().putString("meetingId", meetingId);
        msg.getData().putString("scheduleId", scheduleId);
        sendThreadMessage(msg);
    }

    public void updateUserDeviceConfig(Config config) {
        sendThreadMessage(BusinessMsg.UPDATE_USERDEVICE_CONFIG, config);
    }

    public Config getUserDeviceConfigById(long deviceId) {
        return mProcessor.getDbAccessor().getUserDeviceConfigById(deviceId);
    }

    public void saveOrUpdateVodFile(final VodFile vodFile) {
        mProcessor.getDbAccessor().saveVodFile(vodFile);
    }

    public String getVodUri(long userId, String deviceId) {
        return mProcessor.getVodUri(userId, deviceId);
    }

    public void accountDelete(String verificationCode, long userProfileId, String phone) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ACCOUNT_DELETE;
        msg.getData().putString("verificationCode", verificationCode);
        msg.getData().putLong("userProfileId", userProfileId);
        msg.getData().putString("phone", phone);
        sendThreadMessage(msg);
    }

    /**
     * Both forms of the password and the public key travel together in the Bundle.
     */
    public void accountDeletePasswordCheck(long userProfileId, String unencryptedPassword, String pubkey, String encryptPassword) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ACCOUNT_DELETE_PASSWORD_CHECK;
        msg.getData().putLong("userProfileId", userProfileId);
        msg.getData().putString("unencryptedPassword", unencryptedPassword);
        msg.getData().putString("pubkey", pubkey);
        msg.getData().putString("encryptPassword", encryptPassword);
        sendThreadMessage(msg);
    }

    public void accountDeletePermissionCheck() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ACCOUNT_DELETE_PERMISSION_CHECK;
        sendThreadMessage(msg);
    }

    public void accountDeleteUserCheck() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.ACCOUNT_DELETE_USER_CHECK;
        sendThreadMessage(msg);
    }

    public void aggregationClienApi(long userId, String enterpriseId, String configType) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.AGGREGATION_CLIENT;
        msg.getData().putLong("userId", userId);
        msg.getData().putString("enterpriseId", enterpriseId);
        msg.getData().putString("configType", configType);
        sendThreadMessage(msg);
    }

    /**
     * 4092 is a raw code with no payload.
     */
    public void anonymousStartPush() {
        sendThreadMessage(4092, null);
    }

    public void broadcastLocation() {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.BROADCAST_LOCATION;
        sendThreadMessage(msg);
    }

    public void changeManager(long nemoId, long userId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.CHANGE_MANAGER;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putLong("userId", userId);
        sendThreadMessage(msg);
    }

    public void clearNotifications() {
        sendThreadMessage(BusinessMsg.CLEAR_NOTIFS, null);
    }

    public long countDevicesForDeviceList() {
        return mProcessor.getDbAccessor().countDevicesForDeviceList();
    }

    public long countNemoCircle() {
        return mProcessor.getDbAccessor().countNemoCircle();
    }

    public void deleteHomelessVod(long fileId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_HOMELESS_RECORD_FILE;
        msg.getData().putLong("fileId", fileId);
        sendThreadMessage(msg);
    }

    public void deleteNotification(String msgId) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.DELETE_USER_NOTIFICATION_BY_ID;
        msg.getData().putString("msgId", msgId);
        sendThreadMessage(msg);
    }

    public void entrance(String listId) {
        FolderManager.getInstance().loadEntrance(mContainer, getModuleTag(), mContext.get(), listId, mProcessor.getDbAccessor());
    }

    /**
     * The id is boxed explicitly to Long for obj.
     */
    public void exitCircle(long nemoId) {
        sendThreadMessage(BusinessMsg.EXIT_CIRCLE, Long.valueOf(nemoId));
    }

    /**
     * Returns the first stored room, or null when there are none. getCmrs has to return a list,
     * even an empty one.
     */
    public CloudMeetingRoom getCmr() {
        List<CloudMeetingRoom> cmrs = mProcessor.getDbAccessor().getCmrs();
        return cmrs.isEmpty() ? null : cmrs.get(0);
    }

    /**
     * Returns the name of the first stored enterprise, or an empty string when none is stored.
     */
    public String getEnterpriseName() {
        List<Enterprise> enterprises = mProcessor.getDbAccessor().queryEnterprises();
        if (enterprises != null && enterprises.size() > 0) {
            return enterprises.get(0).getName();
        }
        return "";
    }

    public LoginResponse getLastLoginUser() {
        return mProcessor.getDbAccessor().getLastLoginUser();
    }

    public void getNemoDeviceFolderData() {
        DeviceFolderManager.getInstance().loadNemoDeviceFolderData(mBusinessThread);
    }

    public void incomingcallUrlInfo(String remoteUrl, String tag) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.QUERY_CALLURL_INFO_BY_REMOTEURL;
        msg.getData().putString("remoteUrl", remoteUrl);
        msg.getData().putString("tag", tag);
        sendThreadMessage(msg);
    }

    public boolean isMyCMRNumber(String number) {
        return mProcessor.isMyCMRNumber(number);
    }

    public void oauthLogin(OauthLoginParams params) {
        L.i(TAG, "Thread:" + Thread.currentThread().getId());
        sendThreadMessage(BusinessMsg.OAUTH_LOGIN, params);
    }

    public void renameFavorite(long favoriteId, long fileId, long operatorId, String displayName) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.RENAME_RECORD_FILE;
        msg.getData().putLong("favoriteId", favoriteId);
        msg.getData().putLong("fileId", fileId);
        msg.getData().putLong("operatorId", operatorId);
        msg.getData().putString("displayName", displayName);
        sendThreadMessage(msg);
    }

    public void reportCmrShare(String cmrId, String status) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_CMR_SHARE;
        msg.getData().putString("cmrId", cmrId);
        msg.getData().putString("status", status);
        sendThreadMessage(msg);
    }

    public void reportUserAction(String page, String viewId, String viewDesc, String action) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REPORT_USRE_ACTION;
        msg.getData().putString("page", page);
        msg.getData().putString("viewId", viewId);
        msg.getData().putString("viewDesc", viewDesc);
        msg.getData().putString("action", action);
        sendThreadMessage(msg);
    }

    public void requestCmrShareUrl(String cmrId, String cmrNumber) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.REQUEST_CMR_SHARE_URL;
        msg.getData().putString("cmrId", cmrId);
        msg.getData().putString("cmrNumber", cmrNumber);
        sendThreadMessage(msg);
    }

    public void requestOptPrivacy(long nemoId, String memberType, long memberId, CommunityRules[] rules) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.OPT_AUTHORITY;
        msg.getData().putLong("nemoId", nemoId);
        msg.getData().putString("memberType", memberType);
        msg.getData().putLong("memberId", memberId);
        msg.getData().putParcelableArray("rules", rules);
        sendThreadMessage(msg);
    }

    public void sign(SignParams params) {
        sendThreadMessage(BusinessMsg.SIGN, params);
    }

    public void syncUserConfig() {
        mProcessor.SyncUserConfig();
    }

    public void updateUnitedMsgs2HasRead() {
        sendThreadMessage(BusinessMsg.UNITED_MSGS_HAS_READ, null);
    }

    public void updateUserKickedOutPrompt(String prompt) {
        sendThreadMessage(BusinessMsg.UPDATE_KICKED_OUT_MSG, prompt);
    }

    public void uploadNemoAvatar(long nemoId, byte[] avatar) {
        Message msg = Message.obtain();
        msg.what = BusinessMsg.UPLOAD_NEMO_AVATAR;
        msg.obj = avatar;
        msg.getData().putLong("nemoId", nemoId);
        sendThreadMessage(msg);
    }

    public void wechatBindPhone(WechatBindPhoneParams params) {
        sendThreadMessage(BusinessMsg.WECHAT_BIND_PHONE, params);
    }

    public void wechatLogin(WechatLoginParams params) {
        sendThreadMessage(BusinessMsg.WECHAT_LOGIN, params);
    }

    /**
     * An anonymous login is stored with the profile state -1 (DatabaseAccessor.saveLoginResponse).
     */
    public boolean isAnonymousUser() {
        UserProfile loginUser = mProcessor.getDbAccessor().getLoginUser();
        return loginUser != null && loginUser.getState() == -1;
    }

    /**
     * The engine keeps the enterprise id as the extension id of its settings.
     */
    public void setEnterpriseId(String enterpriseId) {
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setEnterpriseId(enterpriseId);
    }

    /**
     * The login user's email after a bind; the profile shows it as validated or not.
     */
    public void updateBindEmailStatus(String email, boolean validated) {
        // Written only when a user is logged in. Nothing goes to the server from here.
        UserProfile loginUser = mProcessor.getDbAccessor().getLoginUser();
        if (loginUser != null) {
            loginUser.setEmail(email);
            loginUser.setValidate(validated);
            mProcessor.getDbAccessor().updateUserProfile(loginUser);
        }
    }

    /**
     * The account status comes with the aggregated client config of the user's enterprise (5168).
     */
    public void refreshAccountStatus(long userId) {
        aggregationClienApi(userId, EnterprisePreferences.getInstance().getEnterpriseId(userId), "all");
    }

    public void loadUserInfo() {
        ContactManager.loadUserInfo();
    }

    /**
     * The contact sync reads the enterprise id from ContactSyncPreferences, so it is stored first
     * (as the add-to-enterprise notification does).
     */
    public void syncEnterpriseContacts(String enterpriseId) {
        ContactSyncPreferences.getInstance().setEnterpriseId(UrlManager.getUid(), enterpriseId);
        // updataContactData reads the stored version again itself.
        updataContactData(ContactSyncPreferences.getInstance().getVersion(UrlManager.getUid()));
    }

    public void fetchDeviceList() {
        ContactManager.getInstance().fetchDeviceList(mBusinessThread);
    }

    /**
     * Version -1 makes the next contact sync load every contact (as after logout).
     */
    public void clearContactVersion(long userId) {
        ContactSyncPreferences.getInstance().setVersion(userId, -1);
    }

    public void syncContacts() {
        ContactManager.getInstance().syncContacts(mBusinessThread);
    }

    /**
     * The circle (group) of each of the user's devices, as after a device list sync.
     */
    public void syncNemoCircles() {
        // A null device list sends nothing. Each device starts its own circle sync through the
        // business thread handler.
        List<UserDevice> devices = getMyDevices();
        if (devices != null) {
            for (UserDevice device : devices) {
                ContactManager.getInstance().syncNemoCircle(mBusinessThread, device.getId());
            }
        }
    }

    public java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContacts() {
        return mProcessor.getDbAccessor().queryEnterpriseContact();
    }

    public java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContactGroup(String enterpriseId, String groupId) {
        return mProcessor.getDbAccessor().queryEnterpriseContactGroupItems(enterpriseId, groupId);
    }


    /** Runs the processor's retry of the last login on the business thread. */
    public void retryLogin() {
        // Uses the same lazy init as sendThreadMessage. Both fields are copied to locals, and the
        // retry is posted as a Runnable instead of a Message.
        if (mBusinessThread == null) {
            init();
        }
        Handler handler = mBusinessThread;
        BusinessModuleProcessor processor = mProcessor;
        if (handler != null && processor != null) {
            handler.post(processor::retryLogin);
        }
    }
}
