/*
 * A list item with a public group title; the decorations treat a run of consecutive items with the
 * same group as one section.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import androidx.databinding.BaseObservable;

/**
 * 可分组的列表数据：group 为所在分组的标题，TitleItemDecoration / 吸顶头按它分组
 */
public class BaseIndexBean extends BaseObservable {

    public String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
