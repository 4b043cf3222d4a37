/*
 * When call() runs, converts each EntGroup in the given list into an EnterpriseContactGroup built
 * with the enterprise id passed to the constructor, and stores it with createOrUpdate. Existing
 * rows are updated, none are removed, and null is returned.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.db.po.EnterpriseContactGroup;
import com.valvirex.android.data.ent.EntGroup;

import java.util.List;
import java.util.concurrent.Callable;

 class SaveEnterpriseGroupsTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List entGroups;
    final String enterpriseId;
    
    SaveEnterpriseGroupsTask(DatabaseAccessor accessor,List entGroups, String enterpriseId){
        this.accessor = accessor;
        this.entGroups = entGroups;
        this.enterpriseId = enterpriseId;
    }
    @Override
    public Object call() throws Exception {
        for(Object object:entGroups){
            EntGroup entGroup = (EntGroup) object;
            // Every group in the list is built with the same enterpriseId.
            EnterpriseContactGroup enterpriseContactGroup = new EnterpriseContactGroup(enterpriseId, entGroup);
            accessor.getDbHelper().getEnterpriseContactGroupDao().createOrUpdate(enterpriseContactGroup);
        }
        return null;
    }
}
