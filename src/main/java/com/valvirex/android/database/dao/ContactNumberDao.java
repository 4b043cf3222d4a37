/*
 * Declares the Room reads and writes for contact rows kept in the ContactNumber table, with
 * ContactNumber2 as the row type. Two paged reads join contactrelation to bring in orderId and to
 * pick contacts by group or by department. The keyword search drops any id that contactrelation
 * lists with type 0. Writes either replace a row that has the same key, ignore a conflicting
 * insert, or delete by the entity's key.
 */
package com.valvirex.android.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valvirex.android.database.entity.ContactNumber2;

import java.util.List;

@Dao
public interface ContactNumberDao {

    /**
     * Returns the first row whose id equals memberId, or null when none matches. getAllById runs
     * the same filter but returns every match.
     */
    @Query("SELECT *FROM ContactNumber where id = :memberId")
    ContactNumber2 findById(String memberId);

    @Query("SELECT *FROM ContactNumber")
    List<ContactNumber2> getAll();

    /**
     * Room fills ContactNumber2 by matching each aliased column to a field, so orderId comes from
     * contactrelation and every other field comes from contactnumber. page is bound to LIMIT and
     * count to OFFSET: getGroupMembersPage(id, 20, 40) returns rows 41 to 60 of the group, sorted
     * by orderId. DISTINCT drops rows that repeat in every selected column.
     */
    @Query("select distinct c.namePinyinFl as namePinyinFl,c.childList as childList,c.id as id,c.isDevice as isDevice,c.expirationTime as expirationTime,c.hasChrilden as hasChrilden,c.memberId as memberId,c.name as name," +
            "c.namePinyin as namePinyin,c.phone as phone,c.type as type,c.avatar as avatar,c.email as email,c.number as number,c.version as version,c.clientType as clientType,c.callUri as callUri," +
            "c.departmentId as departmentId,c.departmentName as departmentName,c.cCode as cCode,c.position as position,c.hide as hide,c.callNum as callNum,cr.orderId as orderId from contactnumber c left join contactrelation cr on c.id = cr.id " +
            "where cr.dgid= :id  order by cr.orderId asc limit :page  offset :count ")
    List<ContactNumber2> getGroupMembersPage(String id, int page, int count);


    /**
     * REPLACE deletes any existing row that conflicts on a unique key before it inserts, so
     * writing the same contacts again overwrites them instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ContactNumber2> repos);

    @Query("SELECT *FROM ContactNumber where id = :memberId")
    List<ContactNumber2> getAllById(String memberId);


    /**
     * Nineteen sub-selects test name, namePinyinFl, namePinyin, number, phone and email against
     * keyworks, used as given and as prefix, contained and suffix patterns. They are chained with
     * UNION ALL, so a contact that matches several patterns is returned once per match. The outer
     * filter drops ids listed in contactrelation with type 0, and page is the LIMIT and count the
     * OFFSET.
     */
    @Query("SELECT*FROM ( SELECT * FROM (SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE :keyworks ORDER BY name) UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE :keyworks ORDER BY name) UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE '%' || :keyworks || '%' ORDER BY name) UNION ALL  SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl== :keyworks  ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE :keyworks || '%' ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%' || :keyworks || '%' ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%' || :keyworks ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE :keyworks || '%'  ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%' || :keyworks || '%'  ORDER BY namePinyin) UNION ALL            SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%' || :keyworks ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE :keyworks || '%'  ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%' || :keyworks || '%' ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%' || :keyworks ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE :keyworks || '%'  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%' || :keyworks || '%'  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%' || :keyworks  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE :keyworks || '%' ORDER BY email) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%' || :keyworks || '%' ORDER BY email) UNION ALL            SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%' || :keyworks ORDER BY email)))            WHERE id NOT IN (SELECT id FROM contactrelation where type == 0) LIMIT  :page  offset :count")
    List<ContactNumber2> search(String keyworks, int page, int count);

    @Query("DELETE FROM ContactNumber")
    void clearAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ContactNumber2 contactNumber);

    @Delete
    void deleteAll(List<ContactNumber2> list);

    /**
     * Only contacts that have a contactrelation row of type 1 are returned, because the WHERE
     * clause tests cr.type. page is again the LIMIT and count the OFFSET.
     */
    @Query("select c.namePinyinFl as namePinyinFl,c.childList as childList,c.isDevice as isDevice,c.hasChrilden as hasChrilden,c.id as id,c.departmentId as departmentId," +
            "c.departmentName as departmentName,c.memberId as memberId," +
            "c.name as name,c.namePinyin as namePinyin,c.phone as phone,c.type as type,c.avatar as avatar,c.email as " +
            "email,c.number as number,c.version as version,c.clientType as clientType,cr.orderId as orderId,c.callUri as callUri,c.cCode as " +
            "cCode,c.position as position,c.hide as hide,c.callNum as callNum,c.expirationTime as expirationTime from contactnumber c left join contactrelation cr on c.id = cr.id " +
            "where  c.departmentId= :pid  AND cr.type =1 limit :page offset :count")
    List<ContactNumber2> getByDepartmentPage(String pid ,int page, int count);

    @Delete
    void delete(ContactNumber2 contactNumber);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertIgnore(ContactNumber2 numbers);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update (ContactNumber2 numbers);

}
