package app.core.pay.order;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.pay.report.ReportRecord;
import app.sdk.bootstrap.SdkManager;

/** Keeps the pay channel's event records: in memory, and each event's last flag in the app's preferences. */
public final class PayReportStore {
    private static final PayReportStore instance = new PayReportStore();
    public final List<ReportRecord> records = new CopyOnWriteArrayList<>();

    public static PayReportStore getInstance() {
        return instance;
    }

    public void addRecord(ReportRecord record) {
        records.add(record);
    }

    public void save(ReportRecord record) {
        SdkManager.getInstance().getContext().getSharedPreferences("pay_reports", Context.MODE_PRIVATE)
                .edit().putInt(record.name, record.flag).apply();
    }
}
