/*
 * Bean for one PUBG emote, filled by setters and read by EmoteRegistry: the thumbnail URL feeds
 * the grid image, the name its label, and imageUrl the path that getVideoPath returns.
 */
package app.emote.model;

/**
 * A PUBG emote: name, thumbnail URL and the video's android.resource URI (imageUrl).
 */
public class Emote {

    private String id;
    private String name;
    private String thumbUrl;
    private String imageUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
