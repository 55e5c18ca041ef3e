/*
 * Turns one object into a JSON string with Gson inside a MyAsyncTask and reports the string to a
 * ResultListener. start creates the task, sets the listener and runs it with myexec.
 * doInBackground converts through toJson3, and onPostExecute passes the string through
 * notifyResult to the listener.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

/**
 * 后台线程转化json
 */
public class JsonTask extends MyAsyncTask {

    public interface ResultListener {
        void onResult(String json);
    }

    private ResultListener listener;

    /**
     * Only params[0] is serialised. No params, or a Gson failure, gives "".
     */
    protected String toJson3(Object... params) {
        if (params != null && params.length > 0) {
            try {
                Gson gson = new Gson();
                return gson.toJson(params[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 将转换结果回调给监听者
     *
     * @param req json字符串
     */
    protected void notifyResult(String req) {
        // super.onPostExecute runs before the listener is called; with a null listener the result
        // is dropped.
        super.onPostExecute(req);
        if (listener != null) {
            //回调
            listener.onResult(req);
        }
    }
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public static void start(Object object, ResultListener listener) {
        JsonTask task = new JsonTask();
        task.setListener(listener);
        // The listener is set before myexec so the result has somewhere to go.
        task.myexec(object);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return toJson3(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((String) result);
    }
}
