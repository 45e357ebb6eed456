/*
 * Applies incoming message data to the local store inside one greenDAO transaction. callInTx runs
 * a MessageDataProcessor built around this job and returns its Boolean result, and only a true
 * result posts a MessagesChangedEvent on the default EventBus. createMessage turns one JSON object
 * into a Message, starting from the stored row with the same id when there is one.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMessageDao;
import com.cynefen.bimoo.events.MessagesChangedEvent;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Message;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ProcessMessageDataJob extends BaseDataJob {

	public ProcessMessageDataJob(String data) {
		super(data);
	}

	@Override
	public void onRun() throws Exception {
		Boolean unreadMessages = BimooApplication.getInstance().getDaoSession()
				.callInTx(new MessageDataProcessor(this));
		if (unreadMessages) {
			EventBus.getDefault().post(new MessagesChangedEvent());
		}
	}

    final Message createMessage(JSONObject jsonObject) {
        long id = jsonObject.optLong(GenMessageDao.Properties.Id.name);
        Message message = Message.findByKey(id);
        if (message == null) {
            message = new Message();
        }
        // A new Message, or one with no stored version, counts as version 0, and optInt also
        // yields 0 for a missing key, so JSON without a version never passes the check below.
        // Example: stored 2 and incoming 3 is applied, while incoming 2 returns null.
        int version = message.getVersion() != null ? message.getVersion() : 0;
        int latestVersion = jsonObject.optInt(GenMessageDao.Properties.Version.name);
        // only newer versions of a message are applied
        if (version < latestVersion) {
            message.setSourceId(id);
            message.setBody(optNullableString(jsonObject, GenMessageDao.Properties.Body.name));
            message.setSubject(optNullableString(jsonObject, GenMessageDao.Properties.Subject.name));
            message.setHidden(jsonObject.optBoolean(GenMessageDao.Properties.Hidden.name, false));
            message.setVersion(latestVersion);
            // This key is the lowercased column name rather than the property name used for the
            // other fields, and a missing value reads as 0.
            long lastActivity = jsonObject.optLong(GenMessageDao.Properties.LastActivity.columnName.toLowerCase());
            message.setLastActivity(DateHelper.dateFromSeconds(lastActivity));
        } else {
            message = null;
        }
        // The returned Message is not saved here.
        return message;
    }
}
