/*
 * Holds one row of area information as a plain data object: a Long key and ten String fields, each
 * with a getter and setter, and no other logic. Every String field starts as an empty string, so a
 * default-built object returns no null from its String getters unless a setter or the full
 * constructor stores one.
 */
package lib.quasar.db.table;

public final class Aerainfo {

    /**
     * Stays null after the first two constructors; only the full constructor or setId_ gives it a
     * value.
     */
    private Long id_;
    /**
     * These empty-string defaults apply only to the no-argument and code-only constructors; the
     * full constructor replaces all of them.
     */
    private String AeraInfoID = "";
    private String AeraInfoCode = "";
    private String AeraInfoName = "";
    private String PatientID = "";
    private String AeraInfoLevel = "";
    private String AeraInfoOrder = "";
    private String AeraInfoNameEn = "";
    private String AeraInfoShortnameEn = "";
    /**
     * status and version are free text; nothing here checks or parses them.
     */
    private String status = "";
    private String version = "";

    public Aerainfo() {
    }

    /**
     * Sets only the code; every other String stays empty and id_ stays null.
     */
    public Aerainfo(String AeraInfoCode) {
        this.AeraInfoCode = AeraInfoCode;
    }

    /**
     * Copies each argument as given, nulls included, in the same order as the fields are declared.
     */
    public Aerainfo(Long id_, String AeraInfoID, String AeraInfoCode, String AeraInfoName, String PatientID, String AeraInfoLevel, String AeraInfoOrder, String AeraInfoNameEn, String AeraInfoShortnameEn, String status, String version) {
        this.id_ = id_;
        this.AeraInfoID = AeraInfoID;
        this.AeraInfoCode = AeraInfoCode;
        this.AeraInfoName = AeraInfoName;
        this.PatientID = PatientID;
        this.AeraInfoLevel = AeraInfoLevel;
        this.AeraInfoOrder = AeraInfoOrder;
        this.AeraInfoNameEn = AeraInfoNameEn;
        this.AeraInfoShortnameEn = AeraInfoShortnameEn;
        this.status = status;
        this.version = version;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public String getAeraInfoID() {
        return AeraInfoID;
    }

    public void setAeraInfoID(String AeraInfoID) {
        this.AeraInfoID = AeraInfoID;
    }

    public String getAeraInfoCode() {
        return AeraInfoCode;
    }

    public void setAeraInfoCode(String AeraInfoCode) {
        this.AeraInfoCode = AeraInfoCode;
    }

    public String getAeraInfoName() {
        return AeraInfoName;
    }

    public void setAeraInfoName(String AeraInfoName) {
        this.AeraInfoName = AeraInfoName;
    }

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String PatientID) {
        this.PatientID = PatientID;
    }

    public String getAeraInfoLevel() {
        return AeraInfoLevel;
    }

    public void setAeraInfoLevel(String AeraInfoLevel) {
        this.AeraInfoLevel = AeraInfoLevel;
    }

    public String getAeraInfoOrder() {
        return AeraInfoOrder;
    }

    public void setAeraInfoOrder(String AeraInfoOrder) {
        this.AeraInfoOrder = AeraInfoOrder;
    }

    public String getAeraInfoNameEn() {
        return AeraInfoNameEn;
    }

    public void setAeraInfoNameEn(String AeraInfoNameEn) {
        this.AeraInfoNameEn = AeraInfoNameEn;
    }

    public String getAeraInfoShortnameEn() {
        return AeraInfoShortnameEn;
    }

    public void setAeraInfoShortnameEn(String AeraInfoShortnameEn) {
        this.AeraInfoShortnameEn = AeraInfoShortnameEn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
