/*
 * Offers two buttons, one opening the QR scan screen and one opening the recommend download
 * screen. When the view and service are ready, it asks the AIDL service for the logged-in user and
 * closes the screen if there is none. buildData sorts the circles returned by the service into
 * ones the user manages and private ones the user joined, and it reads loginUser, so it has to run
 * after onViewAndServiceReady. The two private helpers build intents that carry a circle's nemo
 * and id to the friend-add screen and to the nemo connection screen.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;

import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class MultiPlusActivity extends BaseMobileActivity {

    /**
     * Filled by buildData with circles whose manager id equals the login user's id, and cleared on
     * each run that gets a non-empty result.
     */
    private ArrayList<NemoCircle> managedNemoCircles = new ArrayList<NemoCircle>(); //该用户的管理圈列表
    /**
     * Filled by buildData with circles the user does not manage but belongs to with the privacy
     * flag set.
     */
    private ArrayList<NemoCircle> joinedPrivacyNemoCircles = new ArrayList<NemoCircle>(); //该用户的私有加盟圈列表

    /**
     * Size of the whole list returned by queryNemoCircle, so managed, private and public circles
     * are all counted.
     */
    private long countAllSeenNemoCircles;
    /**
     * Stays null until onViewAndServiceReady sets it, and buildData dereferences it for every
     * circle.
     */
    private UserProfile loginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_plus);

        //加入nemo活动
        findViewById(R.id.add_nemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(MultiPlusActivity.this,ScanQrCodeActivity.class);
                startActivity(intent);
            }
        });

        //加入公共nemo活动
        findViewById(R.id.add_public_nemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(MultiPlusActivity.this, RecommendDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        try {
            // If the remote call throws, loginUser keeps its old value, which is null on the first
            // run, so the check below closes the screen.
            this.loginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (this.loginUser == null) {
            finish();
            return;
        }
    }

    /**
     * 构造控件要显示的数据。
     */
    private void buildData() {

        // Starts as an empty list so that a RemoteException leaves an empty list, which the guard
        // below treats as nothing to show.
        List<NemoCircle> nemoCircles = new ArrayList<NemoCircle>();
        try {
            nemoCircles = getAIDLService().queryNemoCircle();
        } catch (RemoteException e) {
        }
        // Returns before clearing anything, so on a null or empty result the two lists and the
        // count keep their previous contents.
        if (nemoCircles == null || nemoCircles.isEmpty()) {
            return;
        }
        this.countAllSeenNemoCircles = nemoCircles.size();
        this.managedNemoCircles.clear();
        this.joinedPrivacyNemoCircles.clear();

        //开始分类
        for (NemoCircle circle : nemoCircles) {
            //如果当前用户是该nemo的管理员——这种情况下，就只加入到管理nemo的列表中。
            if (circle.getManager().getId() == this.loginUser.getId()) {
                this.managedNemoCircles.add(circle);
                continue;
            }
            //到此这个对象只可能是加盟圈(public或者private)。
            for (UserNemoCircle user : circle.getUsers()) {
                //private加盟圈。
                if (user.getUser().getId() == this.loginUser.getId() && user.getPrivacy()) { //找到了该用户在该加盟圈中的关系，其中的isPrivacy属性就存储着用户的加盟圈类型boolean。
                    joinedPrivacyNemoCircles.add(circle);
                }
            }
        }
    }

    /**
     * 跳转到好友添加的页面。
     * 
     * @param circle
     */
    private void goAddFriendActivity(NemoCircle circle) {
        Intent intent = new Intent(this, WarppedAddFriendFromPlusActivity.class);
        // The cast picks the Parcelable overload of putExtra and throws ClassCastException if the
        // nemo object is not Parcelable.
        intent.putExtra("m_nemoDevice", (Parcelable) circle.getNemo());
        intent.putExtra("m_circleId", circle.getId());
        startActivity(intent);
    }

    /**
     * 跳转到空间连接的页面。
     * 
     * @param circle
     */
    private void goNemoConnectNemoFromPlusActivity(NemoCircle circle) {

        Intent intent = new Intent(this, NemoConnectNemoFromPlusActivity.class);
        // The requester id is the circle's nemo id, sent with the DEVICEID request type and the
        // literal code type "nemoid".
        intent.putExtra("m_requester_id", circle.getNemo().getId());
        intent.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());
        intent.putExtra("m_circle_id", circle.getId());
        intent.putExtra("m_code_type", "nemoid");
        intent.putExtra("m_nemo_device", (Parcelable) circle.getNemo());
        startActivity(intent);
    }
}
