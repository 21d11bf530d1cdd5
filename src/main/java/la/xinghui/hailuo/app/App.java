/*
 * Application subclass whose onCreate sets the global state, installs the Rx error handler, then
 * initializes Fresco, the chat adapter and push in that order.
 */
package la.xinghui.hailuo.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.plugins.RxJavaPlugins;

import la.xinghui.hailuo.service.ImagePipelineFactory;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.service.chat.ChatAdapterImpl;

/**
 * 应用入口：保存全局实例，初始化图片加载、聊天适配器和推送。
 */
public class App extends Application {
    /** 全局 Application，供没有 Context 的地方取资源、启动服务 */
    public static App instance;
    /** 可调试包打开 WebView 调试 */
    public static boolean debugEnabled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: RestClient.buildRequestHeaders leaves out the token while App.instance is
        // null.
        instance = this;
        // True for debuggable builds, read from the installed package's flags.
        debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // 没有 onError 的订阅(如重试用尽的消息发送)出错时只记日志
        RxJavaPlugins.setErrorHandler(LogUtils::logException);
        // 图片加载走应用自己的 OkHttp 和磁盘缓存配置；用 Java 解码，不加载 so
        Fresco.initialize(this, ImagePipelineFactory.createImagePipeline(this), null, false);
        // 聊天库通过适配器取用户信息、头像和服务
        ChatManager.getInstance().setChatManagerAdapter(new ChatAdapterImpl());
        // Runs after the chat adapter is set, with the application as its context.
        PushManager.getInstance().init(this);
    }
}
