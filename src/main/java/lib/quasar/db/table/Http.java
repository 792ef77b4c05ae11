/*
 * Pairs a url string with a json string under a Long key; getId and getId_ both read the same key
 * field, and both setters write it.
 */
package lib.quasar.db.table;

public final class Http {

    /**
     * url and json start empty, while id_ stays null until it is set.
     */
    private String url = "";
    private String json = "";
    private Long id_;

    public Http(Long id_, String url, String json) {
        this.id_ = id_;
        this.url = url;
        this.json = json;
    }

    public Http() {
        super();
    }

    public Long getId() {
        return id_;
    }

    public void setId(Long id_) {
        this.id_ = id_;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }
}
