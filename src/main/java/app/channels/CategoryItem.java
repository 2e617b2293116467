/*
 * Immutable holder for a category's id, title and image, each set once in the constructor and read
 * through its getter.
 */
package app.channels;

public class CategoryItem {

    private String id;
    private String title;
    private String image;

    public CategoryItem(String id, String title, String image, String image_thumb) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

}
