/*
 * When call() runs, saves each given user profile with state 1 through createOrUpdate and returns
 * null. Unlike ReplaceContactUsersTask, it deletes nothing first.
 */
package com.valvirex.dragoon.business;

import com.valvirex.android.rest.model.UserProfile;

import java.util.List;
import java.util.concurrent.Callable;

class SaveUserProfilesTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List userProfiles;
    
    SaveUserProfilesTask(DatabaseAccessor accessor,List userProfiles){
        this.accessor = accessor;
        this.userProfiles = userProfiles;
    }
    @Override
    public synchronized Object call() throws Exception {
        for (Object userProfileObject : userProfiles) {
            final UserProfile userProfile = (UserProfile) userProfileObject;
            userProfile.setState(1);
            accessor.getDbHelper().getUserProfileDao().createOrUpdate(userProfile);
        }
        return null;
    }
}
