/*
 * Holds one hospital entry: a local key, a server-side id string, a name and a province id string.
 * The class only stores and returns these values.
 */
package lib.quasar.db.table;

/**
 * 医院：id 是服务器的医院编号，provinceid 是所在省份的 AeraInfoID；行由 hospital_info.json 载入。
 */
public final class Hospital {

    private Long id_;
    /**
     * id is a String separate from the Long key id_, so lookups by server number go through this
     * field.
     */
    private String id = "";
    private String name = "";
    private String provinceid = "";

    public Hospital() {
    }

    /**
     * The empty-string defaults are replaced by whatever is passed, including null.
     */
    public Hospital(Long id_, String id, String name, String provinceid) {
        this.id_ = id_;
        this.id = id;
        this.name = name;
        this.provinceid = provinceid;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }
}
