/*
 * Static tracing entry point that builds TraceEvents and routes each one either to the sink's
 * worker or into a local database table. init installs the holder once and sets ready; saveEvent
 * stores nothing until then. dispatchEvent first replaces an oversized event with a small hint
 * row. It then saves the event when there is no sink, the worker is unavailable or debugMode is
 * on. Otherwise it adds a sequence number and submits a write task, starting the worker once.
 * loadEvents and deleteEvents read stored rows back and remove them by _id.
 */
package com.ximalaya.ting.android.trace;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.common.TraceSinkImpl;
import com.ximalaya.ting.android.common.TraceWorker;
import com.ximalaya.ting.android.common.WorkerStartTask;
import com.ximalaya.ting.android.trace.database.TraceDatabase;
import com.ximalaya.ting.android.trace.database.TraceTable;
import com.ximalaya.ting.android.trace.runtime.TraceHolder;
import com.ximalaya.ting.android.trace.sink.TraceSink;
import com.ximalaya.ting.android.miyataopensdk.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 负责对外提供埋点日志相关 API ，
 * 并将接收到的埋点事件传递给回调接收器
 */
public class TraceLogger {

    /**
     * Application context set by init; every database access here passes it to TraceDatabase.
     */
    public static Context context;
    public static TraceHolder traceHolder = new TraceHolder();
    /**
     * Captured when the class loads and written into every event header as sId.
     */
    public static long startTime = System.currentTimeMillis();
    /**
     * 50 * 1024 = 51200 characters; longer event contents are dropped and replaced by a hint
     * event.
     */
    public static int maxContentLength = 50 * 1024;
    public static boolean debugMode = false;
    /**
     * initialized makes init take effect once. ready turns true only after the holder is installed
     * and gates saveEvent.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    public static AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Starts at 1 and is advanced only inside nextSeqNumber under the class lock.
     */
    public static volatile long sequence = 1L;
    /**
     * 初始化日志
     *
     * @param context Android 应用上下文
     * @param holder  负责持有事件回调接收器
     */
    public static void init(Context context, TraceHolder holder) {
        // Null arguments are ignored without marking the logger initialized, so a later valid call
        // still works.
        if (context == null || holder == null){
            return;
        }
        // Runs before the initialized check, so repeated init calls still replace the context but
        // not the holder.
        TraceLogger.context = context.getApplicationContext();
        synchronized (TraceLogger.class){
            if (initialized.get()){
                return;
            }
            initialized.set(true);
        }
        traceHolder = holder;
        ready.set(true);
    }

    /**
     * 跟踪一次具体事件
     *
     * @param type    类型
     * @param subType 子类型
     * @param message 消息内容
     */
    public static void trackEvent(String type, String subType, String message) {
        // Events with an empty type or subType are dropped silently.
        if (TextUtils.isEmpty(type))
            return;
        if (TextUtils.isEmpty(subType))
            return;

        // withJson keeps the message only when it looks like a JSON object or array; otherwise the
        // event carries empty extras.
        TraceEvent event = TraceEvent.create(type, subType).withJson(message);
        dispatchEvent(type, subType, event);
    }

    /**
     * 该方法是 dispatch 事件的关键入口，所有需要打印的日志都会调用到该方法。
     * 接收器不可用或处于调试模式时事件存入数据库，否则交给接收器写出
     */
    public static void dispatchEvent(String type, String subType, TraceEvent event) {
        String content = TraceEvent.toContentString(event);
        // For example, a 60000-character content exceeds 51200, so a ctrace/xlog_bigMsg event with
        // length "60000" is saved and the original event is discarded.
        boolean tooBig = content != null && content.length() > maxContentLength;
        if (tooBig) {
            TraceEvent hint = TraceEvent.create("ctrace", "xlog_bigMsg")
                    .putText("type", type)
                    .putText("subType", subType)
                    .putText("length", "" + content.length());
            saveEvent(hint);
            return;
        }

        TraceSink sink = getTraceHolder().sink;
        if (sink != null) {
            // The sink must be a TraceSinkImpl; the cast is unchecked.
            TraceWorker worker = ((TraceSinkImpl) sink).worker;
            boolean working = worker != null && worker.isAvailable();
            // debugMode sends every event to the database even when the worker is available.
            if (!working || debugMode) {
                saveEvent(event);
            } else {
                // The sequence number is added here for the worker path; on the save path
                // saveEvent adds it, and the finished flag stops a second number.
                addSeqNumber(event);
                TraceWorker sinkWorker = ((TraceSinkImpl) getTraceHolder().sink).worker;
                if (sinkWorker != null) {
                    // 首次使用时先执行启动任务
                    if (!sinkWorker.started) {
                        synchronized (sinkWorker) {
                            if (!sinkWorker.started) {
                                sinkWorker.startExecutor.execute(new WorkerStartTask(sinkWorker));
                                sinkWorker.started = true;
                            }
                        }
                    }
                    TraceWorker.EventRecord record = new TraceWorker.EventRecord(event);
                    sinkWorker.writeExecutor.execute(sinkWorker.new WriteTask(record));
                }
            }
        } else {
            saveEvent(event);
        }
    }

    public static void deleteEvents(List<TraceEvent> events) {
        if (events == null || events.size() == 0)
            return;
        // Only StoredEvent instances carry row ids; other events and nulls are skipped.
        ArrayList<Long> ids = new ArrayList<>();
        for (TraceEvent event:events) {
            if (event == null)
                continue;
            if (event instanceof StoredEvent){
                StoredEvent se = (StoredEvent) event;
                ids.add(se.id);
            }
        }
        TraceDatabase database = TraceDatabase.getInstance(context);
        // No SQL runs when none of the events came from the database.
        if (ids.size() != 0) {
            TraceTable table = database.table;
            // For ids 4 and 9 this builds "delete from <table>  where _id in (4,9)"; deleteCharAt
            // removes the trailing comma.
            StringBuilder sql = new StringBuilder("delete from ");
            sql.append(table.tableName);
            sql.append(" ");
            sql.append(" where ");
            sql.append("_id");
            sql.append(" in (");
            for (Long id : ids) {
                sql.append(id);
                sql.append(",");
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            table.getDatabase().execSQL(sql.toString());
        }
    }

    /**
     * 存储一条事件记录
     */
    public static TraceEvent saveEvent(TraceEvent event) {
        // Returns null for a null event, for an event that was already stored, and before init has
        // set ready.
        if (event == null)
            return null;
        if (event instanceof StoredEvent)
            return null;
        if (!ready.get())
            return null;

        // The sequence number must be added before serialization so it ends up in the stored
        // content.
        addSeqNumber(event);
        String content = TraceEvent.toContentString(event);

        TraceTable table = TraceDatabase.getInstance(context).table;
        long id;
        if (TextUtils.isEmpty(content)) {
            id = -1L;
        } else {
            ContentValues values = new ContentValues();
            values.put("content", content);
            // SQLiteDatabase.insert returns -1 on failure, which leads to a null result below.
            id = table.getDatabase().insert(table.tableName, null, values);
        }
        if (id > 0) {
            // The returned StoredEvent carries the row id so deleteEvents can remove it later.
            return new StoredEvent(id,content);
        } else {
            return null;
        }
    }

    /**
     * Reads every row with no ordering or limit. It returns null, never an empty list, when the
     * query gives no cursor or no rows.
     */
    public static List<TraceEvent> loadEvents() {
        TraceTable table = TraceDatabase.getInstance(context).table;
        Cursor cursor = table.getDatabase().query(table.tableName, new String[]{"_id", "content"},
                null, null, null, null, null);
        ArrayList<StoredEvent> temp;
        if (cursor != null) {
            temp = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    temp.add(new StoredEvent(cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("content"))));
                }
            } finally {
                // Closed in finally so a failing read does not leave the cursor open.
                cursor.close();
            }
        } else {
            temp = null;
        }
        if(temp == null){
            return null;
        }
        List<TraceEvent> list = new ArrayList<>(temp);
        return list.size() > 0 ? list : null;
    }

    /**
     * Adds a "seq" value only to vtTrack and ubt_web events, and at most once per event: the
     * finally block marks every event finished, even one of another type.
     */
    public static void addSeqNumber(TraceEvent event) {
        try {
            if (event.isFinished()) {
                return;
            }
            String type = event.getType();
            if (!"vtTrack".equals(type) && !"ubt_web".equals(type)) {
                return;
            }

            // jsonContent is parsed, given "seq" and re-serialized. A JSON array fails to parse as
            // an object, so it is printed and left unchanged.
            if (!TextUtils.isEmpty(event.jsonContent)) {
                try {
                    JSONObject json = new JSONObject(event.jsonContent);
                    json.put("seq", nextSeqNumber());
                    event.jsonContent = json.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Events built by the four-argument constructor have no extras map and get no
                // number.
                if (event.extras == null) {
                    return;
                }
                try {
                    event.extras.put("seq", nextSeqNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            TraceEvent.markFinished(event, true);
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void logEvent(TraceEvent event) {
        if (event == null)
            return;
        dispatchEvent(event.getType(), event.getSubType(), event);
    }

    public static TraceHolder getTraceHolder() {
        return traceHolder;
    }

    public static boolean setDebugMode(boolean mode) {
        // Returns the new mode.
        return debugMode = mode;
    }

    /**
     * Post-increment under the lock: the first call returns 1, the next 2.
     */
    public static long nextSeqNumber() {
        synchronized (TraceLogger.class) {
            return sequence++;
        }
    }

    /**
     * Two construction paths: create builds a header string and an empty extras map, while the
     * four-argument constructor copies given fields and leaves extras null.
     */
    public static class TraceEvent {
        public String type;
        public String subType;
        public String content;
        public Map<String, Object> extras;
        public String jsonContent;

        public boolean finished;

        /**
         * Result is the header, then either jsonContent or extras as JSON, then a newline;
         * jsonContent wins when it is set.
         */
        public static String toContentString(TraceEvent event) {
            String content;
            if (event.jsonContent != null) {
                content = event.content + event.jsonContent + "\n";
            } else {
                JSONObject json = new JSONObject(event.extras);
                content = event.content + json.toString() + "\n";
            }
            return content;
        }

        public TraceEvent(String type, String subType, Map<String, String> commonData) {
            this.type = type;
            this.subType = subType;

            long now = System.currentTimeMillis();
            // For example "time=<ms>&&type=vtTrack&&subType=click&&sId=<startTime>", later ending
            // in "&&logStr=" so the JSON body follows directly.
            content = "time=" + now + "&&type=" + type + "&&subType=" + subType;
            content += "&&sId=" + getStartTime();

            // Adds "&&c=" plus the common data as JSON; create passes null, so its events omit it.
            if (commonData != null && commonData.size() > 0) {
                HashMap<String, String> commons = new HashMap<>(3);
                if (commonData != null && commonData.size() > 0) {
                    commons.putAll(commonData);
                }
                if (commons.size() > 0) {
                    String jsonString = new JSONObject(commons).toString();
                    content += "&&c=" + jsonString;
                }
            }
            content += "&&logStr=";
            extras = new HashMap<>();
        }

        public TraceEvent(String type, String subType, String content, String jsonContent) {
            this.type = type;
            this.subType = subType;
            this.content = content;
            this.jsonContent = jsonContent;
        }

        /**
         * 创建一个埋点事件实例
         *
         * @param type    类型
         * @param subType 子类型
         */
        public static TraceEvent create(String type, String subType) {
            return new TraceEvent(type, subType, null);
        }

        public static boolean markFinished(TraceEvent event, boolean finished) {
            return event.finished = finished;
        }

        /**
         * JSON 类型请使用该方法，而不是 putText
         */
        @SuppressWarnings("UnusedReturnValue")
        public TraceEvent withJson(String json) {
            // Accepts strings that start with "{" and end with "}" or "}\n", or the same with
            // square brackets. For example "{\"a\":1}" is kept and "abc" is ignored, leaving
            // jsonContent unchanged.
            boolean unsupported = TextUtils.isEmpty(json) || !(
                    (json.startsWith("{") && (json.endsWith("}") || json.endsWith("}\n")))
                            || (json.startsWith("[") && (json.endsWith("]") || json.endsWith("]\n")))
            );
            if (unsupported) {
                return this;
            }
            jsonContent = json;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public TraceEvent putFloat(String key, float value) {
            putValue(key, value);
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public TraceEvent putInt(String key, int value) {
            putValue(key, value);
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public TraceEvent putBoolean(String key, boolean value) {
            putValue(key, value);
            return this;
        }

        /**
         * Null keys are skipped. Requires the extras map, which only the three-argument
         * constructor creates.
         */
        public final void putValue(String key, Object value) {
            if (key == null)
                return;
            extras.put(key, value);
        }

        @SuppressWarnings("UnusedReturnValue")
        public TraceEvent putString(String key, String value) {
            putValue(key, value);
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public TraceEvent putText(String key, String text) {
            putValue(key, text);
            return this;
        }

        public String getType() {
            return type;
        }

        public String getSubType() {
            return subType;
        }

        /**
         * Prefers jsonContent over extras, matching toContentString.
         */
        public String toJson() {
            if (jsonContent != null) {
                return jsonContent;
            }
            if (extras != null) {
                return new JSONObject(extras).toString();
            }
            return null;
        }

        @Deprecated
        public String toLogString() {
            return toContentString(this);
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * A row read from or written to the database. id is its _id and content2 its stored text,
     * while type and subType stay null.
     */
    public static class StoredEvent extends TraceEvent {
        public long id;
        public String content2;

        public StoredEvent(long id, String content2) {
            super(null, null, null, null);
            this.id = id;
            this.content2 = content2;
        }
        @Override
        public String toLogString() {
            return content2;
        }
    }

    public final static class TraceUtil {

        /**
         * True only when the root view carries a Boolean true tag under
         * trace_id_key_is_lock_screen; a null activity or missing tag gives false.
         */
        public static boolean isLockScreen(Activity activity) {
            if (activity != null) {
                View dv = activity.getWindow().getDecorView();
                View rv = dv.getRootView();
                Object flag = rv.getTag(R.id.trace_id_key_is_lock_screen);
                return flag instanceof Boolean && (boolean) flag;
            }
            return false;
        }

        public static boolean isDebuggable(Context context) {
            boolean debuggable = false;
            try {
                // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception is treated
                // as not debuggable.
                debuggable = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            } catch (Exception e) {
                // 读取失败时视为非调试包
            }
            return debuggable;
        }

        public static boolean mapsEqual(Map<?, ?> map1, Map<?, ?> map2) {
            // Two null maps count as equal; one null map never equals a non-null one.
            if (map1 == null && map2 == null)
                return true;
            if (map1 == null || map2 == null)
                return false;
            return map1.equals(map2);
        }

        /**
         * Changes data in place and returns the same array. The key bytes repeat: with a 3-byte
         * key, byte 4 uses key[1]. An empty or null password returns data unchanged.
         */
        public static byte[] xorBytes(byte[] data, String password) {
            if (TextUtils.isEmpty(password)) {
                password = "";
            }
            try {
                byte[] key = password.getBytes("UTF-8");
                if (key.length == 0) {
                    return data;
                }
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    data[i] = (byte) (data[i] ^ key[i % key.length]);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data;

        }

    }
}
