/*
 * Wraps one CallRecord for pinyin-based searching of call history. The constructor copies the
 * record's fields and builds PinyinSearchUnits from its display name. It starts the match state as
 * "no match": SearchByNull, start index -1, length 0 and empty keywords. A search pass records
 * per-query results through the match setters. mSearchComparator then orders the models by where
 * their match begins.
 */
package com.valvirex.dragoon.model;

import android.utils.StringDefaults;

import com.valvirex.android.search.pinyin.PinyinSearchUnits;
import com.valvirex.dragoon.api.business.CallRecord;

import java.util.Comparator;

public class CallRecordSearchModel {
    /**
     * Emptied and refilled in place rather than replaced. A reference obtained from
     * getMatchKeywords therefore stays live and shows later changes.
     */
    private StringBuffer mMatchKeywords;

    private PinyinSearchUnits mNamePinyinSearchUnits;

    private SearchByType mSearchByType;

    private int mMatchLength;

    /**
     * Package-private so the comparator can read it directly; -1 means unmatched.
     */
    int mMatchStartIndex;

    public static Comparator<CallRecordSearchModel> mSearchComparator =
            new Comparator<CallRecordSearchModel>() {
                @Override
                public int compare(CallRecordSearchModel lhs, CallRecordSearchModel rhs) {
                    // Ascending by start index. Start indexes 0 and 3 compare as -3, so the
                    // index-0 match sorts first. Unmatched models at -1 sort ahead of every match.
                    return lhs.mMatchStartIndex - rhs.mMatchStartIndex;
                }
            };

    public CallRecordSearchModel(CallRecord callRecord) {
        // The pinyin units are built once here from the display name; nothing rebuilds them later.
        setNamePinyinSearchUnits(new PinyinSearchUnits(callRecord.getDisplayName()));
        setSearchByType(SearchByType.SearchByNull);
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        setMatchStartIndex(-1);
        setMatchLength(0);

        // A snapshot of the record at construction. These fields have no setters, so later changes
        // to the CallRecord are not reflected here.
        remoteUrl = callRecord.getRemoteUrl();
        dailNumber = callRecord.getDailNumber();
        displayName = callRecord.getDisplayName();
        callStatus = callRecord.getCallStatus();
        startTime = callRecord.getStartTime();
        endTime = callRecord.getEndTime();
        callType = callRecord.getCallType();
        userPictureUrl = callRecord.getUserPictureUrl();
        roompwd = callRecord.getRoompwd();
        deviceId = callRecord.getDeviceId();
        hasRead = callRecord.getHasRead();
    }

    public PinyinSearchUnits getNamePinyinSearchUnits() {
        return mNamePinyinSearchUnits;
    }

    public void setNamePinyinSearchUnits(PinyinSearchUnits namePinyinSearchUnits) {
        mNamePinyinSearchUnits = namePinyinSearchUnits;
    }

    public SearchByType getSearchByType() {
        return mSearchByType;
    }

    public void setSearchByType(SearchByType searchByType) {
        mSearchByType = searchByType;
    }

    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }

    /**
     * Clearing first makes this a replace, not an append. A null argument is appended as the text
     * "null", as StringBuffer does.
     */
    public void setMatchKeywords(String matchKeywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(matchKeywords);
    }

    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public int getMatchStartIndex() {
        return mMatchStartIndex;
    }

    public void setMatchStartIndex(int matchStartIndex) {
        mMatchStartIndex = matchStartIndex;
    }

    public int getMatchLength() {
        return mMatchLength;
    }

    public void setMatchLength(int matchLength) {
        mMatchLength = matchLength;
    }

    private String remoteUrl;

    private String dailNumber;

    private String displayName;

    private int callStatus;

    private long startTime;

    private long endTime;

    private int callType;

    private String userPictureUrl;

    private String roompwd;

    private long deviceId;

    /**
     * The constructor always assigns hasRead, so this initializer never survives construction.
     */
    private int hasRead = 0;

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getDailNumber() {
        // The only getter that routes its value through StringDefaults.orDefault, with an empty
        // string as the fallback.
        return StringDefaults.orDefault((Object) dailNumber, "");
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCallType() {
        return callType;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public String getRoompwd() {
        return roompwd;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getHasRead() {
        return hasRead;
    }

    /**
     * SearchByNull marks a model that the current query has not matched; the constructor starts
     * every model there.
     */
    public enum SearchByType {
        SearchByNull, SearchByName, SearchByPhoneNumber
    }
}
