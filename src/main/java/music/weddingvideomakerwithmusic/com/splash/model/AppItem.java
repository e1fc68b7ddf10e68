package music.weddingvideomakerwithmusic.com.splash.model;

/**
 * One promoted app of the link service's lists: its name, icon address and store link.
 */
public class AppItem {
    private String name;
    private String iconUrl;
    private String link;

    public AppItem(String name, String iconUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
