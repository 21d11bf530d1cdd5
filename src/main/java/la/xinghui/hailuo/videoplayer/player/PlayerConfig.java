/*
 * Immutable playback settings. PlayerConfigBuilder collects the values, and the private
 * constructor copies them into final fields, so build() is the only way to get a config.
 * defaults() is the usual shortcut.
 */
package la.xinghui.hailuo.videoplayer.player;

/**
 * 播放器配置
 */
public class PlayerConfig {

    public final boolean looping;
    /** 是否按 VideoProgressListener 保存/恢复进度 */
    public final boolean savingProgress;
    /** 移动网络下是否先检查网络 */
    public final boolean checkNetwork;

    private PlayerConfig(PlayerConfigBuilder builder) {
        looping = builder.looping;
        savingProgress = builder.savingProgress;
        checkNetwork = builder.checkNetwork;
    }

    public static PlayerConfig defaults() {
        return new PlayerConfigBuilder().useDefaults().build();
    }

    public static class PlayerConfigBuilder {
        private boolean looping;
        private boolean savingProgress;
        private boolean checkNetwork;

        /**
         * 默认：不循环、保存进度、检查网络
         */
        public PlayerConfigBuilder useDefaults() {
            looping = false;
            savingProgress = true;
            checkNetwork = true;
            return this;
        }

        /**
         * The builder fields start as false, so calling build() without useDefaults() gives a
         * config with all three flags off.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
