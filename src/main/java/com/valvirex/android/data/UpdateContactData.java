package com.valvirex.android.data;

import java.io.Serializable;

/**
 * An incremental sync of the enterprise directory: status "1011" (clear all) or "1012" (clear and
 * add again), or the member, group and department changes in data.
 */
public class UpdateContactData implements Serializable {

    private String status;
    private String enterpriseId;
    private DataBean data;
    private DataBean.RuleBody ruleData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean.RuleBody getRuleData() {
        return ruleData;
    }

    public void setRuleData(DataBean.RuleBody ruleData) {
        this.ruleData = ruleData;
    }

    /**
     * The changes since the asked version, and the version they bring the directory to.
     */
    public static class DataBean implements Serializable {

        private int version;
        private IncDepartmentBean incDepartment;
        private IncGroupBean incGroup;
        private IncMemberBean incMember;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public IncDepartmentBean getIncDepartment() {
            return incDepartment;
        }

        public void setIncDepartment(IncDepartmentBean incDepartment) {
            this.incDepartment = incDepartment;
        }

        public IncGroupBean getIncGroup() {
            return incGroup;
        }

        public void setIncGroup(IncGroupBean incGroup) {
            this.incGroup = incGroup;
        }

        public IncMemberBean getIncMember() {
            return incMember;
        }

        public void setIncMember(IncMemberBean incMember) {
            this.incMember = incMember;
        }

        /**
         * Department changes.
         */
        public static class IncDepartmentBean implements Serializable {

            private java.util.List<AddResultsBean> addResults;
            private java.util.List<AddResultsBean> changeResults;
            private java.util.List<Long> deleteResult;

            public java.util.List<AddResultsBean> getAddResults() {
                return addResults;
            }

            public void setAddResults(java.util.List<AddResultsBean> addResults) {
                this.addResults = addResults;
            }

            public java.util.List<AddResultsBean> getChangeResults() {
                return changeResults;
            }

            public void setChangeResults(java.util.List<AddResultsBean> changeResults) {
                this.changeResults = changeResults;
            }

            public java.util.List<Long> getDeleteResult() {
                return deleteResult;
            }

            public void setDeleteResult(java.util.List<Long> deleteResult) {
                this.deleteResult = deleteResult;
            }

            /**
             * A department added or changed; pid is its parent department.
             */
            public static class AddResultsBean implements Serializable {

                private int id;
                private int pid;
                private int level;
                private String name;
                private int orderId;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getPid() {
                    return pid;
                }

                public void setPid(int pid) {
                    this.pid = pid;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getOrderId() {
                    return orderId;
                }

                public void setOrderId(int orderId) {
                    this.orderId = orderId;
                }

            }

        }

        /**
         * Group changes.
         */
        public static class IncGroupBean implements Serializable {

            private java.util.List<AddResultsBeanX> addResults;
            private java.util.List<AddResultsBeanX> changeResults;
            private java.util.List<String> deleteResult;

            public java.util.List<AddResultsBeanX> getAddResults() {
                return addResults;
            }

            public void setAddResults(java.util.List<AddResultsBeanX> addResults) {
                this.addResults = addResults;
            }

            public java.util.List<AddResultsBeanX> getChangeResults() {
                return changeResults;
            }

            public void setChangeResults(java.util.List<AddResultsBeanX> changeResults) {
                this.changeResults = changeResults;
            }

            public java.util.List<String> getDeleteResult() {
                return deleteResult;
            }

            public void setDeleteResult(java.util.List<String> deleteResult) {
                this.deleteResult = deleteResult;
            }

            /**
             * A group added or changed.
             */
            public static class AddResultsBeanX implements Serializable {

                private String id;
                private String name;
                private boolean callable;
                private boolean visible;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isCallable() {
                    return callable;
                }

                public void setCallable(boolean callable) {
                    this.callable = callable;
                }

                public boolean isVisible() {
                    return visible;
                }

                public void setVisible(boolean visible) {
                    this.visible = visible;
                }

            }

        }

        /**
         * Member changes.
         */
        public static class IncMemberBean implements Serializable {

            private java.util.List<ChangeResultBean> addResults;
            private java.util.List<ChangeResultBean> changeResult;
            private DeleteResultBean deleteResult;

            public java.util.List<ChangeResultBean> getAddResults() {
                return addResults;
            }

            public void setAddResults(java.util.List<ChangeResultBean> addResults) {
                this.addResults = addResults;
            }

            public java.util.List<ChangeResultBean> getChangeResult() {
                return changeResult;
            }

            public void setChangeResult(java.util.List<ChangeResultBean> changeResult) {
                this.changeResult = changeResult;
            }

            public DeleteResultBean getDeleteResult() {
                return deleteResult;
            }

            public void setDeleteResult(DeleteResultBean deleteResult) {
                this.deleteResult = deleteResult;
            }

            /**
             * A member added or changed: the departments and groups it is in, with its order in each department.
             */
            public static class ChangeResultBean implements Serializable {

                private long id;
                private String name;
                private String namePinyin;
                private String phone;
                private String email;
                private String avatar;
                private String number;
                private String callUri;
                private int type;
                private int clientType;
                private java.util.List<Integer> departmentIds;
                private java.util.List<String> groupIds;
                private java.util.List<Integer> orderIds;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getNamePinyin() {
                    return namePinyin;
                }

                public void setNamePinyin(String namePinyin) {
                    this.namePinyin = namePinyin;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getCallUri() {
                    return callUri;
                }

                public void setCallUri(String callUri) {
                    this.callUri = callUri;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getClientType() {
                    return clientType;
                }

                public void setClientType(int clientType) {
                    this.clientType = clientType;
                }

                public java.util.List<Integer> getDepartmentIds() {
                    return departmentIds;
                }

                public void setDepartmentIds(java.util.List<Integer> departmentIds) {
                    this.departmentIds = departmentIds;
                }

                public java.util.List<String> getGroupIds() {
                    return groupIds;
                }

                public void setGroupIds(java.util.List<String> groupIds) {
                    this.groupIds = groupIds;
                }

                public java.util.List<Integer> getOrderIds() {
                    return orderIds;
                }

                public void setOrderIds(java.util.List<Integer> orderIds) {
                    this.orderIds = orderIds;
                }

            }

            /**
             * The ids of the removed users and devices.
             */
            public static class DeleteResultBean implements Serializable {

                private java.util.List<Long> deleteUsers;
                private java.util.List<Long> deleteDevices;

                public java.util.List<Long> getDeleteUsers() {
                    return deleteUsers;
                }

                public void setDeleteUsers(java.util.List<Long> deleteUsers) {
                    this.deleteUsers = deleteUsers;
                }

                public java.util.List<Long> getDeleteDevices() {
                    return deleteDevices;
                }

                public void setDeleteDevices(java.util.List<Long> deleteDevices) {
                    this.deleteDevices = deleteDevices;
                }

            }

        }

        /**
         * The version of the directory's visibility rules.
         */
        public static class RuleBody implements Serializable {

            private int ruleVersion;

            public int getRuleVersion() {
                return ruleVersion;
            }

            public void setRuleVersion(int ruleVersion) {
                this.ruleVersion = ruleVersion;
            }

        }

    }

}
