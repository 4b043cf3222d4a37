/*
 * Sends server calls: each method builds a URI, mostly from the mUris builder, adds a JSON or
 * image body where needed and passes the request to HttpClient.execute with a
 * RestResponseCallback. Most methods first take a Message from Message.obtain and set a fixed what
 * code for the call. In their onSuccess override they decode the response into obj, with ids in
 * arg1 or arg2, and their onFailure override stores fillExceptionMessage's result in obj. Calls
 * with no custom decoding share sendRequest, which tells them apart by arg2. A successful login
 * passes its security key and user id to ApiUris through configUri.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.json.BufferDecoder;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.shared.call.ReportEvent;

import net.http.request.BaseRequest;
import net.http.request.DeleteRequest;
import net.http.request.HttpRequest;
import net.http.request.PostRequest;
import net.http.request.Response;
import net.http.request.UriRequest;
import net.http.HttpClient;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Request methods return void, and sendRequest returns null, so results never come back as return
 * values. They travel in the Message given to each callback, and the handler tells calls apart by
 * the what code and, for sendRequest calls, by arg2.
 */
public class RestApiAccessor {

    /**
     * Short log tag used by every L.i call in this class.
     */
    private static final String TAG = "RAA";

    /**
     * Set once by the constructor. Its interface, RestApiListener, takes a single Message, the
     * same type that nearly every call here fills in.
     */
    RestApiListener mListener;

    /**
     * Instance URI builder used by most methods. serverConfigUri, setSecurityKey and setUserId are
     * called on the ApiUris class itself rather than through this field.
     */
    private ApiUris mUris = new ApiUris();

    /**
     * Only stores the listener; no request is sent until one of the methods below is called.
     */
    public RestApiAccessor(RestApiListener listener) {
        this.mListener = listener;
    }

    /**
     * Uses what code 4021 and copies the event id into arg2 before sending, so the id is on the
     * Message whatever the outcome. The event object is serialised with BufferDecoder.toJson and
     * becomes the request body.
     */
    public void reportEvent(final ReportEvent event) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4021;
        rspMsg.arg2 = event.getId();
        // Logs the value after it was copied to arg2, so the logged id and the Message id are the
        // same int.
        L.i(TAG, "CDRReport, id=" + rspMsg.arg2);
        HttpRequest req = new HttpRequest(mUris.cdrReportUri());
        req.setBody(BufferDecoder.toJson(event));
        // The override only calls super.onSuccess and decodes nothing, so on success obj stays as
        // Message.obtain left it. onFailure is not overridden, so failures get only the base
        // callback's handling.
        HttpClient.execute(req, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * Variant for an event that is already JSON text. No Message is obtained and null is passed as
     * the callback, so the string goes out as the body and nothing in this class sees the outcome.
     */
    public void reportEvent(String eventJson) {
        HttpRequest req = new HttpRequest(mUris.cdrReportUri());
        req.setBody(eventJson);
        HttpClient.execute(req, null);
    }

    /**
     * Posts the JSON from loginParams to the login URI with what code 4080. connect decides
     * whether a successful login also goes on to LoginHelper.addAccountAndConnect. With connect
     * false, only the URI settings are updated.
     */
    public void login(final boolean connect, final LoginParams loginParams) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4080;
        PostRequest request = new PostRequest(mUris.loginUri());
        // The whole body comes from LoginParams; nothing is added to it here.
        String loginRequestJson = loginParams.getLoginRequestJson();
        request.setBody(loginRequestJson);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // The returned LoginResponse gates the next two steps. A null result skips both
                // the URI update and the connect step.
                LoginResponse loginResponse = fillLoginResultMessage(rspMsg, this.mResponse);
                if (loginResponse != null) {
                    // Runs before the connect step below, so the security key and user id have
                    // been handed to ApiUris by the time LoginHelper.addAccountAndConnect starts.
                    configUri(loginResponse);
                }
                // Both a non-null response and connect == true are needed. A failed parse never
                // reaches the account step even when connect was requested.
                if (loginResponse != null && connect) {
                    LoginHelper.addAccountAndConnect(loginParams, loginResponse);
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                // Only an HttpResponseException whose status is 401 resets login state: the
                // logged-in flag is cleared and any stored account is removed. Other errors, such
                // as timeouts or a 500 status, leave the flag and the stored account untouched.
                if (error instanceof HttpResponseException && ((HttpResponseException) error).getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    // login failed 401
                    ApplicationConfig.setLogined(false);
                    Account account = AccountManager.INSTANCE.getAccount();
                    // getAccount can return null when no account is stored, and clearAccount is
                    // skipped in that case.
                    if (account != null) {
                        AccountManager.INSTANCE.clearAccount(account);
                    }
                }
            }

        });
    }

    /**
     * Convenience form that calls the two-flag overload with both flags false.
     */
    public void getServerConfig() {
        getServerConfig(false, false);
    }

    /**
     * Fetches server configuration with what code 4087. The URI comes from the static
     * ApiUris.serverConfigUri, not from the mUris instance used by the other calls.
     */
    public void getServerConfig(boolean isDequeue, boolean delayRequest) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4087;
        UriRequest request = new UriRequest(ApiUris.serverConfigUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // On success the whole body becomes a ServerConfig in obj. On failure obj holds
                // whatever fillExceptionMessage builds from the exception, so obj's type differs
                // between the two outcomes.
                ServerConfig serverConfig = BufferDecoder.toEntity(this.mResponse.getBuffer(), ServerConfig.class);
                rspMsg.obj = serverConfig;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads the contact list under what code 4063 and places a decoded FriendsList in obj.
     * Failures follow the same fillExceptionMessage pattern as the other sync calls.
     */
    public void syncContact() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4063;
        UriRequest request = new UriRequest(mUris.contactUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), FriendsList.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Same shape as syncContact, but with what code 4069, the contacts-requested URI and a
     * FriendsPendingApprovalList result.
     */
    public void syncContactsRequested() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4069;
        UriRequest request = new UriRequest(mUris.contactsRequestedUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), FriendsPendingApprovalList.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Same shape again, with what code 4075, reading pending nemo invitations into a
     * NemoPendingInvitationList.
     */
    public void syncNemosRequested() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4075;
        UriRequest request = new UriRequest(mUris.nemosRequestedUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), NemoPendingInvitationList.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads pending friend invitations under what code 4072 into a FriendsPendingInvitationList.
     */
    public void syncFriendInvitation() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4072;
        UriRequest request = new UriRequest(mUris.friendInvitationUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                FriendsPendingInvitationList list = BufferDecoder.toEntity(this.mResponse.getBuffer(), FriendsPendingInvitationList.class);
                // Unlike the neighbouring sync calls, obj is set only when getItems() is non-null.
                // Otherwise the success Message goes out with obj unset, so a handler sees null
                // rather than a list with no items field.
                if (list.getItems() != null) {
                    rspMsg.obj = list;
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Device list sync with what code 4100, decoding into UserDevicesList.
     */
    public void syncDevicesList() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4100;
        UriRequest request = new UriRequest(mUris.devicesListUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), UserDevicesList.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * CMR list sync with what code 4520, decoding into CmrList.
     */
    public void syncCmrList() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4520;
        UriRequest request = new UriRequest(mUris.cmrListUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), CmrList.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Album sync with what code 4200. The requested nemoId is echoed back in arg1 so the handler
     * knows which album arrived.
     */
    public void syncAlbum(final long nemoId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4200;
        UriRequest request = new UriRequest(mUris.albumUri(nemoId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                Album album = BufferDecoder.toEntity(this.mResponse.getBuffer(), Album.class);
                rspMsg.obj = album;
                // arg1 is an int, so the long id is narrowed to its low 32 bits: 5 stays 5, but
                // 4294967301L also becomes 5. arg1 is set only on success, so a failure Message
                // does not say which nemo it was for.
                rspMsg.arg1 = (int)nemoId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Sends a DELETE with what code 4202. The URI is built from the owner, the requester and the
     * file id, and the requester is also kept for the response.
     */
    public void deleteAlbumFromNemo(final long owner, final String requester, final long fileId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4202;
        DeleteRequest request = new DeleteRequest(mUris.deleteAlbumUri(owner, requester, fileId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResult.class);
                // requester and processFlag are written only when the server reports success. A
                // failed result still goes into obj, but those two fields keep whatever values
                // came from decoding.
                if (result.success) {
                    result.requester = requester;
                    result.processFlag = true;
                }
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Looks up an advert URL with what code 4222. The caller's url is passed to the URI builder,
     * and the result is a plain string rather than a model.
     */
    public void getAdvertUrl(String url) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4222;
        UriRequest request = new UriRequest(mUris.advertUri(url));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                ResponseString rsp = BufferDecoder.toEntity(this.mResponse.getBuffer(), ResponseString.class);
                // obj receives only the inner result string, and only when the decoded
                // ResponseString is non-null, has a result and reports success. Any other
                // successful HTTP reply leaves obj unset.
                if (rsp != null && rsp.getResult() != null && rsp.isSuccess()) {
                    rspMsg.obj = rsp.getResult();
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Fetches call information for a number with what code 4600, using tighter network settings
     * than the other calls.
     */
    public void getCallUrlInfo(String number, final String tag) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4600;
        // tag goes into the Message's data Bundle rather than into arg1 or arg2, so it comes back
        // with both success and failure results.
        rspMsg.getData().putString("tag", tag);
        UriRequest request = new UriRequest(mUris.callUrlInfoUri(number));
        // Redirects are not followed, and both the connect and read timeouts are 1000 ms. A slow
        // server therefore fails this call after about a second in either phase instead of using
        // HttpClient's own settings.
        request.setFollowRedirects(false);
        request.setConnectTimeout(1000);
        request.setReadTimeout(1000);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), CallInfo.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Checks a conference password with what code 4601. tag and the B2BWebrtc flag go into the
     * data Bundle, the flag under the key isConference. The number and password are passed both to
     * the URI builder and into the JSON body.
     */
    public void checkConferencePwd(String ftid, String pwd, final boolean B2BWebrtc, final String tag) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4601;
        rspMsg.getData().putString("tag", tag);
        rspMsg.getData().putBoolean("isConference", B2BWebrtc);

        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("number", ftid);
        jsonMap.put("passwd", pwd);
        // For ftid "123" and pwd "abc", the body is a JSON object with number "123" and passwd
        // "abc". Key order follows HashMap iteration, not the order of the put calls.
        String jsonString = BufferDecoder.toJson(jsonMap);

        PostRequest request = new PostRequest(mUris.checkPasswordUri(ftid, pwd));
        request.setBody(jsonString);

        // On success obj holds a CheckPasswordResult. The Bundle entries written above stay on the
        // Message whichever branch runs.
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), CheckPasswordResult.class);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads the circle data for one nemo with what code 4120. It is the read side of
     * updateNemoCircle, which posts to the same nemoCircleUri.
     */
    public void syncNemoCircle(final long nemoId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4120;
        UriRequest request = new UriRequest(mUris.nemoCircleUri(nemoId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // obj is the UTF-8 text of the body produced by decode, not a parsed model. arg2,
                // not arg1 as in syncAlbum, carries the nemo id narrowed to int.
                rspMsg.obj = decode(this.mResponse.getBuffer());//这里不是返回字符串，是json所以要手动转换一下
                rspMsg.arg2 = (int)nemoId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Converts the buffer's remaining bytes to a String as UTF-8. CharsetDecoder.decode consumes
     * the buffer and moves its position to the limit, so decoding the same buffer a second time
     * gives an empty string. Malformed bytes make the decoder throw; the stack trace is printed
     * and the empty initial value is returned, so a caller cannot tell bad input from an empty
     * body.
     */
    public String decode(ByteBuffer bb) {
        String result = "";
        Charset charset = null;
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            charset = Charset.forName("UTF-8");    //获取解码器
            decoder = charset.newDecoder();
            charBuffer = decoder.decode(bb);
            result = charBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            charset = null;
            decoder = null;
            charBuffer = null;
        }
        return result;
    }

    /**
     * Reads the favourites of one sending nemo under what code 4040. The result is decoded into
     * the same Album model that syncAlbum uses.
     */
    public void syncFavoriteFiles(final long senderNemoId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4040;
        UriRequest request = new UriRequest(mUris.favoritesUri(senderNemoId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                Album album = BufferDecoder.toEntity(this.mResponse.getBuffer(), Album.class);
                rspMsg.obj = album;
                // Same arg layout as syncAlbum, with the sender id narrowed into arg1. A handler
                // can share the Album code and tell the two calls apart only by what.
                rspMsg.arg1 = (int) senderNemoId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads CMR video-on-demand data for an appId with what code 4602 into VodResponseInfo.
     * syncHomelessVod returns the same model under 4057.
     */
    public void syncCMRVod(final String appId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4602;
        UriRequest request = new UriRequest(mUris.cmrVodUri(appId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                VodResponseInfo follow = BufferDecoder.toEntity(this.mResponse.getBuffer(), VodResponseInfo.class);
                rspMsg.obj = follow;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads key events under what code 4041 with no URI parameters.
     */
    public void syncNemoKeyEvents() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4041;
        UriRequest request = new UriRequest(mUris.keyEventsUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // The body is decoded directly into an array type, so it has to be a JSON array.
                // obj then holds a NemoKeyEvent[] rather than a wrapper object.
                NemoKeyEvent[] keyEvents = BufferDecoder.toEntity(this.mResponse.getBuffer(), NemoKeyEvent[].class);
                rspMsg.obj = keyEvents;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * User configuration sync with what code 4074, placing a UserConfig in obj.
     */
    public void syncUserConfig() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4074;
        UriRequest request = new UriRequest(mUris.userConfigUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                UserConfig userConfig = BufferDecoder.toEntity(this.mResponse.getBuffer(), UserConfig.class);
                rspMsg.obj = userConfig;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * 发送设备的pushToken
     *
     * @param pushToken token
     * @param nemoId    nemoId
     */
    public void sendPushNotificationToken(String pushToken, long nemoId) {
        // Both the token and nemoId go only into the URI, and there is no body. The reply arrives
        // through sendRequest under its shared what code, with 4088 in arg2.
        L.i(TAG, "RestApiAccessor, sendPushNotificationToken, token:" + pushToken);
        URI url = mUris.pushTokenUri(pushToken, nemoId);
        HttpRequest request = new HttpRequest(url);
        sendRequest(request, 4088, null);
    }

    /**
     * request an activation code
     *
     * @param sn   phone number
     * @param code device sn
     */
    public void sendActivationCode(String sn, String code, String appId) {
        // Builds a two-field JSON body, with phone taken from sn and deviceSn taken from code.
        // appId is used only to choose the URI. The reply comes through sendRequest with request
        // code 4081.
        L.i(TAG, "RestApiAccessor, sendActivationCode, phoneNumber:" + sn + "deviceSn:" + code);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("phone", sn);
        jsonMap.put("deviceSn", code);
        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.activationCodeUri(appId);
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4081, null);
    }

    /**
     * 生成或删除公开链接
     *
     * @param vodFileId 点播ID
     * @param isPublic  是否公开
     */
    public void requestGenVodPublicUrl(final long nemoId, final long vodFileId, long requesterId, boolean isPublic) {
        // isPublic chooses both the what code and the request class: true sends a DeleteRequest
        // under 4051, and false sends a plain HttpRequest under 4050. nemoId is not part of the
        // URI; it is only echoed back in the Message and the result.
        L.i(TAG, "RestApiAccessor, requestGenVodPublicUrl, vodFileId:" + vodFileId);
        final Message rspMsg = Message.obtain();
        if (isPublic) {
            rspMsg.what = 4051;
        } else {
            rspMsg.what = 4050;
        }
        URI uri = mUris.genVodPublicUrlUri(vodFileId, requesterId);
        HttpRequest request = isPublic ? new DeleteRequest(uri) : new HttpRequest(uri);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                PublicResult rsp = BufferDecoder.toEntity(this.mResponse.getBuffer(), PublicResult.class);
                // Both ids are written before the success check, so even a failed or null result
                // carries them, each narrowed to int.
                rspMsg.arg1 = (int)vodFileId;
                rspMsg.arg2 = (int) nemoId;
                // Every branch puts rsp in obj. Only a successful result with a non-null result
                // field also gets the ids stored in it through ByteUtil.toUnsignedInt.
                if (rsp != null && rsp.getResult() != null && rsp.isSuccess()) {
                    rsp.setPublicId(ByteUtil.toUnsignedInt(vodFileId));
                    rsp.setNemoId(ByteUtil.toUnsignedInt(nemoId));
                    rspMsg.obj = rsp;
                } else {
                    rspMsg.obj = rsp;
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }


    /**
     * sendVerificationCode for reset password
     */
    public void sendActivationCodeForResetPwd(String phone, String verificationCode, String to) {
        // Uses the same body shape as sendActivationCode: phone, plus the verification code stored
        // under the key deviceSn. The to argument only selects the URI, and the reply comes
        // through sendRequest with request code 4084.
        L.i(TAG, "RestApiAccessor, sendActivationCodeForResetPwd, phoneNumber:" + phone + ", deviceSn:" + verificationCode);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("phone", phone);
        jsonMap.put("deviceSn", verificationCode);
        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.resetPwdActivationUri(to);
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4084, null);
    }

    /**
     * Sends a URI built from the account and the code, with no body. The reply comes through
     * sendRequest with request code 4082.
     */
    public void checkVerificationCode(String account, String verificationCode) {
        L.i(TAG, "RestApiAccessor, checkVerificationCode, phone:" + account);
        URI url = mUris.verifyCodeUri(account, verificationCode);
        sendRequest(new UriRequest(url), 4082, null);
    }

    /**
     * The body comes entirely from RegisterParams. The reply comes through sendRequest with
     * request code 4061.
     */
    public void register(RegisterParams registerParams) {
        String registerJson = registerParams.toRegisterParamsJson();
        URI uri = mUris.registerUri();
        HttpRequest request = new HttpRequest(uri);
        request.setBody(registerJson);
        sendRequest(request, 4061, null);
    }

    /**
     * identifier holds friendId and nemos holds the raw id array. authorityRules is added only
     * when privacyRules is non-null, so otherwise the key is left out rather than set to null.
     * Request code 4071.
     */
    public void inviteFriend(String friendId, long[] nemoIds, NemoPrivacy privacyRules) {
        L.i(TAG, "RestApiAccessor, inviteFriend, friendUserId:" + friendId + ", nemoIds:" + nemoIds);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("identifier", friendId);
        jsonMap.put("nemos", nemoIds);
        if (privacyRules != null) {
            jsonMap.put("authorityRules", privacyRules);
        }
        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI url = mUris.inviteFriendUri();
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4071, null);
    }

    /**
     * add friend
     */
    public void addFriend(long userId, String friendId, long[] nemoIds, NemoPrivacy privacyRules) {
        // Same body shape as inviteFriend, except friendId is stored under message and the target
        // user is chosen by userId in the URI. Request code 4065.
        L.i(TAG, "RestApiAccessor, addFriend, friendUserId:" + userId + ", nemoIds:" + nemoIds);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("message", friendId);
        jsonMap.put("nemos", nemoIds);
        if (privacyRules != null) {
            jsonMap.put("authorityRules", privacyRules);
        }
        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI url = mUris.addFriendUri(userId);
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4065, null);
    }

    /**
     * Both password calls post to the same changePasswordUri. This one sends the old password;
     * changePasswordReset sends a verification code instead. They report under different request
     * codes, 4083 here and 4085 there, so a handler can tell them apart.
     */
    public void changePassword(String oldPwd, String newPwd, String account) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("account", account);
        jsonMap.put("password", oldPwd);
        jsonMap.put("newPassword", newPwd);

        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI uri = mUris.changePasswordUri();
        PostRequest request = new PostRequest(uri);
        request.setBody(jsonStr);

        sendRequest(request, 4083, null);
    }

    /**
     * Reset form of the password change: account, verificationCode and newPassword are posted, and
     * the reply is reported under request code 4085.
     */
    public void changePasswordReset(String account, String code, String newPwd) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("account", account);
        jsonMap.put("verificationCode", code);
        jsonMap.put("newPassword", newPwd);

        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI uri = mUris.changePasswordUri();
        PostRequest request = new PostRequest(uri);
        request.setBody(jsonStr);

        sendRequest(request, 4085, null);
    }

    /**
     * Sends fileId, displayName and openToCircle to the favourites URI of nemoId with a plain
     * HttpRequest under what code 4044. updateFavoriteName posts to the same URI with a
     * PostRequest.
     */
    public void requestFavorities(final long nemoId, long fileId, String displayName, boolean needOpen) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4044;
        URI uri = mUris.favoritesUri(nemoId);
        HttpRequest request = new HttpRequest(uri);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("fileId", fileId);
        jsonMap.put("displayName", displayName);
        jsonMap.put("openToCircle", needOpen);
        String body = BufferDecoder.toJson(jsonMap);
        request.setBody(body);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                FavoritesResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), FavoritesResult.class);
                rspMsg.obj = result;
                // fileId is narrowed to int in arg1 so the handler can match the FavoritesResult
                // to the file it asked about.
                rspMsg.arg1 = (int)fileId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Renames a favourite with what code 4053. Unlike requestFavorities, the body also repeats
     * nemoId, next to fileId and the new displayName.
     */
    public void updateFavoriteName(final long nemoId, long fileId, String name) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4053;
        URI uri = mUris.favoritesUri(nemoId);
        PostRequest request = new PostRequest(uri);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("fileId", fileId);
        jsonMap.put("nemoId", nemoId);
        jsonMap.put("displayName", name);
        String body = BufferDecoder.toJson(jsonMap);
        request.setBody(body);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // The body decodes to a primitive long, which is boxed to Long when stored in obj.
                // fileId and nemoId go into arg1 and arg2, both narrowed to int.
                long ret = BufferDecoder.toEntity(this.mResponse.getBuffer(), long.class);
                rspMsg.obj = ret;
                rspMsg.arg1 = (int)fileId;
                rspMsg.arg2 = (int)nemoId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Looks up one user by id with what code 4064, placing a SingleUserQueryResult in obj.
     */
    public void queryUser(String queryUserId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4064;
        UriRequest request = new UriRequest(mUris.queryUserUri(queryUserId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                SingleUserQueryResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), SingleUserQueryResult.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Shared path for calls with no custom response handling. Each such call uses what code 4900
     * with the caller's requestCode in arg2, so a handler switches on arg2 when what is 4900.
     * extra is passed to the RestResponseCallback constructor. The method returns null, and the
     * decoded result goes into obj. Every caller in this class passes null for resultClass.
     */
    public <T> T sendRequest(BaseRequest baseRequest, int requestCode, Class<T> resultClass, final Object extra) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4900;
        rspMsg.arg2 = requestCode;

        HttpClient.execute(baseRequest, new RestResponseCallback(rspMsg, extra) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                rspMsg.obj = BufferDecoder.toEntity(mResponse.getBuffer(), resultClass);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                // Same helper the other callbacks call as
                // RestResponseCallback.fillExceptionMessage, reached here without qualification
                // from inside the anonymous subclass.
                rspMsg.obj = fillExceptionMessage(error);
            }
        });
        return null;
    }

    /**
     * Three-argument form that forwards to the main sendRequest with a null extra.
     */
    public <T> T sendRequest(BaseRequest baseRequest, int requestCode, Class<T> resultClass) {
        return sendRequest(baseRequest, requestCode, resultClass, null);
    }

    /**
     * Binds a device through a URI built from all three arguments, with no body. The reply comes
     * through sendRequest with request code 4101.
     */
    public void doBindDevice(long sn, String deviceId, String deviceType) {
        L.i(TAG, "RestApiAccessor, doBindDevice, deviceId:" + sn + " ,deviceSn:" + deviceId + ", deviceType: " + deviceType);
        URI uri = mUris.bindDeviceUri(sn, deviceId, deviceType);
        sendRequest(new UriRequest(uri), 4101, null);
    }

    /**
     * The only call here that uses the four-argument sendRequest. nemoId is passed as extra,
     * autoboxed to Long, together with request code 4052 on a DELETE.
     */
    public void removeMetadata(long nemoId) {
        L.i(TAG, "RestApiAccessor, removeMetadata, metadataId:" + nemoId);
        URI uri = mUris.metadataUri(nemoId);
        sendRequest(new DeleteRequest(uri), 4052, null, nemoId);
    }

    /**
     * 通过绑定码绑定设备
     */
    public void doBindDeviceByCode(String bindCode, long nemoId, String sn) {
        // deviceId is sent as text built by concatenation, so nemoId 42 becomes "42"; all three
        // body values are strings. Request code 4107.
        L.i(TAG, "RestApiAccessor, doBindDeviceByCode, deviceCode:" + bindCode + "deviceSn:" + sn);
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("bindCode", bindCode);
        jsonMap.put("deviceSn", sn);
        jsonMap.put("deviceId", "" + nemoId);
        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.bindDeviceByCodeUri();
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4107, null);
    }

    /**
     * add or bind Nemo
     */
    public void doAddOrBindNemoByCode(String bindCode, long nemoId, String sn, boolean isExist) {
        // Adds or binds a nemo by code with what code 4111. isExist changes both the
        // checkVirtualNemo flag in the body and how the reply is decoded.
        L.i(TAG, "RestApiAccessor, doAddOrBindNemoByCode, code:" + bindCode + "deviceId:" + nemoId + "mobileSn:" + sn);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4111;
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("code", bindCode);
        jsonMap.put("mobileSn", sn);
        jsonMap.put("deviceId", "" + nemoId);
        // checkVirtualNemo is the text "true" or "false", not a JSON boolean, because the map
        // holds only strings.
        jsonMap.put("checkVirtualNemo", isExist ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.addOrBindNemoUri();
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);

        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                CheckUserExistResponse rsp = BufferDecoder.toEntity(
                        this.mResponse.getBuffer(), CheckUserExistResponse.class);
                // When isExist is true, the reply is read as CheckUserExistResponse and only its
                // result is copied into a new BaseRestResponse. Otherwise the body is decoded
                // straight into BaseRestResponse. Either way, the handler receives the same type
                // in obj.
                if (isExist) {
                    BaseRestResponse result = new BaseRestResponse();
                    result.setResult(rsp.getResult());
                    rspMsg.obj = (BaseRestResponse) result;
                } else {
                    rspMsg.obj = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseRestResponse.class);
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * change Nemo Name
     */
    public void updateNemoName(String nemoName, long nemoId) {
        // Renames a nemo with what code 4105 by posting only displayName, with nemoId placed in
        // the URI.
        L.i(TAG, "RestApiAccessor, updateNemoName, nemoName:" + nemoName + ", nemoId:" + nemoId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4105;

        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("displayName", nemoName);
        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.updateNemoNameUri(nemoId);
        PostRequest request = new PostRequest(url);
        request.setBody(jsonStr);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // The decoded reply has the id and name that were sent stored on it, so the
                // handler receives them together with the server's answer.
                BaseRestResponse responseEntity = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseRestResponse.class);
                responseEntity.setNemoId(nemoId);
                responseEntity.setNemoName(nemoName);
                rspMsg.obj = responseEntity;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Sends a DELETE to the unbind URI with what code 4102. On success the device id is written to
     * the BaseResponse through ByteUtil.toUnsignedInt.
     */
    public void doUnBindDevice(final long deviceId) {
        L.i(TAG, "RestApiAccessor, doBindDevice, deviceId:" + deviceId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4102;
        URI uri = mUris.unbindDeviceUri(deviceId);
        HttpClient.execute(new DeleteRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse baseResponse = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                baseResponse.setDeviceId(ByteUtil.toUnsignedInt(deviceId));
                rspMsg.obj = baseResponse;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * exit circle
     */
    public void doExitCircle(final long deviceId) {
        // Same pattern as doUnBindDevice, but with the exit-circle URI and what code 4108. The
        // device id is written to the result the same way.
        L.i(TAG, "RestApiAccessor, doExitCircle, deviceId:" + deviceId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4108;
        URI uri = mUris.exitCircleUri(deviceId);
        HttpClient.execute(new DeleteRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse baseResponse = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                baseResponse.setDeviceId(ByteUtil.toUnsignedInt(deviceId));
                rspMsg.obj = baseResponse;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * DELETE with what code 4070. The decoded Result has the full long friendUserId set on it, not
     * narrowed to int, before it goes into obj.
     */
    public void doRemoveFriend(final long friendUserId) {
        L.i(TAG, "RestApiAccessor, doRemoveFriend, friendUserId:" + friendUserId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4070;
        URI uri = mUris.removeFriendUri(friendUserId);
        HttpClient.execute(new DeleteRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                Result baseResponse = BufferDecoder.toEntity(this.mResponse.getBuffer(), Result.class);
                baseResponse.setFriendUserId(friendUserId);
                rspMsg.obj = baseResponse;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }


    /**
     * Posts a new display name with what code 4067, wrapped in the generic fields format.
     */
    public void updateDisplayName(String modifiedDisplayName) {
        L.i(TAG, "RestApiAccessor, updateDisplayName, newDisplayName:" + modifiedDisplayName);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4067;

        Map<String, Object> jsonMap = new HashMap<>();
        // The set holds one entry, so the body is {"fields":[{"name":"displayName","value":<new
        // name>}]}. The order of name and value inside the entry follows HashMap iteration.
        Set<Map<String, String>> sets = new HashSet<>();
        Map<String, String> fieldItem = new HashMap<>();
        fieldItem.put("name", "displayName");
        fieldItem.put("value", modifiedDisplayName);
        sets.add(fieldItem);
        jsonMap.put("fields", sets);
        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.updateDisplayNameUri();
        PostRequest request = new PostRequest(url);
        request.setBody(jsonStr);

        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // The name that was sent is stored on the decoded response so the handler does not
                // need its own copy.
                BaseResponse baseResponse = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                baseResponse.setDisplayName(modifiedDisplayName);
                rspMsg.obj = baseResponse;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Posts the two notification flags from config to the URI for config.getId() with what code
     * 4106. Other Config fields are read only for the log line, not sent.
     */
    public void updateUserDeviceConfig(Config config) {
        L.i(TAG, "RestApiAccessor, updateUserDeviceConfig, observerNotify:" + config.getReceiveWatchNemoNotification()
                + " callNotify: " + config.getReceiveCallNemoNotification());
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4106;

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("receiveCallNemoNotification", config.getReceiveCallNemoNotification());
        jsonMap.put("receiveWatchNemoNotification", config.getReceiveWatchNemoNotification());

        String jsonStr = BufferDecoder.toJson(jsonMap);

        URI url = mUris.deviceConfigUri(config.getId());
        PostRequest request = new PostRequest(url);
        request.setBody(jsonStr);

        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseRestResponse baseResponse = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseRestResponse.class);
                // The Config passed in is stored on the response, so the handler gets the settings
                // it requested together with the server's verdict.
                baseResponse.setConfig(config);
                rspMsg.obj = baseResponse;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Uploads raw image bytes as the body, with Content-Type set to image/png in the request
     * headers. Uses what code 4068, and the decoded BaseResponse goes into obj.
     */
    public void uploadProfilePicture(byte[] binaryData) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4068;

        URI url = mUris.profilePictureUri();
        HttpRequest request = new HttpRequest(url);
        request.getHeaders().put("Content-Type", "image/png");
        request.setBody(binaryData);

        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse baseResponse = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                rspMsg.obj = baseResponse;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Same upload pattern as uploadProfilePicture, with what code 4076 and the nemo's avatar URI.
     * nemoId is stored on the decoded response.
     */
    public void uploadNemoAvatar(long nemoId, byte[] binaryData) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4076;
        URI uri = mUris.nemoAvatarUri(nemoId);
        HttpRequest request = new HttpRequest(uri);
        request.getHeaders().put("Content-Type", "image/png");
        request.setBody(binaryData);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse rsp = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                rsp.setNemoId(nemoId);
                rspMsg.obj = rsp;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * The body carries only the nemos array. friendId is used in the URI, and the reply comes
     * through sendRequest with request code 4066.
     */
    public void agreeFriendReq(String friendId, long[] nemoIds) {
        L.i(TAG, "RestApiAccessor, agreeFriendReq, friendUserId:" + friendId + ", nemoIds:" + nemoIds);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("nemos", nemoIds);
        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI url = mUris.agreeFriendUri(friendId);
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4066, null);
    }

    /**
     * The body map holds a single key, nemos, mapped to null. friendId goes into the URI, and the
     * request code is 4073.
     */
    public void agreeInviteReq(String friendId) {
        L.i(TAG, "RestApiAccessor, agreeInviteReq, friendUserId:" + friendId);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("nemos", null);
        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI url = mUris.agreeInviteUri(friendId);
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4073, null);
    }


    /**
     * Posts the caller's string unchanged as the body to the same nemoCircleUri that
     * syncNemoCircle reads as UTF-8 text. Nothing is validated here; request code 4121.
     */
    public void updateNemoCircle(long nemoId, String newNmeoCircle) {
        L.i(TAG, "RestApiAccessor, updateNemoCircle, nemoId:" + nemoId + ", nemoCircleData:" + newNmeoCircle);
        URI uri = mUris.nemoCircleUri(nemoId);
        PostRequest request = new PostRequest(uri);
        request.setBody(newNmeoCircle);
        sendRequest(request, 4121, null);
    }

    /**
     * @param nemoId      收藏发送nemoId
     * @param favoritesId 收藏id
     * @param fileId      文件id
     */
    public void deleteRecordFile(long nemoId, long favoritesId, long fileId, long requesterId) {
        // Deletes a recorded file with what code 4045. The URI uses nemoId, fileId and
        // requesterId, while favoritesId is only echoed back in arg1.
        L.i(TAG, "RestApiAccessor, deleteRecordFile,nemoId:" + nemoId + " fileId:" + fileId + ",favoriteId:" + favoritesId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4045;
        URI uri = mUris.deleteRecordUri(nemoId, fileId, requesterId);
        HttpClient.execute(new DeleteRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                String result = BufferDecoder.toEntity(this.mResponse.getBuffer(), String.class);
                // The body must decode to a decimal integer string. Integer.parseInt throws
                // NumberFormatException otherwise, for example on "1.0" or an empty string, and
                // then obj and the arg fields below are never set.
                int res = Integer.parseInt(result);
                rspMsg.obj = res;
                rspMsg.arg1 = (int) favoritesId;
                rspMsg.arg2 = (int) fileId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Renames a favourite with what code 4048. The URI is built from senderNemoId and requesterId,
     * the body holds only displayName, and nemoId is used only as the echo in arg1.
     */
    public void renameFavorite(long nemoId, String name, long senderNemoId, long requesterId) {
        L.i(TAG, "RestApiAccessor, renameFavorite fileId:" + senderNemoId + ",operatorId:" + requesterId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4048;
        URI uri = mUris.renameFavoriteUri(senderNemoId, requesterId);
        PostRequest request = new PostRequest(uri);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("displayName", name);
        request.setBody(BufferDecoder.toJson(jsonMap));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {

            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                String result = BufferDecoder.toEntity(this.mResponse.getBuffer(), String.class);
                // Same rule as deleteRecordFile, but parsed as a long: text that is not an integer
                // makes Long.parseLong throw before obj or the arg fields are set.
                long res = Long.parseLong(result);
                rspMsg.obj = res;
                rspMsg.arg1 = (int) nemoId;
                rspMsg.arg2 = (int) senderNemoId;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Deletes a CMR video with what code 4603. The URI uses appId and cmrId, while vodId is
     * carried only in arg2 for the handler.
     */
    public void deleteCMRVod(final String appId, final long vodId, final long cmrId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4603;
        URI uri = mUris.deleteCmrVodUri(appId, cmrId);
        HttpClient.execute(new DeleteRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse callback = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                rspMsg.arg1 = (int) cmrId;
                rspMsg.arg2 = (int) vodId;
                // Both ids are set before this check, but obj and the appId field are set only
                // when decoding produced a response.
                if (null != callback) {
                    callback.appId = appId;
                    rspMsg.obj = callback;
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Adds a circle member with what code 4122. The URI carries nemoId, memberId and the publish
     * type, and the body is the serialised rules array.
     */
    public void addNemoCircleMember(long nemoId, long memberId, String publish, CommunityRules[] rules) {
        L.i(TAG, "RestApiAccessor, addNemoCircleMember, nemoId:" + nemoId + ", memberId:" + memberId + ", type:" + publish);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4122;
        URI uri = mUris.nemoCircleMemberUri(nemoId, memberId, publish);
        HttpRequest request = new HttpRequest(uri);
        request.setBody(BufferDecoder.toJson(rules));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse callback = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                // memberId is narrowed into arg2 and the decoded response goes into obj before any
                // type check, so every successful reply carries both.
                rspMsg.arg2 = (int)memberId;
                rspMsg.obj = callback;
                // Only the requested and allowed types with a successful response get nemoId,
                // memberId and the rules written onto the response. Other publish values, and
                // failed responses, leave it as decoded.
                if (NemoMetaData.TYPE_REQUESTED.equals(publish) || NemoMetaData.TYPE_ALLOWED.equals(publish)) {
                    if (callback != null && callback.isSuccess()) {
                        callback.setNemoId(nemoId);
                        callback.setRequesterId(memberId);
                        callback.setMeta(rules);
                    } else {
                        rspMsg.obj = callback;
                    }
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Uses the same URI builder as addNemoCircleMember but sends a DELETE through sendRequest with
     * request code 4123.
     */
    public void deleteNemoCircleMember(long nemoId, long memberId, String type_requested) {
        L.i(TAG, "RestApiAccessor, deleteNemoCircleMember, nemoId:" + nemoId + ", memberId:" + memberId + ", type:" + type_requested);
        URI uri = mUris.nemoCircleMemberUri(nemoId, memberId, type_requested);
        sendRequest(new DeleteRequest(uri), 4123, null);
    }

    /**
     * Looks up a nemo by number with what code 4112. needAutoInvite is not sent; it is only stored
     * on the decoded response for the handler.
     */
    public void queryNemoByNumber(String number, boolean needAutoInvite) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4112;
        URI uri = mUris.queryNemoUri(number);
        HttpClient.execute(new UriRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse callback = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                if (null != callback) {
                    callback.setAutoInvite(needAutoInvite);
                    rspMsg.obj = callback;
                }
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Requests a nemo by number and password with what code 4109. The body carries message and
     * requesterId, and authorityRules only when rules is non-null.
     */
    public void addNemoByNumber(long senderId, String message, String number, String passwd, CommunityRules[] rules) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4109;
        URI uri = mUris.addNemoByNumberUri(number, passwd);
        HttpRequest request = new HttpRequest(uri);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("message", message);
        jsonMap.put("requesterId", senderId);
        if (null != rules) {
            jsonMap.put("authorityRules", rules);
        }
        request.setBody(BufferDecoder.toJson(jsonMap));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // Unlike the other callbacks, this one parses the response text from
                // mResponse.getAsString with mGson instead of decoding the byte buffer through
                // BufferDecoder.
                BaseRestResponse rsp = mGson.fromJson(mResponse.getAsString(), BaseRestResponse.class);
                rspMsg.obj = rsp;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Accepts a nemo request with what code 4110. The message argument goes only into the URI, and
     * the body always sends an empty message string with requesterId and any rules.
     */
    public void agreeAddNemoReq(long senderId, String message, String passwd, CommunityRules[] rules) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4110;
        URI uri = mUris.agreeAddNemoUri(message, passwd);
        HttpRequest request = new HttpRequest(uri);
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("message", "");
        jsonMap.put("requesterId", senderId);
        if (null != rules) {
            jsonMap.put("authorityRules", rules);
        }
        request.setBody(BufferDecoder.toJson(jsonMap));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse callback = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                rspMsg.obj = callback;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * 请求修改某个成员的某个opt的隐私策略
     *
     * @param nemoId   nemoId
     * @param opt      opt
     * @param userId   员id
     * @param nemoAuth 隐私策略
     */
    public void requestOptPrivacy(final long nemoId, final String opt, final long userId, CommunityRules[] nemoAuth) {
        // Sends the privacy rules for one option of one member with what code 4124. nemoId, opt
        // and userId go into the URI, and the rules array is the body.
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4124;
        URI uri = mUris.requestOptPrivacyUri(nemoId, opt, userId);
        HttpRequest request = new HttpRequest(uri);
        request.setBody(BufferDecoder.toJson(nemoAuth));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse callback = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                // A new Meta records the nemo, option and user that the request was about, and is
                // attached to the decoded response so the handler can apply the change without
                // keeping its own state.
                BaseResponse.Meta meta = new BaseResponse.Meta();
                meta.setKey(opt);
                meta.setUser(userId);
                meta.setNemoId(nemoId);
                callback.setMeta(meta);
                rspMsg.obj = callback;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Called from login's success path. The security key is always passed on, but the user id is
     * set only when the response includes a user profile.
     */
    public void configUri(LoginResponse loginResponse) {
        ApiUris.setSecurityKey(loginResponse.getSecurityKey());
        if (loginResponse.getUserProfile() != null) {
            ApiUris.setUserId(loginResponse.getUserProfile().getId());
        }
    }

    /**
     * 获取设备的tmpKey
     */
    public void getTmpKey(String appId) {
        // Requests the temporary key for an appId with what code 4904, placing a TmpKeyInfo in
        // obj.
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4904;
        UriRequest request = new UriRequest(mUris.tmpKeyUri(appId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                TmpKeyInfo tmpKeyInfo = BufferDecoder.toEntity(this.mResponse.getBuffer(), TmpKeyInfo.class);
                rspMsg.obj = tmpKeyInfo;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads homeless VOD entries with what code 4057 into the same VodResponseInfo model that
     * syncCMRVod uses.
     */
    public void syncHomelessVod() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4057;
        UriRequest request = new UriRequest(mUris.homelessVodUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                VodResponseInfo follow = BufferDecoder.toEntity(this.mResponse.getBuffer(), VodResponseInfo.class);
                rspMsg.obj = follow;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Only builds and returns the upload URI; no request is sent and no Message is obtained.
     */
    public URI getUploadAlbumFileUri(long nemoId) {
        return mUris.uploadAlbumFileUri(nemoId);
    }

    /**
     * Deletes a homeless VOD with what code 4059. The response goes into obj in every successful
     * case.
     */
    public void deleteHomelessVod(final long fileId) {
        L.i(TAG, "RestApiAccessor, deleteHomelessVod, fileId:" + fileId);
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4059;
        URI uri = mUris.deleteHomelessVodUri(fileId);
        HttpClient.execute(new DeleteRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse rsp = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                // fileId is echoed into arg1 only when the server reports success, so a handler
                // can treat a set arg1 as confirmation.
                if (rsp != null && rsp.isSuccess()) {
                    rspMsg.arg1 = (int)fileId;
                }
                rspMsg.obj = rsp;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }
    /**
     * Promotion sync with what code 4211, decoding into Promotion.
     */
    public void syncPromotion() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4211;
        UriRequest request = new UriRequest(mUris.promotionUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                Promotion promotion = BufferDecoder.toEntity(this.mResponse.getBuffer(), Promotion.class);
                rspMsg.obj = promotion;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Operation activity sync with what code 4220, decoding into OperationActivity.
     */
    public void syncOperationActivity() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4220;
        UriRequest request = new UriRequest(mUris.operationActivityUri());
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                OperationActivity operationActivity = BufferDecoder.toEntity(this.mResponse.getBuffer(), OperationActivity.class);
                rspMsg.obj = operationActivity;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Posts only deviceToken. The no-argument RestResponseCallback is used, so no Message is
     * obtained and no what code is assigned for this call.
     */
    public void logout(String token) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("deviceToken", token);
        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI uri = mUris.logoutUri();
        PostRequest request = new PostRequest(uri);
        request.setBody(jsonStr);
        HttpClient.execute(request, new RestResponseCallback() {
        });
    }

    /**
     * Requests a CMR share URL with what code 4611. passcode is not sent; it is only copied into
     * the result.
     */
    public void requestCmrShareUrl(final String appId, String passcode) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4611;
        UriRequest request = new UriRequest(mUris.cmrShareUri(appId));
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // The decoded CmrShareUrl is wrapped in a ShareUrl together with the appId and
                // passcode from the call, so the handler gets all three in one object.
                CmrShareUrl cmrShareUrl = BufferDecoder.toEntity(this.mResponse.getBuffer(), CmrShareUrl.class);
                ShareUrl shareUrl = new ShareUrl();
                shareUrl.cmrShareUrl = cmrShareUrl;
                shareUrl.cmrAppId = appId;
                shareUrl.nmoPasscode = passcode;
                rspMsg.obj = shareUrl;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Syncs enterprise contacts with what code 4700. The body is built by text substitution rather
     * than BufferDecoder.
     */
    public void syncEnterpriseContact(String enterpriseId, long vs) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4700;

        // For enterpriseId "e1" and vs 7, the result is [{"enterpriseId":"e1", "vs":7}]. A null id
        // becomes the empty JSON string "", so the array always has exactly one object.
        String dataString = "[{\"enterpriseId\":#enterpriseId#, \"vs\":" + vs + "}]";
        dataString = dataString.replace("#enterpriseId#", enterpriseId == null ? "\"\"" : "\"" + enterpriseId + "\"");

        URI uri = mUris.enterpriseContactUri();
        HttpRequest request = new HttpRequest(uri);
        request.setBody(dataString);
        L.i(TAG, "syncEnterpriseContact dataString: " + dataString);
        HttpClient.execute(request, new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                // On success the decoded EnterpriseContactResult goes into obj; failures follow
                // the usual fillExceptionMessage path.
                EnterpriseContactResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), EnterpriseContactResult.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    //企业 编辑管理员
    public void changeManager(long nemoId, long memberId, long requesterId) {
        // Sends only requesterId in the body. nemoId and memberId select the URI, and the reply
        // comes through sendRequest with request code 4125.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("requesterId", requesterId);
        String jsonStr = BufferDecoder.toJson(jsonMap);
        URI url = mUris.changeManagerUri(nemoId, memberId);
        HttpRequest request = new HttpRequest(url);
        request.setBody(jsonStr);
        sendRequest(request, 4125, null);
    }

    /**
     * Looks up a user's CMR data with what code 4523, with the user id in the URI.
     */
    public void queryUserCmr(long userId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4523;
        URI uri = mUris.queryUserCmrUri(userId);
        HttpClient.execute(new UriRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                UserCmrResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), UserCmrResult.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Sends a plain HttpRequest with no body for the device with what code 4905. The decoded
     * BaseResponse goes into obj.
     */
    public void handup(String deviceId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4905;
        URI uri = mUris.handupUri(deviceId);
        HttpClient.execute(new HttpRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse result = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * what code 4906. The success override decodes nothing, so only failures carry a payload in
     * obj.
     */
    public void endSpeech(String appId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4906;
        URI uri = mUris.endSpeechUri(appId);
        HttpClient.execute(new HttpRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Counterpart of handup: same request shape and result type, with what code 4907 and the
     * hand-down URI.
     */
    public void handDown(String deviceId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 4907;
        URI uri = mUris.handDownUri(deviceId);
        HttpClient.execute(new HttpRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                BaseResponse result = BufferDecoder.toEntity(this.mResponse.getBuffer(), BaseResponse.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Checks recording permission with what code 5002. number is passed to the callback
     * constructor as its extra and also used in the URI.
     */
    public void checkRecordingPermission(String number) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 5002;
        URI uri = mUris.checkRecordingPermissionUri(number);
        HttpClient.execute(new UriRequest(uri), new RestResponseCallback(rspMsg, number) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                SearchCmrInfoResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), SearchCmrInfoResult.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Checks recording storage with what code 5003. openId goes into the callback's extra as well
     * as the URI.
     */
    public void checkRecordingStorage(String openId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 5003;
        URI uri = mUris.checkRecordingStorageUri(openId);
        HttpClient.execute(new UriRequest(uri), new RestResponseCallback(rspMsg, openId) {

            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                CheckRecordStorageResult result = BufferDecoder.toEntity(this.mResponse.getBuffer(), CheckRecordStorageResult.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Queries the live audience count with what code 5004. Unlike checkRecordingStorage, openId is
     * not passed to the callback.
     */
    public void queryLiveAudienceCount(String openId) {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 5004;
        URI uri = mUris.liveAudienceUri(openId);
        HttpClient.execute(new UriRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                GetAudienceResult result = BufferDecoder.toEntity(mResponse.getBuffer(), GetAudienceResult.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Reads scheduled meetings with what code 5010, placing MyScheduledMeetings in obj.
     */
    public void syncScheduledMeetings() {
        final Message rspMsg = Message.obtain();
        rspMsg.what = 5010;
        URI uri = mUris.scheduledMeetingsUri();
        HttpClient.execute(new UriRequest(uri), new RestResponseCallback(rspMsg) {
            @Override
            protected void onSuccess(Response response) {
                super.onSuccess(response);
                MyScheduledMeetings result = BufferDecoder.toEntity(this.mResponse.getBuffer(), MyScheduledMeetings.class);
                rspMsg.obj = result;
            }

            @Override
            protected void onFailure(Exception error) {
                super.onFailure(error);
                rspMsg.obj = RestResponseCallback.fillExceptionMessage(error);
            }
        });
    }

    /**
     * Single-method callback type. The constructor takes an implementation, and its method
     * receives a Message of the kind filled in by the calls above.
     */
    public interface RestApiListener {
        void onRestApiResult(Message msg);
    }

}
