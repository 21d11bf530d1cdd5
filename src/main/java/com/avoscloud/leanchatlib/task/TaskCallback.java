/*
 * Generic listener that is handed a TaskResult of the matching type T.
 */
package com.avoscloud.leanchatlib.task;

/**
 * 任务执行完后的回调方法
 */
public interface TaskCallback<T> {
  public void handleTaskExecResult(TaskResult<T> result);
}
