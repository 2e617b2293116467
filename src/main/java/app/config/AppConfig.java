/*
 * Holds mutable static string settings shared across the app: a radio server base URL, a
 * background-playing message, a privacy policy link and a default flag kept as text rather than as
 * a boolean.
 */
package app.config;

import java.io.Serializable;

public class AppConfig implements Serializable {

    public static String radioBaseUrl = "https://www.radio-server.example/Radios_new/radiodisconew4/";

    public static String backgroundPlayingMessage = "is playing in background";

    public static String privacyPolicyUrl = "https://privacy-policy.example/politica-de-privacidad.html";

    public static String defaultFlag = "false";

}
