// Stand-in for NewPipe Extractor's Localization (only JitPack serves the library, not Maven
// Central): language and country handed to NewPipe.init (the stand-in server does not use them).
package org.schabi.newpipe.extractor.localization;

public class Localization {

    public static final Localization DEFAULT = new Localization("en", "GB");

    private final String languageCode;
    private final String countryCode;

    public Localization(String languageCode, String countryCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
