// Stand-in for the LeanCloud SDK's AVIMMessageHandler: a handler for any message.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler extends MessageHandler<AVIMMessage> {
}
