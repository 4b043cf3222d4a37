/*
 * Shows the signed-in user's name, picture and a QR code. The QR code encodes a link carrying the
 * user's cell phone, AES-encrypted and Base64-encoded. onCreate sets up the views, fetches the key
 * and converts the QR side from dp to pixels. The data is only loaded in onViewAndServiceReady,
 * because it comes from the login response held by the AIDL service.
 */
package com.valvirex.android.activity.business.actions;

import android.graphics.Bitmap;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.google.zxing.WriterException;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.net.manager.UrlManager;

public class UserProfileQRCodeActivity extends BaseMobileActivity {

    private ImageView mProfileQRCodePicture;
    private ImageView mProfilePicture;
    private TextView mProfileName;
    /**
     * Holds 230 in dp until onCreate converts it; after that it is the QR bitmap side in pixels.
     */
    private int dimension = 230;
    private QRCodeUtil qrcodeUtil = new QRCodeUtil();
    private String qrcodeUrl;
    private ImageLoader imageLoader;
    private byte[] encryptKey;
    /**
     * Template for the plain text to encrypt; loadUserInfo replaces it with the filled-in string.
     */
    private String encryptObj;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_user_profile_qrcode);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mProfileName = (TextView) findViewById(R.id.user_profile_name);
        mProfilePicture = (ImageView) findViewById(R.id.user_profile_picture);
        mProfileQRCodePicture = (ImageView) findViewById(R.id.user_profile_qrcode);
        imageLoader = ImageLoader.getInstance();
        encryptKey = CryptoUtils.getKey();
        encryptObj = "cellphone=%s";
        // The side is scaled with the exact display density, e.g. 2.75.
        dimension = DensityUtils.dpToPx(this, dimension);
    }

    private void loadUserInfo() {
        LoginResponse loginResponse = null;
        // With no service nothing is shown; a RemoteException leaves loginResponse null, so the
        // views stay empty too.
        if (getAIDLService() != null) {
            try {
                loginResponse = getAIDLService().getLoginResponse();
            } catch (RemoteException e) {

            }
            if (loginResponse != null) {
                UserProfile userProfile = loginResponse.getUserProfile();
                mProfileName.setText(userProfile.getDisplayName());
                if (userProfile.getProfilePicture() != null) {
                    imageLoader.load(userProfile.getProfilePicture(), mProfilePicture, 0);
                }
                // For example, a stored phone "+86-12345678901" gives "cellphone=+86-12345678901"
                // before encryption.
                encryptObj = String.format(encryptObj, userProfile.getCellPhone());
                try {
                    byte[] cryptoCell = CryptoUtils.encryptAes(encryptKey, encryptObj.getBytes());
                    // NO_WRAP keeps the Base64 text on one line, so it fits into the link as a
                    // single query value.
                    String encodedCell = Base64.encodeToString(cryptoCell, Base64.NO_WRAP);
                    qrcodeUrl = UrlManager.getDefaultScheme() + "://www.qrcode.example/app?obj=%s";
                    qrcodeUrl = String.format(qrcodeUrl, encodedCell);
                } catch (Exception e) {
                    // An encryption error is only logged; the code still goes on to the QR step
                    // below.
                    L.e("QR encrypt error", e);
                }
                try {
                    // A WriterException is ignored, which leaves the QR image view unchanged.
                    Bitmap qrcode = qrcodeUtil.encodeString(qrcodeUrl, dimension);
                    mProfileQRCodePicture.setImageBitmap(qrcode);
                } catch (WriterException e) {

                }
            }
        }
    }


    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        loadUserInfo();
    }

}
