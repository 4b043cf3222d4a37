package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import api.IServiceAidl;
import cloudstub.RsaKeys;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.AccountDeleteActivity;
import com.valvirex.android.activity.business.actions.AccountInfoActivity;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.presenter.EnterpriseApplyPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 12: a signed-in user deletes the account (password, the server's check, SMS code, confirmation). */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void accountIsDeletedAndSignsOut() throws Exception {
        UserProfileActivity profile = AccountSteps.openProfile();
        Finger.tap(profile, R.id.layout_profile_phone);
        AccountInfoActivity info = Finger.opened(AccountInfoActivity.class).get();
        SignedInSession.idle();
        Finger.tap(info, R.id.fl_account_delete);
        // a wrong password is refused, and asked for again
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, "Wrong-999");
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(info.getString(R.string.prompt_for_check_pwd_failed), R.id.toast_tv));
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, SignedInSession.PASSWORD);

        AccountDeleteActivity delete = Finger.opened(AccountDeleteActivity.class).get();
        SignedInSession.idle();
        Finger.tap(delete, R.id.bt_delete);
        // the server's check passes: the code dialog, whose "send" line sits under its input
        SignedInSession.waitFor(() -> delete.getSupportFragmentManager().findFragmentByTag(AccountDeleteActivity.TAG) != null);
        SignedInSession.idle();
        View code = delete.getSupportFragmentManager().findFragmentByTag(AccountDeleteActivity.TAG).getView();
        String resend = delete.getString(R.string.resend);
        ArrayList<View> send = new ArrayList<>();
        code.findViewsWithText(send, resend, View.FIND_VIEWS_WITH_TEXT);
        TextView sendLine = (TextView) send.stream().filter(v -> resend.equals(((TextView) v).getText().toString())).findFirst().get();
        Finger.tap(sendLine);
        SignedInSession.idle();
        AccountSteps.passRobotCheck(delete, session, true);
        // the code is sent: the waiting dialog has gone, the code dialog is on top again and its send line counts down
        SignedInSession.waitFor(() -> {
            String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
            return WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]) == code.getRootView()
                    && !resend.equals(sendLine.getText().toString());
        });
        AccountSteps.answerInput(delete, AccountDeleteActivity.TAG, session.logged("userDestroyPhoneVerify to 8613800000001: (\\d+)"));
        // the confirmation (DoubleButtonDialog2 reads its tag only once created, so it is added without one)
        DoubleButtonDialog2[] confirm = new DoubleButtonDialog2[1];
        SignedInSession.waitFor(() -> (confirm[0] = (DoubleButtonDialog2) delete.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DoubleButtonDialog2).findFirst().orElse(null)) != null);
        SignedInSession.idle();
        Finger.tap(confirm[0].getView().findViewById(R.id.dialog_primary_button));

        SignedInSession.waitFor(() -> session.server.store().account(session.account.id) == null);
        Finger.opened(LoginActivity.class);
        assertNull(session.server.store().findByIdentity(SignedInSession.IDENTITY));
    }

    @Test
    public void passwordCheckAfterAnExpiredKeyResendsThePassword() throws Exception {
        UserProfileActivity profile = AccountSteps.openProfile();
        Finger.tap(profile, R.id.layout_profile_phone);
        AccountInfoActivity info = Finger.opened(AccountInfoActivity.class).get();
        SignedInSession.idle();
        // the password checks the screen hands the app's service
        List<String> passwords = new CopyOnWriteArrayList<>();
        List<String> keys = new CopyOnWriteArrayList<>();
        IServiceAidl service = session.service;
        ((EnterpriseApplyPresenter) ReflectionHelpers.getField(info, "presenter")).setRemoteService((IServiceAidl) Proxy.newProxyInstance(
                IServiceAidl.class.getClassLoader(), new Class<?>[]{IServiceAidl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("accountDeletePasswordCheck")) {
                        passwords.add((String) args[1]);
                        keys.add((String) args[2]);
                    }
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        // the login key the app holds is no longer the cloud's: the check is answered 1000007 and sent again,
        // once, with the cloud's key
        AppConfigPreference.getInstance().setRsaPublicKeyLogin(new RsaKeys().publicKeyBase64());
        Finger.tap(info, R.id.fl_account_delete);
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, SignedInSession.PASSWORD);

        Finger.opened(AccountDeleteActivity.class);
        assertEquals(2, passwords.size());
        assertEquals(session.server.keys().publicKeyBase64(), keys.get(1));
        for (String password : passwords) {
            assertEquals(SignedInSession.PASSWORD, password);
        }
    }
}
