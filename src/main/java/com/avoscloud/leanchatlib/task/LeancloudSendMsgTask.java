/*
 * A raw-typed Task subclass whose execute returns null instead of a TaskResult.
 */
package com.avoscloud.leanchatlib.task;

public class LeancloudSendMsgTask extends Task {

  @Override
  public TaskResult execute() {
    return null;
  }

}
