/*
 * Carries one day for the Log Absensi pager as strings: date, day, month, year and a formatted
 * date. Only date and day have getters; the other three can be set but not read back.
 */
package obmelia.simpdamkotamalang.been.obmelia.model;

/**
 * One day of the Log Absensi pager.
 */
public class DateObject {
    private String date, day, month, year, formattedDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }
}
