/* Part of the stand-in for the app's own backend server (see BackendServer): all of its state, in memory, seeded
 * from /stubdata/backend.json. Callers hold the server's lock; nothing here is thread-safe on its own. */
package stubs.backend;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackendState {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    final BackendData data;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> loginKeys = new HashMap<>();      // "wx:<code>" / "xm:<uid>" -> user id
    final Map<String, Integer> tokens = new HashMap<>();         // token -> user id
    final List<BackendData.Notice> notices;
    final List<BackendData.Community> communities;
    final List<BackendData.Version> versions;
    final List<BackendData.LedgerRow> ledger;
    final List<DrawRecord> draws = new ArrayList<>();             // wheel wins of all users, oldest first
    final List<Feedback> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001;
    private int nextLedgerId = 1;

    /** One wheel draw. */
    static final class DrawRecord {
        int userId;
        int prizeId;
        String content;
        String createTime;
    }

    /** One feedback message. */
    static final class Feedback {
        int userId;
        String category;
        String content;
        String contact;
        String createTime;
    }

    private BackendState(BackendData data) {
        this.data = data;
        notices = new ArrayList<>(data.notices);
        communities = new ArrayList<>(data.communities);
        versions = new ArrayList<>(data.versions);
        ledger = new ArrayList<>(data.ledger);
        for (BackendData.SeedUser s : data.users) {
            User u = new User(s.id, LocalDateTime.parse(s.createdAt, TIME));
            u.name = s.name;
            u.icon = s.icon;
            u.sex = s.sex;
            u.invitationCode = s.invitationCode;
            u.inviterId = s.inviterId;
            u.listenMinutes = s.listenMinutes;
            u.playMinutes = s.playMinutes;
            u.gold = s.gold;
            u.cny = s.cny.setScale(2);
            u.energy = s.energy;
            users.put(u.id, u);
            loginKeys.put(s.loginKey, u.id);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (BackendData.LedgerRow r : ledger) nextLedgerId = Math.max(nextLedgerId, r.id + 1);
    }

    /** A fresh state from the class path resource /stubdata/backend.json. */
    static BackendState load(Gson gson) {
        try (InputStream in = BackendState.class.getResourceAsStream("/stubdata/backend.json")) {
            if (in == null) throw new IllegalStateException("missing class path resource /stubdata/backend.json");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new BackendState(gson.fromJson(r, BackendData.class));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    User userByLogin(String loginKey) {
        Integer id = loginKeys.get(loginKey);
        return id == null ? null : users.get(id);
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByInvitationCode(String code) {
        for (User u : users.values()) if (u.invitationCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    User createUser(String loginKey, String name, String icon, String sex, LocalDateTime now) {
        User u = new User(nextUserId++, now);
        u.name = name == null || name.isBlank() ? "虫虫" + u.id : name;
        u.icon = icon == null ? "" : icon;
        u.sex = "1".equals(sex) ? "1" : "0";
        u.invitationCode = newInvitationCode();
        users.put(u.id, u);
        loginKeys.put(loginKey, u.id);
        return u;
    }

    private String newInvitationCode() {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            if (userByInvitationCode(b.toString()) == null) return b.toString();
        }
    }

    String newToken(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        tokens.put(b.toString(), u.id);
        return b.toString();
    }

    void dropToken(String token) {
        tokens.remove(token);
    }

    /** The users who bound u's invitation code, newest first. */
    List<User> invitees(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users.values()) if (Integer.valueOf(u.id).equals(x.inviterId)) out.add(x);
        out.sort(Comparator.comparing((User x) -> x.createdAt).thenComparingInt(x -> x.id).reversed());
        return out;
    }

    /** Invitees of u with at least rules.validFriendMinutes of listening and playing. */
    int validFriends(User u) {
        int n = 0;
        for (User x : invitees(u)) if (x.listenMinutes + x.playMinutes >= data.rules.validFriendMinutes) n++;
        return n;
    }

    String teamName(User u) {
        int size = invitees(u).size();
        String name = "";
        for (BackendData.TeamLevel l : data.teamLevels) if (size >= l.min) name = l.name;
        return name;
    }

    /** CNY credited to u that came from friend (or from any friend when friend is null). */
    BigDecimal cnyFrom(User u, User friend) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (BackendData.LedgerRow r : ledger) {
            if (r.userId != u.id || r.fromUserId == null || !"0".equals(r.addOrSub)) continue;
            if (friend == null || r.fromUserId == friend.id) sum = sum.add(r.cny);
        }
        return sum;
    }

    /** Records an asset change of u (does not touch the balances; the caller does). */
    BackendData.LedgerRow addLedger(User u, User from, String tname, String status, boolean income,
                                    long gold, long energy, BigDecimal cny, LocalDateTime now) {
        BackendData.LedgerRow r = new BackendData.LedgerRow();
        r.id = nextLedgerId++;
        r.userId = u.id;
        r.fromUserId = from == null ? null : from.id;
        r.createTime = now.format(TIME);
        r.tname = tname;
        r.status = status;
        r.addOrSub = income ? "0" : "1";
        r.gold = gold;
        r.energy = energy;
        r.cny = cny.setScale(2);
        ledger.add(r);
        return r;
    }

    /** Adds gold, energy and CNY to u's balances and records it as a finished income row. */
    void credit(User u, User from, String tname, long gold, long energy, BigDecimal cny, LocalDateTime now) {
        u.gold += gold;
        u.energy += energy;
        u.cny = u.cny.add(cny).setScale(2);
        addLedger(u, from, tname, "3", true, gold, energy, cny, now);
    }

    /** One prize of the wheel, picked at random by weight. */
    BackendData.Prize drawPrize() {
        int total = 0;
        for (BackendData.Prize p : data.prizes) total += p.weight;
        int pick = random.nextInt(total);
        for (BackendData.Prize p : data.prizes) {
            pick -= p.weight;
            if (pick < 0) return p;
        }
        throw new IllegalStateException("no prize");
    }

    /** Wins of the given user (all users when null), newest first, at most limit of them. */
    List<DrawRecord> drawsNewestFirst(Integer userId, int limit) {
        List<DrawRecord> out = new ArrayList<>();
        for (int i = draws.size() - 1; i >= 0 && out.size() < limit; i--) {
            DrawRecord d = draws.get(i);
            if (userId == null || d.userId == userId) out.add(d);
        }
        return out;
    }

    /** The release with the highest versionCode (the later one on a tie). */
    BackendData.Version latestVersion() {
        BackendData.Version best = null;
        for (BackendData.Version v : versions) if (best == null || v.versionCode >= best.versionCode) best = v;
        return best;
    }

    /** Notices newest first (by create_time, then id). */
    List<BackendData.Notice> noticesNewestFirst() {
        List<BackendData.Notice> out = new ArrayList<>(notices);
        out.sort(Comparator.comparing((BackendData.Notice n) -> n.create_time).thenComparingInt(n -> n.id).reversed());
        return out;
    }
}
