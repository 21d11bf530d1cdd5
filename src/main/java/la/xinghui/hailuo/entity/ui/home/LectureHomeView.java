/*
 * Lecture card data with status text, speaker, label style, free type and ongoing flag. It also
 * holds an enum that maps status labels to constants.
 */
package la.xinghui.hailuo.entity.ui.home;

import android.annotation.SuppressLint;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.AppStyle;

@SuppressLint("ParcelCreator")
public class LectureHomeView {
    public String lectureId;
    public String name;
    public String poster;
    public String smallPoster;
    public String time;
    public UserSummary speaker;
    public String lectureStatus;
    public String actionUrl;
    public AppStyle labelStyle = new AppStyle();
    public int freeType = 0;
    public boolean onGoing = false;


    public enum LectureStatus {
        Ready("报名中"),
        Ongoing("进行中"),
        End("回放");

        String name;

        LectureStatus(String name) {
            this.name = name;
        }

        /**
         * Compares the text with each constant's label, ignoring case, and not with the constant
         * name. So 报名中 returns Ready, while Ready returns null, as do null input and any text with
         * no match.
         */
        public static LectureStatus parseName(String name) {
            if (name != null) {
                for (LectureStatus lecturerStatus : values()) {
                    if (name.equalsIgnoreCase(lecturerStatus.getName())) {
                        return lecturerStatus;
                    }
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }
    }
}
