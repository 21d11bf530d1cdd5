package com.avoscloud.leanchatlib;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of this library module. The library keeps no data-bound layouts of its own (its list
 * adapters inflate the app's layouts through DataBindingUtil), so it binds nothing and knows no
 * layout tag; it only names its binding property ids, the same ids as {@link BR}.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // No layout of this module: the app's mapper or another dependency answers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property id to name, the same table as BR. Built on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(55);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "allowCircleNotify");
      sKeys.put(3, "answerCount");
      sKeys.put(4, "categoryType");
      sKeys.put(5, "categoryView");
      sKeys.put(6, "checked");
      sKeys.put(7, "circleDetailView");
      sKeys.put(8, "circleName");
      sKeys.put(9, "circleSettingView");
      sKeys.put(10, "commentNum");
      sKeys.put(11, "comments");
      sKeys.put(12, "content");
      sKeys.put(13, "downloadFlag");
      sKeys.put(14, "downloadProgress");
      sKeys.put(15, "fromMain");
      sKeys.put(16, "hasAnswers");
      sKeys.put(17, "hideAnswerIcon");
      sKeys.put(18, "indexBean");
      sKeys.put(19, "item");
      sKeys.put(20, "itemBgColor");
      sKeys.put(21, "itemDecoration");
      sKeys.put(22, "layoutManager");
      sKeys.put(23, "like");
      sKeys.put(24, "likeNum");
      sKeys.put(25, "liked");
      sKeys.put(26, "msgBoardView");
      sKeys.put(27, "newQuestionView");
      sKeys.put(28, "num");
      sKeys.put(29, "playProgress");
      sKeys.put(30, "playState");
      sKeys.put(31, "playing");
      sKeys.put(32, "question");
      sKeys.put(33, "read");
      sKeys.put(34, "readNum");
      sKeys.put(35, "receiveNewReply");
      sKeys.put(36, "receiveNewTopic");
      sKeys.put(37, "receiveReplyComment");
      sKeys.put(38, "receiveReplyQuestion");
      sKeys.put(39, "replies");
      sKeys.put(40, "reply");
      sKeys.put(41, "replyCount");
      sKeys.put(42, "selected");
      sKeys.put(43, "showAllQa");
      sKeys.put(44, "showBottomLine");
      sKeys.put(45, "showCheck");
      sKeys.put(46, "showEssense");
      sKeys.put(47, "showOperBtn");
      sKeys.put(48, "stickyDecoration");
      sKeys.put(49, "title");
      sKeys.put(50, "topicName");
      sKeys.put(51, "topicView");
      sKeys.put(52, "userRole");
      sKeys.put(53, "viewModel");
      sKeys.put(54, "voteView");
    }
  }
}
