/*
 * Base activity for the chat library's pages that keeps each instance registered on the default
 * EventBus from onCreate until onDestroy.
 */
package com.avoscloud.leanchatlib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.avoscloud.leanchatlib.event.EmptyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天库页面的基类：创建时注册 EventBus，销毁时注销。
 * 子类至少要有 onEvent(EmptyEvent) 这一个订阅方法，EventBus 才允许注册。
 */
public abstract class AVBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract void onEvent(EmptyEvent event);
}
