package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.crypto.strings.ReportScheduler;
import app.crypto.strings.StringDecoder;

public class RecordLoader implements Callable<CacheRecord> {

    public final String rowKey;
    public final CloudConfigStore helper;

    public RecordLoader(CloudConfigStore helper, String rowKey) {
        this.helper = helper;
        this.rowKey = rowKey;
    }

    public CacheRecord load() throws Exception {
        Cursor data = null;
        CacheRecord requirement;
        try {
            try {
                String predicate = StringDecoder.decryptString(new byte[]{}, 0x1);
                SQLiteDatabase db = CloudConfigStore.getDbHelper(helper).getWritableDatabase();
                data = db.query(StringDecoder.decryptString(new byte[]{}, 0x9e), null,
                        predicate, new String[]{rowKey},
                        null,
                        null,
                        null);
                int keyIdx = data.getColumnIndex(ReportScheduler.decryptString(new byte[]{}, 0xaf));
                int extrasIdx = data.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 0x3));
                int valueIdx = data.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 0x2a));
                int expiresIdx = data.getColumnIndex(ReportScheduler.decryptString(new byte[]{}, 0xf9));

                if (!data.moveToNext()) {
                    requirement = null;
                } else {
                    requirement = new CacheRecord();
                    requirement.key = data.getString(keyIdx);

                    String dataTreeString = data.getString(extrasIdx);
                    if (!TextUtils.isEmpty(dataTreeString)) {
                        requirement.extras = new JSONObject(dataTreeString);
                    }

                    requirement.weight = CloudConfigStore.readRate(requirement.extras);
                    requirement.content = data.getString(valueIdx);
                    requirement.expiry = data.getLong(expiresIdx);
                }
            } catch (Exception e) {
                Logger.log(StringDecoder.decryptString(new byte[]{}, 0xf9), e.getMessage());
                if (data != null) {
                    try {
                        data.close();
                    } catch (Exception closeError) {
                        Logger.log(ReportScheduler.decryptString(new byte[]{}, 0x5b), StringDecoder.decryptString(new byte[]{}, 0xc0));
                    }
                }
                return null;
            }
        } catch (Throwable t) {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 0xf6), ReportScheduler.decryptString(new byte[]{}, 0xc0));
                }
            }
            throw t;
        }

        // no matching row
        if (requirement == null) {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 0xb3), StringDecoder.decryptString(new byte[]{}, 0x3d));
                }
            }
            return null;
        }

        if (data != null) {
            try {
                data.close();
            } catch (Exception closeError) {
                Logger.log(StringDecoder.decryptString(new byte[]{}, 0xb3), ReportScheduler.decryptString(new byte[]{}, 0xa0));
            }
        }
        return requirement;
    }

    @Override
    public CacheRecord call() throws Exception {
        return load();
    }
}
