/*
 * Mutable holder for a task's outcome; TaskManager reads isSuccess to decide on retries.
 */
package com.avoscloud.leanchatlib.task;

public class TaskResult<T> {

  public boolean isSuccess;
  public Exception exception;
  public int errorCode; //error code 约定
  public T result;
  public String tempId;
}
