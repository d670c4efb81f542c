// Stand-in for NewPipe Extractor's ContentCountry (only JitPack serves the library, not Maven
// Central): the country handed to NewPipe.init (the stand-in server does not use it).
package org.schabi.newpipe.extractor.localization;

public class ContentCountry {

    public static final ContentCountry DEFAULT = new ContentCountry("GB");

    private final String countryCode;

    public ContentCountry(String countryCode) {
        this.countryCode = countryCode;
    }
}
