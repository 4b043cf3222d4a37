/*
 * When call() runs, deletes stored enterprise user contacts by id, walking the list the task was
 * built with, and then returns null.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.util.List;
import java.util.concurrent.Callable;

 class DeleteEnterpriseUsersTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List enterpriseContacts;

    DeleteEnterpriseUsersTask(DatabaseAccessor accessor,List enterpriseContacts){
        this.accessor =  accessor;
        this.enterpriseContacts = enterpriseContacts;
    }
    @Override
    public Object call() throws Exception {
        for(Object object:enterpriseContacts){
            EnterpriseContact enterpriseContact = (EnterpriseContact) object;
            // Only contacts that report themselves as user contacts are deleted and all other
            // kinds are skipped, so a mixed list can be passed in without touching its other
            // contacts.
            if(enterpriseContact.isEnterpriseContactUser()){
                accessor.deleteEnterpriseUserContactById(enterpriseContact.getId());
            }
        }
        return null;
    }
}
