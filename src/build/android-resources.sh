#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files/{main,test}, puts each classes.jar
# (and libs/*.jar) into target/classes or target/test-classes, then runs Debian's aapt: R.java for
# the app and every library package with an R.txt, and the binary resource apk Robolectric loads.
# Run by Maven (antrun, generate-sources): android-resources.sh <basedir> <build dir>
set -eu
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$T/aapt" "$T/generated-sources/r" "$T/aar" "$T/classes" "$T/test-classes"
for kind in main test; do
  out="$T/classes"; [ $kind = test ] && out="$T/test-classes"
  for f in "$T"/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -f META-INF/MANIFEST.MF module-info.class)
      done
      [ $kind = test ] && touch "$d/.test"
    fi
  done
done
# 1. API 30-35 framework resources that the API-29 framework-res lacks (android:lStar, system colors...).
aapt package -f -x -M "$BASE/src/build/framework-ext/AndroidManifest.xml" \
     -S "$BASE/src/build/framework-ext/res" -F "$T/aapt/framework-ext.apk"
# 2. app res first (wins), then every AAR's res; R for the app and each library that has an R.txt.
RES="-S $BASE/src/main/res"; PKGS=":garratix.tv"
for d in "$T"/aar/*/; do
  [ -e "$d/.test" ] && continue
  [ -d "$d/res" ] && RES="$RES -S ${d}res"
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
python3 "$BASE/src/build/fix-aar-res.py" "$T"/aar/*/res
# framework-ext must come BEFORE framework-res (aapt sizes the shared 0x01 package by the first one)
aapt package -f --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 35 \
  -M "$BASE/src/main/AndroidManifest.xml" $RES -A "$BASE/src/main/assets" \
  -I "$T/aapt/framework-ext.apk" -I "$FW" \
  -m -J "$T/generated-sources/r" ${PKGS:+--extra-packages ${PKGS#:}} \
  -F "$T/aapt/resources.ap_" 2>"$T/aapt/aapt.log" || { grep -v "ResourceType W" "$T/aapt/aapt.log" >&2; exit 1; }
grep -v "ResourceType W" "$T/aapt/aapt.log" >&2 || true
echo "aapt: R for uz.turontelecom.garratix${PKGS}" | tr ':' ' '
