/*
 * Holds the server endpoint URLs, each made by appending a path to a base domain, plus two
 * account-state flags and the app name shown to users.
 */
package obmelia.simpdamkotamalang.been.obmelia.constant;

public interface Constants {
    /**
     * The base domain is read from the api.domain system property, with a built-in fallback. It is
     * read once when the interface is initialised, so changing the property afterwards leaves
     * every endpoint string unchanged.
     */
    String API_DOMAIN = System.getProperty("api.domain", "http://203.0.113.10/api_absensi/");
    String METHOD_ACCOUNT_LOGIN = API_DOMAIN + "index.php/main/login";
    String METHOD_ACCOUNT_LOGIN_2 = API_DOMAIN + "index.php/main/cekLogin";
    String METHOD_CEK_APP = API_DOMAIN + "index.php/main/cekVersiAPP";

    String METHOD_UPLOAD_DATA_ABSENSI = API_DOMAIN + "index.php/main/upload_absensi";
    String METHOD_GET_AREA_ABSENSI = API_DOMAIN + "index.php/main/getAbsenArea";

    String METHOD_GET_WAKTU_SERVER = API_DOMAIN + "index.php/main/getJamServer";

    String METHOD_GET_STATUS_ABSENSI = API_DOMAIN + "index.php/main/getRekapStatusAbsensi";
    String METHOD_GET_LOG_ABSENSI = API_DOMAIN + "index.php/main/getLogAbsensi";

    String METHOD_GET_REKAP_ABSENSI = API_DOMAIN + "index.php/main/getRekapAbsensi";


    int ACCOUNT_STATE_ENABLED = 1;
    int ACCOUNT_STATE_DISABLED = 0;

    String APP_NAME = "Pelayanan Gudang";
}
