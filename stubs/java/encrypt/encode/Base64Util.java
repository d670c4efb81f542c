// Stand-in for the app's hidden-string holder encrypt.encode.Base64Util (no registry serves it).
// The values it reveals are hidden on purpose: this stand-in decodes nothing and holds no plain
// text for them; base64DecodedStr returns its argument unchanged.
package encrypt.encode;

public class Base64Util {

    public static String base64DecodedStr(String str) {
        return str;
    }
}
