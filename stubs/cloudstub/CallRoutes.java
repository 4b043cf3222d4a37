/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): calls between people. A number dialled
 * that is no cloud meeting room but a user's phone is that user's app (its soft terminal, call URI ID@SOFT,
 * as the login hands out). A call to a user rings on the user's push sockets as a signalling frame; the
 * app's call module answers on the same socket. The signalling between this stand-in and the call module's
 * stand-in (stubs/native/callmodule.c) is JSON after the 0xE1 byte:
 *   to the callee   {"sig":"invite","callId":ID,"callInfo":{...}}   (callInfo as the call module reports an
 *                   incoming call: remoteURI, remoteName and confName in Base64, append {caller_number}, ...)
 *   from the callee {"sig":"decline","callId":ID,"reason":R} or {"sig":"accept","callId":ID}
 *   from a meeting  {"sig":"addCallee","meetingId":N,"callees":[URI, ...]}: the people a participant invites from
 *                   the meeting (the call module's addOtherCallee); each app (ID@SOFT) is rung as a call from that
 *                   participant into room N
 * Console: POST /cloudstub/calls {from: caller's account id, to: callee's phone, room?: meeting room number
 * to invite into} -> {callId, delivered: sockets reached}; GET /cloudstub/calls/{callId} -> {state, reason}.
 */
package cloudstub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class CallRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    private static final String HOME_COUNTRY = "86";
    private final CloudStore store;
    private final PushRelay push;
    /** callId -> {from, to, state ringing|declined|accepted, reason}. */
    private final Map<String, JsonObject> calls = new LinkedHashMap<>();

    CallRoutes(CloudStore store, PushRelay push) {
        this.store = store;
        this.push = push;
        push.onSignal(this::signal);
    }

    /**
     * CallUrlInfoRestData of the user whose phone is number; null when there is none. A number dialled without its
     * country code (the app sends no areaCode) is one of the cloud's home country.
     */
    JsonObject userCallUrl(String number) {
        CloudStore.Account a = number == null || !number.matches("[+0-9 -]+") ? null : store.findByIdentity(number);
        if (a == null && number != null && number.matches("[0-9]+")) {
            a = store.findByIdentity(HOME_COUNTRY + number);
        }
        if (a == null) {
            return null;
        }
        JsonObject j = new JsonObject();
        synchronized (store) {
            j.addProperty("callUrl", a.id + "@SOFT");
            // as the app records a soft terminal's number (+86-national), which the add-more panel's invite matches
            j.addProperty("callNumber", a.phone.startsWith(HOME_COUNTRY) ? "+" + HOME_COUNTRY + "-" + a.phone.substring(HOME_COUNTRY.length()) : a.phone);
            j.addProperty("number", a.phone);
            j.addProperty("displayName", a.displayName);
            j.addProperty("avatar", a.profilePicture);
            j.addProperty("numberType", "APP");
            j.addProperty("deviceType", "SOFT");
            j.addProperty("enablePwd", false);
            j.addProperty("deviceId", a.deviceId);
        }
        return j;
    }

    MockResponse handle(CloudServer.Req r) {
        if (r.method.equals("POST") && r.path.equals("/cloudstub/calls")) {
            return invite(r.json());
        }
        if (r.method.equals("GET") && r.path.startsWith("/cloudstub/calls/")) {
            JsonObject call;
            synchronized (calls) {
                call = calls.get(r.path.substring("/cloudstub/calls/".length()));
            }
            return call == null ? CloudServer.error(404, 404, "no such call") : CloudServer.ok(call);
        }
        return null;
    }

    private MockResponse invite(JsonObject j) {
        String fromId = CloudServer.str(j, "from");
        CloudStore.Account from = fromId == null || !fromId.matches("\\d+") ? null : store.account(Long.parseLong(fromId));
        CloudStore.Account to = store.findByIdentity(CloudServer.str(j, "to"));
        CloudStore.Room room = CloudServer.str(j, "room") == null ? null : store.room(CloudServer.str(j, "room"));
        if (from == null || to == null || (CloudServer.str(j, "room") != null && room == null)) {
            return CloudServer.error(400, 4001, "invalid number");
        }
        JsonObject call = ring(from, to, room);
        JsonObject out = new JsonObject();
        out.addProperty("callId", call.get("callId").getAsString());
        out.addProperty("delivered", call.get("delivered").getAsInt());
        return CloudServer.ok(out);
    }

    /** Rings to's push sockets with a call from from (into room, when one is given) -> {callId, delivered}. */
    private JsonObject ring(CloudStore.Account from, CloudStore.Account to, CloudStore.Room room) {
        JsonObject info = new JsonObject();
        JsonObject call = new JsonObject();
        String callId = store.randomHex(8);
        synchronized (store) {
            info.addProperty("remoteURI", from.id + "@SOFT");
            info.addProperty("remoteName", base64(from.displayName));
            info.addProperty("remoteDeviceType", "SOFT");
            info.addProperty("callMode", "CallMode_AudioVideo");
            info.addProperty("callState", "CALL_STATE_OFFERING");
            info.addProperty("append", "{\"caller_number\":\"" + (room != null ? room.number : from.phone) + "\"}");
            if (room != null) {
                info.addProperty("confUri", room.number + "@CONFNO");
                info.addProperty("confName", base64(room.displayName));
                info.addProperty("displayNum", room.number);
            }
            call.addProperty("from", from.id);
            call.addProperty("to", to.id);
        }
        call.addProperty("state", "ringing");
        synchronized (calls) {
            calls.put(callId, call);
        }
        JsonObject sig = new JsonObject();
        sig.addProperty("sig", "invite");
        sig.addProperty("callId", callId);
        sig.add("callInfo", info);
        int delivered = push.send(to.id, sig.toString());
        LOG.info("call " + callId + " from account " + from.id + " to account " + to.id + ": " + delivered + " push sockets");
        JsonObject out = new JsonObject();
        out.addProperty("callId", callId);
        out.addProperty("delivered", delivered);
        return out;
    }

    /** A participant of room meetingId invites callees from the meeting: each app among them is rung. */
    private void addCallees(CloudStore.Session from, JsonObject sig) {
        CloudStore.Account caller = store.account(from.accountId);
        CloudStore.Room room = store.room(CloudServer.str(sig, "meetingId"));
        if (caller == null || room == null || !sig.has("callees")) {
            return;
        }
        for (com.google.gson.JsonElement uri : sig.getAsJsonArray("callees")) {
            String callee = uri.getAsString();
            CloudStore.Account to = callee.matches("\\d+@SOFT") ? store.account(Long.parseLong(callee.substring(0, callee.indexOf('@')))) : null;
            if (to == null) {
                LOG.info("invitation to " + callee + " from room " + room.number + ": no such app");
            } else {
                ring(caller, to, room);
            }
        }
    }

    /** A signal from an app: the callee's answer to a call that rings on its account. */
    private void signal(CloudStore.Session from, String text) {
        JsonObject sig;
        try {
            sig = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String kind = CloudServer.str(sig, "sig");
        if ("addCallee".equals(kind)) {
            addCallees(from, sig);
            return;
        }
        synchronized (calls) {
            JsonObject call = calls.get(CloudServer.str(sig, "callId"));
            if (call == null || call.get("to").getAsLong() != from.accountId || !"ringing".equals(call.get("state").getAsString())) {
                return;
            }
            if ("decline".equals(kind)) {
                call.addProperty("state", "declined");
                call.addProperty("reason", CloudServer.str(sig, "reason"));
            } else if ("accept".equals(kind)) {
                call.addProperty("state", "accepted");
            } else {
                return;
            }
            LOG.info("call " + CloudServer.str(sig, "callId") + " " + call.get("state").getAsString() + " by account " + from.accountId);
        }
    }

    static String base64(String s) {
        return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }
}
