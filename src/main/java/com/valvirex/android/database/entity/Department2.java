/*
 * Stores one department as a Room row that points to its parent through pid and also serves as a
 * tree node with a list of child departments. The child list is kept in the same row as JSON text
 * by the nested converter. Gson writes each child with its own nested childList, so one row can
 * hold a whole subtree. level, parentId and orderId are stored as given; nothing here builds or
 * checks the tree.
 */
package com.valvirex.android.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.serialize.Exclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 部门对象  多叉树的节点
 */
@Entity
public class Department2 {

    @ColumnInfo(name = "id")
    @PrimaryKey
    private int departmentId;   // 部门id

    @ColumnInfo(name = "level") private int level;   //部门等级
    @ColumnInfo(name = "name") private String name;   //名字

    /**
     * Kept as long here, unlike the int orderId columns of the contact tables.
     */
    @ColumnInfo(name = "orderId") private long orderId;   //排序
    @ColumnInfo(name = "pid") private int parentId;    //父类DepartmentID
    @ColumnInfo(name = "version") private int version;   //数据版本号

    @Exclude
    private boolean hasChildren;
    /**
     * Same converter as ContactNumber2.childList.
     */
    @TypeConverters(DepartmentListConverter.class)
    private List<Department2> childList = new ArrayList<>();

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getVersion() {
        return version;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    @Override
    public String toString() {
        return "Department{" +
                "id=" + departmentId +
                ", level=" + level +
                ", name='" + name + '\'' +
                ", orderId=" + orderId +
                ", pid=" + parentId +
                ", version=" + version +
                '}';
    }
    public List<Department2> getChildList() {
        return childList;
    }


    /**
     * Room creates this class itself through its public no-argument constructor, and the one Gson
     * instance serves both directions.
     */
    public static class DepartmentListConverter {
        Gson gson = new Gson();

        @TypeConverter
        public List<Department2> toDepartmentList(String countryLang) {
            // A null column reads back as Collections.emptyList(), which is immutable, so adding
            // children to it throws UnsupportedOperationException.
            if (countryLang == null) {
                return Collections.emptyList();
            }
            // The anonymous TypeToken keeps the List<Department2> element type that erasure would
            // drop, so Gson builds Department2 objects instead of maps.
            Type listType = new TypeToken<List<Department2>>() {}.getType();
            List<Department2> productCategories = gson.fromJson(countryLang, listType);
            return productCategories;
        }

        @TypeConverter
        public String fromDepartmentList(List<Department2> countryLang) {
            // Gson writes every field of each node, nested childList included, so the stored text
            // grows with the size of the subtree.
            return gson.toJson(countryLang);
        }
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setParentId(int pid) {
        this.parentId = pid;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public void setChildList(List<Department2> childList) {
        this.childList = childList;
    }
    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
