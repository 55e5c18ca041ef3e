/* Part of the stand-in for the app's own backend server (see BackendServer): the shape of its data file
 * /stubdata/backend.json (rules, reward tables, prizes, withdraw options, notices, groups, versions, seed users and
 * their ledger rows). Read once per server with Gson; the server copies what it changes into its own state. */
package stubs.backend;

import java.math.BigDecimal;
import java.util.List;

final class BackendData {
    Rules rules;
    List<TeamLevel> teamLevels;      // ascending by min: the last one whose min <= team size wins
    List<Integer> signAwards;        // gold for day 1..signCycleDays of the sign cycle
    List<Integer> signBigDays;       // days shown as the big red envelope (type 1)
    Rewards rewards;
    List<Prize> prizes;              // the wheel, in wheel order
    String drawRule;                 // ";"-separated lines
    List<WithdrawOption> withdrawOptions;
    String withdrawRule;
    List<Notice> notices;
    List<Community> communities;
    List<Version> versions;
    List<SeedUser> users;
    List<LedgerRow> ledger;

    static final class Rules {
        int maxVideos;
        int maxDraws;
        int signCycleDays;
        int validFriendMinutes;      // an invitee with this many listen+play minutes counts as a valid friend
        int[] diningHours;           // [from, to) in server time
        int[] wakeHours;
        int[] sleepHours;
    }

    static final class TeamLevel {
        int min;
        String name;
    }

    static final class Rewards {
        List<Integer> videoGold;     // gold for the 1st..maxVideos-th rewarded video of a day
        long shareGold;
        long diningGold;
        long healthGold;
        BigDecimal newUserCny;
        BigDecimal inviterCny;       // credited to the inviter when someone binds their code
        BigDecimal inviteeCny;       // credited to the one who binds
    }

    static final class Prize {
        int id;
        String money;                // the text on the wheel
        long gold;
        BigDecimal cny;
        long energy;                 // the wheel is the one source of energy
        int weight;
    }

    static final class WithdrawOption {
        int id;
        double cny;
        double gold;
        double energy;
    }

    static final class Notice {
        int id;
        String title;
        String content;
        String create_time;          // yyyy-MM-dd HH:mm:ss
    }

    static final class Community {
        String number;
        String groupName;
        String type;                 // "0" WeChat, else QQ
    }

    static final class Version {
        int id;
        double versionCode;
        String content;
        int flag;
        String createTime;
    }

    static final class SeedUser {
        int id;
        String loginKey;             // "wx:<code>" or "xm:<uid>"
        String name;
        String icon;
        String sex;
        String invitationCode;
        Integer inviterId;
        String createdAt;
        int listenMinutes;
        int playMinutes;
        long gold;
        BigDecimal cny;
        long energy;
    }

    /** One change of a user's assets; a withdrawal request is a row with tname 提现 whose status moves 0..4. */
    static final class LedgerRow {
        int id;
        int userId;
        Integer fromUserId;          // the friend this credit came from (invitation rewards), else null
        String createTime;
        String tname;
        String status;               // "0" 待审核, "1" 待发放, "2" 发放中, "3" 发放完成, "4" 审核不通过
        String addOrSub;             // "0" income, "1" expense
        long gold;
        long energy;
        BigDecimal cny;
    }
}
