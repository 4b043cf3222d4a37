package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.EnterpriseAdmin;

import java.io.Serializable;

/**
 * {
 "id": "9551708", //企业id

 "vs": 155632987， //版本号

 "name": "soft office",//企业名称

 "admin":{"uid":"xxxx"， // 企业管理员id

 "nemoNumber":"xxxxx"},//企业管理员nemo号

 "add":{"users":[{…},{…}], "groups":[{…},{…},{…}]},// 添加的room、user、group

 "remove":{"users":[…], "nemos":[…], "groups":["989898"]},//删除positon id号

 "syncType": 0 //全量，增量，删除，无变化

 }
 */
public class Ent implements Serializable, Parcelable {

    // 全量
    public static final int SYNC_TYPE_ALL = 0;
    // 增量
    public static final int SYNC_TYPE_INCREMENT = 1;
    // 删除
    public static final int SYNC_TYPE_DELETE_ALL = 2;
    // 无变化
    public static final int SYNC_TYPE_NO_CHANGE = 3;


    /**
     * Ent, EntArrays, EntGroup, EntH323, EntOpAdd and EntOpRemove declare no serialVersionUID, so
     * adding, removing or retyping a field changes the computed id. Data serialized earlier will
     * then fail to deserialize.
     */
    private String id;
    private long vs;
    private String name;
    private EnterpriseAdmin admin;
    private EntOpAdd add;
    private EntOpRemove remove;
    // 全量，增量，删除，无变化
    private int syncType;
    /**
     *
     * @return the value of id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id the value to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     *
     * @return the value of name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name the value to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     *
     * @return the value of add
     */
    public EntOpAdd getAdd() {
        return add;
    }

    /**
     *
     * @param add the value to set
     */
    public void setAdd(final EntOpAdd add) {
        this.add = add;
    }

    /**
     *
     * @return the value of admin
     */
    public EnterpriseAdmin getAdmin() {
        return admin;
    }

    /**
     *
     * @param admin the value to set
     */
    public void setAdmin(final EnterpriseAdmin admin) {
        this.admin = admin;
    }

    /**
     *
     * @return the value of remove
     */
    public EntOpRemove getRemove() {
        return remove;
    }

    /**
     *
     * @param remove the value to set
     */
    public void setRemove(final EntOpRemove remove) {
        this.remove = remove;
    }

    /**
     *
     * @return the value of syncType
     */
    public int getSyncType() {
        return syncType;
    }

    /**
     *
     * @param syncType the value to set
     */
    public void setSyncType(final int syncType) {
        this.syncType = syncType;
    }

    public long getVs() {
        return vs;
    }

    public void setVs(final long vs) {
        this.vs = vs;
    }

    /**
     * add is printed through EntOpAdd, which has no toString, so that part shows only the default
     * class@hash form.
     */
    @Override
    public String toString() {
        return "Ent{" +
                "id='" + id + '\'' +
                ", vs=" + vs +
                ", name=" + name +
                ", admin=" + admin +
                ", add=" + add +
                ", remove=" + remove +
                ", syncType=" + syncType +
                '}';
    }

    /**
     * Parcelling goes through Java serialization. admin, add and remove, and every object they
     * reach, must be Serializable, or writeToParcel throws.
     */
    public static final Creator<Ent> CREATOR = new Creator<Ent>() {
        @Override
        public Ent createFromParcel(Parcel in) {
            return (Ent) in.readSerializable();
        }

        @Override
        public Ent[] newArray(int size) {
            return new Ent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
