/*
 * Maps AudioListenProgress beans to the audio_listen_progress table for AbstractRepository. It
 * supplies the table name, key column, creation SQL, key extraction and both directions of the
 * column mapping. On top of the inherited helpers it adds three lookups: by audioId, and by
 * videoId or classId, where several rows may match and the newest by updateTime is taken.
 */
package la.xinghui.repository.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.AudioListenProgress;

/**
 * 收听进度表 audio_listen_progress，主键 audioId。
 */
public class AudioListenProgressRepository extends AbstractRepository<AudioListenProgress, String> {

    private static final String TABLE = "audio_listen_progress";

    @Override
    protected String tableName() {
        return TABLE;
    }

    @Override
    protected String keyColumn() {
        return "audioId";
    }

    @Override
    protected String createTableSql() {
        // IF NOT EXISTS leaves an existing table as it is, so adding a column here does not change
        // databases that already have the table.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (audioId TEXT PRIMARY KEY, albumId TEXT, classId TEXT,"
                + " videoId TEXT, title TEXT, duration INTEGER, position INTEGER, createTime INTEGER, updateTime INTEGER)";
    }

    @Override
    protected String keyOf(AudioListenProgress entity) {
        return entity.getAudioId();
    }

    @Override
    protected ContentValues toValues(AudioListenProgress e) {
        // Every key put here must match a column in createTableSql, and fromCursor reads the same
        // names back.
        ContentValues v = new ContentValues();
        v.put("audioId", e.getAudioId());
        v.put("albumId", e.getAlbumId());
        v.put("classId", e.getClassId());
        v.put("videoId", e.getVideoId());
        v.put("title", e.getTitle());
        v.put("duration", e.getDuration());
        v.put("position", e.getPosition());
        v.put("createTime", e.getCreateTime());
        v.put("updateTime", e.getUpdateTime());
        return v;
    }

    @Override
    protected AudioListenProgress fromCursor(Cursor c) {
        AudioListenProgress e = new AudioListenProgress();
        e.setAudioId(getString(c, "audioId"));
        e.setAlbumId(getString(c, "albumId"));
        e.setClassId(getString(c, "classId"));
        e.setVideoId(getString(c, "videoId"));
        e.setTitle(getString(c, "title"));
        // Numeric columns pass 0 as the fallback to the read helpers, matching the primitive
        // fields.
        e.setDuration(getLong(c, "duration", 0));
        e.setPosition(getInt(c, "position", 0));
        e.setCreateTime(getLong(c, "createTime", 0));
        e.setUpdateTime(getLong(c, "updateTime", 0));
        return e;
    }

    /**
     * 上次听到的位置（毫秒），没有记录时为 -1
     */
    public int getListenPosition(String audioId) {
        AudioListenProgress progress = selectByPrimaryKey(audioId);
        // -1 marks a missing row, so a stored position of 0 is still returned as 0.
        return progress == null ? -1 : progress.getPosition();
    }

    /**
     * 视频上次看到的位置，没有记录时为 -1
     */
    public int getProgress(String videoId) {
        // audioId is the key, so several rows can share a videoId. Ordering by updateTime DESC and
        // taking the first row picks the newest. Example: rows at updateTime 100 with position
        // 5000 and at 200 with position 8000 give 8000.
        List<AudioListenProgress> list = query("videoId = ?", new String[]{videoId}, "updateTime DESC");
        return list.isEmpty() ? -1 : list.get(0).getPosition();
    }

    /**
     * 某个班级最近的一条进度，没有时为 null
     */
    public AudioListenProgress queryByClassId(String classId) {
        // Same newest-first rule as getProgress, but returns the whole row, or null when none
        // match.
        List<AudioListenProgress> list = query("classId = ?", new String[]{classId}, "updateTime DESC");
        return list.isEmpty() ? null : list.get(0);
    }
}
