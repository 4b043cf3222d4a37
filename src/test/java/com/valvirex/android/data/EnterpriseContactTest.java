package com.valvirex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.valvirex.android.db.po.EnterpriseContactNemo;
import com.valvirex.android.db.po.EnterpriseContactUser;
import com.valvirex.android.rest.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20 (call a contact or device of the organisation): contacts read from the database are
 * wrapped, sorted under the first pinyin letter, and handed to the detail screen in an intent.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseContactTest {

    private static EnterpriseContactUser userRow(String pinyin) {
        EnterpriseContactUser row = new EnterpriseContactUser();
        row.setId("u-1");
        row.setEnterpriseId("ent-7");
        row.setDisplayName("Zhang San");
        row.setDisplayNamePinYin(pinyin);
        row.setDisplayNamePinYinFL("zs");
        row.setuId(1001L);
        row.setPhone("13800000001");
        row.setPic("http://127.0.0.1/p.png");
        return row;
    }

    @Test
    public void userRowBecomesAUserContactSortedByItsFirstLetter() {
        EnterpriseContact contact = new EnterpriseContact(userRow("zhangsan"));
        assertTrue(contact.isEnterpriseContactUser());
        assertEquals("ent-7", contact.getEnterpriseId());
        assertEquals("Z", contact.getWrappedNameCodeFirstLetter());
        assertEquals("zs", contact.getWrappedNameCodeFirstLetters());
        UserProfile profile = contact.constructSimpleUserProfile();
        assertEquals(1001L, profile.getId());
        assertEquals("13800000001", profile.getCellPhone());
    }

    @Test
    public void blankPinyinSortsUnderHash() {
        assertEquals("#", new EnterpriseContact(userRow("  ")).getWrappedNameCodeFirstLetter());
        EnterpriseContactNemo nemoRow = new EnterpriseContactNemo();
        nemoRow.setDisplayName("Room A");
        assertEquals("#", new EnterpriseContact(nemoRow).getWrappedNameCodeFirstLetter());
    }

    @Test
    public void contactSurvivesTheIntentParcel() {
        EnterpriseContact contact = new EnterpriseContact(userRow("zhangsan"));
        Parcel parcel = Parcel.obtain();
        contact.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EnterpriseContact copy = EnterpriseContact.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(copy.isEnterpriseContactUser());
        assertEquals("13800000001", copy.getUser().getPhone());
        assertEquals("Zhang San", copy.getWrappedName());
    }
}
