/*
 * Per-client task queue. A static WeakHashMap hands out one TaskQueue per client id, and add
 * records each task both in a tracking set and in a blocking deque. start launches a TaskManager
 * thread that takes from the deque and calls finish, which drops the task from the set and invokes
 * its finish hook. Cancelling only flags the tasks in the tracking set, and the worker skips
 * flagged tasks when it takes them.
 */
package com.avoscloud.leanchatlib.task;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class TaskQueue {
  /**
   * Keys are weakly held, so an entry can vanish once nothing else references that id string; a
   * later lookup then creates a fresh, empty queue.
   */
  private static WeakHashMap<String, TaskQueue> cachTasks = new WeakHashMap<String, TaskQueue>();

  private final Set<Task> mCurrentTasks = new LinkedHashSet<Task>();
  private final BlockingDeque<Task> mTaskQueue = new LinkedBlockingDeque<Task>();

  private TaskManager taskManager;

  private boolean isRunning;

  public static TaskQueue getTaskQueue(String clientId) {
    if (cachTasks.containsKey(clientId)) {
      return cachTasks.get(clientId);
    } else {
      TaskQueue taskQueue = new TaskQueue();
      cachTasks.put(clientId, taskQueue);
      return taskQueue;
    }
  }


  public Task add(Task task) {
    synchronized (mCurrentTasks) {
      mCurrentTasks.add(task);
    }
    mTaskQueue.add(task);
    return task;
  }

  public void cancelAll() {
    synchronized (mCurrentTasks) {
      for (Task task : mCurrentTasks) {
        task.cancel();
      }
    }
  }

  void finish(Task task, TaskResult taskResult) {
    synchronized (mCurrentTasks) {
      mCurrentTasks.remove(task);
    }
    task.finish(taskResult);
  }

  public boolean hasTasks() {
    return mCurrentTasks.size() > 0;
  }

  public boolean isExecTasking() {
    if (!mTaskQueue.isEmpty() && isRunning()) {
      return true;
    }
    return false;
  }

  public boolean isRunning() {
    return isRunning;
  }

  /**
   * Any previous worker is told to quit before a new one is created over the same deque.
   */
  public void start() {
    stop();
    taskManager = new TaskManager(mTaskQueue, this);
    taskManager.start();
    isRunning = true;
  }


  public void stop() {
    if (taskManager != null) {
      taskManager.quit();
    }
    isRunning = false;
  }

  /**
   * Unlike stop, this also cancels and forgets every tracked task and empties the deque, so a
   * later start begins with no work.
   */
  public void stopAndClear() {
    if (taskManager != null) {
      taskManager.quit();
    }
    cancelAll();
    synchronized (mCurrentTasks) {
      mCurrentTasks.clear();
    }
    mTaskQueue.clear();
    taskManager = null;
    isRunning = false;
  }

  public interface TaskFilter {
    /**
     * Returns a boolean indicating whether or not this task should be canceled.
     */
    public boolean apply(Task task);
  }

  public void cancelAll(TaskFilter filter) {
    synchronized (mCurrentTasks) {
      for (Task task : mCurrentTasks) {
        if (filter.apply(task)) {
          task.cancel();
        }
      }
    }
  }

  /**
   * The tag is matched by reference identity, not equals, so an equal but distinct object cancels
   * nothing.
   */
  public void cancelAll(final Object tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Cannot cancelAll with a null tag");
    }
    cancelAll(new TaskFilter() {
      @Override
      public boolean apply(Task task) {
        return task.getTag() == tag;
      }
    });
  }


}
