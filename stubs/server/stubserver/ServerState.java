/*
 * Stand-in for the conference server's data and business side: accounts and sessions (one token per
 * account), the schedule, the phone book, and the running conferences that the monitor API
 * controls. It starts from the seed data (seed.json) and keeps every change in memory. Requests and
 * answers are JSON objects whose keys are the Java field names of the app's entity classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

class ServerState {

    /** A failed request: answered with success false, this code and this message. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A signed-in client, found by its token. */
    static class Session {
        String key;
        String role;
        String billingCode;
        String name;
        String phone;
        JsonObject account;
    }

    /** A conference (scheduled, or an account's own room) and its live state on the bridge. */
    static class Conf {
        JsonObject dto;
        String owner;
        boolean ended;
        boolean locked;
        boolean muted;
        String record = "0";
        String liveTime;
        List<JsonObject> parties = new ArrayList<JsonObject>();

        int id() {
            return dto.get("id").getAsInt();
        }

        String billingCode() {
            return str(dto, "billingCode");
        }

        boolean isRoom() {
            return str(dto, "confDate") == null;
        }

        JsonArray invited() {
            if (!dto.has("participantList") || !dto.get("participantList").isJsonArray()) {
                dto.add("participantList", new JsonArray());
            }
            return dto.getAsJsonArray("participantList");
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<Conf> confs = new ArrayList<Conf>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> tokenOfKey = new HashMap<String, String>();
    private final Map<String, String> checkCodes = new HashMap<String, String>();
    private int nextConfId = 1;
    private int nextPartyId = 1001;
    private int nextBillingCode = 70000001;
    String lastCheckCode;

    /** Pushes caused by the request being handled: [billingCode, json]; sent after the answer. */
    final List<String[]> pushes = new ArrayList<String[]>();

    ServerState(JsonObject seed) {
        this.seed = seed;
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("conferences")) {
            JsonObject src = e.getAsJsonObject();
            Conf c = new Conf();
            c.dto = new JsonObject();
            for (Map.Entry<String, JsonElement> f : src.entrySet()) {
                if (!f.getKey().equals("owner") && !f.getKey().equals("startOffset") && !f.getKey().equals("joined")) {
                    c.dto.add(f.getKey(), f.getValue().deepCopy());
                }
            }
            c.owner = str(src, "owner");
            if (src.has("startOffset")) {
                // Times are kept relative to the load time, so every status is present whenever it runs.
                long start = now + src.get("startOffset").getAsLong() * 60000L;
                c.dto.addProperty("confDate", fmt("yyyy-MM-dd", start));
                c.dto.addProperty("startTime", fmt("HH:mm", start));
                setEndTime(c);
            }
            if (!c.dto.has("id")) {
                c.dto.addProperty("id", nextConfId);
            }
            nextConfId = Math.max(nextConfId, c.id() + 1);
            c.dto.addProperty("acmConfId", c.id());
            confs.add(c);
            if (src.has("joined")) {
                c.liveTime = fmt("yyyy-MM-dd HH:mm", now - 15 * 60000L);
                for (JsonElement phone : src.getAsJsonArray("joined")) {
                    JsonObject inv = findByPhone(c.invited(), phone.getAsString());
                    JsonObject p = newParty(c, str(inv, "nameChina"), str(inv, "phone"), str(inv, "email"),
                            "HOST".equals(str(inv, "conferenceRole")) ? "2" : "0");
                    p.addProperty("joinTime", fmt("yyyy-MM-dd HH:mm:ss", now - 15 * 60000L));
                    c.parties.add(p);
                }
            }
        }
    }

    // ---------------------------------------------------------------- sign-in, session, check code

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    boolean checkCodeShown() {
        return seed.get("checkCodeShown").getAsBoolean();
    }

    String newCheckCode(String cookie) {
        String code = String.format("%04d", random.nextInt(10000));
        checkCodes.put(cookie, code);
        lastCheckCode = code;
        return code;
    }

    private void checkTheCode(String cookie, JsonObject body) {
        if (!checkCodeShown()) {
            return;
        }
        String expected = cookie == null ? null : checkCodes.remove(cookie);
        if (expected == null || !expected.equals(str(body, "checkCode"))) {
            throw new ApiError("CHECK_CODE_ERROR", "Wrong check code");
        }
    }

    JsonObject login(JsonObject body, String cookie) {
        checkTheCode(cookie, body);
        String username = str(body, "username");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "account").equals(username) && str(a, "password").equals(str(body, "password"))) {
                Session s = new Session();
                s.key = str(a, "account");
                s.role = str(a, "role");
                s.billingCode = str(a, "billingCode");
                s.name = str(a, "nickName");
                s.phone = str(a, "phone");
                s.account = a;
                Conf room = byBillingCode(s.billingCode);
                return loginAnswer(s, "HOST", str(room.dto, "hostPassCode"));
            }
        }
        throw new ApiError("LOGIN_FAILED", "Wrong account or password");
    }

    JsonObject quickLogin(JsonObject body, String cookie) {
        checkTheCode(cookie, body);
        String passCode = str(body, "passCode");
        String phone = str(body, "phone");
        for (Conf c : confs) {
            boolean host = passCode != null && passCode.equals(str(c.dto, "hostPassCode"));
            boolean participant = passCode != null && passCode.equals(str(c.dto, "participantPassCode"));
            if (!host && !participant || "OVER".equals(status(c))) {
                continue;
            }
            // Only people invited to the conference can join it as visitors.
            JsonObject inv = findByPhone(c.invited(), phone);
            if (inv == null) {
                throw new ApiError("LOGIN_FAILED", "This phone number is not invited to the conference");
            }
            Session s = new Session();
            s.key = "visitor:" + phone;
            s.role = "VISITOR";
            s.billingCode = c.billingCode();
            s.name = str(inv, "nameChina");
            s.phone = phone;
            return loginAnswer(s, host ? "HOST" : "PARTICIPANT", passCode);
        }
        throw new ApiError("LOGIN_FAILED", "Wrong conference pass code");
    }

    private JsonObject loginAnswer(Session s, String conferenceRole, String passCode) {
        // One token per account: a newer login replaces the older one.
        String old = tokenOfKey.remove(s.key);
        if (old != null) {
            sessions.remove(old);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        tokenOfKey.put(s.key, token);
        JsonObject user = new JsonObject();
        user.addProperty("role", s.role);
        user.addProperty("conferenceRole", conferenceRole);
        user.addProperty("passCode", passCode);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.addProperty("billingCode", s.billingCode);
        r.add("user", user);
        return r;
    }

    void logout(String token) {
        Session s = sessions.remove(token);
        if (s != null) {
            tokenOfKey.remove(s.key);
        }
    }

    JsonObject user(Session s) {
        JsonObject u = new JsonObject();
        u.addProperty("nickName", s.name);
        u.addProperty("customerName", s.account != null ? str(s.account, "customerName") : null);
        u.addProperty("rule", s.account != null ? str(s.account, "rule") : s.role);
        u.addProperty("phone", s.phone);
        return u;
    }

    JsonObject version(String downloadBase) {
        JsonObject v = seed.getAsJsonObject("version");
        JsonObject r = new JsonObject();
        r.add("version", v.get("version"));
        r.add("description", v.get("description"));
        r.add("forceupdate", v.get("forceupdate"));
        r.addProperty("url", downloadBase + str(v, "apk"));
        return r;
    }

    String apkName() {
        return str(seed.getAsJsonObject("version"), "apk");
    }

    String versionName() {
        return str(seed.getAsJsonObject("version"), "version");
    }

    // ---------------------------------------------------------------- schedule

    /** BEFORE, ACTIVE (the bridge is open for the advance minutes before the start), ING, OVER. */
    String status(Conf c) {
        if (c.ended) {
            return "OVER";
        }
        if (c.isRoom()) {
            return "ING";
        }
        long start = startMillis(str(c.dto, "confDate"), str(c.dto, "startTime"));
        long now = System.currentTimeMillis();
        if (now < start - num(c.dto, "advanceMinutes") * 60000L) {
            return "BEFORE";
        }
        if (now < start) {
            return "ACTIVE";
        }
        if (now < start + num(c.dto, "confMinutes") * 60000L) {
            return "ING";
        }
        return "OVER";
    }

    private boolean live(Conf c) {
        String st = status(c);
        return st.equals("ACTIVE") || st.equals("ING");
    }

    private List<Conf> scheduleOf(Session s, String from, String to) {
        List<Conf> r = new ArrayList<Conf>();
        for (Conf c : confs) {
            String d = str(c.dto, "confDate");
            if (d == null || d.compareTo(from) < 0 || d.compareTo(to) > 0) {
                continue;
            }
            // ADMIN sees the whole customer's schedule, everyone else their own.
            if ("ADMIN".equals(s.role) || s.key.equals(c.owner)) {
                r.add(c);
            }
        }
        Collections.sort(r, new Comparator<Conf>() {
            @Override
            public int compare(Conf a, Conf b) {
                return (str(a.dto, "confDate") + str(a.dto, "startTime")).compareTo(str(b.dto, "confDate") + str(b.dto, "startTime"));
            }
        });
        return r;
    }

    JsonObject queryPage(Session s, JsonObject body) {
        List<Conf> all = scheduleOf(s, str(body, "startDate"), str(body, "endDate"));
        int size = Math.max(1, num(body, "pageSize"));
        int from = Math.max(0, (num(body, "pageNum") - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            Conf c = all.get(i);
            JsonObject b = new JsonObject();
            for (String k : new String[]{"id", "billingCode", "hostPassCode", "participantPassCode", "confDate", "startTime", "conferenceNameChina"}) {
                b.add(k, c.dto.get(k));
            }
            b.addProperty("conferenceStatus", status(c));
            list.add(b);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    JsonObject daysWithConferences(Session s, JsonObject body) {
        Map<String, Integer> days = new TreeMap<String, Integer>();
        for (Conf c : scheduleOf(s, str(body, "startDate"), str(body, "endDate"))) {
            String d = str(c.dto, "confDate");
            days.put(d, days.containsKey(d) ? days.get(d) + 1 : 1);
        }
        JsonObject r = new JsonObject();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            r.addProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        return r;
    }

    JsonObject save(Session s, JsonObject body) {
        if (isEmpty(str(body, "conferenceNameChina"))) {
            throw new ApiError("PARAM_ERROR", "Please enter the conference subject");
        }
        if (startMillis(str(body, "confDate"), str(body, "startTime")) < 0) {
            throw new ApiError("PARAM_ERROR", "Please choose the start date and time");
        }
        JsonObject limit = seed.getAsJsonObject("partyLimit");
        int minutes = num(body, "confMinutes");
        if (minutes < 1 || minutes > num(limit, "maxMinutes")) {
            throw new ApiError("PARAM_ERROR", "The duration must be 1 to " + num(limit, "maxMinutes") + " minutes");
        }
        JsonArray people = body.has("participantList") && body.get("participantList").isJsonArray()
                ? body.getAsJsonArray("participantList") : new JsonArray();
        if (people.size() > num(limit, "maxParties")) {
            throw new ApiError("PARAM_ERROR", "At most " + num(limit, "maxParties") + " people can take part");
        }
        Conf c;
        int id = num(body, "id");
        String now = fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        if (id > 0) {
            c = byId(s, id);
            if (!"BEFORE".equals(status(c))) {
                throw new ApiError("CONF_STARTED", "Only a conference that has not begun can be changed");
            }
        } else {
            c = new Conf();
            c.dto = new JsonObject();
            c.dto.addProperty("id", nextConfId++);
            c.dto.addProperty("acmConfId", c.id());
            c.dto.addProperty("billingCode", newBillingCode());
            c.dto.addProperty("hostPassCode", newPassCode());
            c.dto.addProperty("participantPassCode", newPassCode());
            c.dto.add("productType", body.get("productType"));
            c.dto.addProperty("customerCode", s.account != null ? str(s.account, "customerCode") : null);
            c.dto.addProperty("userId", s.key);
            c.dto.addProperty("createTime", now);
            c.dto.addProperty("emailNotice", 0);
            c.dto.addProperty("smsNotice", 0);
            c.owner = s.key;
            confs.add(c);
        }
        for (String k : new String[]{"conferenceNameChina", "parties", "confDate", "startTime", "advanceMinutes",
                "confMinutes", "sponsor", "zone", "attendType", "isNeedPin"}) {
            if (body.has(k)) {
                c.dto.add(k, body.get(k));
            }
        }
        c.dto.add("participantList", people);
        c.dto.addProperty("updateTime", now);
        setEndTime(c);
        JsonObject r = new JsonObject();
        r.addProperty("id", c.id());
        return r;
    }

    JsonObject showById(Session s, JsonObject body) {
        return byId(s, num(body, "id")).dto;
    }

    void delete(Session s, JsonObject body) {
        Conf c = byId(s, num(body, "id"));
        if (live(c)) {
            throw new ApiError("CONF_STARTED", "A running conference cannot be deleted");
        }
        confs.remove(c);
    }

    JsonObject noticePreview(Session s, JsonObject body) {
        Conf c = byId(s, num(body, "id"));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "acmConfId", "periodId", "billingCode", "conferenceNameChina", "hostPassCode",
                "participantPassCode", "emailNotice", "smsNotice"}) {
            r.add(k, c.dto.get(k));
        }
        r.add("originator", c.dto.get("sponsor"));
        r.addProperty("countParticipant", c.invited().size());
        String text = str(c.dto, "conferenceNameChina") + " " + str(c.dto, "confDate") + " " + str(c.dto, "startTime")
                + " (" + num(c.dto, "confMinutes") + " min), host code " + str(c.dto, "hostPassCode")
                + ", participant code " + str(c.dto, "participantPassCode");
        r.addProperty("smsTemplateContent", text);
        r.addProperty("emailTemplateContent", text);
        return r;
    }

    void notice(Session s, JsonObject body) {
        Conf c = byId(s, num(body, "id"));
        int sms = num(body, "smsNotice");
        int email = num(body, "emailNotice");
        if (sms == 1 && !seed.getAsJsonObject("customerConfig").get("enableSmsNotice").getAsBoolean()) {
            throw new ApiError("SMS_DISABLED", "SMS notices are not enabled for this customer");
        }
        c.dto.addProperty("smsNotice", sms);
        c.dto.addProperty("emailNotice", email);
        c.dto.addProperty("noticeType", (sms == 1 ? "SMS" : "") + (sms == 1 && email == 1 ? "," : "") + (email == 1 ? "EMAIL" : ""));
    }

    JsonElement seedValue(String name) {
        return seed.get(name);
    }

    // ---------------------------------------------------------------- phone book

    JsonObject singleContacts(JsonObject body) {
        JsonArray all = seed.getAsJsonObject("phoneBook").getAsJsonArray("contacts");
        int size = Math.max(1, num(body, "pageSize"));
        int from = Math.max(0, (num(body, "pageNum") - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    JsonArray groups() {
        JsonArray r = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("phoneBook").getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray members = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                members.add(contact(id.getAsInt()));
            }
            JsonObject o = new JsonObject();
            o.add("name", g.get("name"));
            o.add("phoneBookList", members);
            r.add(o);
        }
        return r;
    }

    private JsonObject contact(int id) {
        for (JsonElement e : seed.getAsJsonObject("phoneBook").getAsJsonArray("contacts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("NOT_FOUND", "No contact with id " + id);
    }

    // ---------------------------------------------------------------- monitor

    JsonObject channelInfo(Session s, String billingCode, MonitorChannel channel) {
        Conf c = byBillingCode(billingCode);
        JsonObject r = new JsonObject();
        r.addProperty("host", "127.0.0.1");
        r.addProperty("port", channel.port());
        r.addProperty("channelId", channel.newChannel(c.billingCode()));
        r.addProperty("confId", String.valueOf(c.id()));
        r.addProperty("userId", s.key);
        return r;
    }

    JsonObject queryConf(JsonObject body) {
        int id = num(body, "id");
        Conf c = id > 0 ? byId(null, id) : byBillingCode(str(body, "billingCode"));
        JsonObject r = new JsonObject();
        r.addProperty("acmStartTime", c.liveTime);
        r.addProperty("billingCode", c.billingCode());
        r.addProperty("confMuted", c.muted);
        r.add("conferenceNameChina", c.dto.get("conferenceNameChina"));
        r.add("customerCode", c.dto.get("customerCode"));
        r.add("hostPassCode", c.dto.get("hostPassCode"));
        r.addProperty("isConfActive", live(c));
        r.addProperty("liveTime", c.isRoom() ? c.liveTime : str(c.dto, "confDate") + " " + str(c.dto, "startTime"));
        r.addProperty("lockState", c.locked);
        r.add("participantPassCode", c.dto.get("participantPassCode"));
        r.addProperty("partySize", c.parties.size());
        r.add("productType", c.dto.get("productType"));
        r.addProperty("stateRecord", c.record);
        return r;
    }

    JsonArray attendance(JsonObject body) {
        JsonArray r = new JsonArray();
        for (JsonObject p : byBillingCode(str(body, "billingCode")).parties) {
            r.add(p);
        }
        return r;
    }

    /** The invited people who are not in the call now. */
    JsonArray nonAttendance(JsonObject body) {
        Conf c = byBillingCode(str(body, "billingCode"));
        JsonArray r = new JsonArray();
        for (JsonElement e : c.invited()) {
            JsonObject inv = e.getAsJsonObject();
            if (partyByPhone(c, str(inv, "phone")) == null) {
                JsonObject p = new JsonObject();
                p.addProperty("billingCode", c.billingCode());
                p.add("nameChina", inv.get("nameChina"));
                p.add("phone", inv.get("phone"));
                p.add("email", inv.get("email"));
                p.addProperty("role", "HOST".equals(str(inv, "conferenceRole")) ? "2" : "0");
                p.addProperty("isMute", false);
                p.addProperty("isTalker", false);
                p.addProperty("isCalling", false);
                r.add(p);
            }
        }
        return r;
    }

    void lock(JsonObject body) {
        Conf c = liveConf(body);
        c.locked = body.get("lockState").getAsBoolean();
        pushConfAttr(c);
    }

    void muteConf(JsonObject body) {
        Conf c = liveConf(body);
        c.muted = body.get("confMuted").getAsBoolean();
        pushConfAttr(c);
    }

    void record(JsonObject body) {
        Conf c = liveConf(body);
        String state = str(body, "state");
        if (!"0".equals(state) && !"1".equals(state)) {
            throw new ApiError("PARAM_ERROR", "Record state must be 0 or 1");
        }
        c.record = state;
        pushConfAttr(c);
    }

    void over(JsonObject body) {
        Conf c = liveConf(body);
        c.parties.clear();
        c.locked = false;
        c.muted = false;
        c.record = "0";
        // An account's own room stays open for the next call; a scheduled conference is over.
        c.ended = !c.isRoom();
        push(c, "CONF_DEL", new JsonObject());
    }

    void muteParty(JsonObject body) {
        Conf c = liveConf(body);
        boolean mute = body.get("partyMuted").getAsBoolean();
        for (JsonObject p : parties(c, body.getAsJsonArray("partyIds"))) {
            p.addProperty("isMute", mute);
            JsonObject n = partyNotify(p);
            n.addProperty("muteState", mute);
            push(c, "PARTY_ATTR", n);
        }
    }

    void alterParty(JsonObject body) {
        Conf c = liveConf(body);
        String role = str(body, "role");
        if (!"0".equals(role) && !"2".equals(role)) {
            throw new ApiError("PARAM_ERROR", "Role must be 0 or 2");
        }
        JsonArray ids = new JsonArray();
        ids.add(body.get("partyId"));
        JsonObject p = parties(c, ids).get(0);
        p.addProperty("role", role);
        JsonObject inv = findByPhone(c.invited(), str(p, "phone"));
        if (inv != null) {
            inv.addProperty("conferenceRole", role.equals("2") ? "HOST" : "PARTICIPANT");
        }
        JsonObject n = partyNotify(p);
        n.addProperty("role", role);
        push(c, "PARTY_ATTR", n);
    }

    void hangUpParty(JsonObject body) {
        Conf c = liveConf(body);
        for (JsonObject p : parties(c, body.getAsJsonArray("partyIds"))) {
            c.parties.remove(p);
            JsonObject n = partyNotify(p);
            n.addProperty("connectState", "0");
            n.addProperty("disconnectReason", "2");
            push(c, "PARTY_ATTR", n);
            JsonObject del = new JsonObject();
            del.add("partyId", p.get("partyId"));
            push(c, "PARTY_DEL", del);
        }
    }

    void batchDialOut(JsonObject body) {
        Conf c = liveConf(body);
        if (!str(c.dto, "hostPassCode").equals(str(body, "hostPasscode"))) {
            throw new ApiError("PASS_CODE_ERROR", "Wrong host pass code");
        }
        for (JsonElement e : body.getAsJsonArray("partyList")) {
            JsonObject d = e.getAsJsonObject();
            call(c, str(d, "partyName"), str(d, "phone"), null, str(d, "role"));
        }
    }

    void addParty(JsonObject body) {
        Conf c = liveConf(body);
        if (isEmpty(str(body, "partyName")) || isEmpty(str(body, "phone"))) {
            throw new ApiError("PARAM_ERROR", "Name and phone are needed");
        }
        call(c, str(body, "partyName"), str(body, "phone"), null, str(body, "role"));
    }

    void addBatchParty(JsonObject body) {
        Conf c = liveConf(body);
        List<JsonObject> people = new ArrayList<JsonObject>();
        for (JsonElement id : body.getAsJsonArray("phoneBookIds")) {
            people.add(contact(id.getAsInt()));
        }
        for (JsonObject p : people) {
            call(c, str(p, "nameChina"), str(p, "phone"), str(p, "email"), null);
        }
    }

    void addBatchAddressBooks(JsonObject body) {
        Conf c = liveConf(body);
        for (JsonElement e : body.getAsJsonArray("partyList")) {
            JsonObject d = e.getAsJsonObject();
            call(c, str(d, "partyName"), str(d, "phone"), null, str(d, "role"));
        }
    }

    /** Removes invited people who are not in the call; the list holds phone numbers. */
    void batchRemoveParty(JsonObject body) {
        Conf c = byBillingCode(str(body, "billingCode"));
        for (JsonElement phone : body.getAsJsonArray("phones")) {
            if (partyByPhone(c, phone.getAsString()) != null) {
                continue;
            }
            for (Iterator<JsonElement> it = c.invited().iterator(); it.hasNext(); ) {
                if (phone.getAsString().equals(str(it.next().getAsJsonObject(), "phone"))) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Invites the person if needed and calls them: there is no phone network, so the call is
     * answered at once (PARTY_ADD, then dialling, then joined). A null role keeps the invited one.
     */
    private void call(Conf c, String name, String phone, String email, String role) {
        if (partyByPhone(c, phone) != null) {
            return;
        }
        JsonObject inv = findByPhone(c.invited(), phone);
        if (role == null && inv != null) {
            role = "HOST".equals(str(inv, "conferenceRole")) ? "2" : "0";
        }
        role = "2".equals(role) ? "2" : "0";
        if (inv == null) {
            inv = new JsonObject();
            inv.addProperty("nameChina", name);
            inv.addProperty("phone", phone);
            inv.addProperty("email", email);
            inv.addProperty("conferenceRole", role.equals("2") ? "HOST" : "PARTICIPANT");
            c.invited().add(inv);
        }
        if (c.parties.isEmpty() && c.isRoom()) {
            c.liveTime = fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis());
        }
        JsonObject p = newParty(c, name, phone, email, role);
        c.parties.add(p);
        push(c, "PARTY_ADD", partyNotify(p));
        JsonObject dialling = partyNotify(p);
        dialling.addProperty("connectState", "2");
        push(c, "PARTY_ATTR", dialling);
        JsonObject joined = partyNotify(p);
        joined.addProperty("connectState", "3");
        push(c, "PARTY_ATTR", joined);
    }

    private JsonObject newParty(Conf c, String name, String phone, String email, String role) {
        JsonObject p = new JsonObject();
        p.addProperty("partyId", String.valueOf(nextPartyId++));
        p.addProperty("billingCode", c.billingCode());
        p.add("customerCode", c.dto.get("customerCode"));
        p.addProperty("nameChina", name);
        p.addProperty("phone", phone);
        p.addProperty("email", email);
        p.addProperty("role", role);
        p.addProperty("isMute", false);
        p.addProperty("isTalker", false);
        p.addProperty("isCalling", false);
        p.addProperty("joinTime", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        return p;
    }

    private JsonObject partyNotify(JsonObject p) {
        JsonObject n = new JsonObject();
        n.add("partyId", p.get("partyId"));
        n.add("partyName", p.get("nameChina"));
        n.add("phone", p.get("phone"));
        n.add("role", p.get("role"));
        return n;
    }

    private void pushConfAttr(Conf c) {
        JsonObject n = new JsonObject();
        n.addProperty("lockState", c.locked);
        n.addProperty("muteState", c.muted);
        n.addProperty("talkerEnable", true);
        n.addProperty("recordState", c.record);
        n.addProperty("maxParties", num(c.dto, "parties"));
        push(c, "CONF_ATTR", n);
    }

    /**
     * Queues LS.NOTIFY json for the conference's billing code. The app routes on the first keyword
     * it finds anywhere in the json, and the channel splits on '~', so '_' and '~' inside values
     * are written as JSON escapes and only msgId carries a keyword.
     */
    private void push(Conf c, String msgId, JsonObject n) {
        n.addProperty("confId", String.valueOf(c.id()));
        n.addProperty("billingCode", c.billingCode());
        String json = gson.toJson(n).replace("_", "\\u005f").replace("~", "\\u007e");
        pushes.add(new String[]{c.billingCode(), "{\"msgId\":\"" + msgId + "\"," + json.substring(1)});
    }

    private List<JsonObject> parties(Conf c, JsonArray ids) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonObject p : c.parties) {
                if (str(p, "partyId").equals(id.getAsString())) {
                    found = p;
                }
            }
            if (found == null) {
                throw new ApiError("PARTY_NOT_FOUND", "Party " + id.getAsString() + " is not in the conference");
            }
            r.add(found);
        }
        return r;
    }

    private JsonObject partyByPhone(Conf c, String phone) {
        for (JsonObject p : c.parties) {
            if (phone != null && phone.equals(str(p, "phone"))) {
                return p;
            }
        }
        return null;
    }

    private Conf liveConf(JsonObject body) {
        Conf c = byBillingCode(str(body, "billingCode"));
        if (!live(c)) {
            throw new ApiError("CONF_NOT_ACTIVE", "The conference is not running");
        }
        return c;
    }

    private Conf byBillingCode(String billingCode) {
        for (Conf c : confs) {
            if (c.billingCode().equals(billingCode)) {
                return c;
            }
        }
        throw new ApiError("CONF_NOT_FOUND", "No conference with billing code " + billingCode);
    }

    /** A conference by id; with a session, only one that the session may see in its schedule. */
    private Conf byId(Session s, int id) {
        for (Conf c : confs) {
            if (c.id() == id && (s == null || "ADMIN".equals(s.role) || s.key.equals(c.owner))) {
                return c;
            }
        }
        throw new ApiError("CONF_NOT_FOUND", "No conference with id " + id);
    }

    private String newBillingCode() {
        String code;
        do {
            code = String.valueOf(nextBillingCode++);
        } while (codeInUse("billingCode", code));
        return code;
    }

    private String newPassCode() {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (codeInUse("hostPassCode", code) || codeInUse("participantPassCode", code));
        return code;
    }

    private boolean codeInUse(String key, String code) {
        for (Conf c : confs) {
            if (code.equals(str(c.dto, key))) {
                return true;
            }
        }
        return false;
    }

    private void setEndTime(Conf c) {
        long start = startMillis(str(c.dto, "confDate"), str(c.dto, "startTime"));
        c.dto.addProperty("endTime", fmt("HH:mm", start + num(c.dto, "confMinutes") * 60000L));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject findByPhone(JsonArray list, String phone) {
        for (JsonElement e : list) {
            if (phone != null && phone.equals(str(e.getAsJsonObject(), "phone"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Start time in millis from "yyyy-MM-dd" and "HH:mm" (seconds ignored), or -1. */
    private static long startMillis(String date, String time) {
        if (date == null || time == null || time.length() < 5) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + time.substring(0, 5)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static String fmt(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
