package com.avoscloud.leanchatlib.event;

/**
 * 各 tab 上的未读提示数变化。
 */
public class TipMessageCountChangeEvent {
    public enum TipType {
        CONVERSATION_TAB_FRI_MSG, //会话 tab：好友消息
        CONTACT_TAB_NEW_FRI, //通讯录 tab：新的好友
        CONTACT_TAB_RECOMMEND_FRI, //通讯录 tab：推荐好友
    }

    public enum Oper {
        Update, //设为 count
        Minus, //减去 count
    }

    public TipType tipType;
    public Oper oper;
    public int count;

    public TipMessageCountChangeEvent(TipType tipType, Oper oper, int count) {
        this.tipType = tipType;
        this.oper = oper;
        this.count = count;
    }
}
