package com.kunminx.musipro34.ok_util;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ColorUtils {

    private static ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("e3230e", "1e3264", "f59b23","78909c","4c917e","ff6436","c49687",
            "f137a6","d5a654","d5a654","d5a654","6f6f6f","1e3264","f137a6","509bf6","b59bc8","4100f5"));

}
