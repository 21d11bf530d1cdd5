/*
 * Callbacks from InputBottomBar to the hosting page. The bar records audio itself, but sending,
 * image picking and permission requests are left to the implementer.
 */
package com.avoscloud.leanchatlib.activity.inf;

import com.yunji.permission.PermissionHelper;

/**
 * 输入栏（InputBottomBar）把用户操作交给页面处理的接口：发文字、发语音、选图片、申请录音权限。
 */
public interface ModuleProxy {
    /**
     * 输入面板（表情、更多）展开
     */
    void onInputPanelExpand();

    /**
     * @param type 发送方式，由页面自己解释（如普通消息、提问）
     */
    void sendTextMsg(String text, int type);

    /**
     * @param duration 录音时长，秒
     */
    void sendAudioMsg(String audioPath, int duration);

    void selectImageFromCamera();

    void selectImageFromLocal();

    /**
     * The implementer requests microphone permission; the bar starts recording only in
     * onPermissionGranted.
     */
    void checkRecordPermission(PermissionHelper.PermissionCallback callback);
}
