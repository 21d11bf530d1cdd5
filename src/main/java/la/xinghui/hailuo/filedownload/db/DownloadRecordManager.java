/*
 * Maps each download task to one row of an SQLite table and answers the queries the download
 * screens need. The base repository supplies the generic operations, and this class gives it the
 * table name, key column, schema and the two-way mapping between DownloadRecord fields and
 * columns. Status values are DownloadFlag constants, so the list queries filter on them. A
 * category has no table of its own: it is rebuilt from completed rows that share a group_id, or an
 * album_id when group_id is null, and the same matching rule serves both reads and bulk status
 * updates.
 */
package la.xinghui.hailuo.filedownload.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.AlbumRecord;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

/**
 * 下载记录表：每个下载任务一行，status 为下载标记（DownloadFlag）。
 * 分类（专辑、讲座、课程）由同一 groupId/albumId 的已完成记录汇总而来。
 */
public class DownloadRecordManager extends AbstractRepository<DownloadRecord, String> {

    /**
     * Used by both tableName() and createTableSql().
     */
    private static final String TABLE = "download_record";

    @Override
    protected String tableName() {
        return TABLE;
    }

    @Override
    protected String keyColumn() {
        return "id";
    }

    @Override
    protected String createTableSql() {
        // IF NOT EXISTS lets this run against an existing table without dropping its rows; column
        // names here must match the keys used in toValues and fromCursor exactly.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "id TEXT PRIMARY KEY, video_id TEXT, name TEXT, title TEXT, url TEXT, download_url TEXT,"
                + " save_name TEXT, file_name TEXT, save_path TEXT, dir_path TEXT, download_dir TEXT,"
                + " cover_url TEXT, album_id TEXT, album_title TEXT, album_brief TEXT, source_id TEXT,"
                + " source_name TEXT, author TEXT, brief TEXT, category TEXT, group_id TEXT, extra TEXT,"
                + " encrypt_key TEXT, duration INTEGER, play_position INTEGER, created INTEGER,"
                + " update_time INTEGER, download_time INTEGER, sort INTEGER, type INTEGER, status INTEGER)";
    }

    @Override
    protected String keyOf(DownloadRecord entity) {
        return entity.getId();
    }

    @Override
    protected ContentValues toValues(DownloadRecord r) {
        ContentValues v = new ContentValues();
        v.put("id", r.getId());
        v.put("video_id", r.getVideoId());
        v.put("name", r.getName());
        v.put("title", r.getTitle());
        v.put("url", r.getUrl());
        v.put("download_url", r.getDownloadUrl());
        v.put("save_name", r.getSaveName());
        v.put("file_name", r.getFileName());
        v.put("save_path", r.getSavePath());
        v.put("dir_path", r.getDirPath());
        v.put("download_dir", r.getDownloadDir());
        v.put("cover_url", r.getCoverUrl());
        v.put("album_id", r.getAlbumId());
        v.put("album_title", r.getAlbumTitle());
        // The album brief lives only on the nested AlbumRecord, so it is flattened into its own
        // column here and read back from that column in fromCursor; with no album record it is
        // stored as null.
        v.put("album_brief", r.getAlbumRecord() == null ? null : r.getAlbumRecord().getBrief());
        v.put("source_id", r.getSourceId());
        v.put("source_name", r.getSourceName());
        v.put("author", r.getAuthor());
        v.put("brief", r.getBrief());
        v.put("category", r.getCategory());
        v.put("group_id", r.getGroupId());
        v.put("extra", r.getExtra());
        v.put("encrypt_key", r.getEncryptKey());
        v.put("duration", r.getDuration());
        v.put("play_position", r.getPlayPosition());
        v.put("created", r.getCreated());
        v.put("update_time", r.getUpdateTime());
        v.put("download_time", r.getDownloadTime());
        v.put("sort", r.getSort());
        v.put("type", r.getType());
        v.put("status", r.getStatus());
        return v;
    }

    @Override
    protected DownloadRecord fromCursor(Cursor c) {
        DownloadRecord r = new DownloadRecord();
        r.setId(getString(c, "id"));
        r.setVideoId(getString(c, "video_id"));
        r.setName(getString(c, "name"));
        r.setTitle(getString(c, "title"));
        r.setUrl(getString(c, "url"));
        r.setDownloadUrl(getString(c, "download_url"));
        r.setSaveName(getString(c, "save_name"));
        r.setFileName(getString(c, "file_name"));
        r.setSavePath(getString(c, "save_path"));
        r.setDirPath(getString(c, "dir_path"));
        r.setDownloadDir(getString(c, "download_dir"));
        r.setCoverUrl(getString(c, "cover_url"));
        r.setAlbumId(getString(c, "album_id"));
        r.setAlbumTitle(getString(c, "album_title"));
        r.setSourceId(getString(c, "source_id"));
        r.setSourceName(getString(c, "source_name"));
        r.setAuthor(getString(c, "author"));
        r.setBrief(getString(c, "brief"));
        r.setCategory(getString(c, "category"));
        r.setGroupId(getString(c, "group_id"));
        r.setExtra(getString(c, "extra"));
        r.setEncryptKey(getString(c, "encrypt_key"));
        r.setDuration(getLong(c, "duration"));
        r.setPlayPosition(getLong(c, "play_position"));
        // Times and sort pass 0 as their fallback, and status falls back to NORMAL, which
        // isDownloadable accepts.
        r.setCreated(getLong(c, "created", 0));
        r.setUpdateTime(getLong(c, "update_time", 0));
        r.setDownloadTime(getLong(c, "download_time", 0));
        r.setSort(getLong(c, "sort", 0));
        r.setType(getInt(c, "type"));
        r.setStatus(getInt(c, "status", DownloadFlag.NORMAL));
        // An AlbumRecord is rebuilt only when album_id is set; it borrows the row's title, cover
        // and type, a null type becoming 0, and takes its brief from album_brief.
        if (r.getAlbumId() != null) {
            AlbumRecord album = new AlbumRecord();
            album.setAlbumId(r.getAlbumId());
            album.setTitle(r.getAlbumTitle());
            album.setBrief(getString(c, "album_brief"));
            album.setCoverUrl(r.getCoverUrl());
            album.setType(r.getType() == null ? 0 : r.getType());
            r.setAlbumRecord(album);
        }
        return r;
    }

    // ---------------- 单条 ----------------

    public DownloadRecord getDownloadRecord(String id) {
        return selectByPrimaryKey(id);
    }

    public DownloadRecord findRecord(String id) {
        return selectByPrimaryKey(id);
    }

    public void deleteRecord(String id) {
        deleteByKey(id);
    }

    /**
     * Writes only the status column and leaves progress, paths and times as they are.
     */
    public void updateStatus(String id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        updateColumns(values, "id = ?", new String[]{id});
    }

    // ---------------- 列表 ----------------

    /**
     * 还没下载完的任务（等待、下载中、暂停、失败），按加入时间排序
     */
    public List<DownloadRecord> queryDownloading() {
        // Matches the four unfinished flags, leaving out NORMAL, CANCELED and COMPLETED rows;
        // ascending download_time puts the earliest-queued task first.
        return query("status IN (?, ?, ?, ?)", new String[]{
                String.valueOf(DownloadFlag.WAITING), String.valueOf(DownloadFlag.STARTED),
                String.valueOf(DownloadFlag.PAUSED), String.valueOf(DownloadFlag.FAILED)}, "download_time");
    }

    /**
     * 某分类下已下载完的记录；categoryType 小于等于 0 时不按类型筛
     */
    public List<DownloadRecord> queryByCategory(String categoryId, int categoryType) {
        List<DownloadRecord> result = new ArrayList<>();
        // A row belongs to the category when its group_id equals the id, or, when group_id is
        // null, its album_id does; the id is bound twice for the two placeholders. Only COMPLETED
        // rows match, ordered by sort then download_time.
        for (DownloadRecord record : query("status = ? AND (group_id = ? OR (group_id IS NULL AND album_id = ?))",
                new String[]{String.valueOf(DownloadFlag.COMPLETED), categoryId, categoryId}, "sort, download_time")) {
            // Type filtering happens in memory: categoryType 0 or below keeps every row, and a row
            // with a null type is kept for any type. Example: categoryType 2 keeps types 2 and
            // null and drops type 1.
            if (categoryType <= 0 || record.getType() == null || record.getType() == categoryType) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * 汇总已下载完的记录得到分类列表，最近下载的分类在前
     */
    public List<DownloadCategory> queryCategories() {
        Map<String, DownloadCategory> categories = new LinkedHashMap<>();
        // Newest completed rows come first and the LinkedHashMap keeps first-seen order, so each
        // category takes its title, cover and type from its most recent download, and the list is
        // ordered by that download's time.
        List<DownloadRecord> records = query("status = ?", new String[]{String.valueOf(DownloadFlag.COMPLETED)},
                "download_time DESC");
        for (DownloadRecord record : records) {
            String categoryId = record.getCategoryId();
            // Rows without a category id are counted in no category.
            if (categoryId == null) {
                continue;
            }
            DownloadCategory category = categories.get(categoryId);
            if (category == null) {
                category = newCategory(record);
                categories.put(categoryId, category);
            }
            // One per completed row, so three completed rows in a category give downloadCount 3.
            category.setDownloadCount(category.getDownloadCount() + 1);
        }
        return new ArrayList<>(categories.values());
    }

    /**
     * 单个分类的汇总；分类下已没有记录时 downloadCount 为 0
     */
    public DownloadCategory queryCategory(String categoryId) {
        // Type 0 turns off the type filter, so the count covers every completed row matching the
        // id.
        List<DownloadRecord> records = queryByCategory(categoryId, 0);
        DownloadCategory category;
        // An empty category still yields an object with its id, but title, cover and type stay
        // unset.
        if (records.isEmpty()) {
            category = new DownloadCategory();
            category.setCategoryId(categoryId);
            category.setDownloadCount(0);
        } else {
            // Details come from the first row in sort, download_time order, whereas
            // queryCategories uses the newest download.
            category = newCategory(records.get(0));
            category.setDownloadCount(records.size());
        }
        return category;
    }

    /**
     * 把某分类的记录全部设为 status
     */
    public void updateCategoryStatus(String categoryId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // There is no status condition, so every row of the category changes, unfinished ones
        // included, under the same group/album match as queryByCategory.
        updateColumns(values, "group_id = ? OR (group_id IS NULL AND album_id = ?)", new String[]{categoryId, categoryId});
    }

    /**
     * Copies display fields from one representative record; the count is left for the caller to
     * set.
     */
    private DownloadCategory newCategory(DownloadRecord record) {
        DownloadCategory category = new DownloadCategory();
        category.setCategoryId(record.getCategoryId());
        category.setTitle(record.getSourceTitle());
        category.setCoverUrl(record.getCoverUrl());
        category.setCategoryType(record.getCategoryType());
        return category;
    }
}
