/*
 * Base for jobs that parse a JSON string already fetched, rather than calling the network. It
 * gives them a lookup of records by id and a reader for nullable strings.
 */
package com.cynefen.bimoo.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.cynefen.bimoo.GenUserDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDataJob extends Job {

    protected final String mData;

    public BaseDataJob(String data) {
        // Priority 250 matches the network jobs, but there is no requireNetwork or persist here,
        // so the job may run offline and is not kept across restarts.
        super(new Params(250));
        mData = data;
    }

    @Override
    public void onAdded() {
        // do nothing
    }

    @Override
    protected void onCancel() {
        // do nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Parse failures are never retried; the job is dropped.
        return false;
    }

    /**
     * Scans the array in order and returns the first object whose id property equals the given id.
     * An absent or non-numeric id reads as 0. Throws if there is no match.
     */
    protected JSONObject findJsonById(long id, JSONArray array) throws JSONException {
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj.optLong(GenUserDao.Properties.idProperty.name) == id) {
                return obj;
            }
        }
        throw new JSONException("User id:" + id + " not found in json");
    }

    protected String optNullableString(JSONObject json, String key) {
        // Returns null for an explicit JSON null as well as for a missing key.
        return json.isNull(key)?null:json.optString(key, null);
    }
}
