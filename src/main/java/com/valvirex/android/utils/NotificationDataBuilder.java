/*
 * Turns request payloads into Notification objects for friend, member and nemo join requests and
 * their finished states. The payloads are either a pushed NotificationContent, or a FriendReqData
 * or NemoReqInfo from an HTTP response. Two helpers also build a UserProfile for the requester.
 * Every builder creates a fresh Notification, gives it a prefixed id and a type string, copies the
 * requester, requestee and nemo fields, and fills the title and content from string resources
 * through the Context. Builders fed by pushed content store the entry unread (0) with a system
 * notification; the HTTP friend and nemo builders store it read (1) without one. All methods are
 * static, and none calls another.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.ReqNemo;
import com.valvirex.android.rest.model.UserProfile;

import java.util.List;

/**
 * build the notification obj
 *
 */
public class NotificationDataBuilder {

    /**
     * 好友请求
     * @param context
     * @param timestamp
     * @param notificationContent
     * @return
     */

    public static Notification buildFriendReq(Context context, long timestamp, NotificationContent notificationContent) {
        // Builds an actionable FRIEND_REQ entry from a pushed payload, timed by the payload's own
        // request timestamp.
        Notification notification = new Notification();
        // The id is "f_" followed by the message id, so msgId "42" gives "f_42". Both
        // FRIEND_REQ_FINISHED builders below produce the same id for the same msgId.
        notification.setId("f_" + notificationContent.getMsgId());
        notification.setType("FRIEND_REQ");
        notification.setNeedSysNotify(true);
        // Long.parseLong throws NumberFormatException when the requester string is null or not a
        // decimal long, so the payload must carry a numeric requester id.
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));
        notification.setPicture(notificationContent.getRequesterpicture());
        notification.setTimestamp(notificationContent.getRequestTimestamp());
        notification.setDisplayActionButton(true);
        notification.setActionText(context.getString(R.string.add));
        notification.setReadStatus(0);
        // getSourcenemos() must return a non-null list. Only its first entry is used. When the
        // list is empty or that entry is null, the title, content and requester nemo fields stay
        // unset.
        if (!notificationContent.getSourcenemos().isEmpty()) {
            ReqNemo nemo = notificationContent.getSourcenemos().get(0);
            if (nemo != null) {
                notification.setTitle(nemo.getName());
                // The prompt_friend_req format takes the requester's name first and the nemo name
                // second.
                notification.setContent(context.getString(R.string.prompt_friend_req, notificationContent.getRequestername(),
                        nemo.getName()));
                notification.setRequesterNemoDeviceId(nemo.getId());
                notification.setRequesterNemoDisplayName(nemo.getName());
                notification.setRequesterNemoNumber(nemo.getNumber());
            }
        }
        // getRequestee() must be non-null, since each of these three calls dereferences it.
        notification.setRequesteeUserId(notificationContent.getRequestee().getId());
        notification.setRequesteeUserDisplayName(notificationContent.getRequestee().getName());
        notification.setRequesteeUserPicture(notificationContent.getRequestee().getAvatar());
        // TextUtils.isEmpty is true for both null and "", so the stored message is never null.
        notification.setMessage(TextUtils.isEmpty(notificationContent.getMessage()) ? "" : notificationContent.getMessage());
        return notification;
    }

    /**
     * 好友请求完成,当请求人为自己时
     * @param context
     * @param timestamp
     * @param notificationContent
     * @return
     */
    public static Notification buildFriendReqFinishWhenRequesterIsMe(Context context, long timestamp,
                                                                     NotificationContent notificationContent, boolean isMember) {
        // Unlike buildFriendReq, this takes its time from the timestamp argument and its title and
        // picture from the requestee's name and avatar, and it shows no action button.
        Notification notification = new Notification();
        notification.setId("f_" + notificationContent.getMsgId());
        notification.setType("FRIEND_REQ_FINISHED");
        notification.setNeedSysNotify(true);
        notification.setTitle(notificationContent.getRequestee().getName());
        notification.setPicture(notificationContent.getRequestee().getAvatar());
        notification.setDisplayActionButton(false);
        notification.setTimestamp(timestamp);
        notification.setReadStatus(0);
        // isMember only picks the content string: prompt_agree_someone_join_nemo when true,
        // prompt_agree_someone_join_manager_nemo when false, both filled with the first source
        // nemo's name. Unlike the FRIEND_REQ builders, that first entry is not null-checked, so a
        // null entry throws NullPointerException.
        if (!notificationContent.getSourcenemos().isEmpty()) {
            if (isMember) {
                notification.setContent(context.getString(R.string.prompt_agree_someone_join_nemo, notificationContent.getSourcenemos().get(0).getName()));
            } else {
                notification.setContent(context.getString(R.string.prompt_agree_someone_join_manager_nemo, notificationContent.getSourcenemos().get(0).getName()));
            }
            notification.setRequesterNemoDeviceId(notificationContent.getSourcenemos().get(0).getId());
            notification.setRequesterNemoDisplayName(notificationContent.getSourcenemos().get(0).getName());
            notification.setRequesterNemoNumber(notificationContent.getSourcenemos().get(0).getNumber());
        }
        notification.setRequesteeUserId(notificationContent.getRequestee().getId());
        notification.setRequesteeUserDisplayName(notificationContent.getRequestee().getName());
        notification.setRequesteeUserPicture(notificationContent.getRequestee().getAvatar());
        return notification;
    }

    /**
     * 好友请求完成,当请求人不为自己时
     * @param context
     * @param timestamp
     * @param notificationContent
     * @return
     */
    public static Notification buildFriendReqFinishWhenRequesterIsOthers(Context context, long timestamp,
                                                                         NotificationContent notificationContent) {
        // Follows the requester-is-me variant, with three differences. The title is the first
        // source nemo's name instead of the requestee's. The content always uses
        // prompt_you_agree_join_nemo. The numeric requester id is parsed from the payload.
        Notification notification = new Notification();
        notification.setId("f_" + notificationContent.getMsgId());
        notification.setType("FRIEND_REQ_FINISHED");
        notification.setNeedSysNotify(true);
        notification.setPicture(notificationContent.getRequestee().getAvatar());
        notification.setDisplayActionButton(false);
        notification.setTimestamp(timestamp);
        notification.setReadStatus(0);
        notification.setActionText("");
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));
        if (!notificationContent.getSourcenemos().isEmpty()) {
            notification.setContent(context.getString(R.string.prompt_you_agree_join_nemo, notificationContent.getSourcenemos().get(0).getName()));
            notification.setRequesterNemoDeviceId(notificationContent.getSourcenemos().get(0).getId());
            notification.setRequesterNemoDisplayName(notificationContent.getSourcenemos().get(0).getName());
            notification.setRequesterNemoNumber(notificationContent.getSourcenemos().get(0).getNumber());
            notification.setTitle(notificationContent.getSourcenemos().get(0).getName());
        }
        notification.setRequesteeUserId(notificationContent.getRequestee().getId());
        notification.setRequesteeUserDisplayName(notificationContent.getRequestee().getName());
        notification.setRequesteeUserPicture(notificationContent.getRequestee().getAvatar());
        return notification;
    }


    /**
     * 好友请求,从http接口拿到的数据创建
     * @param context
     * @param friend
     * @param userProfile
     * @return
     */
    public static Notification buildFriendReqFromApi(Context context, FriendReqData friend, UserProfile userProfile) {
        // HTTP counterpart of buildFriendReq. The requestee comes from the supplied UserProfile,
        // not the payload, and the requester id is taken without parsing.
        Notification notification = new Notification();
        notification.setId("f_" + friend.getMsgId());
        notification.setType("FRIEND_REQ");
        notification.setNeedSysNotify(false);
        notification.setRequesterUserId(friend.getId());
        notification.setPicture(friend.getProfilePicture());
        notification.setDisplayActionButton(true);
        notification.setActionText(context.getString(R.string.add));
        notification.setReadStatus(1);
        notification.setTimestamp(friend.getRequestTimestamp());
        // Same first-entry rule as buildFriendReq: with an empty list or a null first nemo, title
        // and content stay unset.
        if (!friend.getSourceNemos().isEmpty()) {
            ReqNemo nemo = friend.getSourceNemos().get(0);
            if (nemo != null ) {
                notification.setTitle(nemo.getName());
                notification.setContent(context.getString(R.string.prompt_friend_req, friend.getDisplayName(),
                        nemo.getName()));
                notification.setRequesterNemoDeviceId(nemo.getId());
                notification.setRequesterNemoDisplayName(nemo.getName());
                notification.setRequesterNemoNumber(nemo.getNumber());
            }
        }
        notification.setRequesteeUserId(userProfile.getId());
        notification.setRequesteeUserDisplayName(userProfile.getDisplayName());
        notification.setRequesteeUserPicture(userProfile.getProfilePicture());
        notification.setRequesterUserId(friend.getId());
        return notification;
    }


    /**
     * 收到邀请的好友请求
     * @param context
     * @param friend
     * @param userProfile
     * @return
     */
    public static Notification buildFriendReqWhenSyncInvite(Context context, FriendReqData friend, UserProfile userProfile) {
        Notification notification = new Notification();
        // The id comes from the requester and the request time, so syncing the same invite again
        // gives the same "i_" id, and different requesters get different ids.
        notification.setId("i_" + friend.getId() + "_" + friend.getRequestTimestamp());
        notification.setType("FRIEND_REQ");
        notification.setNeedSysNotify(false);
        notification.setRequesterUserId(friend.getId());
        notification.setPicture(friend.getProfilePicture());
        // Here the title is the requester's display name, where the other FRIEND_REQ builders use
        // the source nemo's name.
        notification.setTitle(friend.getDisplayName());
        notification.setDisplayActionButton(true);
        notification.setActionText(context.getString(R.string.add));
        // Read status 0 keeps synced invites unread, while buildFriendReqFromApi stores 1.
        notification.setReadStatus(0);
        notification.setTimestamp(friend.getRequestTimestamp());
        if (!friend.getSourceNemos().isEmpty()) {
            ReqNemo nemo = friend.getSourceNemos().get(0);
            if (nemo != null ) {
                notification.setRequesterNemoDeviceId(nemo.getId());
                notification.setRequesterNemoDisplayName(nemo.getName());
                notification.setRequesterNemoNumber(nemo.getNumber());
                notification.setContent(context.getString(R.string.prompt_friend_req, friend.getDisplayName(),
                        nemo.getName()));
            }
        }
        notification.setRequesteeUserId(userProfile.getId());
        notification.setRequesteeUserDisplayName(userProfile.getDisplayName());
        notification.setRequesteeUserPicture(userProfile.getProfilePicture());
        notification.setRequesterUserId(friend.getId());
        return notification;
    }

    /**
     * 成员请求完成
     * @param context
     * @param timestamp
     * @param notificationContent
     * @return
     */
    public static Notification buildMemberReqFinish(Context context, long timestamp, NotificationContent notificationContent) {
        // The "m_" prefix keeps this id apart from the "f_" and "n_" ids built from the same
        // msgId.
        Notification notification = new Notification();
        notification.setId("m_" + notificationContent.getMsgId());
        notification.setType("MEMBER_REQ_FINISHED");
        notification.setNeedSysNotify(true);
        notification.setPicture(notificationContent.getRequestee().getAvatar());
        notification.setDisplayActionButton(false);
        notification.setTimestamp(timestamp);
        notification.setReadStatus(0);
        notification.setActionText("");
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));
        // Title and content are only set inside this branch, so with no source nemos the entry has
        // neither. The prompt_member_req_finish format takes the requester name, the requestee
        // name and the first nemo name, in that order.
        if (!notificationContent.getSourcenemos().isEmpty()) {
            notification.setContent(context.getString(R.string.prompt_member_req_finish, notificationContent.getRequestername(),
                    notificationContent.getRequestee().getName(), notificationContent.getSourcenemos().get(0).getName()));
            notification.setRequesterNemoDeviceId(notificationContent.getSourcenemos().get(0).getId());
            notification.setRequesterNemoDisplayName(notificationContent.getSourcenemos().get(0).getName());
            notification.setRequesterNemoNumber(notificationContent.getSourcenemos().get(0).getNumber());
            notification.setTitle(notificationContent.getRequestee().getName());
        }
        notification.setRequesteeUserId(notificationContent.getRequestee().getId());
        notification.setRequesteeUserDisplayName(notificationContent.getRequestee().getName());
        notification.setRequesteeUserPicture(notificationContent.getRequestee().getAvatar());
        return notification;
    }

    /**
     * 用户或Nemo请求连接
     * @param context
     * @param timestamp
     * @param notificationContent
     * @param communityId
     * @return
     */
    public static Notification buildNemoReqByNumber(Context context, long timestamp, NotificationContent notificationContent, long communityId) {
        // Builds an actionable NEMO_REQ entry. The request type string, compared ignoring case
        // against the DEVICEID and USERID types, picks both the title and the content.
        Notification notification = new Notification();
        notification.setId("n_" + notificationContent.getMsgId());
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));
        notification.setType("NEMO_REQ");
        // getRequesttype() must be non-null. DEVICEID titles the entry with the source circle
        // name, USERID with the requester's name, and any other type leaves the title unset.
        if (notificationContent.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType())) {
            notification.setTitle(notificationContent.getSourceCircleName());
        }
        else if (notificationContent.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType())) {
            notification.setTitle(notificationContent.getRequestername());
        }
        // The nested ternary checks USERID first. USERID gives prompt_user_req_nemo and DEVICEID
        // gives prompt_nemo_req, both filled with the target circle name; any other type gives an
        // empty content string.
        notification.setContent(
                notificationContent.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType()) ?
                        context.getString(R.string.prompt_user_req_nemo, notificationContent.getTargetCircleName())
                        :
                notificationContent.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType()) ?
                    context.getString(R.string.prompt_nemo_req, notificationContent.getTargetCircleName()):
                        "");
        notification.setPicture( notificationContent.getRequesterpicture());
        notification.setTimestamp(notificationContent.getRequestTimestamp());
        notification.setDisplayActionButton(true);
        notification.setActionText(context.getString(R.string.add));
        notification.setNeedSysNotify(true);
        notification.setReadStatus(0);
        notification.setNemoRequestType(notificationContent.getRequesttype());
        notification.setRequesterId(notificationContent.getRequesterid());
        notification.setRequesteeNemoDeviceId(notificationContent.getTargetnemo());
        notification.setRequesteeNemoCircleName(notificationContent.getTargetCircleName());
        notification.setRequesterNemoCircleName(notificationContent.getSourceCircleName());
        notification.setRequesterUserPhone(notificationContent.getRequesterphone());
        notification.setRequesterNemoNumber(notificationContent.getSourceNemoNumber());
        notification.setMessage(TextUtils.isEmpty(notificationContent.getMessage()) ? "" : notificationContent.getMessage());

        // Copies the value of the first rule whose name equals PRIVACY, ignoring case. A null list
        // or no match leaves privacy unset, and a rule with a null name throws
        // NullPointerException.
        List<CommunityRules> rules = notificationContent.getAuthorityRules();
        if (rules != null) {
            for (CommunityRules rule : rules ) {
                if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {
                    notification.setPrivacy(rule.getAuthValue());
                    break;
                }
            }
        }
        return notification;
    }


    /**
     * 用户或nemo请求加入某社区,从http接口获得的数据
     * @param context
     * @param requestInfo
     * @return
     */
    public static Notification buildNemoReqByNumberFromApi(Context context, NemoReqInfo requestInfo) {
        // HTTP counterpart of buildNemoReqByNumber. The requester id is taken without parsing, and
        // the entry is stored read without a system notification.
        Notification notification = new Notification();
        notification.setId("n_" + requestInfo.getMsgId());
        notification.setType("NEMO_REQ");
        // These checks use exact equals, while the content below ignores case. A type that differs
        // only in case therefore gets content but neither a requester user id nor a title.
        if (requestInfo.getRequestType().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            notification.setRequesterUserId(requestInfo.getRequester());
            notification.setTitle(requestInfo.getSourceCircleName());
        } else if (requestInfo.getRequestType().equals(Notification.NemoRequestType.USERID.getType())) {
            notification.setRequesterUserId(requestInfo.getRequester());
            notification.setTitle(requestInfo.getRequesterName());
        }
        notification.setContent(
                requestInfo.getRequestType().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType()) ?
                        context.getString(R.string.prompt_user_req_nemo, requestInfo.getTargetCircleName())
                        :
                        requestInfo.getRequestType().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType()) ?
                                context.getString(R.string.prompt_nemo_req, requestInfo.getTargetCircleName()) :
                                "");
        notification.setPicture(requestInfo.getRequesterPicture());
        notification.setTimestamp(requestInfo.getRequestTimeStamp());
        notification.setDisplayActionButton(true);
        notification.setActionText(context.getString(R.string.add));
        notification.setNeedSysNotify(false);
        notification.setReadStatus(1);
        notification.setNemoRequestType(requestInfo.getRequestType());
        notification.setRequesterId(requestInfo.getRequesterId());
        notification.setRequesteeNemoDeviceId(requestInfo.getTargetNemo());
        notification.setRequesteeNemoCircleName(requestInfo.getTargetCircleName());
        notification.setRequesterNemoCircleName(requestInfo.getSourceCircleName());
        notification.setRequesterNemoNumber(requestInfo.getSourceNemoNumber());
        notification.setMessage(TextUtils.isEmpty(requestInfo.getMessage()) ? "" : requestInfo.getMessage());
        // Same first-match PRIVACY lookup as in buildNemoReqByNumber.
        List<CommunityRules> rules = requestInfo.getAuthorityRules();
        if (rules != null){
            for (CommunityRules rule : rules) {
                if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {
                    notification.setPrivacy(rule.getAuthValue());
                    break;
                }
            }
        }
        return notification;
    }

    /**
     * 加入请求完成,当请求人为自己时
     * @param context
     * @param timestamp
     * @param notificationContent
     * @return
     */
    public static Notification buildNotificationWhenNemoRequestFinishAndRequesterIsMe(Context context, long timestamp,
                                                                                      NotificationContent notificationContent) {
        // Builds the finished entry for when the current user made the request, timed by the
        // payload's request timestamp. Both recognized types title it with the target circle name.
        Notification notification = new Notification();
        notification.setId("n_" + notificationContent.getMsgId());
        notification.setType("NEMO_REQ_FINISHED");
        notification.setReadStatus(0);
        notification.setActionText("");
        // The type checks here use case-sensitive equals, unlike the case-insensitive checks in
        // buildNemoReqByNumber.
        if (notificationContent.getRequesttype().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            notification.setTitle(notificationContent.getTargetCircleName());
        }
        else if (notificationContent.getRequesttype().equals(Notification.NemoRequestType.USERID.getType())) {
            notification.setTitle(notificationContent.getTargetCircleName());
        }


        // USERID gives prompt_nemo_agree with the target circle name. DEVICEID gives
        // prompt_agree_connect_mynemo with the source circle name. Anything else gives an empty
        // string.
        notification.setContent(notificationContent.getRequesttype().equals(Notification.NemoRequestType.USERID.getType()) ?
                        context.getString(R.string.prompt_nemo_agree, notificationContent.getTargetCircleName())
                        :
                        notificationContent.getRequesttype().equals(Notification.NemoRequestType.DEVICEID.getType()) ?
                                context.getString(R.string.prompt_agree_connect_mynemo, notificationContent.getSourceCircleName())
                                :
                                "");

        notification.setRequesteeNemoCircleName(notificationContent.getTargetCircleName());
        notification.setRequesterUserPhone(notificationContent.getRequesterphone());
        notification.setNemoRequestType(notificationContent.getRequesttype());
        notification.setRequesteeNemoDeviceId(notificationContent.getTargetnemo());
        notification.setRequesterId(notificationContent.getRequesterid());
        // Long.parseLong needs a numeric requester string here as well, or it throws
        // NumberFormatException.
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));
        notification.setDisplayActionButton(false);
        notification.setNeedSysNotify(true);
        notification.setRequesterNemoNumber(notificationContent.getSourceNemoNumber());
        notification.setTimestamp(notificationContent.getRequestTimestamp());
        return notification;
    }

    /**
     * 加入请求完成,当请求人不为自己时
     * @param context
     * @param timestamp
     * @param notificationContent
     * @return
     */
    public static Notification buildNotificationWhenNemoRequestFinishAndRequesterIsOthers(Context context, long timestamp,
                                                                                          NotificationContent notificationContent) {
        // Builds the finished entry for when someone else made the request, with no action button
        // and the same "n_" id as the matching NEMO_REQ.
        Notification notification = new Notification();
        notification.setId("n_" + notificationContent.getMsgId());
        notification.setType("NEMO_REQ_FINISHED");
        notification.setReadStatus(0);
        notification.setNemoRequestType(notificationContent.getRequesttype());
        notification.setRequesteeNemoDeviceId(notificationContent.getTargetnemo());
        notification.setRequesterId(notificationContent.getRequesterid());
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));
        notification.setRequesterId(notificationContent.getRequesterid());
        notification.setRequesterUserId(Long.parseLong(notificationContent.getRequester()));

        // Titles the entry as buildNemoReqByNumber does, ignoring case: the source circle for
        // DEVICEID, the requester's name for USERID.
        if (notificationContent.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType())) {
            notification.setTitle(notificationContent.getSourceCircleName());
        }
        else if (notificationContent.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType())) {
            notification.setTitle(notificationContent.getRequestername());
        }
        notification.setPicture( notificationContent.getRequesterpicture());
        notification.setDisplayActionButton(false);
        notification.setNeedSysNotify(true);
        notification.setRequesterNemoNumber(notificationContent.getSourceNemoNumber());
        notification.setActionText("");
        // These content checks are case-sensitive. USERID gives prompt_admin_agree_user_join_nemo
        // and DEVICEID gives prompt_nemo_connect_succed, both filled with the target circle name;
        // anything else gives an empty string. A type that differs only in case therefore gets a
        // title but empty content.
        notification.setContent(
                notificationContent.getRequesttype().equals(Notification.NemoRequestType.USERID.getType()) ?
                        context.getString(R.string.prompt_admin_agree_user_join_nemo, notificationContent.getTargetCircleName())
                        :
                        notificationContent.getRequesttype().equals(Notification.NemoRequestType.DEVICEID.getType()) ?
                                context.getString(R.string.prompt_nemo_connect_succed, notificationContent.getTargetCircleName())
                                :
                                "");
        notification.setRequesteeNemoCircleName(notificationContent.getTargetCircleName());
        notification.setRequesterNemoCircleName(notificationContent.getSourceCircleName());
        notification.setRequesterUserPhone(notificationContent.getRequesterphone());
        notification.setMessage(TextUtils.isEmpty(notificationContent.getMessage()) ? "" : notificationContent.getMessage());
        notification.setRequesterNemoNumber(notificationContent.getSourceNemoNumber());
        // Same first-match PRIVACY lookup as in buildNemoReqByNumber; a null list or no match
        // leaves privacy unset.
        List<CommunityRules> rules = notificationContent.getAuthorityRules();
        if (rules != null){
            for (CommunityRules rule : rules ) {
                if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {
                    notification.setPrivacy(rule.getAuthValue());
                    break;
                }
            }
        }
        notification.setTimestamp(notificationContent.getRequestTimestamp());
        return notification;
    }


    /**
     * 获取请求人
     * @param notificationContent
     * @return
     */

    public static UserProfile buildRequester(NotificationContent notificationContent) {
        // Maps the requester fields of a pushed payload onto a new UserProfile. The id goes
        // through Long.parseLong, so the requester string must be numeric, as in the Notification
        // builders.
        UserProfile meProfile = new UserProfile();
        meProfile.setId(Long.parseLong(notificationContent.getRequester()));
        meProfile.setDisplayName(notificationContent.getRequestername());
        meProfile.setProfilePicture(notificationContent.getRequesterpicture());
        meProfile.setCellPhone(notificationContent.getRequesterphone());
        return meProfile;
    }

    /**
     * 从接口获取请求人数据
     * @param nemoReqInfo
     * @return
     */
    public static UserProfile buildRequester(NemoReqInfo nemoReqInfo) {
        // Same mapping from the HTTP model, where the requester id is used without parsing.
        UserProfile meProfile = new UserProfile();
        meProfile.setId(nemoReqInfo.getRequester());
        meProfile.setDisplayName(nemoReqInfo.getRequesterName());
        meProfile.setProfilePicture(nemoReqInfo.getRequesterPicture());
        meProfile.setCellPhone(nemoReqInfo.getRequesterPhone());
        return meProfile;
    }



}
