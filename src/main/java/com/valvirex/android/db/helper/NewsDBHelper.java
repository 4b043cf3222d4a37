package com.valvirex.android.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.L;

import com.valvirex.android.rest.model.MessageData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * database helper to manage any database request, Singleton, thread-safe
 *
 */
public class NewsDBHelper extends OrmLiteSqliteOpenHelper {

    private static String TAG = "newsDBHelper";
    private static final String DB_SUFFIX = "_news_db.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int db_V = 142;
    // the DAO object we use to access the table
    private Dao<MessageData, Long> mMessageDao = null;

    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static NewsDBHelper helper = null;

    /**
     * One database file per user, so users sharing the device stay separate. For example, userId
     * 42 gives "42_news_db.db".
     */
    public static String getUserNewsDbName(long userId) {
        return userId + DB_SUFFIX;
    }

    /**
     * We can't use only one database name because of that different users can
     * share one device. Therefore we need to manage multiple databases for
     * masters account.
     *
     * @param context
     *            The context
     * @param dbName
     *            The database name
     */
    public NewsDBHelper(Context context, String dbName) {
        super(context, dbName, null, db_V);
    }

    public synchronized static NewsDBHelper getHelper(Context context,
                                                    long userId) {
        // userId only matters when the instance is first created. While one exists it is returned
        // for any userId, so switching user requires resetTable() or close() first.
        if (helper == null) {
            helper = new NewsDBHelper(context, getUserNewsDbName(userId));
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * clean the message table
     */
    public void cleanTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), MessageData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        synchronized (NewsDBHelper.class) {
            // if there no more usage, close database
            if (usageCounter.decrementAndGet() == 0) {
                // When the last user closes, the static instance and DAO are dropped before the real
                // close, so the next getHelper() builds a new helper.
                resetTable();
                super.close();
            }
        }
    }



    /**
     * delete one message
     *
     * @param message
     */
    public void deleteNewsMessage(MessageData message) {
        try {
            getMessageDao().delete(message);
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    public void deleteNewsMessageAll() {
        try {
            // A delete builder with no where clause removes every row in the message table.
            getMessageDao().deleteBuilder().delete();
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    public void deleteNewsMessageById(long id) {
        try {
            getMessageDao().deleteById(id);

        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    public void deleteNewsMessageList(List<MessageData> messages) {
        try {
            getMessageDao().delete(messages);
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    public Dao<MessageData, Long> getMessageDao() {
        if (mMessageDao == null) {

            try {
                mMessageDao = getDao(MessageData.class);

            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return mMessageDao;
    }


    public void insertNewsMessage(MessageData message) {

        try {
            getMessageDao().create(message);
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase database,
                                      ConnectionSource connection) {
        try {
            L.i(TAG, "onCreate NewsDBHelper : ");
            TableUtils.createTable(connection, MessageData.class);
        } catch (SQLException e) {
            L.e("Unable to create datbases", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connection,
                          int oldVer, int newVer) {
        L.i(TAG, "upgrade database from version " + oldVer + " to new " + newVer);


        // Databases older than 142 get the readStatus and special columns, defaulting to 0. Each
        // statement has its own try block, so if the first ALTER fails the second still runs. The
        // error is printed and the upgrade still completes.
        if(oldVer<142){
            try {
                database.execSQL(
                        "ALTER TABLE "+ "message" +" ADD COLUMN `readStatus` BIGINT DEFAULT 0");
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                database.execSQL(
                        "ALTER TABLE "+ "message" +" ADD COLUMN `special` BIGINT DEFAULT 0");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * A match needs both the msgId and the exact timestamp. The overload below checks msgId alone.
     */
    public boolean queryHasMessage(long timestamp,String msgId) {
        try {
            List<MessageData> messages = getMessageDao().queryBuilder().where()
                    .eq("msgId", msgId).and().eq("timestamp", timestamp).query();
            if(messages != null && messages.size() > 0){

                return true;
            }
        } catch (SQLException e) {

            e.printStackTrace();
            return true;
        }
        return false;
    }

    public List<MessageData> queryMsgStateList(int status) {
        try {
            // Returns null on a query error, but an empty list when no message has this status.
            return getMessageDao().queryBuilder().where().eq("readStatus", status).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean queryHasMessage(String msgId) {
        try {
            List<MessageData> messages = getMessageDao().queryBuilder().where()
                    .eq("msgId", msgId).query();
            if(messages != null && messages.size() > 0){
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * count of messages with the given read status
     * @param status
     * @return
     */
    public int queryMsgUnReadCount(int status) {
        try {
            // Loads every matching row just to count them. Returns 0 on error, which looks the
            // same as no matches.
            return getMessageDao().queryBuilder().where().eq("readStatus", status).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * query one message by id
     *
     * @param id
     * @return
     */
    public MessageData queryNewsMessageById(long id) {
        MessageData message = null;
        try {
            message = getMessageDao().queryForId(id);

        } catch (SQLException e) {

            e.printStackTrace();

        }
        return message;
    }

    /**
     * query the first message with the given messageId
     *
     * @param msgId
     * @return
     */
    public MessageData queryNewsMessageByMsgId(String msgId) {
        try {
            // Several rows may share a msgId. Only the first one returned is used, with no
            // ordering applied.
            List<MessageData> list = getMessageDao().queryBuilder().where()
                    .eq("msgId", msgId).query();
            if(list != null && list.size() > 0){
                return list.get(0);
            }
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * query message list by userId
     *
     * @param uid
     * @return
     */
    public List<MessageData> queryNewsMessageByUserId(long uid) {
        List<MessageData> list = null;
        try {
            list = getMessageDao().queryBuilder().where().eq("userId", uid)
                    .query();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return list;
    }

    /**
     * count of messages with the given read flag
     *
     * @param bRead
     * @return
     */
    public int queryNewsMessageNoReadCount(boolean bRead) {
        int totalNum = 0;
        try {
            // This filters on the isRead column, which is separate from the readStatus column used
            // by queryMsgUnReadCount().
            totalNum = getMessageDao().queryBuilder().where()
                    .eq("isRead", bRead).query().size();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return totalNum;
    }

    /**
     * query message list by read flag
     *
     * @param bRead
     * @return
     */
    public List<MessageData> queryNewsMessageNoReadList(boolean bRead) {
        List<MessageData> readList = null;
        try {
            readList = getMessageDao().queryBuilder().where()
                    .eq("isRead", bRead).query();

        } catch (SQLException e) {

            e.printStackTrace();
        }
        return readList;
    }

    /**
     * Drops the references without closing the database and leaves the usage counter as it is.
     * Clearing the static instance is what lets getHelper() open another user's file.
     */
    public synchronized void resetTable() {
        mMessageDao = null;
        helper = null;
        L.i(TAG, "database close ");
    }

    /**
     * select all message
     *
     * @return
     */
    public List<MessageData> selectAllNewsMessage() {
        List<MessageData> messages = null;
        try {
            messages = getMessageDao().queryForAll();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return messages;
    }

    /**
     * update message
     *
     * @param message
     */
    public void updateNewsMessage(MessageData message) {
        try {
            getMessageDao().update(message);
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }


    public void deleteNewsMessage(List<MessageData> messages) {
        // Deletes one row at a time. A failure is printed and the loop moves on to the rest. The
        // list must not be null.
        for (MessageData messageData : messages) {
            deleteNewsMessage(messageData);

        }
    }

}
