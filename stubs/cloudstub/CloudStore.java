/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): what the cloud keeps, in memory.
 * Accounts, login sessions (security key and token), SMS / e-mail codes, cloud meeting rooms, uploaded logs
 * and files.
 */
package cloudstub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/** All state of one server. Every method is synchronized on the store. */
public final class CloudStore {
    private static final Logger LOG = Logger.getLogger("cloudstub");

    /** A code may be asked for again after this long (the app's resend timer is 60 s). */
    static final long CODE_RESEND_MS = 60_000L;
    /** A code stays good this long. */
    static final long CODE_VALID_MS = 10 * 60_000L;

    public static final class Account {
        public long id;
        public String phone;
        /** The phone's country code ("+86-138..." gives 86; the app's default 86 when none is given) and the rest. */
        public String countryCode;
        public String nationalPhone;
        public String email;
        public String displayName;
        /** What the app sends encrypted: SHA-512 hex of the password. */
        public String passwordDigest;
        public boolean enhancePassword;
        public String enterpriseId = "";
        public String profilePicture = "";
        public long deviceId;
        public String deviceSn;
        /** The number of the account's cloud meeting room. */
        public String roomNumber;
    }

    public static final class Session {
        public String securityKey;
        public String accessToken;
        public String refreshToken;
        public long accountId;
        public boolean anonymous;
        public String displayName;
    }

    public static final class Room {
        public String number;
        public String displayName;
        public long ownerId;
        public String password = "";
        public String meetingId;
        /** The room's subtitles (its config) and whether they show (its display config), as the console set them. */
        public boolean subtitle, displaySubtitle;
    }

    public static final class Code {
        String code;
        long sentAt;
    }

    public static final class StoredFile {
        public long id;
        public String name;
        public String contentType;
        public byte[] data;
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);
    private final AtomicLong roomNumbers = new AtomicLong(9_100_000);
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<Long, StoredFile> logs = new LinkedHashMap<>();
    private final Map<Long, StoredFile> files = new LinkedHashMap<>();

    long nextId() {
        return ids.incrementAndGet();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---------------- accounts ----------------

    public synchronized Account findByIdentity(String identity) {
        if (identity == null || identity.trim().isEmpty()) {
            return null;
        }
        String wanted = normalizePhone(identity);
        for (Account a : accounts.values()) {
            // the phone as stored, with its country code ("86-134..." for an account made as "134..."), or bare, taken
            // as 86 ("134..." for an account made as "+86-134...")
            if ((!wanted.isEmpty() && (wanted.equals(a.phone) || wanted.equals(a.countryCode + a.nationalPhone)
                    || ("86" + wanted).equals(a.phone)))
                    || (a.email != null && identity.trim().equalsIgnoreCase(a.email))) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account account(long id) {
        return accounts.get(id);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Creates the account, its soft device id and its cloud meeting room. */
    public synchronized Account createAccount(String phone, String passwordDigest, String displayName) {
        Account a = new Account();
        a.id = nextId();
        setPhone(a, phone);
        a.passwordDigest = passwordDigest;
        a.displayName = displayName == null || displayName.isEmpty() ? a.phone : displayName;
        a.deviceId = nextId();
        a.roomNumber = String.valueOf(roomNumbers.incrementAndGet());
        accounts.put(a.id, a);
        Room room = new Room();
        room.number = a.roomNumber;
        room.displayName = a.displayName;
        room.ownerId = a.id;
        room.meetingId = randomHex(8);
        rooms.put(room.number, room);
        LOG.info("account " + a.id + " created for " + a.phone + ", cloud meeting room " + a.roomNumber);
        return a;
    }

    /** The phone as given ("+86-138...", or without a country code), kept as digits and split into its code and the rest. */
    synchronized void setPhone(Account a, String given) {
        a.phone = normalizePhone(given);
        java.util.regex.Matcher cc = COUNTRY_CODE.matcher(given == null ? "" : given.trim());
        boolean split = cc.matches();
        a.countryCode = split ? cc.group(1) : "86";
        a.nationalPhone = split ? normalizePhone(cc.group(2)) : a.phone;
    }

    /** "+86-138...", "86 138...": the country code, then the rest. */
    private static final java.util.regex.Pattern COUNTRY_CODE = java.util.regex.Pattern.compile("\\+?(\\d{1,4})[- ](.+)");

    /** "+86 138-0000-0000" and "8613800000000" name the same phone; the stored form keeps digits only. */
    static String normalizePhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    static boolean validPhone(String phone) {
        String digits = normalizePhone(phone);
        return phone != null && phone.matches("[+0-9 ()-]+") && digits.length() >= 5 && digits.length() <= 20;
    }

    // ---------------- sessions ----------------

    public synchronized Session openSession(Account a, boolean anonymous, String displayName) {
        Session s = new Session();
        s.securityKey = randomHex(20);
        s.accessToken = randomHex(16);
        s.refreshToken = randomHex(16);
        s.accountId = a == null ? nextId() : a.id;
        s.anonymous = anonymous;
        s.displayName = a == null ? displayName : a.displayName;
        sessions.put(s.securityKey, s);
        return s;
    }

    /** By security key (query "securityKey") or by access token. */
    public synchronized Session session(String keyOrToken) {
        if (keyOrToken == null || keyOrToken.isEmpty()) {
            return null;
        }
        Session s = sessions.get(keyOrToken);
        if (s != null) {
            return s;
        }
        for (Session x : sessions.values()) {
            if (keyOrToken.equals(x.accessToken)) {
                return x;
            }
        }
        return null;
    }

    /** Whether the account has a session open (presence). */
    public synchronized boolean online(long accountId) {
        for (Session x : sessions.values()) {
            if (x.accountId == accountId && !x.anonymous) {
                return true;
            }
        }
        return false;
    }

    public synchronized Session refresh(String refreshToken) {
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(refreshToken)) {
                s.accessToken = randomHex(16);
                s.refreshToken = randomHex(16);
                return s;
            }
        }
        return null;
    }

    /** The account is gone, and with it its sessions. */
    public synchronized void removeAccount(long id) {
        accounts.remove(id);
        sessions.values().removeIf(s -> s.accountId == id);
    }

    public synchronized boolean closeSession(String securityKey) {
        return sessions.remove(securityKey) != null;
    }

    // ---------------- login nonces ----------------

    private final Map<String, String> nonces = new LinkedHashMap<>();

    public synchronized String issueNonce(String account) {
        String nonce = randomHex(16);
        nonces.put(account, nonce);
        return nonce;
    }

    /** True once for the nonce last issued to the account. */
    public synchronized boolean useNonce(String account, String nonce) {
        if (account != null && nonce.equals(nonces.get(account))) {
            nonces.remove(account);
            return true;
        }
        return false;
    }

    // ---------------- SMS / e-mail codes ----------------

    /** Null when a code for this purpose went out less than a minute ago; the code is written to the log. */
    public synchronized String issueCode(String purpose, String channel, long now) {
        String key = purpose + ":" + channel;
        Code old = codes.get(key);
        if (old != null && now - old.sentAt < CODE_RESEND_MS) {
            return null;
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.sentAt = now;
        codes.put(key, c);
        LOG.info("verification code for " + purpose + " to " + channel + ": " + c.code);
        return c.code;
    }

    /** True when code is the one last sent for this purpose and has not expired. */
    public synchronized boolean checkCode(String purpose, String channel, String code, long now) {
        Code c = codes.get(purpose + ":" + channel);
        return c != null && c.code.equals(code) && now - c.sentAt < CODE_VALID_MS;
    }

    /** The code sent for one purpose now serves another (null: none), till it expires. */
    public synchronized void moveCode(String from, String to, String channel) {
        Code c = codes.remove(from + ":" + channel);
        if (c != null && to != null) {
            codes.put(to + ":" + channel, c);
        }
    }

    /** A code can be used once. */
    public synchronized void useCode(String purpose, String channel) {
        codes.remove(purpose + ":" + channel);
    }

    // ---------------- meeting rooms ----------------

    public synchronized Room room(String number) {
        return number == null ? null : rooms.get(number);
    }

    /** A room with a new number for one meeting of that owner (a scheduled meeting on a random number). */
    public synchronized Room addRoom(long ownerId, String displayName, String password) {
        Room room = new Room();
        room.number = String.valueOf(roomNumbers.incrementAndGet());
        room.displayName = displayName;
        room.ownerId = ownerId;
        room.password = password == null ? "" : password;
        room.meetingId = randomHex(8);
        rooms.put(room.number, room);
        return room;
    }

    public synchronized Room roomByMeetingId(String meetingId) {
        for (Room r : rooms.values()) {
            if (r.meetingId.equals(meetingId)) {
                return r;
            }
        }
        return null;
    }

    // ---------------- upload grants (chat attachments) ----------------

    public static final class Grant {
        public String key;
        public String policy;
        public String fileName;
        public String mimeType;
        public String meetingId;
        public long size;
    }

    private final Map<String, Grant> grants = new LinkedHashMap<>();

    public synchronized Grant grant(String fileName, String mimeType, String meetingId, long size) {
        Grant g = new Grant();
        g.key = meetingId + "/" + randomHex(8) + "/" + fileName;
        g.policy = randomHex(16);
        g.fileName = fileName;
        g.mimeType = mimeType;
        g.meetingId = meetingId;
        g.size = size;
        grants.put(g.key, g);
        return g;
    }

    /** The grant for key when policy is its own; a grant is good for one upload. */
    public synchronized Grant useGrant(String key, String policy) {
        Grant g = grants.get(key);
        if (g == null || !g.policy.equals(policy)) {
            return null;
        }
        grants.remove(key);
        return g;
    }

    // ---------------- notices (MessageData) ----------------

    /** Never reused, not even by a stand-in started again in the same process: a phone keeps the notices it saw by id. */
    private static final AtomicLong noticeIds = new AtomicLong();
    private final List<com.google.gson.JsonObject> notices = new ArrayList<>();

    /** Keeps a notice for a user: msgId (rising), msgType, msgTitle, msgDesc, webUrl, timestamp, readStatus 0. */
    public synchronized com.google.gson.JsonObject addNotice(long userId, int msgType, String title, String desc, String webUrl) {
        com.google.gson.JsonObject n = new com.google.gson.JsonObject();
        n.addProperty("msgId", String.valueOf(noticeIds.incrementAndGet()));
        n.addProperty("msgType", msgType);
        n.addProperty("msgTitle", title);
        n.addProperty("msgDesc", desc);
        n.addProperty("webUrl", webUrl);
        n.addProperty("userId", userId);
        n.addProperty("timestamp", System.currentTimeMillis());
        n.addProperty("readStatus", 0);
        notices.add(n);
        return n;
    }

    /** The user's notices with a msgId above after (all when after is not a number), oldest first. */
    public synchronized List<com.google.gson.JsonObject> noticesAfter(long userId, String after) {
        long from;
        try {
            from = after == null || after.isEmpty() ? 0 : Long.parseLong(after);
        } catch (NumberFormatException e) {
            from = 0;
        }
        List<com.google.gson.JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonObject n : notices) {
            if (n.get("userId").getAsLong() == userId && Long.parseLong(n.get("msgId").getAsString()) > from) {
                out.add(n.deepCopy());
            }
        }
        return out;
    }

    /** Marks the user's own notices among ids read; others' ids are left alone. */
    public synchronized int markNoticesRead(long userId, List<String> ids) {
        int marked = 0;
        for (com.google.gson.JsonObject n : notices) {
            if (n.get("userId").getAsLong() == userId && ids.contains(n.get("msgId").getAsString())) {
                n.addProperty("readStatus", 1);
                marked++;
            }
        }
        return marked;
    }

    // ---------------- logs and files ----------------

    public synchronized StoredFile storeLog(StoredFile f) {
        f.id = nextId();
        logs.put(f.id, f);
        LOG.info("log " + f.id + " stored, " + f.data.length + " bytes, fields " + f.fields);
        return f;
    }

    public synchronized StoredFile log(long id) {
        return logs.get(id);
    }

    public synchronized List<StoredFile> logs() {
        return new ArrayList<>(logs.values());
    }

    public synchronized StoredFile storeFile(StoredFile f) {
        f.id = nextId();
        files.put(f.id, f);
        return f;
    }

    public synchronized StoredFile file(long id) {
        return files.get(id);
    }
}
