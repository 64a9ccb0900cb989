/* Stand-in for the Easemob IM SDK's message body type (served by no registry). */
package com.easemob.chat;

public abstract class MessageBody {
}
