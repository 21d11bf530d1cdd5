/*
 * Holds fixed int constants, one per name, with `_all` at 0x0 and the remaining names in
 * alphabetical order numbered one after another. The class has no state and no methods. Because
 * every field is static final, other code can only read these values. Each value is distinct
 * within the class, so any value can be mapped back to exactly one name.
 */
package com.avoscloud.leanchatlib;

/**
 * Nothing creates an instance of this class; the constants are reached through the class name.
 */
public class BR {
  /**
   * `_all` is the only entry outside the alphabetical run, and it takes 0x0, so the named entries
   * start at 0x1.
   */
  public static final int _all = 0x0;

  public static final int adapter = 0x1;

  public static final int allowCircleNotify = 0x2;

  public static final int answerCount = 0x3;

  public static final int categoryType = 0x4;

  public static final int categoryView = 0x5;

  public static final int checked = 0x6;

  public static final int circleDetailView = 0x7;

  public static final int circleName = 0x8;

  public static final int circleSettingView = 0x9;

  public static final int commentNum = 0xa;

  public static final int comments = 0xb;

  public static final int content = 0xc;

  public static final int downloadFlag = 0xd;

  public static final int downloadProgress = 0xe;

  public static final int fromMain = 0xf;

  public static final int hasAnswers = 0x10;

  public static final int hideAnswerIcon = 0x11;

  public static final int indexBean = 0x12;

  public static final int item = 0x13;

  public static final int itemBgColor = 0x14;

  public static final int itemDecoration = 0x15;

  public static final int layoutManager = 0x16;

  public static final int like = 0x17;

  public static final int likeNum = 0x18;

  public static final int liked = 0x19;

  public static final int msgBoardView = 0x1a;

  public static final int newQuestionView = 0x1b;

  public static final int num = 0x1c;

  public static final int playProgress = 0x1d;

  public static final int playState = 0x1e;

  public static final int playing = 0x1f;

  public static final int question = 0x20;

  public static final int read = 0x21;

  public static final int readNum = 0x22;

  public static final int receiveNewReply = 0x23;

  public static final int receiveNewTopic = 0x24;

  public static final int receiveReplyComment = 0x25;

  public static final int receiveReplyQuestion = 0x26;

  public static final int replies = 0x27;

  public static final int reply = 0x28;

  public static final int replyCount = 0x29;

  public static final int selected = 0x2a;

  public static final int showAllQa = 0x2b;

  public static final int showBottomLine = 0x2c;

  public static final int showCheck = 0x2d;

  public static final int showEssense = 0x2e;

  public static final int showOperBtn = 0x2f;

  public static final int stickyDecoration = 0x30;

  public static final int title = 0x31;

  public static final int topicName = 0x32;

  public static final int topicView = 0x33;

  public static final int userRole = 0x34;

  public static final int viewModel = 0x35;

  /**
   * `voteView` is the last entry at 0x36. The constants therefore cover 0 through 54 with no gaps,
   * which is 55 values for 55 names.
   */
  public static final int voteView = 0x36;
}
