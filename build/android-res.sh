#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin after maven-dependency-plugin
# has listed the resolved AARs (absolute paths in the local repository) in target/aars.txt
# (test-only AARs: target/test-aars.txt).
#   android-res.sh BASEDIR TARGET APP_PACKAGE FRAMEWORK_RES [AAPT]   (generate-sources)
#     1. unzips each AAR into target/aars/<name>/ and makes its res/ readable by aapt (v1); the classes of
#        the AARs built on the old support library get the AndroidX names (jetify)
#     2. copies the AARs' classes.jar + libs/*.jar contents into target/classes (class path)
#     3. aapt: src/main/res + every AAR's res/ -> R.java (app + one stub per library package)
#        and target/resources.ap_ (resources.arsc + binary XML) for Robolectric
#   android-res.sh BASEDIR TARGET --test-classes-only                (generate-test-sources)
#     unzips the test AARs (androidx.test:monitor) into target/test-classes
set -euo pipefail
BASE=$1; TARGET=$2; APP_PACKAGE=$3; FRAMEWORK_RES=${4:-}; AAPT=${5:-aapt}
cd "$BASE"
RULES=$BASE/build/jetifier-rules.txt

# What Android's Jetifier does: material-dialogs and materialprogressbar refer to android.support.* classes,
# which no registry serves; Jar Jar Links (copied to target/jetifier by maven-dependency-plugin) rewrites
# those references in classes.jar to the AndroidX names of build/jetifier-rules.txt
is_support_aar() { [[ "$1" == */com/afollestad/material-dialogs/* || "$1" == */me/zhanghai/android/materialprogressbar/* ]]; }
jetify() {                    # $1 = unzipped AAR
  java -cp "$TARGET/jetifier/*" org.pantsbuild.jarjar.Main process "$RULES" "$1/classes.jar" "$1/classes-jetified.jar"
  mv "$1/classes-jetified.jar" "$1/classes.jar"
  cp "$RULES" "$1/jetifier-rules.txt"
}

# AARs are built with aapt2; rewrite the few aapt2-only constructs so Debian's aapt (v1) reads them
fix_res() {
  local res=$1/res macros values
  values=("$res"/values*/*.xml)
  [ -e "${values[0]}" ] || return 0
  # <macro name="m">value</macro> (material >= 1.7): inline every @macro/m, then drop the macros
  macros=$(sed -n -E 's#^\s*<macro name="([^"]+)">([^<]*)</macro>\s*$#s|@macro/\1\\b|\2|g#p' "${values[@]}")
  if [ -n "$macros" ]; then
    grep -rl '@macro/' "$res" | xargs -r sed -i -E -e "$macros"
    sed -i -E '/^\s*<macro name=/d' "${values[@]}"
  fi
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # aapt2 accepts @id/x before x is declared; aapt wants @+id/x
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  # framework attrs newer than framework-res.apk (API 29), e.g. android:lStar (API 31) in androidx.core:
  # use a local attr android_X instead, so the styleable field keeps its name <Styleable>_android_X
  # (the value is simply never set, as on an API 29 device)
  { grep -ohE '<attr name="android:[A-Za-z0-9_]+"' "${values[@]}" || true; } | sed -E 's/.*android:([^"]+)"/\1/' \
    | sort -u | comm -23 - "$TARGET/framework-attrs.txt" | while read -r a; do
      sed -i -E "s#<attr name=\"android:$a\"\s*/>#<attr name=\"android_$a\"/>#g" "${values[@]}"
    done
}

# unzip every AAR named in the list (written by dependency:list) into DIR/<name>/ once (again when the
# jetifier rules changed); drop the ones no longer resolved
sync_aars() {                 # $1 = list file, $2 = dir, $3 = fix|nofix
  local aar name keep=" "
  mkdir -p "$2"
  while read -r aar; do
    name=$(basename "$aar" .aar); keep+="$name "
    if [ ! -d "$2/$name" ] || { is_support_aar "$aar" && ! cmp -s "$RULES" "$2/$name/jetifier-rules.txt"; }; then
      rm -rf "$2/$name.tmp" "$2/$name"; mkdir -p "$2/$name.tmp"
      (cd "$2/$name.tmp" && jar xf "$aar")
      [ "$3" = fix ] && fix_res "$2/$name.tmp"
      is_support_aar "$aar" && jetify "$2/$name.tmp"
      mv "$2/$name.tmp" "$2/$name"
    fi
  done < <(sed -n 's#.*:\(/.*\.aar\).*#\1#p' "$1")
  for aar in "$2"/*/; do
    name=$(basename "$aar"); [[ "$keep" == *" $name "* ]] || rm -rf "$aar"
  done
}

# classes.jar + libs/*.jar of every AAR -> class output dir (Maven puts no .aar on a class path).
# Redone only when the list of AARs or the jetifier rules changed (after a version change, `mvn clean`
# drops stale classes).
unpack_classes() {            # $1 = list file, $2 = dir of unzipped AARs, $3 = class output dir
  local stamp=$3/.aar-list jar out
  mkdir -p "$3"
  cat "$1" "$RULES" | cmp -s - "$stamp" && return 0
  out=$(cd "$3" && pwd)
  find "$2" -mindepth 2 \( -path '*/classes.jar' -o -path '*/libs/*.jar' \) | sort | while read -r jar; do
    (cd "$out" && jar xf "$(cd "$(dirname "$jar")" && pwd)/$(basename "$jar")")
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  cat "$1" "$RULES" > "$stamp"
}

if [ "$APP_PACKAGE" = --test-classes-only ]; then
  sync_aars "$TARGET/test-aars.txt" "$TARGET/test-aars" nofix
  unpack_classes "$TARGET/test-aars.txt" "$TARGET/test-aars" "$TARGET/test-classes"
  exit 0
fi

command -v "$AAPT" >/dev/null || { echo "aapt not found: run ./setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# 1 + 2
[ -s "$TARGET/framework-attrs.txt" ] || "$AAPT" dump resources "$FRAMEWORK_RES" \
  | grep -oE ' android:attr/[A-Za-z0-9_]+' | sed 's# android:attr/##' | sort -u > "$TARGET/framework-attrs.txt"
sync_aars "$TARGET/aars.txt" "$TARGET/aars" fix
unpack_classes "$TARGET/aars.txt" "$TARGET/aars" "$TARGET/classes"

# 3. aapt. The first -S wins; the AARs' res/ are overlays (--auto-add-overlay).
GEN=$TARGET/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN" "$TARGET/aapt-compat-res/values"
RES_ARGS=(-S src/main/res)
PACKAGES=()
for aar in "$TARGET"/aars/*/; do
  [ -d "$aar/res" ] && RES_ARGS+=(-S "$aar/res")
  # every library that has resources gets an R class (androidx.appcompat.R, ...)
  [ -s "$aar/R.txt" ] && PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
# the stand-in attrs made by fix_res
{ echo '<resources>'
  cat "$TARGET"/aars/*/res/values*/*.xml | { grep -oE '<attr name="android_[A-Za-z0-9_]+"/>' || true; } | sort -u
  echo '</resources>'; } > "$TARGET/aapt-compat-res/values/compat-attrs.xml"
RES_ARGS+=(-S "$TARGET/aapt-compat-res")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)

# --max-res-version 29: skip values-v31/ etc., which name framework resources newer than framework-res.apk
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK_RES" \
  -J "$GEN" -F "$TARGET/resources.ap_"

# Library R classes: aapt --extra-packages would write a full 2.6 MB copy of the app's R per library.
# Instead each is a stub whose nested classes extend the app's; the JVM resolves
# androidx.core.R$attr.lStar through the superclass, so the AARs' compiled code finds its ids.
APP_R=$GEN/${APP_PACKAGE//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
KINDS=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$APP_R")
for pkg in "${PACKAGES[@]}"; do
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for k in $KINDS; do echo "  public static class $k extends $APP_PACKAGE.R.$k {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done
echo "aapt: R for $APP_PACKAGE + ${#PACKAGES[@]} library R stubs; $TARGET/resources.ap_"
