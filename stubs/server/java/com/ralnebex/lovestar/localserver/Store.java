// Stands in for the app's remote server (HTTP API + chat socket), which can't be had: this is the
// state that server keeps, held in memory for one run of the local server.
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Users, captchas, tokens, couples, chat rooms and uploads; every method is called under its lock. */
final class Store {

    static final long TOKEN_SECONDS = 7200;
    /** The official account: the app's feedback chat is a private chat with it. */
    static final long OFFICIAL_UID = 1;

    final SecureRandom random = new SecureRandom();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<Long, User> usersById = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<Integer, Long> inviteCodes = new HashMap<>();
    /** The hashes of the users' share links (see User.inviteHash). */
    final Map<String, Long> inviteHashes = new HashMap<>();
    final Map<String, Room> rooms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, List<JsonObject>> calendars = new HashMap<>();
    /** The usage statistics records devices uploaded (they carry no user), each as sent. */
    final List<JsonObject> statistics = new ArrayList<>();
    /** The newest client build on offer: its number (the version name without dots), name and file. */
    int buildNumber;
    String buildName;
    String buildFile;
    /** The sticker shop's packs by id, each with its stickers ("emts"); see StickerShop. */
    final Map<Long, JsonObject> stickerPacks = new java.util.TreeMap<>();
    /** The singles waiting to be paired, in the order they came (see Pairing). */
    final java.util.Set<Long> pool = new java.util.LinkedHashSet<>();
    private long nextUserId = 10001;

    Store() {
        User official = new User();
        official.uid = OFFICIAL_UID;
        official.type = 1;
        usersById.put(official.uid, official);
        StickerShop.stock(this);
    }
    private long nextCursor;

    static final class User {
        long uid;
        /** 0 a person, 1 the official account. */
        int type;
        String phone;
        String nickname = "";
        String avatar = "";
        String signature = "";
        int gender;
        /** The mood the user shows their partner (a mood type; 0 none). */
        int mood;
        Long birthday;
        boolean nicknameModified;
        boolean avatarModified;
        int inviteCode;
        /** The user's share link carries this, not the invite code; the app asks for the inviter by it. */
        String inviteHash;
        long partner;
        long boundAt;
        long loveTime;
        String catName = "";
        int catFood;
        long foodDay = -1;
        /** The last day the two fed the cat together (or the day they were bound). */
        long catFedDay;
        /** Whether the cat was fed on catFedDay. */
        boolean catFed;
        /** The code of the reward ad under way, or null. */
        String adCode;
        long cursor = 1;
        /** When the user's last device disconnected. */
        long lastSeen;
        /** The devices the user is logged in on, by device uuid, and the token each uses. */
        final Map<String, JsonObject> devices = new java.util.LinkedHashMap<>();
        final Map<String, String> deviceTokens = new HashMap<>();
        /** Notification, auto-load and shake settings, under the keys the client reads. */
        final JsonObject settings = defaultSettings();
        /** The user's own settings of the private chat (burn after read, kiss reminder, background). */
        final JsonObject roomSettings = new JsonObject();
        /** Calendar reminders the user has confirmed, by their uuid. */
        final java.util.Set<String> remindersSeen = new java.util.HashSet<>();
        /** Log uploads the user reported: {stp, sts, hash, lp}. */
        final List<JsonObject> logs = new ArrayList<>();
        /** The novice guide scenes the user went through. */
        final java.util.Set<Integer> guides = new java.util.HashSet<>();
        /** Vendor push tokens ("type:token") by device uuid. */
        final Map<String, String> pushTokens = new HashMap<>();
        /** Love coins, and the mission awards that paid them (see Missions). */
        int coins;
        final java.util.Set<String> awards = new java.util.HashSet<>();
        /** Couple and cat notices that came while no device of the user was connected. */
        final List<JsonObject> pending = new ArrayList<>();
        /** The pairing questionnaire the single last sent ({sxornttn, qa}), and the day of the last match. */
        JsonObject questionnaire;
        long pairedDay = -1;
    }

    /** Notifications and shakes on, pictures and voices loaded, nothing saved automatically. */
    static JsonObject defaultSettings() {
        JsonObject settings = new JsonObject();
        for (String on : new String[]{"en", "epape", "epapp", "epaps", "epn", "evn", "es", "ev"}) settings.addProperty(on, 1);
        settings.addProperty("epasp", 0);
        settings.addProperty("efkwr", 0);
        return settings;
    }

    static final class Token {
        final long uid;
        final long expires;

        Token(long uid, long expires) {
            this.uid = uid;
            this.expires = expires;
        }
    }

    /** A private chat between two users: its messages in cursor order and each side's read cursor. */
    static final class Room {
        final List<JsonObject> messages = new ArrayList<>();
        final Map<Long, Long> readCursor = new HashMap<>();
        final Map<String, Integer> readCounts = new HashMap<>();
        /** Revokes (seen by both) and removes by one side, in operation-cursor order: {oprtcs, uid, tp, mscs, unk}. */
        final List<JsonObject> removals = new ArrayList<>();
        /** Per user: messages at or below this cursor were cleared from that user's history. */
        final Map<Long, Long> clearedTo = new HashMap<>();
        /** The get-online and wake-up requests already answered. */
        final java.util.Set<String> answered = new java.util.HashSet<>();
        /** The finger kiss and the voice/video call under way, or null. */
        Session kiss;
        Session call;
        /** Days in a row on which the two finger-kissed, the most ever, the last kiss. */
        int kissDays;
        int maxKissDays;
        long lastKissDay = Long.MIN_VALUE;
        long lastKissTime;
        /** 1 bound by invite code, 2 by pairing: then confirmed by both when autoUnbindTime is 0, else by confirmedBy (or none). */
        int bindingType = 1;
        long autoUnbindTime;
        long confirmedBy;

        /** The days (epoch days) on which the two finger-kissed. */
        final java.util.Set<Long> kissDates = new java.util.TreeSet<>();

        /** The run of days in a row still counts until a whole day passes without a kiss. */
        int runningKissDays() {
            return lastKissDay >= java.time.LocalDate.now().toEpochDay() - 1 ? kissDays : 0;
        }

        /** Counts a finger kiss: a kiss on the day after the last one continues the run. */
        void kissed(long now) {
            long today = java.time.LocalDate.now().toEpochDay();
            kissDates.add(today);
            if (lastKissDay != today) kissDays = lastKissDay == today - 1 ? kissDays + 1 : 1;
            lastKissDay = today;
            lastKissTime = now;
            maxKissDays = Math.max(maxKissDays, kissDays);
        }
    }

    /** A finger kiss or call: who asked from which device, who took it on which device. */
    static final class Session {
        String id;
        long caller;
        String callerDevice;
        String answerDevice;
        boolean accepted;
        int mediaType;
        long roomId;
        String channelKey;
        long acceptedAt;
        final Map<Long, Boolean> touching = new HashMap<>();
        boolean matched;
        long matchedAt;
        long kissedAt;
    }

    static final class Upload {
        byte[] data = new byte[0];
        long received = -1;
    }

    String captchaFor(String phone) {
        return captchaFor(phone, 4); // the login page takes 4 digits
    }

    String captchaFor(String phone, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        captchas.put(phone, code);
        System.out.println("[local-server] captcha for " + phone + ": " + code);
        return code;
    }

    boolean takeCaptcha(String phone, String code) {
        if (code == null || !code.equals(captchas.get(phone))) return false;
        captchas.remove(phone);
        return true;
    }

    User register(String phone) {
        User user = new User();
        user.uid = nextUserId++;
        user.phone = phone;
        do {
            user.inviteCode = 100000 + random.nextInt(900000);
        } while (inviteCodes.containsKey(user.inviteCode));
        inviteCodes.put(user.inviteCode, user.uid);
        user.inviteHash = newSecret();
        inviteHashes.put(user.inviteHash, user.uid);
        usersByPhone.put(phone, user);
        usersById.put(user.uid, user);
        return user;
    }

    /** Issues a new access and refresh token pair for the user, into the given answer. */
    void issueTokens(User user, JsonObject data) {
        String atk = newSecret();
        String rtk = newSecret();
        tokens.put(atk, new Token(user.uid, System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        refreshTokens.put(rtk, user.uid);
        data.addProperty("atk", atk);
        data.addProperty("rtk", rtk);
        data.addProperty("exprdin", TOKEN_SECONDS);
        data.addProperty("ct", System.currentTimeMillis());
    }

    /** The user an unexpired token belongs to, or null. */
    User userOfToken(String atk) {
        Token token = atk == null ? null : tokens.get(atk);
        if (token == null || token.expires < System.currentTimeMillis()) return null;
        return usersById.get(token.uid);
    }

    String newSecret() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** Increasing, and never behind the clock in ms, as the client orders its unsent messages by time. */
    long nextCursor() {
        nextCursor = Math.max(nextCursor + 1, System.currentTimeMillis());
        return nextCursor;
    }

    Room room(long a, long b) {
        return rooms.computeIfAbsent(roomKey(a, b), k -> new Room());
    }

    static String roomKey(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The calendar a user shares with the partner, or keeps alone while single. */
    List<JsonObject> calendar(User user) {
        String key = user.partner == 0 ? String.valueOf(user.uid)
                : Math.min(user.uid, user.partner) + ":" + Math.max(user.uid, user.partner);
        return calendars.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /**
     * The cat of a couple: fed (1) on the day the two fed it together, waiting (2) until a day has
     * passed without, hungry (3) from the second day, lost (4) after a week.
     */
    static int catStatus(User me, User partner) {
        long today = java.time.LocalDate.now().toEpochDay();
        if (me.catFed && me.catFedDay == today) return 1;
        long hungry = today - me.catFedDay;
        return hungry <= 1 ? 2 : hungry < 7 ? 3 : 4;
    }

    /** Fed together: a portion from each, once a day. */
    void feedCat(User a, User b) {
        if (a.catFood == 0 || b.catFood == 0 || catStatus(a, b) == 1) return;
        a.catFood--;
        b.catFood--;
        a.catFedDay = b.catFedDay = java.time.LocalDate.now().toEpochDay();
        a.catFed = b.catFed = true;
    }

    /** Forgets a user: tokens, invite code and phone; the partner becomes single. */
    void remove(User user) {
        tokens.values().removeIf(t -> t.uid == user.uid);
        refreshTokens.values().removeIf(uid -> uid == user.uid);
        inviteCodes.remove(user.inviteCode);
        inviteHashes.remove(user.inviteHash);
        usersByPhone.remove(user.phone);
        usersById.remove(user.uid);
        User partner = usersById.get(user.partner);
        if (partner != null) partner.partner = 0;
    }

    /** The two part: each single again, with an invite code to bind anew. */
    void unbind(User me, User other) {
        me.partner = other.partner = 0;
        inviteCodes.put(me.inviteCode, me.uid);
        inviteCodes.put(other.inviteCode, other.uid);
    }

    void bind(User me, User other) {
        long now = System.currentTimeMillis();
        me.partner = other.uid;
        other.partner = me.uid;
        me.boundAt = other.boundAt = now;
        me.catFedDay = other.catFedDay = java.time.LocalDate.now().toEpochDay();
        me.catFed = other.catFed = false;
        me.loveTime = other.loveTime = now;
        inviteCodes.remove(me.inviteCode);
        inviteCodes.remove(other.inviteCode);
        room(me.uid, other.uid).bindingType = 1;
    }
}
