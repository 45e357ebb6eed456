package com.cynefen.bimoo.models;

import java.util.concurrent.Callable;

/**
 * Get a count of the messages matched by the inbox query.
 */
final class MessageCountQuery implements Callable<Long> {

    /**
     * The count follows whatever Message.buildInboxQuery matches.
     */
    @Override
    public Long call() {
        return Message.buildInboxQuery().count();
    }
}
