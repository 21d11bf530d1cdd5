/*
 * Binds an essence post, meaning its question, content and answer count, and offers handlers to
 * answer the question or list all questions of the circle. The answer count and content are
 * observable, so their setters push updates to bound views.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.circle.CircleAnswerQuestionActivity;
import la.xinghui.hailuo.ui.circle.question.AllQuestionsActivity;

/**
 * 精华贴
 */
public class CirclePostEssenceView extends BaseObservable {
    public CircleEnums.PostType type;
    public CircleQuestionView question;
    public int answerCount = 0;
    public CirclePostContentView content;
    public String postId;
    public String circleId;


    /**
     * question must be set, because its text is passed to the answer screen.
     */
    public void addNewAnswer(View view) {
        CircleAnswerQuestionActivity.start(view.getContext(), circleId, postId, question.question);
    }

    public void viewAllQuestions(View view) {
        AllQuestionsActivity.start(view.getContext(), circleId);
    }

    /**
     * Screen width less 46dp. On a 1080px screen at density 3 this is 1080 - 138 = 942px.
     */
    public int cacNineGridViewWidth() {
        return ScreenUtils.getScreenWidth(App.instance) - PixelUtils.dp2px(46);
    }

    @Bindable
    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * Stores the value first and then fires a change notification so bound views refresh.
     * setContent follows the same pattern.
     */
    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
        notifyPropertyChanged(3);
    }

    @Bindable
    public CirclePostContentView getContent() {
        return content;
    }

    public void setContent(CirclePostContentView content) {
        this.content = content;
        notifyPropertyChanged(12);
    }
}
