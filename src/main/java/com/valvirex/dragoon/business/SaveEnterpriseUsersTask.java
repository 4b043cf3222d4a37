/*
 * When call() runs, converts each EntUser in the given list into an EnterpriseContactUser built
 * with the enterprise id passed in, and stores it with createOrUpdate. Existing rows are updated,
 * nothing is deleted, and null is returned.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.db.po.EnterpriseContactUser;
import com.valvirex.android.data.ent.EntUser;

import java.util.List;
import java.util.concurrent.Callable;

 class SaveEnterpriseUsersTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List entUsers;
    final String enterpriseId;
    
    SaveEnterpriseUsersTask(DatabaseAccessor accessor,List entUsers,String enterpriseId){
        this.accessor = accessor;
        this.entUsers = entUsers;
        this.enterpriseId = enterpriseId;
    }
    @Override
    public Object call() throws Exception {
        for(Object object:entUsers){
            EntUser entUser =(EntUser)object;
            // Every user row is built with the same enterpriseId. An element that is not an
            // EntUser stops the loop partway through.
            EnterpriseContactUser enterpriseContactUser = new EnterpriseContactUser(enterpriseId,entUser);
            accessor.getDbHelper().getEnterpriseUserContactDao().createOrUpdate(enterpriseContactUser);
        }
        return null;
    }
}
