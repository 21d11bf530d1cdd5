/*
 * Registers message type 3 as a text message whose goods id is read from its attributes; Product
 * is a plain holder for the fetched details.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * 商品消息：attrs 的 "goodsId" 指向商品，详情由 ChatManagerAdapter.getProductInfo 取得。
 */
@AVIMMessageType(type = 3)
public class AVIMProductMessage extends AVIMTextMessage {
    public static final String GOODS_ID = "goodsId";

    public static final AVIMMessageCreator<AVIMProductMessage> CREATOR = new AVIMMessageCreator<AVIMProductMessage>(AVIMProductMessage.class);

    public static class Product {
        public String goodsId;
        public String action;
        public String name;
        public String picUrl;
        public int price;
    }

    public String getGoodsId() {
        if (getAttrs() == null) {
            return null;
        }
        Object goodsId = getAttrs().get(GOODS_ID);
        // String.valueOf accepts a numeric id too, e.g. 1024 becomes "1024"; no attributes or no
        // key gives null.
        return goodsId == null ? null : String.valueOf(goodsId);
    }
}
