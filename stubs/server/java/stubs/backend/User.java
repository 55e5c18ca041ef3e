/* Part of the stand-in for the app's own backend server (see BackendServer): one user's state, kept in memory. */
package stubs.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

final class User {
    final int id;
    final LocalDateTime createdAt;
    String name;
    String icon;
    String sex;                  // "0" male, "1" female
    String invitationCode;
    Integer inviterId;           // null until an inviter is bound
    int listenMinutes;
    int playMinutes;
    String zfbId;                // null = Alipay not bound
    int newWelfare;              // 1 = new-user red envelope claimed
    long gold;
    BigDecimal cny = BigDecimal.ZERO.setScale(2);
    long energy;

    private LocalDate cycleStart;                        // first day of the current sign cycle
    private final TreeSet<Integer> signedDays = new TreeSet<>();   // days 1..cycle length signed in it
    private Daily daily;

    User(int id, LocalDateTime createdAt) {
        this.id = id;
        this.createdAt = createdAt;
        this.cycleStart = createdAt.toLocalDate();
    }

    /** Today's 1-based day in the sign cycle; starts a new cycle (and forgets its signs) once the old one is over. */
    int cycleDay(LocalDate today, int length) {
        long passed = ChronoUnit.DAYS.between(cycleStart, today);
        long cycles = Math.floorDiv(passed, length);
        if (cycles != 0) {
            cycleStart = cycleStart.plusDays(cycles * length);
            signedDays.clear();
        }
        return (int) (passed - cycles * length) + 1;
    }

    /** Signed days of the current cycle; call cycleDay first so the cycle is current. */
    Set<Integer> signedDays() {
        return signedDays;
    }

    /** The counters of the given day, fresh when the day changed. */
    Daily daily(LocalDate today) {
        if (daily == null || !daily.date.equals(today)) daily = new Daily(today);
        return daily;
    }

    /** Per-day counters. */
    static final class Daily {
        final LocalDate date;
        int videos;              // rewarded videos claimed
        int draws;               // wheel draws made
        boolean shared;          // share reward claimed
        boolean dined;           // dinner subsidy claimed
        final Set<String> healthWindows = new HashSet<>();   // "wake" / "sleep" windows checked in

        Daily(LocalDate date) {
            this.date = date;
        }
    }
}
