/*
 * Serves two sources in one bean: FFIRE entries get a name and resource ids through the
 * constructor and setters, while FNITE entries are filled by Gson from JSON. getFilePath derives
 * each FNITE video's local path, which EmoteData downloads to and selects.
 */
package app.emote.model;

import android.os.Environment;

import com.dorlaza.iemotes.customads.MyApplication;

import java.io.File;

/**
 * An FFIRE emote (name, thumbnail and video resource ids) or a FNITE video from the server list
 * (videoName, thumbUrl, videoUrl).
 */
public class EmoteItem {

    private String name;
    private int thumb;
    private int id;

    private String videoName;
    private String thumbUrl;
    private String videoUrl;
    /**
     * Transient, so Gson neither reads nor writes it, and parsed items start as not downloaded.
     */
    private transient boolean downloaded;

    public EmoteItem() {
    }

    public EmoteItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumbResId(int thumb) {
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    public void setVideoResId(int id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The local copy of videoUrl, under the file name of the URL, in the app's own download
     * folder.
     */
    public String getFilePath() {
        File folder = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Example: videoUrl ".../clips/a.mp4" gives "<Downloads>/a.mp4". A URL with no '/' is used
        // whole, and a null videoUrl throws, so only FNITE items may call this.
        return new File(folder, videoUrl.substring(videoUrl.lastIndexOf('/') + 1)).getAbsolutePath();
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
