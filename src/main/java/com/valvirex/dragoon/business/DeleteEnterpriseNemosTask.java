/*
 * When call() runs, deletes stored enterprise nemo contacts by id, making one accessor call for
 * each element of the list the task was built with, and then returns null.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.util.List;
import java.util.concurrent.Callable;

 class DeleteEnterpriseNemosTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List enterpriseContacts;

    DeleteEnterpriseNemosTask(DatabaseAccessor accessor,List enterpriseContacts){
        this.accessor =  accessor;
        this.enterpriseContacts = enterpriseContacts;
    }
    @Override
    public Object call() throws Exception {
        for(Object object:enterpriseContacts){
            EnterpriseContact enterpriseContact = (EnterpriseContact) object;
            // Every element goes through the nemo delete without any check of its contact kind. An
            // element that is not an EnterpriseContact stops the loop with a ClassCastException.
            accessor.deleteEnterpriseNemoContactById(enterpriseContact.getId());
        }
        return null;
    }
}
