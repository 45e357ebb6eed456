/*
 * Stores a batch of fetched messages from the job's JSON and skips senders the current account has
 * blocked. For each remaining message it creates or updates the sender's user from the users array
 * and adds the sender to the account's contacts. After the loop it saves the response time point
 * for MESSAGE, then marks the account not dirty.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.User;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageDataProcessor implements Callable<Boolean> {

    final ProcessMessageDataJob job;

    MessageDataProcessor(ProcessMessageDataJob job) {
        this.job = job;
    }

    @Override
    public Boolean call() throws JSONException {
        return processMessages();
    }

    public Boolean processMessages() throws JSONException {
        JSONObject jObject = new JSONObject(job.mData);
        JSONArray messagesArray = jObject.getJSONArray("messages");
        JSONArray usersArray = jObject.getJSONArray("users");
        // messages, users and meta are all required up front; if any is missing, JSONException is
        // thrown before a message is stored.
        JSONObject meta = jObject.getJSONObject("meta");

        int count = messagesArray.length();
        if (count == 0) {
            // An empty batch returns false without touching the time point or the account.
            return false;
        }

        JSONObject jsonMessage;

        // One account object is used for the whole batch, so every added contact lands on it.
        Account account = Account.getCurrent();

        for (int i = 0; i < count; i++) {
            try {
                jsonMessage = messagesArray.getJSONObject(i);

                // A missing sender_id reads as 0.
                long senderId = jsonMessage.optLong("sender_id");

                if (!account.isBlocked(senderId)) {

                    Message message = job.createMessage(jsonMessage);

                    JSONObject userJson = job.findJsonById(senderId, usersArray);

                    User user = User.createOrUpdate(senderId, userJson);

                    message.setGenUser(user);
                    message.save();
                    account.addContact(senderId);
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
            }
        }

        double timePoint = meta.optDouble("time_point");
        Resource res = Resource.findByType(Resource.ResourceType.MESSAGE);
        res.setLastTimePoint(timePoint);
        res.updateResource();

        // Saves the account, since contacts may have been added.
        account.setDirty(false);

        return true;
    }
}
