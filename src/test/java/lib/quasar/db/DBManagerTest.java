/*
 * Works on the DBManager singleton. The first test checks that a fresh database has an empty user
 * row and a non-empty province list, and that saving a user and then setting its client id both
 * round-trip. The second test checks that a chat row inserted twice under one id is stored once.
 * It also checks that rows come back by the pair of user ids and that the newest send time is
 * reported.
 */
package lib.quasar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jalvaza.hpatient.AppTest;

import org.junit.Test;

import java.util.List;

import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.User;

public class DBManagerTest extends AppTest {

    private static Chat chat(long id, long sendid, long receiveid, String type, String text) {
        Chat chat = new Chat();
        chat.setId(id);
        chat.setSendid(sendid);
        chat.setReceiveid(receiveid);
        chat.setMessage_type(type);
        chat.setMessage(text);
        // The id becomes the last digit of the seconds, so single-digit ids give ordered times
        // such as 10:00:01 and 10:00:02.
        chat.setSend_datetime("2026-12-14 10:00:0" + id);
        chat.setLocal_delete(0);
        chat.setStatus(0);
        return chat;
    }

    @Test
    public void seedDatabaseKeepsTheUserRowAndTheAddressAreas() {
        DBManager db = DBManager.getInstance();
        assertNull("a fresh install has an empty user row", db.syncGetUserModel().getPatientid());
        assertFalse(db.getProvinceList().isEmpty());

        User user = new User();
        user.setPatientid(7L);
        user.setPhone("13800000007");
        db.setUserModel(user);
        // The client id is set after setUserModel and must land on the same stored row.
        db.updataUserClientId("client-1");
        User stored = db.syncGetUserModel();
        assertEquals(Long.valueOf(7), stored.getPatientid());
        assertEquals("13800000007", stored.getPhone());
        assertEquals("client-1", stored.getClientid());
    }

    @Test
    public void chatRowsAreStoredOnceAndARecallIsKeptAsAMessage() {
        DBManager db = DBManager.getInstance();
        User user = new User();
        user.setPatientid(7L);
        db.setUserModel(user);

        db.insertChat(chat(1, 900, 7, "message", "您好"), 7);
        // The same row again with id 1; the list below still holds two rows, so the duplicate is
        // not stored twice.
        db.insertChat(chat(1, 900, 7, "message", "您好"), 7);
        // A recall from patient 7 to doctor 900, inserted with 900 as the second argument.
        db.insertChat(chat(2, 7, 900, "recall", "撤回的消息"), 900);

        List<Chat> withDoctor = db.getChatList(7L, 900L);
        assertEquals(2, withDoctor.size());
        // The row at index 1, the recall, comes back with message_type message.
        assertEquals("message", withDoctor.get(1).getMessage_type());
        // The newest time is that of id 2.
        assertEquals("2026-12-14 10:00:02", db.getChatNewTime());
    }
}
