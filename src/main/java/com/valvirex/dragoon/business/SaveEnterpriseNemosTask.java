/*
 * When call() runs, converts each EntNemo in the given list into an EnterpriseContactNemo built
 * with the enterprise id passed in, and stores it with createOrUpdate. Existing rows are updated,
 * nothing is deleted, and null is returned.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.db.po.EnterpriseContactNemo;
import com.valvirex.android.data.ent.EntNemo;

import java.util.List;
import java.util.concurrent.Callable;

 class SaveEnterpriseNemosTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List entDevices;
    final String enterpriseId;
    
    SaveEnterpriseNemosTask(DatabaseAccessor accessor,List entDevices,String enterpriseId){
        this.accessor = accessor;
        this.entDevices = entDevices;
        this.enterpriseId = enterpriseId;
    }
    @Override
    public Object call() throws Exception {
        for(Object object:entDevices){
            EntNemo entNemo =(EntNemo)object;
            // Each element must be an EntNemo. Any other type stops the loop with a
            // ClassCastException, and the elements before it stay stored.
            EnterpriseContactNemo enterpriseNemoUser = new EnterpriseContactNemo(enterpriseId,entNemo);
            accessor.getDbHelper().getEnterpriseNemoContactDao().createOrUpdate(enterpriseNemoUser);
        }
        return null;
    }
}
