/*
 * Holds one diagnosis entry: a local key, a numeric message_type and a name. It has no logic
 * beyond accessors.
 */
package lib.quasar.db.table;

/**
 * 诊断种类，按 message_type 分组查询。
 */
public final class Diagnoseinfo {

    private Long id_;
    private Integer message_type;
    /**
     * The empty-string default applies only to the no-arg constructor; the full constructor and
     * setName can store null.
     */
    private String name = "";//诊断名称

    public Diagnoseinfo() {
    }

    /**
     * Takes the fields in storage order and assigns them without checks.
     */
    public Diagnoseinfo(Long id_, Integer message_type, String name) {
        this.id_ = id_;
        this.message_type = message_type;
        this.name = name;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
