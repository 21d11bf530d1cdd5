/*
 * RxJava mapping step that passes the emitted AVFile and the held parameter map to
 * EditLectureSettingActivity.putPosterUrl, then emits that same map downstream.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import com.avos.avoscloud.AVFile;

import io.reactivex.functions.Function;

import java.util.Map;

public final class FileResultMapper implements Function {
    public final Map map;

    public FileResultMapper(Map map) {
        this.map = map;
    }

    @Override
    public final Object apply(Object avFile) throws Exception {
        // 处理文件后仍返回原参数表
        EditLectureSettingActivity.putPosterUrl(map, (AVFile) avFile);
        return map;
    }
}
