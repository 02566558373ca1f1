package obmelia.simpdamkotamalang.been.obmelia.model;

/**
 * One attendance status with the number of times it occurs in a period.
 */
public class StatusAbsensi {
    private String keterangan;
    private int jml;

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public int getJml() {
        return jml;
    }

    public void setJml(int jml) {
        this.jml = jml;
    }
}
