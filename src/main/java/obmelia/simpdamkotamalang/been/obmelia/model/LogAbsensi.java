/*
 * Holds one attendance punch: a row number, plus the time, area and photo as text. Each field has
 * a plain getter and setter and no checks.
 */
package obmelia.simpdamkotamalang.been.obmelia.model;

/**
 * One punch of the attendance log: its row number, time, area and photo.
 */
public class LogAbsensi {
    private int num;
    /**
     * These are stored exactly as received, so an empty or null photo is passed on unchanged to
     * whatever displays it.
     */
    private String waktu, area, photo;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
