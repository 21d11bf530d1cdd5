// Stand-in for the LeanCloud SDK's AVIMTypedMessageHandler: a handler for typed messages.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends MessageHandler<T> {
}
