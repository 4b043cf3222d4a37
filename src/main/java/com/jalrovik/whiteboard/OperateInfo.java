/*
 * Holds one undoable whiteboard action: its operate type code, the line records it affected, and
 * the call URI it belongs to. Each constructor fills only the fields its kind of action needs, so
 * the rest stay null. Edit actions use beforeEditList and afterEditList instead of
 * xyLineRecordList. The enable form sets only the type and the flag.
 */
package com.jalrovik.whiteboard;

import java.util.ArrayList;
import java.util.List;

public class OperateInfo {
    public static final int OPERATE_ERASER = 1;
    public static final int OPERATE_DRAW = 2;
    public static final int OPERATE_CLEAR_ALL = 3;
    public static final int OPERATE_UNDO = 4;
    public static final int OPERATE_REDO = 5;
    public static final int OPERATE_CLEAR_OWNER = 6;
    public static final int OPERATE_CLEAR_OTHER = 7;
    public static final int OPERATE_EDIT = 8;

    public List<XyLineRecord> xyLineRecordList;
    public List<XyLineRecord> beforeEditList;
    public List<XyLineRecord> afterEditList;
    public String callUri;
    public int operateType;
    public boolean isEnable;

    /**
     * Wraps a single record in a fresh list. A null record is still added, as one null element.
     */
    public OperateInfo(int type, XyLineRecord xyLineRecord, String callUri) {
        this.operateType = type;
        this.callUri = callUri;
        xyLineRecordList = new ArrayList<>();
        xyLineRecordList.add(xyLineRecord);
    }

    public OperateInfo(int type, List<XyLineRecord> xyLineRecordList, String callUri) {
        this.operateType = type;
        this.callUri = callUri;
        this.xyLineRecordList = new ArrayList<>();
        // A null list gives an empty entry instead of a NullPointerException. The entries are
        // copied into a new list, so later changes to the caller's list don't alter this one, but
        // the record objects themselves are shared.
        List<XyLineRecord> recordList = xyLineRecordList == null ? new ArrayList<>() : xyLineRecordList;
        this.xyLineRecordList.addAll(recordList);
    }

    /**
     * 编辑操作记录
     */
    public OperateInfo(int type, List<XyLineRecord> beforeEditList, List<XyLineRecord> afterEditList, String callUri) {
        this.operateType = type;
        this.callUri = callUri;
        this.beforeEditList = new ArrayList<>();
        List<XyLineRecord> recordList = beforeEditList == null ? new ArrayList<>() : beforeEditList;
        this.beforeEditList.addAll(recordList);

        this.afterEditList = new ArrayList<>();
        List<XyLineRecord> recordList2 = afterEditList == null ? new ArrayList<>() : afterEditList;
        this.afterEditList.addAll(recordList2);
    }

    public OperateInfo(int type, boolean enable) {
        operateType = type;
        isEnable = enable;
    }
}
