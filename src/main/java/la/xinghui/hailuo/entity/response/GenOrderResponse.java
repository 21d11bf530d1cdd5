package la.xinghui.hailuo.entity.response;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * A pay order created for some goods: the parameters the wechat pay call takes.
 */
public class GenOrderResponse {
    public Map<String, Object> wechat;

    /**
     * The wechat pay parameters as a JSON string.
     */
    public String genWeChatParams() {
        return wechat == null ? "{}" : JSON.toJSONString(wechat);
    }
}
