/*
 * Holds one day's attendance recap as plain strings: the NIP, the date, the arrival and leave
 * times, and a remark for each time. The NIP has a setter but no getter, so it can be set but
 * never read back.
 */
package obmelia.simpdamkotamalang.been.obmelia.model;

/**
 * One day of the attendance recap: arrival and leave times with their remarks.
 */
public class AbsensiModel {
    /**
     * Every value is kept as the text it was given, with no parsing or checking of dates or times.
     */
    private String nip, tgl, jam_datang, jam_pulang, ket_datang, ket_pulang;

    public void setNip(String nip) {
        this.nip = nip;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getJam_datang() {
        return jam_datang;
    }

    public void setJam_datang(String jam_datang) {
        this.jam_datang = jam_datang;
    }

    public String getJam_pulang() {
        return jam_pulang;
    }

    public void setJam_pulang(String jam_pulang) {
        this.jam_pulang = jam_pulang;
    }

    public String getKet_datang() {
        return ket_datang;
    }

    public void setKet_datang(String ket_datang) {
        this.ket_datang = ket_datang;
    }

    public String getKet_pulang() {
        return ket_pulang;
    }

    public void setKet_pulang(String ket_pulang) {
        this.ket_pulang = ket_pulang;
    }
}
