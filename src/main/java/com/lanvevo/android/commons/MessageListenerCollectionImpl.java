/*
 * Concrete subclass of MessageListenerCollection that also implements
 * MessageListenerCollectionDef, adding no members of its own.
 */
package com.lanvevo.android.commons;

import com.ralnebex.inno.lovestar.client.core.protocol.listener.MessageListenerCollection;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.MessageListenerCollectionDef;

public class MessageListenerCollectionImpl extends MessageListenerCollection implements MessageListenerCollectionDef {

}
