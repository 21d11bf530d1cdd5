/*
 * Abstract unit of work run by the TaskManager worker thread: execute produces a TaskResult, and
 * finish is the hook that receives the final one. A cancel flag, a retry count (default 3), a tag
 * and an identifier let the queue skip, retry or bulk-cancel the task.
 */
package com.avoscloud.leanchatlib.task;

public abstract class Task<T> {

  private String mIdentifier;
  private Object mTag;

  //重试次数
  private int retryCount = 3;
  private boolean mCanceled = false;

  private Integer mSequence;

  public abstract TaskResult execute();

  /**
   * Empty by default; TaskQueue.finish calls it once the worker has settled on a result.
   */
  public void finish(final TaskResult<T> result) {
  }

  public String getIdentifier() {
    return mIdentifier;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public Object getTag() {
    return mTag;
  }

  public boolean isCanceled() {
    return mCanceled;
  }

  public void setIdentifier(String identifier) {
    this.mIdentifier = identifier;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void cancel() {
    mCanceled = true;
  }

  public final Task setSequence(int sequence) {
    mSequence = sequence;
    return this;
  }

  public void setTag(Object tag) {
    mTag = tag;
  }
}
