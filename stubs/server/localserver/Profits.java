/*
 * Replacement for the app's backend (which can't be had here): the profits and bills of one user,
 * derived from that user's trusteeship orders (status 3 with a signed trusteeship agreement): one
 * profit per order per day from the day after the order until yesterday (or the end of its term),
 * amount x yearly ratio / 365. The bill of the month holding yesterday is open (status 1), the month
 * before stays "to be issued" (1) until the issue day of this month, older months are issued (2).
 */
package localserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static localserver.Json.*;

final class Profits {

    record Day(JsonObject order, LocalDate day, double amount) {}

    private final List<JsonObject> orders;
    private final List<Day> days = new ArrayList<>();
    private final int issueDay;

    Profits(List<JsonObject> userOrders, int issueDay) {
        this.issueDay = issueDay;
        orders = userOrders.stream().filter(o -> i(o, "status") == 3 && i(o, "profitAgreementStatus") == 1)
                .sorted(Comparator.comparingLong((JsonObject o) -> l(o, "_t")).reversed()).collect(Collectors.toList());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        for (JsonObject o : orders) {
            LocalDate start = trustStart(o), end = start.plusMonths(i(o, "_months")).minusDays(1);
            if (end.isAfter(yesterday)) end = yesterday;
            double perDay = d(o, "_amount") * d(o, "_ratio") / 365;
            // a little day-to-day variation, the same for a given day on every run
            for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1))
                days.add(new Day(o, day, round2(perDay * (0.97 + Math.floorMod(day.toEpochDay(), 7) / 100.0))));
        }
        days.sort(Comparator.comparing(Day::day).reversed().thenComparingLong(x -> l(x.order(), "orderId")));
    }

    /** Trusteeship orders, newest first. */
    List<JsonObject> orders() { return orders; }

    /** Every profit day, newest first. */
    List<Day> days() { return days; }

    List<Day> in(YearMonth ym) { return days.stream().filter(x -> YearMonth.from(x.day()).equals(ym)).collect(Collectors.toList()); }

    double total() { return round2(days.stream().mapToDouble(Day::amount).sum()); }

    double yesterday() {
        LocalDate y = LocalDate.now().minusDays(1);
        return round2(days.stream().filter(x -> x.day().equals(y)).mapToDouble(Day::amount).sum());
    }

    double sum(YearMonth ym) { return round2(in(ym).stream().mapToDouble(Day::amount).sum()); }

    /** Profit of the bills not yet issued. */
    double unbilled() {
        return round2(days.stream().filter(x -> billStatus(YearMonth.from(x.day())) == 1).mapToDouble(Day::amount).sum());
    }

    /** 1 = to be issued, 2 = issued. */
    int billStatus(YearMonth ym) {
        YearMonth open = billMonth();
        if (!ym.isBefore(open)) return 1;
        return ym.equals(open.minusMonths(1)) && LocalDate.now().getDayOfMonth() <= issueDay ? 1 : 2;
    }

    /** The month of the open bill: the month holding yesterday, the last profit day. */
    static YearMonth billMonth() { return YearMonth.from(LocalDate.now().minusDays(1)); }

    static LocalDate trustStart(JsonObject o) { return Dates.date(l(o, "_t")).plusDays(1); }

    /** "MM.dd-MM.dd" from the first to the last profit day of the month (the whole month if none). */
    static String dayRange(YearMonth ym, List<Day> inMonth) {
        LocalDate a = inMonth.stream().map(Day::day).min(Comparator.naturalOrder()).orElse(ym.atDay(1));
        LocalDate b = inMonth.stream().map(Day::day).max(Comparator.naturalOrder()).orElse(ym.atEndOfMonth());
        return String.format("%02d.%02d-%02d.%02d", a.getMonthValue(), a.getDayOfMonth(), b.getMonthValue(), b.getDayOfMonth());
    }
}
