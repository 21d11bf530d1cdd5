(function () {
    if (window.jikeNativeAPI) {
        return;
    }
    var callbacks = {};
    var seq = 0;
    window.jikeNativeAPI = {
        // A page calls a native api: the answer comes back through responseCallback.
        call: function (apiName, params, callback) {
            var blockId = 'cb_' + (++seq);
            if (callback) {
                callbacks[blockId] = callback;
            }
            window.control.funcCall(apiName, JSON.stringify({blockId: blockId, params: params || {}}));
            return blockId;
        },
        apiNames: function () {
            return window.control.getAPINames();
        },
        responseCallback: function (json) {
            var response = JSON.parse(json);
            var callback = callbacks[response.blockId];
            if (response.isNeedRemove) {
                delete callbacks[response.blockId];
            }
            if (callback) {
                callback.apply(null, response.params || []);
            }
        }
    };
})();
