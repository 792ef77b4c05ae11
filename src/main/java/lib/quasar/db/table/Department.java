/*
 * Holds one department row, with a parent link, level, name, description, status and version, all
 * nullable. It is a plain value holder with no logic, built empty or with every column at once.
 */
package lib.quasar.db.table;

/**
 * 科室：一级科室 pid 为 0，二级科室的 pid 是所属一级科室的 id_；行由 departmentinfo.json 载入。
 */
public final class Department {

    /**
     * Local key; a new object leaves it null until one is assigned.
     */
    private Long id_;
    /**
     * Points at another Department's id_, and the top-level value is 0, so code that walks the
     * tree has to treat both 0 and null as having no parent.
     */
    private Long pid;
    private Long level;
    private String name;
    private String description;
    private Long status;
    private Long version;

    public Department() {
    }

    /**
     * Parameters follow the column order, so a cursor-based reader can pass values straight
     * through.
     */
    public Department(Long id_, Long pid, Long level, String name, String description, Long status, Long version) {
        this.id_ = id_;
        this.pid = pid;
        this.level = level;
        this.name = name;
        this.description = description;
        this.status = status;
        this.version = version;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getLevel() {
        return level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
