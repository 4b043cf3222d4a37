/*
 * Converts department members, compose member info, meeting room records and two kinds of call
 * record into AddMoreDataModel, and checks whether a model matches a call record or member. Each
 * converter fills a new model. It sets the origin device type, the dial number, the device type
 * and, in some branches, a numeric device id parsed from a string. The match helpers compare the
 * model's dial number, remote url or device id with the other object's fields.
 */
package com.dalralia.addmore.convert;

import android.text.TextUtils;

import com.valvirex.android.business.CallRecord;
import com.valvirex.android.contact.CmrContactComposeInfo;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import io.jalrovik.rtc.internal.model.RemoteType;

public class AddMoreConverter {

    /**
     * Branches on client type. Type 0 uses the phone as dial number with the SOFT remote type and
     * follow member type 0. Any other value keeps the client type as device type, dials by member
     * number and sets follow member type 1.
     */
    public static AddMoreDataModel fromDepartmentMember(DepartmentsMumber member) {
        AddMoreDataModel model = new AddMoreDataModel();
        model.setOriginDeviceType(member.getClientType());
        if (member.getClientType() == 0) {
            model.setDeviceType(RemoteType.SOFT.getValue());
            model.setRemoteUrl(member.getCallUri());
            model.setDialNumber(member.getPhone());
            model.setPhone(member.getPhone());
            model.setFollowMemberType(0);
        } else {
            model.setRemoteUrl(member.getCallUri());
            model.setDeviceType(member.getClientType());
            model.setDialNumber(member.getNumber());
            model.setFollowMemberType(1);
        }
        // The member id must parse as a decimal long: "1024" gives 1024, while a null or
        // non-numeric id makes Long.parseLong throw NumberFormatException.
        model.setDeviceId(Long.parseLong(member.getId()));
        model.setDisplayName(member.getName());
        model.setPictureUrl(member.getAvatar());
        model.setType(member.getType());
        model.setCallUri(member.getCallUri());
        model.setExpirationTime(member.getExpirationTime());
        return model;
    }

    /**
     * followMemberType picks the source of dial number and device id: 0 uses phone and the parsed
     * id, 1 uses number and leaves the device id unset, and 2 uses the meeting number for both.
     * Any other value sets no remote url, device type, dial number or id.
     */
    public static AddMoreDataModel fromMemberInfo(CmrContactComposeInfo.DataInfo.MemberInfo memberInfo) {
        AddMoreDataModel model = new AddMoreDataModel();
        model.setOriginDeviceType(memberInfo.followMemberType);
        if (memberInfo.followMemberType == 0) {
            model.setDeviceType(RemoteType.SOFT.getValue());
            model.setRemoteUrl(memberInfo.callUri);
            model.setDialNumber(memberInfo.phone);
            model.setDeviceId(Long.parseLong(memberInfo.id));
        } else if (memberInfo.followMemberType == 1) {
            model.setRemoteUrl(memberInfo.callUri);
            model.setDeviceType(memberInfo.clientType);
            model.setDialNumber(memberInfo.number);
        } else if (memberInfo.followMemberType == 2) {
            model.setRemoteUrl(memberInfo.callUri);
            model.setDeviceType(memberInfo.clientType);
            model.setDialNumber(memberInfo.meetingNumber);
            // The meeting number must be numeric, as the id must be in the type 0 branch, or
            // parsing throws NumberFormatException.
            model.setDeviceId(Long.parseLong(memberInfo.meetingNumber));
        }

        // These fields are copied for every follow member type, including values the branches
        // above do not handle.
        model.setDisplayName(memberInfo.name);
        model.setPictureUrl(memberInfo.avatar);
        model.setType(memberInfo.type);
        model.setCallUri(memberInfo.callUri);
        return model;
    }

    /**
     * Origin and follow type are fixed at 2. The meeting number is both the dial number and the
     * numeric device id, so it must parse as a long.
     */
    public static AddMoreDataModel fromCmr(DbAvailableCMR cmr) {
        AddMoreDataModel model = new AddMoreDataModel();
        model.setOriginDeviceType(2);
        model.setDialNumber(cmr.getMeetingNumber());
        model.setDeviceId(Long.parseLong(cmr.getMeetingNumber()));
        model.setDisplayName(cmr.getDisplayName());
        model.setFollowMemberType(2);
        return model;
    }

    /**
     * Returns null for a null record. Otherwise the model starts selected, and its device type is
     * mapped from the number type string: APP 1, NEMO 0, H323 2, BRUCE 3, TVBOX 4.
     */
    public static AddMoreDataModel fromNewCallRecord(NewCallRecord callRecord) {
        if (callRecord == null) {
            return null;
        }
        AddMoreDataModel model = new AddMoreDataModel();
        model.setDisplayName(callRecord.getDisplayName());
        model.setPictureUrl(callRecord.getAvatar());
        model.setSelected(true);
        model.setOriginDeviceType(callRecord.getDeviceType());
        model.setDialNumber(callRecord.getNumber());
        if ("APP".equals(callRecord.getNumberType())) {
            model.setDeviceType(1);
        } else if ("NEMO".equals(callRecord.getNumberType())) {
            model.setDeviceType(0);
        } else if ("H323".equals(callRecord.getNumberType())) {
            model.setDeviceType(2);
        } else if ("BRUCE".equals(callRecord.getNumberType())) {
            model.setDeviceType(3);
        } else if ("TVBOX".equals(callRecord.getNumberType())) {
            model.setDeviceType(4);
        }
        // Any other number type, null included, skips every branch, so this method never sets the
        // device type.
        return model;
    }

    /**
     * True only when the record exists, the model's dial number is non-empty and the two numbers
     * are equal. The model itself must not be null because it is read first.
     */
    public static boolean isSameNumber(AddMoreDataModel dataModel, NewCallRecord callRecord) {
        String number = dataModel.getDialNumber();
        return callRecord != null && !TextUtils.isEmpty(number) && number.equals(callRecord.getNumber());
    }

    /**
     * Keyed on the numeric call type: 2 gives device type 1, 1 gives 0, 5 gives 2, 6 gives 3 and 7
     * gives 4. The device id is copied only for call types 2 and 1.
     */
    public static AddMoreDataModel fromCallRecord(CallRecord callRecord) {
        if (callRecord == null) {
            return null;
        }
        AddMoreDataModel model = new AddMoreDataModel();
        model.setRemoteUrl(callRecord.getRemoteUrl());
        model.setDisplayName(callRecord.getDisplayName());
        model.setPictureUrl(callRecord.getUserPictureUrl());
        model.setSelected(true);
        model.setOriginDeviceType(callRecord.getDeviceType());
        model.setDialNumber(callRecord.getDailNumber());
        if (callRecord.getCallType() == 2) {
            model.setDeviceType(1);
            model.setDeviceId(callRecord.getDeviceId());
        } else if (callRecord.getCallType() == 1) {
            model.setDeviceType(0);
            model.setDeviceId(callRecord.getDeviceId());
        } else if (callRecord.getCallType() == 5) {
            model.setDeviceType(2);
        } else if (callRecord.getCallType() == 6) {
            model.setDeviceType(3);
        } else if (callRecord.getCallType() == 7) {
            model.setDeviceType(4);
        }
        return model;
    }

    /**
     * Both the model's dial number and its remote url must be non-empty, then either one may
     * match. Number "8001" with url "a" matches a record with number "8001" and url "b". A model
     * with an empty url never matches.
     */
    public static boolean matchesCallRecord(AddMoreDataModel dataModel, CallRecord callRecord) {
        String number = dataModel.getDialNumber();
        String uri = dataModel.getRemoteUrl();
        return callRecord != null && !TextUtils.isEmpty(number) && !TextUtils.isEmpty(uri) && (number.equals(callRecord.getDailNumber()) || uri.equals(callRecord.getRemoteUrl()));
    }

    /**
     * Compares the decimal text of the device id with the member id, so 42 matches "42" but not
     * "042". A null member throws NullPointerException on getId.
     */
    public static boolean matchesDepartmentMember(AddMoreDataModel dataModel, DepartmentsMumber callRecord) {
        return String.valueOf(dataModel.getDeviceId()).equals(callRecord.getId());
    }


}
