/*
 * Holds one station as twelve strings that are set once in the constructor and only read back
 * through getters, since there are no setters.
 */
package app.channels;

/**
 * One station as the API sends it and SongDatabase stores it; the fields follow the database's
 * column order.
 */
public class RadioStation {

    /**
     * Everything is a String, totalViews included, so any numeric use of it has to parse it first.
     */
    private String id, catId, title, radioId, url, totalViews, image, imageThumb, cid, categoryName,
            categoryImage, categoryImageThumb;

    /**
     * Arguments follow the field order; all are String, so two swapped arguments still compile and
     * land in the wrong fields.
     */
    public RadioStation(String id, String catId, String title, String radioId, String url, String totalViews,
                        String image, String imageThumb, String cid, String categoryName, String categoryImage,
                        String categoryImageThumb) {
        this.id = id;
        this.catId = catId;
        this.title = title;
        this.radioId = radioId;
        this.url = url;
        this.totalViews = totalViews;
        this.image = image;
        this.imageThumb = imageThumb;
        this.cid = cid;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.categoryImageThumb = categoryImageThumb;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * radioId, not id, is what AppHelper.notifySongPlayed sends, under the request key radio_id.
     */
    public String getRadioId() {
        return radioId;
    }

    /**
     * PlayerService hands this value straight to MediaPlayer.setDataSource.
     */
    public String getUrl() {
        return url;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getCid() {
        return cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryImageThumb() {
        return categoryImageThumb;
    }
}
