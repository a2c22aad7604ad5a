package shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's vouchers part: the vouchers members hold (price and threshold in fen, a validity
 * window in ms, status 0 unused / 2 used / 3 expired), which order confirmation lists and applies.
 * Members get them through give(...).
 */
public class Vouchers {

    public static class Voucher {
        public int id;
        public ShopServer.Member member;
        public String ticketId;
        public String ticketName;
        /** What it takes off, in fen. */
        public int ticketPrice;
        /** The least order price it needs, in fen. */
        public int ticketUseCondition;
        public long ticketStartTime;
        public long ticketEffectiveTime;
        public int status;
        public String useTime;
        public String createTime;
    }

    public final List<Voucher> vouchers = new ArrayList<>();

    public Vouchers(ShopServer server) {
    }

    /** Gives the member an unused voucher. */
    public Voucher give(ShopServer.Member member, String ticketId, String ticketName, int ticketPrice,
                        int ticketUseCondition, long ticketStartTime, long ticketEffectiveTime) {
        Voucher v = new Voucher();
        v.id = vouchers.size() + 1;
        v.member = member;
        v.ticketId = ticketId;
        v.ticketName = ticketName;
        v.ticketPrice = ticketPrice;
        v.ticketUseCondition = ticketUseCondition;
        v.ticketStartTime = ticketStartTime;
        v.ticketEffectiveTime = ticketEffectiveTime;
        v.createTime = now();
        vouchers.add(v);
        return v;
    }

    /** The member's unused vouchers, valid now, that an order of this price meets. */
    public List<Voucher> usable(ShopServer.Member member, int price) {
        List<Voucher> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Voucher v : vouchers) {
            if (v.member == member && v.status == 0 && v.ticketStartTime <= now && now <= v.ticketEffectiveTime
                    && v.ticketUseCondition <= price) {
                list.add(v);
            }
        }
        return list;
    }

    /** Marks the voucher used. */
    public void use(Voucher v) {
        v.status = 2;
        v.useTime = now();
    }

    /** The voucher as the app's beans read it. */
    public Map<String, Object> record(Voucher v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("memberNo", v.member.memberNo);
        m.put("ticketId", v.ticketId);
        m.put("ticketName", v.ticketName);
        m.put("ticketPrice", String.valueOf(v.ticketPrice));
        m.put("ticketUseCondition", String.valueOf(v.ticketUseCondition));
        m.put("ticketStartTime", v.ticketStartTime);
        m.put("ticketEffectiveTime", v.ticketEffectiveTime);
        m.put("status", String.valueOf(v.status));
        m.put("useTime", v.useTime);
        m.put("createTime", v.createTime);
        m.put("updateTime", v.useTime == null ? v.createTime : v.useTime);
        m.put("delFlag", "0");
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
