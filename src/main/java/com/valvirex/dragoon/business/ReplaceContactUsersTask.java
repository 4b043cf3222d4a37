/*
 * Replaces the stored contact user profiles with the given list. call() first deletes every stored
 * profile whose state is 4, except the logged-in user's own profile when the accessor has one. It
 * then saves each given profile with state 4, and that mark is what lets the next run find and
 * clear them.
 */
package com.valvirex.dragoon.business;

import com.valvirex.android.rest.model.UserProfile;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

 class ReplaceContactUsersTask implements Callable<Object> {
    final DatabaseAccessor accessor;
    final List userProfiles;
    
    ReplaceContactUsersTask(DatabaseAccessor accessor,List userProfiles){
        this.accessor = accessor;
        this.userProfiles = userProfiles;
    }
    @Override
    public Object call() throws Exception {
        deleteAllContactsExceptMe();
        for (Object userProfileObject : userProfiles) {                
            final UserProfile userProfile = (UserProfile) userProfileObject;
            // State 4 is the value the delete matches on, so the profiles saved here are exactly
            // the ones a later replace removes.
            userProfile.setState(4);
            accessor.getDbHelper().getUserProfileDao().createOrUpdate(userProfile);
            
        }
        return null;
    }
    private void deleteAllContactsExceptMe() {
        DeleteBuilder<UserProfile, Long> deleteBuilder = accessor.getDbHelper().getUserProfileDao().deleteBuilder();
        Where<UserProfile, Long> where = deleteBuilder.where();
        try {
            // Without a login response or its profile there is no own id to keep, so every row
            // with state 4 is deleted.
            if (accessor.getLoginResponse() != null && accessor.getLoginResponse().getUserProfile() != null) {
                where.ne("id", accessor.getLoginResponse().getUserProfile().getId());
                where.and().eq("state", 4);
            } else {
                where.eq("state", 4);
            }
            // A SQLException from the delete is passed on and the saves below do not run.
            deleteBuilder.delete();
        } catch (SQLException e) {
            // Wrapping the checked SQLException lets it leave a method that declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }

    }
}
