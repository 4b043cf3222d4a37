package com.valvirex.android.database;

import com.valvirex.android.data.GroupMember;
import com.valvirex.android.database.entity.ContactNumber2;
import com.valvirex.android.database.entity.ContactRelation2;
import com.valvirex.android.database.entity.NewCallRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The per-user database: the DAOs' SQL runs on its tables, and a contact's number row goes with
 * its relation row (the foreign key with cascading delete).
 */
@RunWith(RobolectricTestRunner.class)
public class XyStatefulDatabaseTest {

    @Test
    public void rowsRoundTripAndNumbersFollowTheirRelation() {
        XyStatefulDatabase.init(RuntimeEnvironment.getApplication(), 1001);
        XyStatefulDatabase db = XyStatefulDatabase.getInstance();

        NewCallRecord record = new NewCallRecord();
        record.setNumber("9001234");
        record.setTop(true);
        db.getNewCallRecordDao().replace(record);
        assertTrue(db.getNewCallRecordDao().findByNumber("9001234").isTop());

        GroupMember member = new GroupMember();
        member.setId("77");
        member.setGroupId("g1");
        member.setName("Ann");
        ContactRelation2 relation = ContactRelation2.fromGroupMember(member);
        db.getContactRelationDao().insert(relation);
        db.getContactNumberDao().insert(ContactNumber2.fromGroupMember(member));
        assertEquals("Ann", db.getContactNumberDao().findById("77g10").getName());

        db.getContactRelationDao().delete(relation);
        assertNull(db.getContactNumberDao().findById("77g10"));
    }
}
