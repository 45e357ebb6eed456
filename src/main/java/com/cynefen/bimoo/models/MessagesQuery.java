/*
 * Lists visible messages for one mailbox, newest LastActivity first: inbound takes every type
 * except OUT_BOUND, outbound takes only OUT_BOUND.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenMessage;
import com.cynefen.bimoo.GenMessageDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Query either the inbox or outbox, based on the given flag.
 */
final class MessagesQuery implements Callable<List<GenMessage>> {
    final boolean inbound;

    MessagesQuery(boolean inbound) {
        this.inbound = inbound;
    }

    @Override
    public List<GenMessage> call() {
        GenMessageDao dao = BimooApplication.getInstance().getMessageDao();
        QueryBuilder<GenMessage> queryBuilder = dao.queryBuilder().where(
                GenMessageDao.Properties.Hidden.eq(false));
        if (inbound) {
            // where() adds the condition to this builder, so the ignored return value still
            // narrows the query.
            queryBuilder.where(GenMessageDao.Properties.Type.notEq(Message.MailboxMessageType.OUT_BOUND.ordinal()));
        } else {
            queryBuilder.where(GenMessageDao.Properties.Type.eq(Message.MailboxMessageType.OUT_BOUND.ordinal()));
        }
        // Descending LastActivity puts the most recently active message first.
        return queryBuilder.orderDesc(GenMessageDao.Properties.LastActivity).build().list();
    }
}
