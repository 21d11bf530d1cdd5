/*
 * Background worker thread that takes Tasks from a shared blocking queue, runs each one, retries
 * failures while ChatManager reports a connection, and passes the final result to
 * TaskQueue.finish. quit sets the volatile flag and interrupts a blocked take, so the loop can
 * exit. isRunning is true while a task runs. It is cleared when the queue is empty after a finish,
 * on an interrupt, or on an exception.
 */
package com.avoscloud.leanchatlib.task;

import android.os.Process;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

public class TaskManager extends Thread{
  private final TaskQueue mTaskQueue;

  private boolean isRunning = false;

  //任务队列
  private final BlockingQueue<Task> mQueue;

  //是否退出工作线程
  private volatile boolean mQuit = false;

  public TaskManager(BlockingQueue<Task> queue, TaskQueue taskQueue) {
    mQueue = queue;
    mTaskQueue = taskQueue;
    mQuit = false;
  }

  public boolean isRunning() {
    return isRunning;
  }

  public void quit() {
    mQuit = true;
    interrupt();
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    while (!mQuit) {
      Task task = null;
      try {
        task = mQueue.take(); //取出每一个任务进行处理
      } catch (InterruptedException e) {
        isRunning = false;
        if (mQuit) {
          return;
        }
        continue;
      }
      try {
        // Cancelled tasks are skipped here without ever reaching TaskQueue.finish.
        if (task.isCanceled()) {
          continue;
        }
        isRunning = true;
        TaskResult taskResult = task.execute();
        if (taskResult.isSuccess) {
          mTaskQueue.finish(task, taskResult);
          if (mQueue.isEmpty()) {
            isRunning = false;
          }
          continue;
        }
        if (task.isCanceled()) {
          continue;
        }
        // The bound is inclusive, so with the default retry count of 3 a failing task gets up to
        // four more runs after the first. While disconnected, no run happens and the previous
        // failed result is just checked again.
        for (int i = 0; i <= task.getRetryCount(); i++) {
          if (task.isCanceled()) {
            break;
          }
          if(ChatManager.getInstance().isConnect()){
            taskResult = task.execute();
          }
          if (taskResult.isSuccess) {
            break;
          }
        }
        mTaskQueue.finish(task, taskResult);
        if (mQueue.isEmpty()) {
          isRunning = false;
        }
      } catch (Exception e) {
        isRunning = false;
        LogUtils.logException(e);
      }
    }
  }
}
