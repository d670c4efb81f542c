// Stand-in for the app's hidden-string holder encrypt.pck.JiaMiEncrypted (no registry serves it).
// The value it holds is hidden on purpose: this stand-in holds no plain text for it and decodes
// nothing; configBaseUrl is an empty string.
package encrypt.pck;

public class JiaMiEncrypted {

    public static String configBaseUrl = "";
}
