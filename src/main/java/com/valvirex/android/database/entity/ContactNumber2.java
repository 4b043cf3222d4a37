/*
 * Stores one contact entry as it appears in one department or one group, as a Room row keyed by a
 * text id built from the member id, the department or group id and the client type. The two static
 * factories fill a row from a DepartmentsMumber or a GroupMember. Each builds the key exactly as
 * the matching ContactRelation2 factory builds relationId, and the foreign key needs that match.
 * The department factory turns empty text into "" and fills nearly every column. The group factory
 * copies values unchanged and leaves several columns at their defaults.
 */
package com.valvirex.android.database.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.GroupMember;
import com.jalrovik.base.xyapp.serialize.Exclude;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人的电话号码
 */
@Entity(
        foreignKeys = {
                @ForeignKey(
                        entity = ContactRelation2.class,
                        parentColumns = "id", //ContactRelation 的id
                        childColumns = "id", //ContactNumber 的id
                        onUpdate = ForeignKey.CASCADE,
                        onDelete = ForeignKey.CASCADE
                )
        }
)
public class ContactNumber2 {

    // Set from the source's id alone, so it repeats when the same member appears under several
    // departments, groups or client types, while uniqueId differs for each of those rows.
    @ColumnInfo(name = "memberId") private String memberId;  //成员的id
    // Primary key, and the child side of the foreign key to ContactRelation2.id. Both factories
    // build it exactly as ContactRelation2 builds relationId, which ties each number row to one
    // relation row. CASCADE means deleting or re-keying that relation
    // deletes or re-keys this row. Write the relation row first.
    @NonNull @ColumnInfo(name = "id")  @PrimaryKey private String uniqueId;

    @ColumnInfo(name = "name") private String name;  //名字
    @ColumnInfo(name = "namePinyin") private String namePinyin; //名字全拼
    @ColumnInfo(name = "phone") private String phone; //电话号码 联系人电话号码
    // Copied unchanged from the source's getType() by both factories and never read or interpreted
    // inside this class.
    @ColumnInfo(name = "type") private int type; //类型
    @ColumnInfo(name = "avatar") private String avatar; //成员头像路径
    @ColumnInfo(name = "email") private String email; //联系人邮箱
    @ColumnInfo(name = "number") private String number; //号码

    @ColumnInfo(name = "version") private int version; //数据版本号
    // Part of the key, so the same member in the same department with another client type becomes
    // a separate row; in the department factory it also decides isDevice.
    @ColumnInfo(name = "clientType") private int clientType; //终端类型
    // Written only by fromDepartmentMumber; rows built by fromGroupMember keep 0 here.
    @ColumnInfo(name = "departmentId") private int departmentId; //departmentID

    @ColumnInfo(name = "departmentName") private String departmentName; //部门名称
    // Derived rather than copied: fromDepartmentMumber writes 0 when clientType is 0 and 1 for any
    // other value, while fromGroupMember leaves it at 0 whatever the client type.
    @ColumnInfo(name = "isDevice") private int isDevice; //用来区分是设备  还是人

    @ColumnInfo(name = "callUri") private String callUri;  //拨打时候使用
    // Never computed from name; both factories take element 1 of namePinyin split on ';', so
    // "abc;de;f" gives "de" and a value with no ';' gives "".
    @ColumnInfo(name = "namePinyinFl") private String namePinyinFl;  //姓名拼音简写首字母
    @ColumnInfo(name = "cCode") private String cCode;
    @ColumnInfo(name = "position") private String position;  //职称

    @ColumnInfo(name = "hide") private String hide;  //是否隐藏
    @ColumnInfo(name = "callNum") private String callNum;  //呼叫号码
    // Copied only by fromDepartmentMumber; group rows keep 0.
    @ColumnInfo(name = "expirationTime") private long expirationTime;  //过期时间

    // fromDepartmentMumber stores the source order cast to int; fromGroupMember does not set it,
    // so group rows keep 0 here and their order is held only in ContactRelation2.orderId.
    @ColumnInfo(name = "orderId") private int orderId;  //排序

    // Set only through setHasChildren; neither factory touches it, so a new row starts with false.
    @Exclude
    private boolean hasChildren;
    // Persisted through Department2.DepartmentListConverter as Gson JSON text, and a null column
    // reads back as an immutable empty list. A new object starts with its own empty ArrayList.
    // setChildList stores the caller's reference, so later changes to that list show up here.
    @TypeConverters(Department2.DepartmentListConverter.class) //导入类型的转换工具
    private List<Department2> childList = new ArrayList<>();

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setIsDevice(int isDevice) {
        this.isDevice = isDevice;
    }

    public String getCallUri() {
        return callUri;
    }

    public List<Department2> getChildList() {
        return childList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getEmail() {
        return email;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setNamePinyinFl(String namePinyinFl) {
        this.namePinyinFl = namePinyinFl;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getNamePinyinFl() {
        return namePinyinFl;
    }

    public String getNumber() {
        return number;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    @Override
    public String toString() {
        return "ContactNumber{" +
                "memberId='" + memberId + '\'' +
                ", id='" + uniqueId + '\'' +
                ", name='" + name + '\'' +
                ", namePinyin='" + namePinyin + '\'' +
                ", phone='" + phone + '\'' +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", number='" + number + '\'' +
                ", version=" + version +
                ", clientType=" + clientType +
                ", departmentId=" + departmentId +
                ", departmentName=" + departmentName +
                ", isDevice=" + isDevice +
                ", callUri='" + callUri + '\'' +
                ", namePinyinFl='" + namePinyinFl + '\'' +
                ", cCode='" + cCode + '\'' +
                ", position='" + position + '\'' +
                ", hide='" + hide + '\'' +
                ", callNum='" + callNum + '\'' +
                ", expirationTime=" + expirationTime +
                ", hasChrilden=" + hasChildren +
                ", childList=" + childList +
                '}';
    }

    public void setChildList(List<Department2> childList) {
        this.childList = childList;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClientType() {
        return clientType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public int getIsDevice() {
        return isDevice;
    }

    // With a null argument it returns a new instance with every field at its default, including a
    // null uniqueId.
    public static ContactNumber2 fromDepartmentMumber(DepartmentsMumber departmentMumber){
        ContactNumber2 contactNumber = new ContactNumber2();
        if (departmentMumber!= null) {
            // Starts as 1; only clientType 0 gives 0, so every other value, negatives included, is
            // marked 1.
            int isDevice = 1 ;// 1 硬件设备 0 不是硬件设备
            if(departmentMumber.getClientType() ==0){
                isDevice = 0;
            }
            // Each of these text fields goes through the same rule: null or empty becomes "", so
            // these columns never hold null for department rows. departmentName below is copied
            // without this step.
            String name = TextUtils.isEmpty(departmentMumber.getName()) ? "" : departmentMumber.getName();
            String nameEn = TextUtils.isEmpty(departmentMumber.getNamePinyin()) ? "" : departmentMumber.getNamePinyin();
            String phone = TextUtils.isEmpty(departmentMumber.getPhone()) ? "" : departmentMumber.getPhone();
            String avatar = TextUtils.isEmpty(departmentMumber.getAvatar()) ? "" : departmentMumber.getAvatar();
            String email = TextUtils.isEmpty(departmentMumber.getEmail()) ? "" : departmentMumber.getEmail();
            String number = TextUtils.isEmpty(departmentMumber.getNumber()) ? "" : departmentMumber.getNumber();
            String callUri = TextUtils.isEmpty(departmentMumber.getCallUri()) ? "" : departmentMumber.getCallUri();
            String nameEnFL = "";// 首字母
            // Splitting "wang;w" gives two elements and keeps "w"; "wang" gives one element, and
            // "" skips the split, so both leave nameEnFL as "".
            String[] parseNamePinyin = TextUtils.isEmpty(nameEn)  ? null : nameEn.split(";");
            if (parseNamePinyin != null && parseNamePinyin.length > 1) {
                nameEnFL = parseNamePinyin[1];
            }
            // Prefixing "" makes the id text; a null id becomes the four-letter string "null".
            String memberId = "" + departmentMumber.getId(); //成员的ID

            //成员id、部门id和终端类型拼成唯一id
            String uniqueId = departmentMumber.getId() +departmentMumber.getDepartmentId() + departmentMumber.getClientType();
            String cCode = TextUtils.isEmpty(departmentMumber.getCCode()) ? "" : departmentMumber.getCCode();
            String position = TextUtils.isEmpty(departmentMumber.getPosition()) ? "" : departmentMumber.getPosition();

            String hide = TextUtils.isEmpty(departmentMumber.getHide()) ? "" : departmentMumber.getHide();
            String callNum = TextUtils.isEmpty(departmentMumber.getCallNum()) ? "" : departmentMumber.getCallNum();
            // The key joins three values as text with no separator: id "m7", departmentId 12 and
            // clientType 3 give "m7123". ContactRelation2.fromDepartmentMumber builds the same
            // string, so this row finds its parent relation.
            contactNumber.setUniqueId(uniqueId);
            contactNumber.setMemberId(memberId);
            contactNumber.setName(name);
            contactNumber.setNamePinyin(nameEn);
            contactNumber.setPhone(phone);
            contactNumber.setType(departmentMumber.getType());
            contactNumber.setAvatar(avatar);
            contactNumber.setEmail(email);
            contactNumber.setNumber(number);
            contactNumber.setVersion(departmentMumber.getVersion());

            contactNumber.setClientType(departmentMumber.getClientType());
            contactNumber.setDepartmentId(departmentMumber.getDepartmentId());
            // Passed through without the empty-to-"" rule above, so it may be null.
            contactNumber.setDepartmentName(departmentMumber.getDepartmentName());
            contactNumber.setIsDevice(isDevice);

            contactNumber.setCallUri(callUri);
            contactNumber.setNamePinyinFl(nameEnFL);
            contactNumber.setCCode(cCode);
            contactNumber.setPosition(position);

            contactNumber.setHide(hide);
            contactNumber.setCallNum(callNum);
            contactNumber.setExpirationTime(departmentMumber.getExpirationTime());
            // The cast narrows the source order to int, the same cast used for
            // ContactRelation2.orderId.
            contactNumber.setOrderId((int)departmentMumber.getOrder());
        }
        return contactNumber;
    }
    /**
     * GroupMember to contactNumber
     */
    public static ContactNumber2 fromGroupMember(GroupMember groupMember) {
        // groupMember must not be null, because its getters are called at once. Values are copied
        // unchanged, so nulls stay null. departmentId, departmentName, isDevice, expirationTime
        // and orderId keep their defaults.
        ContactNumber2 contactNumber = new ContactNumber2();
        contactNumber.setMemberId(groupMember.getId());
        contactNumber.setName(groupMember.getName());
        contactNumber.setNamePinyin(groupMember.getNamePinyin());
        contactNumber.setPhone(groupMember.getPhone());
        contactNumber.setType(groupMember.getType());
        contactNumber.setAvatar(groupMember.getAvatar());

        contactNumber.setEmail(groupMember.getEmail());
        contactNumber.setNumber(groupMember.getNumber());
        contactNumber.setVersion(groupMember.getVersion());
        contactNumber.setClientType(groupMember.getClientType());
        // Same key rule as ContactRelation2.fromGroupMember, with the group id in the middle: id
        // "m7", group "g2" and client type 1 give "m7g21".
        String uniqueId = groupMember.getId() +groupMember.getGroupId() + groupMember.getClientType();
        contactNumber.setUniqueId(uniqueId);

        contactNumber.setPosition(groupMember.getPosition());
        contactNumber.setHide(groupMember.getHide());
        contactNumber.setCallNum(groupMember.getCallNum());
        String nameEnFL = "";// 首字母
        // TextUtils.isEmpty also returns true for null, so a null pinyin skips split and leaves
        // nameEnFL as "".
        String[] parseNamePinyin = TextUtils.isEmpty(groupMember.getNamePinyin()) ? null : groupMember.getNamePinyin().split(";");
        if (parseNamePinyin != null && parseNamePinyin.length > 1) {
            nameEnFL = parseNamePinyin[1];
        }

        contactNumber.setCallUri(groupMember.getCallUri());
        contactNumber.setNamePinyinFl(nameEnFL);
        contactNumber.setCCode(groupMember.getcCode());

        return contactNumber;
    }
}
