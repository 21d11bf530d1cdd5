/*
 * Maps layout resource ids and root-view tags to the binding classes for 53 layouts, and maps
 * bindable property ids to their names, for the androidx data binding framework. A static
 * SparseIntArray turns each R.layout id into a dense local number from 1 to 53. getDataBinder
 * switches on that number, checks that the root view carries the exact tag "layout/<name>_0", and
 * constructs the matching binding. getLayoutId goes the other way, from a tag string to an
 * R.layout id, through a nested HashMap, and convertBrIdToString reads a nested SparseArray of
 * property names. collectDependencies returns two further mappers, and the three tables must stay
 * in step so that both lookup directions agree about each layout.
 */
package la.xinghui.hailuo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yj.gs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.databinding.BatchDownloadActiviyBindingImpl;
import la.xinghui.hailuo.databinding.CategoryDownloadedItemBindingImpl;
import la.xinghui.hailuo.databinding.DailyAudioAdapterTitleBindingImpl;
import la.xinghui.hailuo.databinding.DailyAudioBatchDownloadBindingImpl;
import la.xinghui.hailuo.databinding.DailyAudioItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DownloadCategoriesDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DownloadedFragmentBindingImpl;
import la.xinghui.hailuo.databinding.DownloadedItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DownloadingFragmentBindingImpl;
import la.xinghui.hailuo.databinding.DownloadingItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.LecturePlaybackAudioItemBindingImpl;
import la.xinghui.hailuo.databinding.LecturePlaybackVideoItemBindingImpl;
import la.xinghui.hailuo.databinding.LectureReplayItemBindingImpl;
import la.xinghui.hailuo.databinding.LiveReplayItemBindingImpl;
import la.xinghui.hailuo.databinding.PlayListItemBindingImpl;
import la.xinghui.hailuo.databinding.RecommendAudioListBindingImpl;
import la.xinghui.hailuo.databinding.circle.AllQuestionsActivityBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleActiviyBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleAnswerDetailBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleEntirePostItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleEntireQuestionItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleHasRepliesFragmentBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleHeaderBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleMembersItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleNoRepliesFragmentBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostEssencePostBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostEssenceQuestionBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleQuestionDetailBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleSettingActiviyBindingImpl;
import la.xinghui.hailuo.databinding.circle.PostReplyItemBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgHeaderBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgReplyItemBindingImpl;
import la.xinghui.hailuo.databinding.college.video.CollegeVideoPlayerActiviyBindingImpl;
import la.xinghui.hailuo.databinding.contact.LectureJoinItemBindingImpl;
import la.xinghui.hailuo.databinding.post.PostCommentDetaillActiviyBindingImpl;
import la.xinghui.hailuo.databinding.post.PostCommentItemBindingImpl;
import la.xinghui.hailuo.databinding.post.PostDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.post.PostDetailQuestionHeaderBindingImpl;
import la.xinghui.hailuo.databinding.post.TopicListHeaderBindingImpl;
import la.xinghui.hailuo.databinding.post.TopicListItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.ReplyItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicActiviyBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicHeaderBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicVoteItemBindingImpl;

/**
 * Has no instance fields; every table is static, so all instances share the same maps and only
 * read them after class initialization has filled them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 53 with no gaps, in alphabetical order of the layout names.
   * None may be 0, because SparseIntArray.get returns 0 for a missing key and getDataBinder treats
   * 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBATCHDOWNLOAD = 1;

  private static final int LAYOUT_ACTIVITYCOLLEGEVIDEO = 2;

  private static final int LAYOUT_ACTIVITYDAILYAUDIOBATCHDOWNLOAD = 3;

  private static final int LAYOUT_ACTIVITYDOWNLOADEDCATEGORYITEMS = 4;

  private static final int LAYOUT_ACTIVITYPOSTCOMMENTDETAIL = 5;

  private static final int LAYOUT_ACTIVITYTOPIC = 6;

  private static final int LAYOUT_ACTIVITYTOPICPOSTDETAIL = 7;

  private static final int LAYOUT_AUDIORECOMMENDACTIVITYITEM = 8;

  private static final int LAYOUT_BATCHDOWNLOADITEM = 9;

  private static final int LAYOUT_BOARDDETAILREPLYITEM = 10;

  private static final int LAYOUT_BOARDMSGDETAILACTIVITY = 11;

  private static final int LAYOUT_BOARDMSGDETAILHEADER = 12;

  private static final int LAYOUT_CATEGORYDOWNLOADITEM = 13;

  private static final int LAYOUT_CIRCLEALLQUESTIONACTIVITY = 14;

  private static final int LAYOUT_CIRCLEANSWERDETAILITEM = 15;

  private static final int LAYOUT_CIRCLEDETAILACTIVITY = 16;

  private static final int LAYOUT_CIRCLEDETAILLISTHEADER = 17;

  private static final int LAYOUT_CIRCLEENTIREPOSTITEM = 18;

  private static final int LAYOUT_CIRCLEENTIREQUESTIONITEM = 19;

  private static final int LAYOUT_CIRCLEESSENCEPOSTITEM = 20;

  private static final int LAYOUT_CIRCLEESSENCEQUESTIONITEM = 21;

  private static final int LAYOUT_CIRCLEFRAGMENTHASREPLIES = 22;

  private static final int LAYOUT_CIRCLEFRAGMENTQUESTIONNOREPLIES = 23;

  private static final int LAYOUT_CIRCLEMEMBERSLISTITEM = 24;

  private static final int LAYOUT_CIRCLEPOSTDETAILACTIVITY = 25;

  private static final int LAYOUT_CIRCLEPOSTREPLYITEM = 26;

  private static final int LAYOUT_CIRCLEQUESTIONDETAILHEADER = 27;

  private static final int LAYOUT_CIRCLEQUESTIONDETAILITEM = 28;

  private static final int LAYOUT_CIRCLEQUESTIONLISTITEM = 29;

  private static final int LAYOUT_CIRCLESETTINGSACTIVITY = 30;

  private static final int LAYOUT_COMMONTOPICHEADER = 31;

  private static final int LAYOUT_DAILYAUDIOSTICKHEADER = 32;

  private static final int LAYOUT_DOWNLOADEDITEM = 33;

  private static final int LAYOUT_DOWNLOADINGITEM = 34;

  private static final int LAYOUT_EACHDAYVOICEITEMLAYOUT = 35;

  private static final int LAYOUT_FRAGMENTDOWNLOADED = 36;

  private static final int LAYOUT_FRAGMENTDOWNLOADING = 37;

  private static final int LAYOUT_LECTUREPLAYBACKAUDIOITEM = 38;

  private static final int LAYOUT_LECTUREPLAYBACKVIDEOITEM = 39;

  private static final int LAYOUT_LECTUREREPAYAUDIOITEM = 40;

  private static final int LAYOUT_LIVEREPAYVIDEOITEM = 41;

  private static final int LAYOUT_MSGBOARDHEADERVIEW = 42;

  private static final int LAYOUT_NEWTOPICRVITEM = 43;

  private static final int LAYOUT_PLAYLISTITEM = 44;

  private static final int LAYOUT_POSTCOMMENTRVITEM = 45;

  private static final int LAYOUT_POSTDETAILHEADERVIEW = 46;

  private static final int LAYOUT_POSTDETAILQUESTIONHEADER = 47;

  private static final int LAYOUT_TOPICHEADERVIEW = 48;

  private static final int LAYOUT_TOPICPOSTDETAILHEADER = 49;

  private static final int LAYOUT_TOPICREPLYITEM = 50;

  private static final int LAYOUT_TOPICRVITEM = 51;

  private static final int LAYOUT_TOPICVOTEITEM = 52;

  /**
   * Highest local number; it equals the number of layouts, which is also the capacity passed to
   * layoutIds and to the HashMap in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_USERJOINLECTUREITEM = 53;

  /**
   * Keyed by R.layout resource ids, whose values are large and sparse. A SparseIntArray stores
   * them without boxing and without an array indexed by resource id. The values are the small
   * constants above, which the switch in getDataBinder uses as case labels.
   */
  private static final SparseIntArray layoutIds;

  static {
    // Capacity 53 matches the number of put calls that follow.
    layoutIds = new SparseIntArray(53);
    // Example: R.layout.activity_batch_download maps to 1, so a view inflated from that file
    // reaches the LAYOUT_ACTIVITYBATCHDOWNLOAD case and gets a BatchDownloadActiviyBindingImpl if
    // its tag matches.
    layoutIds.put(R.layout.activity_batch_download, LAYOUT_ACTIVITYBATCHDOWNLOAD);
    layoutIds.put(R.layout.activity_college_video, LAYOUT_ACTIVITYCOLLEGEVIDEO);
    layoutIds.put(R.layout.activity_daily_audio_batch_download, LAYOUT_ACTIVITYDAILYAUDIOBATCHDOWNLOAD);
    layoutIds.put(R.layout.activity_downloaded_category_items, LAYOUT_ACTIVITYDOWNLOADEDCATEGORYITEMS);
    layoutIds.put(R.layout.activity_post_comment_detail, LAYOUT_ACTIVITYPOSTCOMMENTDETAIL);
    layoutIds.put(R.layout.activity_topic, LAYOUT_ACTIVITYTOPIC);
    layoutIds.put(R.layout.activity_topic_post_detail, LAYOUT_ACTIVITYTOPICPOSTDETAIL);
    // From here on, several layout file names and their binding classes differ. This entry leads
    // to RecommendAudioListBindingImpl, not a class named after audio_recommend_activity_item, so
    // look up the case in getDataBinder rather than deriving the class from the file name.
    layoutIds.put(R.layout.audio_recommend_activity_item, LAYOUT_AUDIORECOMMENDACTIVITYITEM);
    layoutIds.put(R.layout.batch_download_item, LAYOUT_BATCHDOWNLOADITEM);
    layoutIds.put(R.layout.board_detail_reply_item, LAYOUT_BOARDDETAILREPLYITEM);
    layoutIds.put(R.layout.board_msg_detail_activity, LAYOUT_BOARDMSGDETAILACTIVITY);
    layoutIds.put(R.layout.board_msg_detail_header, LAYOUT_BOARDMSGDETAILHEADER);
    layoutIds.put(R.layout.category_download_item, LAYOUT_CATEGORYDOWNLOADITEM);
    layoutIds.put(R.layout.circle_all_question_activity, LAYOUT_CIRCLEALLQUESTIONACTIVITY);
    layoutIds.put(R.layout.circle_answer_detail_item, LAYOUT_CIRCLEANSWERDETAILITEM);
    layoutIds.put(R.layout.circle_detail_activity, LAYOUT_CIRCLEDETAILACTIVITY);
    layoutIds.put(R.layout.circle_detail_list_header, LAYOUT_CIRCLEDETAILLISTHEADER);
    layoutIds.put(R.layout.circle_entire_post_item, LAYOUT_CIRCLEENTIREPOSTITEM);
    layoutIds.put(R.layout.circle_entire_question_item, LAYOUT_CIRCLEENTIREQUESTIONITEM);
    layoutIds.put(R.layout.circle_essence_post_item, LAYOUT_CIRCLEESSENCEPOSTITEM);
    layoutIds.put(R.layout.circle_essence_question_item, LAYOUT_CIRCLEESSENCEQUESTIONITEM);
    layoutIds.put(R.layout.circle_fragment_has_replies, LAYOUT_CIRCLEFRAGMENTHASREPLIES);
    layoutIds.put(R.layout.circle_fragment_question_no_replies, LAYOUT_CIRCLEFRAGMENTQUESTIONNOREPLIES);
    layoutIds.put(R.layout.circle_members_list_item, LAYOUT_CIRCLEMEMBERSLISTITEM);
    layoutIds.put(R.layout.circle_post_detail_activity, LAYOUT_CIRCLEPOSTDETAILACTIVITY);
    layoutIds.put(R.layout.circle_post_reply_item, LAYOUT_CIRCLEPOSTREPLYITEM);
    layoutIds.put(R.layout.circle_question_detail_header, LAYOUT_CIRCLEQUESTIONDETAILHEADER);
    layoutIds.put(R.layout.circle_question_detail_item, LAYOUT_CIRCLEQUESTIONDETAILITEM);
    layoutIds.put(R.layout.circle_question_list_item, LAYOUT_CIRCLEQUESTIONLISTITEM);
    layoutIds.put(R.layout.circle_settings_activity, LAYOUT_CIRCLESETTINGSACTIVITY);
    layoutIds.put(R.layout.common_topic_header, LAYOUT_COMMONTOPICHEADER);
    layoutIds.put(R.layout.daily_audio_stick_header, LAYOUT_DAILYAUDIOSTICKHEADER);
    layoutIds.put(R.layout.downloaded_item, LAYOUT_DOWNLOADEDITEM);
    layoutIds.put(R.layout.downloading_item, LAYOUT_DOWNLOADINGITEM);
    layoutIds.put(R.layout.each_day_voice_item_layout, LAYOUT_EACHDAYVOICEITEMLAYOUT);
    layoutIds.put(R.layout.fragment_downloaded, LAYOUT_FRAGMENTDOWNLOADED);
    layoutIds.put(R.layout.fragment_downloading, LAYOUT_FRAGMENTDOWNLOADING);
    layoutIds.put(R.layout.lecture_play_back_audio_item, LAYOUT_LECTUREPLAYBACKAUDIOITEM);
    layoutIds.put(R.layout.lecture_play_back_video_item, LAYOUT_LECTUREPLAYBACKVIDEOITEM);
    layoutIds.put(R.layout.lecture_repay_audio_item, LAYOUT_LECTUREREPAYAUDIOITEM);
    layoutIds.put(R.layout.live_repay_video_item, LAYOUT_LIVEREPAYVIDEOITEM);
    layoutIds.put(R.layout.msg_board_header_view, LAYOUT_MSGBOARDHEADERVIEW);
    layoutIds.put(R.layout.new_topic_rv_item, LAYOUT_NEWTOPICRVITEM);
    layoutIds.put(R.layout.play_list_item, LAYOUT_PLAYLISTITEM);
    layoutIds.put(R.layout.post_comment_rv_item, LAYOUT_POSTCOMMENTRVITEM);
    layoutIds.put(R.layout.post_detail_header_view, LAYOUT_POSTDETAILHEADERVIEW);
    layoutIds.put(R.layout.post_detail_question_header, LAYOUT_POSTDETAILQUESTIONHEADER);
    layoutIds.put(R.layout.topic_header_view, LAYOUT_TOPICHEADERVIEW);
    layoutIds.put(R.layout.topic_post_detail_header, LAYOUT_TOPICPOSTDETAILHEADER);
    layoutIds.put(R.layout.topic_reply_item, LAYOUT_TOPICREPLYITEM);
    layoutIds.put(R.layout.topic_rv_item, LAYOUT_TOPICRVITEM);
    layoutIds.put(R.layout.topic_vote_item, LAYOUT_TOPICVOTEITEM);
    // Last of the 53 puts. A duplicate key in this block would silently overwrite the earlier
    // value instead of failing, leaving one layout unreachable through the switch.
    layoutIds.put(R.layout.user_join_lecture_item, LAYOUT_USERJOINLECTUREITEM);
  }

  /**
   * Resolves one root view to its binding. An unknown layoutId gives local number 0, and the
   * method returns null so a caller combining several mappers can try another. For a known layout
   * the view's tag must equal the expected "layout/<name>_0" string. A null tag raises
   * RuntimeException and any other mismatch raises IllegalArgumentException, so a known layout
   * never produces null here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id that was never put in layoutIds returns 0, skips the whole block, and the
    // method ends at return null without reading the view.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Every stored value is between 1 and 53, so this positive test amounts to a membership check
    // on layoutIds.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table. An untagged view from
      // an unrelated layout therefore gets null rather than an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // Uses a different exception type from the wrong-tag case below, so a missing tag and a
        // mismatched tag can be told apart by the exception alone.
        throw new RuntimeException("view must have a tag");
      }
      // Every one of the 53 cases either returns a new binding or throws, and none falls through.
      // The final return null is only reached for layouts absent from layoutIds.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBATCHDOWNLOAD: {
          // The literal stands on the left of equals, so a tag that is not a String, such as an
          // Integer, fails the comparison instead of causing a ClassCastException. The "_0" suffix
          // is part of the required string, not optional.
          if("layout/activity_batch_download_0".equals(tag)) {
            // The binding gets the same component and view that were passed in; what it does with
            // them is decided by the binding class.
            return new BatchDownloadActiviyBindingImpl(component, view);
          }
          // The message carries the received tag, which shows which layout name the view actually
          // has when a view from one file is bound as another.
          throw new IllegalArgumentException("The tag for activity_batch_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEGEVIDEO: {
          if("layout/activity_college_video_0".equals(tag)) {
            return new CollegeVideoPlayerActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_college_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYAUDIOBATCHDOWNLOAD: {
          if("layout/activity_daily_audio_batch_download_0".equals(tag)) {
            return new DailyAudioBatchDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_audio_batch_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOADEDCATEGORYITEMS: {
          if("layout/activity_downloaded_category_items_0".equals(tag)) {
            return new DownloadCategoriesDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_downloaded_category_items is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTCOMMENTDETAIL: {
          if("layout/activity_post_comment_detail_0".equals(tag)) {
            return new PostCommentDetaillActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_post_comment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPIC: {
          if("layout/activity_topic_0".equals(tag)) {
            return new TopicActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICPOSTDETAIL: {
          if("layout/activity_topic_post_detail_0".equals(tag)) {
            return new TopicPostDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_post_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIORECOMMENDACTIVITYITEM: {
          if("layout/audio_recommend_activity_item_0".equals(tag)) {
            return new RecommendAudioListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_recommend_activity_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BATCHDOWNLOADITEM: {
          if("layout/batch_download_item_0".equals(tag)) {
            // The item layout batch_download_item builds DownloadItemAdapterBindingImpl. The
            // activity layout activity_batch_download in the first case builds a different class,
            // so the two are never interchangeable.
            return new DownloadItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for batch_download_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOARDDETAILREPLYITEM: {
          if("layout/board_detail_reply_item_0".equals(tag)) {
            return new BoardMsgReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_detail_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOARDMSGDETAILACTIVITY: {
          if("layout/board_msg_detail_activity_0".equals(tag)) {
            return new BoardMsgDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_msg_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BOARDMSGDETAILHEADER: {
          if("layout/board_msg_detail_header_0".equals(tag)) {
            return new BoardMsgDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_msg_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORYDOWNLOADITEM: {
          if("layout/category_download_item_0".equals(tag)) {
            // Builds CategoryDownloadedItemBindingImpl from the top-level databinding package,
            // while the circle_ layouts that follow build classes from the circle subpackage.
            return new CategoryDownloadedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for category_download_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEALLQUESTIONACTIVITY: {
          if("layout/circle_all_question_activity_0".equals(tag)) {
            return new AllQuestionsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_all_question_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEANSWERDETAILITEM: {
          if("layout/circle_answer_detail_item_0".equals(tag)) {
            return new CircleAnswerDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_answer_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEDETAILACTIVITY: {
          if("layout/circle_detail_activity_0".equals(tag)) {
            // circle_detail_activity maps to CircleActiviyBindingImpl; the class name carries no
            // "Detail", so search by layout name when changing this pairing.
            return new CircleActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEDETAILLISTHEADER: {
          if("layout/circle_detail_list_header_0".equals(tag)) {
            return new CircleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_detail_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEENTIREPOSTITEM: {
          if("layout/circle_entire_post_item_0".equals(tag)) {
            return new CircleEntirePostItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_entire_post_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEENTIREQUESTIONITEM: {
          if("layout/circle_entire_question_item_0".equals(tag)) {
            return new CircleEntireQuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_entire_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEESSENCEPOSTITEM: {
          if("layout/circle_essence_post_item_0".equals(tag)) {
            return new CirclePostEssencePostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_essence_post_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEESSENCEQUESTIONITEM: {
          if("layout/circle_essence_question_item_0".equals(tag)) {
            return new CirclePostEssenceQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_essence_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEFRAGMENTHASREPLIES: {
          if("layout/circle_fragment_has_replies_0".equals(tag)) {
            return new CircleHasRepliesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_fragment_has_replies is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEFRAGMENTQUESTIONNOREPLIES: {
          if("layout/circle_fragment_question_no_replies_0".equals(tag)) {
            return new CircleNoRepliesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_fragment_question_no_replies is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEMEMBERSLISTITEM: {
          if("layout/circle_members_list_item_0".equals(tag)) {
            return new CircleMembersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_members_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEPOSTDETAILACTIVITY: {
          if("layout/circle_post_detail_activity_0".equals(tag)) {
            return new CirclePostDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_post_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEPOSTREPLYITEM: {
          if("layout/circle_post_reply_item_0".equals(tag)) {
            return new PostReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_post_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEQUESTIONDETAILHEADER: {
          if("layout/circle_question_detail_header_0".equals(tag)) {
            // circle_question_detail_header builds CirclePostDetailHeaderBindingImpl, while
            // circle_question_detail_item in the next case builds CircleQuestionDetailBindingImpl.
            // Keep both pairings when editing either layout.
            return new CirclePostDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_question_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEQUESTIONDETAILITEM: {
          if("layout/circle_question_detail_item_0".equals(tag)) {
            return new CircleQuestionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_question_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEQUESTIONLISTITEM: {
          if("layout/circle_question_list_item_0".equals(tag)) {
            return new CircleQuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_question_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLESETTINGSACTIVITY: {
          if("layout/circle_settings_activity_0".equals(tag)) {
            return new CircleSettingActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTOPICHEADER: {
          if("layout/common_topic_header_0".equals(tag)) {
            // common_topic_header builds TopicListHeaderBindingImpl from the post subpackage.
            // topic_header_view further down builds TopicHeaderBindingImpl from the topic
            // subpackage, a separate class for a separate layout.
            return new TopicListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_topic_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYAUDIOSTICKHEADER: {
          if("layout/daily_audio_stick_header_0".equals(tag)) {
            return new DailyAudioAdapterTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_audio_stick_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADEDITEM: {
          if("layout/downloaded_item_0".equals(tag)) {
            return new DownloadedItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloaded_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADINGITEM: {
          if("layout/downloading_item_0".equals(tag)) {
            return new DownloadingItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloading_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EACHDAYVOICEITEMLAYOUT: {
          if("layout/each_day_voice_item_layout_0".equals(tag)) {
            // each_day_voice_item_layout is bound by DailyAudioItemAdapterBindingImpl, whose name
            // shares no word with the file name.
            return new DailyAudioItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for each_day_voice_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADED: {
          if("layout/fragment_downloaded_0".equals(tag)) {
            return new DownloadedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloaded is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADING: {
          if("layout/fragment_downloading_0".equals(tag)) {
            return new DownloadingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloading is invalid. Received: " + tag);
        }
        case  LAYOUT_LECTUREPLAYBACKAUDIOITEM: {
          if("layout/lecture_play_back_audio_item_0".equals(tag)) {
            return new LecturePlaybackAudioItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_play_back_audio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LECTUREPLAYBACKVIDEOITEM: {
          if("layout/lecture_play_back_video_item_0".equals(tag)) {
            return new LecturePlaybackVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_play_back_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LECTUREREPAYAUDIOITEM: {
          if("layout/lecture_repay_audio_item_0".equals(tag)) {
            // The tag keeps the layout file's spelling "repay" while the class is
            // LectureReplayItemBindingImpl. The literal must match the file name, not the class
            // name, or every view of this layout throws.
            return new LectureReplayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_repay_audio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEREPAYVIDEOITEM: {
          if("layout/live_repay_video_item_0".equals(tag)) {
            return new LiveReplayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_repay_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGBOARDHEADERVIEW: {
          if("layout/msg_board_header_view_0".equals(tag)) {
            return new BoardMsgHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_board_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWTOPICRVITEM: {
          if("layout/new_topic_rv_item_0".equals(tag)) {
            // new_topic_rv_item builds TopicListItemBindingImpl, while topic_rv_item below builds
            // TopicItemBindingImpl. The two list-item layouts have distinct bindings.
            return new TopicListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_topic_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTITEM: {
          if("layout/play_list_item_0".equals(tag)) {
            return new PlayListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTCOMMENTRVITEM: {
          if("layout/post_comment_rv_item_0".equals(tag)) {
            return new PostCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_comment_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTDETAILHEADERVIEW: {
          if("layout/post_detail_header_view_0".equals(tag)) {
            return new PostDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_detail_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTDETAILQUESTIONHEADER: {
          if("layout/post_detail_question_header_0".equals(tag)) {
            return new PostDetailQuestionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_detail_question_header is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICHEADERVIEW: {
          if("layout/topic_header_view_0".equals(tag)) {
            return new TopicHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICPOSTDETAILHEADER: {
          if("layout/topic_post_detail_header_0".equals(tag)) {
            return new TopicPostDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_post_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICREPLYITEM: {
          if("layout/topic_reply_item_0".equals(tag)) {
            return new ReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICRVITEM: {
          if("layout/topic_rv_item_0".equals(tag)) {
            return new TopicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICVOTEITEM: {
          if("layout/topic_vote_item_0".equals(tag)) {
            return new TopicVoteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_vote_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USERJOINLECTUREITEM: {
          if("layout/user_join_lecture_item_0".equals(tag)) {
            // Builds LectureJoinItemBindingImpl from the contact subpackage, the only layout here
            // bound by a class from that package.
            return new LectureJoinItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_join_lecture_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from layoutIds, since each of the 53 cases returns or
    // throws.
    return null;
  }

  /**
   * Takes an array of root views for one layout. It returns null for a null or empty array. For a
   * known layout it checks only that the first view has a tag, throwing RuntimeException when it
   * is null. No binding is constructed in this overload, so every call that does not throw returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The guard runs before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Same membership test as in the single-view overload: only local numbers 1 to 53 lead to the
    // tag check.
    if(localizedLayoutId > 0) {
      // Only the first element's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works in the reverse direction of the switch, from a root tag such as
   * "layout/activity_topic_0" to R.layout.activity_topic. Both a null tag and an unknown tag yield
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap permits a null key, and this map has none, so a null lookup would also miss and
    // yield 0. The check only short-circuits that case.
    if (tag == null) {
      return 0;
    }
    // This first access to InnerLayoutIdLookup.sKeys triggers the nested class's static
    // initializer, so the HashMap is built on the first call here rather than when the outer class
    // loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing; returning tmpVal directly would throw
    // NullPointerException for any tag missing from the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a bindable property id, for example 19 gives "item" and 53 gives
   * "viewModel". SparseArray.get returns null for any id outside 0 to 54, and that null is passed
   * straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first read here initializes InnerBrLookup, so its 55 entries are built lazily, as with
    // the layout lookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list with two mappers on every call and caches neither, so each call constructs
   * fresh mapper instances. The list holds the base adapters mapper from androidx data binding and
   * a second mapper from another library package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.avoscloud.leanchatlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table of the 55 bindable property ids from 0 to 54 and their names, with "_all" at 0 and the
   * rest alphabetical. It is a nested class so the table is filled only when convertBrIdToString
   * first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 55 equals the number of puts in the static block below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(55);

    static {
      // Id 0 is named "_all"; ids continue consecutively to 54 with no gaps, so any id outside
      // that range finds no entry and converts to null.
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
      // Example: convertBrIdToString(19) reads this entry and returns "item".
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
      // Example: convertBrIdToString(53) returns "viewModel", the second-highest id before
      // "voteView" at 54.
      sKeys.put(53, "viewModel");
      sKeys.put(54, "voteView");
    }
  }

  /**
   * Maps each required root tag string to its R.layout id for the same 53 layouts as layoutIds.
   * The keys are strings, so a HashMap is used. Each key must equal, character for character, the
   * literal compared in the matching getDataBinder case; otherwise getLayoutId accepts a tag that
   * getDataBinder rejects, or the reverse.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 53 rounds up to a 64-slot table whose threshold at the default 0.75 load
     * factor is 48. The 49th put therefore causes one resize during initialization.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);

    static {
      // Example: getLayoutId("layout/activity_batch_download_0") returns
      // R.layout.activity_batch_download, the same key that layoutIds maps to local number 1.
      sKeys.put("layout/activity_batch_download_0", R.layout.activity_batch_download);
      sKeys.put("layout/activity_college_video_0", R.layout.activity_college_video);
      sKeys.put("layout/activity_daily_audio_batch_download_0", R.layout.activity_daily_audio_batch_download);
      sKeys.put("layout/activity_downloaded_category_items_0", R.layout.activity_downloaded_category_items);
      sKeys.put("layout/activity_post_comment_detail_0", R.layout.activity_post_comment_detail);
      sKeys.put("layout/activity_topic_0", R.layout.activity_topic);
      sKeys.put("layout/activity_topic_post_detail_0", R.layout.activity_topic_post_detail);
      sKeys.put("layout/audio_recommend_activity_item_0", R.layout.audio_recommend_activity_item);
      sKeys.put("layout/batch_download_item_0", R.layout.batch_download_item);
      sKeys.put("layout/board_detail_reply_item_0", R.layout.board_detail_reply_item);
      sKeys.put("layout/board_msg_detail_activity_0", R.layout.board_msg_detail_activity);
      sKeys.put("layout/board_msg_detail_header_0", R.layout.board_msg_detail_header);
      sKeys.put("layout/category_download_item_0", R.layout.category_download_item);
      sKeys.put("layout/circle_all_question_activity_0", R.layout.circle_all_question_activity);
      sKeys.put("layout/circle_answer_detail_item_0", R.layout.circle_answer_detail_item);
      sKeys.put("layout/circle_detail_activity_0", R.layout.circle_detail_activity);
      sKeys.put("layout/circle_detail_list_header_0", R.layout.circle_detail_list_header);
      sKeys.put("layout/circle_entire_post_item_0", R.layout.circle_entire_post_item);
      sKeys.put("layout/circle_entire_question_item_0", R.layout.circle_entire_question_item);
      sKeys.put("layout/circle_essence_post_item_0", R.layout.circle_essence_post_item);
      sKeys.put("layout/circle_essence_question_item_0", R.layout.circle_essence_question_item);
      sKeys.put("layout/circle_fragment_has_replies_0", R.layout.circle_fragment_has_replies);
      sKeys.put("layout/circle_fragment_question_no_replies_0", R.layout.circle_fragment_question_no_replies);
      sKeys.put("layout/circle_members_list_item_0", R.layout.circle_members_list_item);
      sKeys.put("layout/circle_post_detail_activity_0", R.layout.circle_post_detail_activity);
      sKeys.put("layout/circle_post_reply_item_0", R.layout.circle_post_reply_item);
      sKeys.put("layout/circle_question_detail_header_0", R.layout.circle_question_detail_header);
      sKeys.put("layout/circle_question_detail_item_0", R.layout.circle_question_detail_item);
      sKeys.put("layout/circle_question_list_item_0", R.layout.circle_question_list_item);
      sKeys.put("layout/circle_settings_activity_0", R.layout.circle_settings_activity);
      sKeys.put("layout/common_topic_header_0", R.layout.common_topic_header);
      sKeys.put("layout/daily_audio_stick_header_0", R.layout.daily_audio_stick_header);
      sKeys.put("layout/downloaded_item_0", R.layout.downloaded_item);
      sKeys.put("layout/downloading_item_0", R.layout.downloading_item);
      sKeys.put("layout/each_day_voice_item_layout_0", R.layout.each_day_voice_item_layout);
      sKeys.put("layout/fragment_downloaded_0", R.layout.fragment_downloaded);
      sKeys.put("layout/fragment_downloading_0", R.layout.fragment_downloading);
      sKeys.put("layout/lecture_play_back_audio_item_0", R.layout.lecture_play_back_audio_item);
      sKeys.put("layout/lecture_play_back_video_item_0", R.layout.lecture_play_back_video_item);
      // The tag keeps the file's "repay" spelling. This key and the literal in the
      // LAYOUT_LECTUREREPAYAUDIOITEM case must change together if the layout file is renamed.
      sKeys.put("layout/lecture_repay_audio_item_0", R.layout.lecture_repay_audio_item);
      sKeys.put("layout/live_repay_video_item_0", R.layout.live_repay_video_item);
      sKeys.put("layout/msg_board_header_view_0", R.layout.msg_board_header_view);
      sKeys.put("layout/new_topic_rv_item_0", R.layout.new_topic_rv_item);
      sKeys.put("layout/play_list_item_0", R.layout.play_list_item);
      sKeys.put("layout/post_comment_rv_item_0", R.layout.post_comment_rv_item);
      sKeys.put("layout/post_detail_header_view_0", R.layout.post_detail_header_view);
      sKeys.put("layout/post_detail_question_header_0", R.layout.post_detail_question_header);
      sKeys.put("layout/topic_header_view_0", R.layout.topic_header_view);
      sKeys.put("layout/topic_post_detail_header_0", R.layout.topic_post_detail_header);
      sKeys.put("layout/topic_reply_item_0", R.layout.topic_reply_item);
      sKeys.put("layout/topic_rv_item_0", R.layout.topic_rv_item);
      sKeys.put("layout/topic_vote_item_0", R.layout.topic_vote_item);
      // Last of the 53 entries. A duplicate tag key would overwrite the earlier layout id without
      // any error.
      sKeys.put("layout/user_join_lecture_item_0", R.layout.user_join_lecture_item);
    }
  }
}
