/*
 * Maps a server response that describes an enterprise's department tree along with meeting rooms,
 * groups and several string settings. The outer object wraps a status, an info string and a
 * DataEntity. DataEntity holds the root DepartmentsEntity, whose childs lists nest recursively.
 * buildDepartments walks that tree depth first and returns it flattened as
 * AllDepartments.DepartmentsBean entries, each tagged with its level and parent id.
 */
package com.valvirex.android.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetDepartmentStruct implements Serializable {

    private String status;
    private String info;

    private DataEntity data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DepartmentsEntity implements Serializable{
        private int id;
        private String name;
        private String depCode;
        private int parentId;
        private int order;
        /**
         * Kept as a string, and nothing here parses it.
         */
        private String count;

        /**
         * Child departments of this node. Null or empty marks a leaf, and the lists nest to any
         * depth.
         */
        private List<DepartmentsEntity> childs;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDepCode(String depCode) {
            this.depCode = depCode;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setChilds(List<DepartmentsEntity> childs) {
            this.childs = childs;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDepCode() {
            return depCode;
        }

        public int getParentId() {
            return parentId;
        }

        public int getOrder() {
            return order;
        }

        public String getCount() {
            return count;
        }

        public List<DepartmentsEntity> getChilds() {
            return childs;
        }
    }

    public static class DataEntity implements Serializable {

        private DepartmentsEntity departments;
        /**
         * These settings arrive as strings, not booleans or numbers, and are stored unparsed.
         */
        private String displayOrder;
        private String isFilterRule;
        private String isHidePhone;
        private String enterpriseId;
        private String version;

        /**
         * Element types come from AllDepartments; this class only stores and returns the lists.
         */
        private List<AllDepartments.CloudMeetingRoom> meetingRooms;

        private List<AllDepartments.GroupsBean> groups;

        public void setDepartments(DepartmentsEntity departments) {
            this.departments = departments;
        }

        public void setDisplayOrder(String displayOrder) {
            this.displayOrder = displayOrder;
        }

        public void setIsFilterRule(String isFilterRule) {
            this.isFilterRule = isFilterRule;
        }

        public void setIsHidePhone(String isHidePhone) {
            this.isHidePhone = isHidePhone;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setMeetingRooms(List<AllDepartments.CloudMeetingRoom> meetingRooms) {
            this.meetingRooms = meetingRooms;
        }

        public void setGroups(List<AllDepartments.GroupsBean> groups) {
            this.groups = groups;
        }

        public DepartmentsEntity getDepartments() {
            return departments;
        }

        public String getDisplayOrder() {
            return displayOrder;
        }

        public String getIsFilterRule() {
            return isFilterRule;
        }

        public String getIsHidePhone() {
            return isHidePhone;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getVersion() {
            return version;
        }

        public List<AllDepartments.CloudMeetingRoom> getMeetingRooms() {
            return meetingRooms;
        }

        public List<AllDepartments.GroupsBean> getGroups() {
            return groups;
        }

        // 深度优先遍历部门树，展开为带层级和父id的平铺列表
        private void buildDepartmentsByStruct(DepartmentsEntity departmentsEntity, List<AllDepartments.DepartmentsBean> traveller, int level,
                                              int parentId) {
            // A null node adds nothing, which also makes buildDepartments return an empty list
            // when the data has no department tree.
            if (null == departmentsEntity)
                return;
            AllDepartments.DepartmentsBean departmentsBean = new AllDepartments.DepartmentsBean();
            departmentsBean.setId(departmentsEntity.getId());
            departmentsBean.setName(departmentsEntity.getName());
            departmentsBean.setOrder(departmentsEntity.getOrder());
            // The root gets the parentId handed in by the caller of buildDepartments, and every
            // deeper node gets its parent's own id.
            departmentsBean.setPid(parentId);
            departmentsBean.setLevel(level);
            // Each node is appended before its children, giving pre-order. For root 1 with
            // children 2 and 3, and 4 under 2, started at level 0 and parent 0, the list is 1, 2,
            // 4, 3 with levels 0, 1, 2, 1 and parent ids 0, 1, 2, 1.
            traveller.add(departmentsBean);
            List<DepartmentsEntity> childss = departmentsEntity.getChilds();
            if (null != childss && childss.size() > 0) {
                int levelParam=level+1;
                for (DepartmentsEntity departmentsEntity1 : childss) {
                    // Recursion depth equals tree depth, one stack frame per level. Only id, name,
                    // order, level and pid reach the bean; depCode, the entity's own parentId and
                    // count are not copied.
                    buildDepartmentsByStruct(departmentsEntity1, traveller, levelParam, departmentsEntity.getId());
                }
            }
        }

        /**
         * Starts the walk at the stored root with a level and parent id chosen by the caller, and
         * builds a fresh list on each call.
         */
        public List<AllDepartments.DepartmentsBean> buildDepartments(int level, int parentId) {
            List<AllDepartments.DepartmentsBean> traveller = new ArrayList<>();
            buildDepartmentsByStruct(departments, traveller,level,parentId);
            return traveller;
        }

        /**
         * Same walk, with the root at level 0 and parent id 0.
         */
        public List<AllDepartments.DepartmentsBean> buildDepartments() {
            List<AllDepartments.DepartmentsBean> traveller = new ArrayList<>();
            buildDepartmentsByStruct(departments, traveller,0,0);
            return traveller;
        }
    }
}
