package app.core.pay.report;

/** One pay-channel event: its name and its flag (0 success, 1 failure, 2 blocked). */
public class ReportRecord {
    public final String name;
    public final int flag;

    public ReportRecord(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }
}
