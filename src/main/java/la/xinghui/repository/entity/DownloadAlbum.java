package la.xinghui.repository.entity;

/**
 * 音频下载所属的专辑，字段同 AlbumRecord。
 */
public class DownloadAlbum extends AlbumRecord {
}
