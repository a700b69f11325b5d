/*
 * A Room row for the VideoCache table. It holds an int primary key stored in column id, Data and
 * File1 objects stored as JSON text through VideoConverters, and a serial flag stored as 0 or 1.
 * Room fills it through the no-argument constructor and setters, as VideoCacheDaoImpl.observeAll
 * does.
 */
package dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data;
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;

@Entity(tableName = "VideoCache")
public class VideoCacheEntity {

  /**
   * The key comes from the caller and is not generated, so saving another entity with the same id
   * replaces the earlier row.
   */
  @PrimaryKey
  @ColumnInfo(name = "id")
  private int videoId;

  @TypeConverters(VideoConverters.class)
  private Data video;

  @TypeConverters(VideoConverters.class)
  private File1 file;

  /**
   * Defaults to false when the flag is never set.
   */
  private boolean isSerial = false;

  public File1 getFile() {
    return file;
  }

  public int getVideoId() {
    return videoId;
  }

  public Data getVideo() {
    return video;
  }

  public boolean isSerial() {
    return isSerial;
  }

  public void setFile(File1 file) {
    this.file = file;
  }

  public void setVideoId(int videoId) {
    this.videoId = videoId;
  }

  public void setSerial(boolean serial) {
    isSerial = serial;
  }

  public void setVideo(Data video) {
    this.video = video;
  }

  @Override
  public String toString() {
    return "VideoCache{" +
        "id=" + videoId +
        ", video=" + video +
        ", file=" + file +
        ", isSerial=" + isSerial +
        '}';
  }
}
